// Stand-in for IndexBar (com.mcxtzhang.indexlib), written for this project:
// a RecyclerView decoration that puts a title row (the group tag) above the first item of each
// group and keeps the current group's title pinned at the top of the list.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Gives the first item of each tag group a title-height top gap in getItemOffsets, paints the
 * title into that gap in onDraw, and in onDrawOver pins the first visible item's title to the top.
 * When the next group's first item reaches the pinned title, the title is shifted up by the
 * overlap.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = Color.LTGRAY;
    private int mColorTitleFont = Color.DKGRAY;
    private int mHeaderViewCount;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = Math.round(30 * density);
        mPaddingLeft = Math.round(10 * density);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int px) {
        mPaint.setTextSize(px);
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        mColorTitleBg = color;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        mColorTitleFont = color;
        return this;
    }

    /** How many header rows the list has above the data. */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    private ISuspensionInterface itemAt(int adapterPosition) {
        int position = adapterPosition - mHeaderViewCount;
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    /** Whether the item at this adapter position starts a new titled group. */
    private boolean startsGroup(int adapterPosition) {
        ISuspensionInterface item = itemAt(adapterPosition);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        ISuspensionInterface previous = itemAt(adapterPosition - 1);
        return previous == null || !item.getSuspensionTag().equals(previous.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, itemAt(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        ISuspensionInterface item = itemAt(position);
        if (item == null || !item.isShowSuspension() || item.getSuspensionTag() == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        int top = parent.getPaddingTop();
        ISuspensionInterface next = itemAt(position + 1);
        boolean pushed = false;
        if (holder != null && next != null && !item.getSuspensionTag().equals(next.getSuspensionTag())
                && holder.itemView.getBottom() < top + mTitleHeight) {
            // the next group's title pushes this one up
            c.save();
            c.translate(0, holder.itemView.getBottom() - top - mTitleHeight);
            pushed = true;
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight,
                item.getSuspensionTag());
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mPaddingLeft, top + (bottom - top) / 2f + mBounds.height() / 2f, mPaint);
    }
}
