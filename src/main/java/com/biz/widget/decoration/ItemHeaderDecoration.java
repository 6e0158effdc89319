/*
 * onDrawOver runs after the items are drawn, so the header is painted over them rather than given
 * its own space. It takes the group of the first attached child, finds the next child whose header
 * id differs, and, once that child's top comes within headerHeight, moves the header up by the
 * overlap. The data list is read by adapter position, so it must match the adapter item for item.
 * setData replaces it, and null becomes an empty list.
 */
package com.biz.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.widget.GroupHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticky group header over a list of grouped items: the title of the group that the first visible
 * item belongs to stays pinned at the top, and is pushed up by the next group's first item.
 */
public class ItemHeaderDecoration<T extends GroupHeader> extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textPadding;
    private List<T> data;

    public ItemHeaderDecoration(Context context, List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (32 * density);
        textPadding = (int) (12 * density);
        backgroundPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF1A1A1A);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // A position beyond the data list, for example when the list is shorter than the adapter,
        // means no header is drawn.
        if (position < 0 || position >= data.size()) {
            return;
        }
        T item = data.get(position);
        // Items with an empty or null title show no pinned header.
        if (TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        int top = 0;
        // The first item of the next group pushes the pinned header up as it reaches it.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition < 0 || childPosition >= data.size()) {
                continue;
            }
            // TextUtils.equals treats two null ids as equal, so items with no header id count as
            // one group.
            if (!TextUtils.equals(data.get(childPosition).getHeaderId(), item.getHeaderId())) {
                if (child.getTop() < headerHeight) {
                    // Example: with headerHeight 96 and the next group's first item at top 40, top
                    // becomes −56, so the header ends exactly where that item begins.
                    top = child.getTop() - headerHeight;
                }
                // Only the first child of a different group matters; children after it are not
                // checked.
                break;
            }
        }
        // The background spans the list's width inside its horizontal padding, so text of the
        // items underneath does not show through.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, backgroundPaint);
        // Baseline that centres the title vertically within the header band.
        float baseline = top + headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(item.getTitle(), parent.getPaddingLeft() + textPadding, baseline, textPaint);
    }
}
