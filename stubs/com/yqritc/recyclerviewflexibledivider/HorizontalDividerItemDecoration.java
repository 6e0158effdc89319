// Stand-in for recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider), written for this project:
// a line below each item of a vertical list.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(View child, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft() + marginStart;
        int right = parent.getWidth() - parent.getPaddingRight() - marginEnd;
        int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
        return new Rect(left, top, right, top + size);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        // Always puts the space below the item, even for a reverse layout; the library instead
        // puts it above the item when the LinearLayoutManager is reversed.
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
