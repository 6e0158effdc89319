/*
 * Inner list of a nested scroll pair. It finds its nearest ParentRecyclerView ancestor. When this
 * list is at its top and a touch is at least as vertical as horizontal, it lets that parent
 * intercept again. A fling toward its top is stored in fling(). When scrolling goes idle with the
 * list at its top, flingParent passes a scaled velocity to the parent so the motion continues
 * there. A new ACTION_DOWN drops any pending hand-off.
 */
package com.biz.widget.nesterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * Description:
 *      拦截内部滑动事件，传递俩不同滑速给父RecycleView
 *
 */
public class ChildRecyclerView extends RecyclerView {

    /**
     * 父级 ParentRecyclerView，向上逐级查找得到
     */
    private ParentRecyclerView parentView = null;

    /**
     * 记录内部滑动后和停止时，传给父RecycleView的初始速度
     */
    private int pendingFlingVelocity = 0;

    public ChildRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    /**
     * Runs when scrolling goes idle, and flings the parent only if this list is at its top and
     * fling() stored an upward velocity. The default is half the stored value, e.g. -4000 becomes
     * -2000. If reflection reads a nonzero current velocity, 0.65 times that is used instead. The
     * stored value is then cleared, so one fling is handed on only once.
     */
    private void flingParent() {
        findParent();
        if (parentView == null) {
            return;
        }
        if (!isAtTop()) {
            return;
        }
        if (pendingFlingVelocity != 0) {
            float nextVelocity = pendingFlingVelocity * 0.5f;
            float realNextVelocity = FlingVelocityReader.readCurrentVelocity(this);
            float realDef = 0.65f;
            if (Math.abs(realNextVelocity) > 0.00002f) {
                nextVelocity = realNextVelocity * realDef;
            }
            parentView.fling(0, (int) nextVelocity);
            pendingFlingVelocity = 0;
        }
    }

    /**
     * Walks up the view parents until it meets a ParentRecyclerView and caches it. With no such
     * ancestor the walk reaches a null parent and throws, and the catch leaves parentView null.
     */
    private void findParent() {
        try {
            if (parentView != null) {
                return;
            }
            ViewParent viewParent = this.getParent();
            if (viewParent == null) {
                return;
            }
            while (!(viewParent instanceof ParentRecyclerView)) {
                viewParent = viewParent.getParent();
            }
            parentView = (ParentRecyclerView) viewParent;
        } catch (Exception ex) {
            // ignored
        }
    }

    private void initScrollListener() {
        // 禁用过度滚动效果，否则滑到头后再滑动，会没有惯性
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Idle is the moment when this list has stopped, so any leftover fling can go to the
        // parent.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    flingParent();
                }
            }
        });
    }

    /**
     * Raw screen coordinates of the last non-move event, so move offsets are measured from the
     * down point rather than from the previous move.
     */
    private int lastRawX;
    private int lastRawY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A new touch cancels any velocity still waiting to be handed to the parent.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            pendingFlingVelocity = 0;
        }
        int rawX = (int) e.getRawX();
        int rawY = (int) e.getRawY();
        if (e.getAction() != MotionEvent.ACTION_MOVE) {
            lastRawX = rawX;
            lastRawY = rawY;
        }
        int offsetX = rawX - lastRawX;
        int offsetY = rawY - lastRawY;
        // At the top, a mostly vertical move clears the disallow-intercept flag up the parent
        // chain, so the parent may take the drag.
        if (isAtTop() && Math.abs(offsetX) <= Math.abs(offsetY)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // When not attached to a window there is no fling and no pending hand-off.
        if (!isAttachedToWindow()) {
            return false;
        }
        boolean flinged = super.fling(velocityX, velocityY);
        // Only a successful fling with negative velocity, toward the top of the content, is kept
        // for flingParent; any other result clears it.
        if (flinged && velocityY < 0) {
            pendingFlingVelocity = velocityY;
        } else {
            pendingFlingVelocity = 0;
        }
        return flinged;
    }
}
