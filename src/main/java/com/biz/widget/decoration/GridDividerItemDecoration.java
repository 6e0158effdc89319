package com.biz.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines inside a grid: the vertical drawable between columns, the horizontal one between
 * rows (none after the last column or row).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable verticalDivider;
    private Drawable horizontalDivider;

    public GridDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setVerticalDivider(Drawable drawable) {
        verticalDivider = drawable;
    }

    public void setHorizontalDivider(Drawable drawable) {
        horizontalDivider = drawable;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean lastColumn(int position, int spans) {
        return (position + 1) % spans == 0;
    }

    private boolean lastRow(int position, int spans, int count) {
        int rows = (count + spans - 1) / spans;
        return position / spans == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spans = spanCount(parent);
        int count = state.getItemCount();
        if (verticalDivider != null && !lastColumn(position, spans)) {
            outRect.right = Math.max(1, verticalDivider.getIntrinsicWidth());
        }
        if (horizontalDivider != null && !lastRow(position, spans, count)) {
            outRect.bottom = Math.max(1, horizontalDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spans = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            if (verticalDivider != null && !lastColumn(position, spans)) {
                int w = Math.max(1, verticalDivider.getIntrinsicWidth());
                verticalDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + w, child.getBottom());
                verticalDivider.draw(c);
            }
            if (horizontalDivider != null && !lastRow(position, spans, count)) {
                int h = Math.max(1, horizontalDivider.getIntrinsicHeight());
                horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + h);
                horizontalDivider.draw(c);
            }
        }
    }
}
