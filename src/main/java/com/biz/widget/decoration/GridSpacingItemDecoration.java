/*
 * Splits horizontalSpacing between each item's left and right edges so that every column gives up
 * the same width and the two sides of each inner gap add up to horizontalSpacing. Items after the
 * first row also get verticalSpacing on top.
 */
package com.biz.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns: horizontalSpacing between columns,
 * verticalSpacing between rows, none on the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    protected int spanCount;
    protected int horizontalSpacing;
    protected int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Example with spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, column 2 gets 20 and 0. Each column loses 20 in total, and each inner
        // gap is 30.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // The first spanCount positions make up the first row, counting each item as one span, so
        // they get no top gap.
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
