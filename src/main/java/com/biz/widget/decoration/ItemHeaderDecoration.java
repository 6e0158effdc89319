package com.biz.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.widget.GroupHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A title band above the first item of each group (items with the same header id), with the
 * group's title.
 */
public class ItemHeaderDecoration<T extends GroupHeader> extends RecyclerView.ItemDecoration {

    private List<T> data;
    private final int height;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public ItemHeaderDecoration(Context context, List<T> data) {
        float density = context.getResources().getDisplayMetrics().density;
        this.data = data == null ? new ArrayList<>() : data;
        this.height = (int) (30 * density);
        this.padding = (int) (12 * density);
        background.setColor(Color.parseColor("#F5F5F5"));
        text.setColor(Color.parseColor("#333333"));
        text.setTextSize(13 * density);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    private boolean startsGroup(int position) {
        if (position < 0 || position >= data.size()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String id = data.get(position).getHeaderId();
        String previous = data.get(position - 1).getHeaderId();
        return id == null ? previous != null : !id.equals(previous);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.top = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(position)) {
                continue;
            }
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - height, parent.getWidth() - parent.getPaddingRight(), bottom, background);
            String title = data.get(position).getTitle();
            if (title != null) {
                c.drawText(title, parent.getPaddingLeft() + padding, bottom - (height - text.getTextSize()) / 2 - text.descent(), text);
            }
        }
    }
}
