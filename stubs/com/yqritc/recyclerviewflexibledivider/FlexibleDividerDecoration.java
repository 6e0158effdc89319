// Stand-in for recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider), written for this project:
// the shared part of the horizontal and vertical dividers: colour, thickness, margins, which items get one.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;
    private static final int DEFAULT_COLOR = Color.LTGRAY;

    /** Gives the divider colour after the item at a position. */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    /** Tells whether the divider after the item at a position is hidden. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final int size;
    protected final int marginStart;
    protected final int marginEnd;
    private final VisibilityProvider visibilityProvider;
    private final boolean showLastDivider;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        this.size = builder.size;
        this.marginStart = builder.marginStart;
        this.marginEnd = builder.marginEnd;
        this.visibilityProvider = builder.visibilityProvider;
        this.showLastDivider = builder.showLastDivider;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Where the divider after child is drawn. */
    protected abstract Rect getDividerBound(View child, RecyclerView parent);

    /** Makes room for the divider after an item. */
    protected abstract void setItemOffsets(Rect outRect);

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (!showLastDivider && position >= count - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child), parent)) {
                c.drawRect(getDividerBound(child, parent), paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent.getChildAdapterPosition(view), parent)) {
            setItemOffsets(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        private int color = DEFAULT_COLOR;
        private int size = DEFAULT_SIZE;
        private int marginStart;
        private int marginEnd;
        private VisibilityProvider visibilityProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public T colorResId(@ColorRes int colorId) {
            this.color = ContextCompat.getColor(context, colorId);
            return (T) this;
        }

        /** Thickness in px. */
        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        /** The same margin (px) at both ends of the divider. */
        public T margin(int margin) {
            return margin(margin, margin);
        }

        /** Margins (px): left and right for a horizontal divider, top and bottom for a vertical one. */
        public T margin(int start, int end) {
            this.marginStart = start;
            this.marginEnd = end;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }
    }
}
