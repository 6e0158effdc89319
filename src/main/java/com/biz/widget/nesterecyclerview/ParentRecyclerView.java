/*
 * Outer list of a nested scroll pair; its adapter supplies the inner ChildRecyclerView through
 * ChildRecyclerProvider. While this list can still scroll it behaves normally. Once it is at its
 * bottom, onTouchEvent moves the child with scrollBy and flings it using a VelocityTracker, and
 * onInterceptTouchEvent leaves vertical drags to the child while the child can still move that
 * way. A downward fling that ends with this list at its bottom continues in the child when
 * scrolling goes idle. Gesture state is reset on every ACTION_DOWN in dispatchTouchEvent.
 */
package com.biz.widget.nesterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ParentRecyclerView extends RecyclerView {

    /**
     * Minimum vertical travel before a move may be left to the child.
     */
    private final int touchSlop;

    /**
     * Raw point of the last non-move event; shouldInterceptTouch measures moves from it.
     */
    private int downRawX;
    private int downRawY;

    /**
     * 记录外部滑动后和停止时，传给子RecycleView的初始速度
     */
    private int pendingFlingVelocity = 0;

    private int maxFlingVelocity;

    private int minFlingVelocity;

    /**
     * Raw Y of the previous event seen by onTouchEvent; its difference to the current event is how
     * far the child is scrolled.
     */
    private float lastRawY = 0;

    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    /**
     * Set once part of a drag has gone to the child in this gesture; later events that fall
     * through to this list are then shifted by childScrollOffset.
     */
    private boolean dragging = false;

    /**
     * Sum of all offsets given to the child in this gesture; positive when the finger moved up.
     */
    private int childScrollOffset = 0;

    public ParentRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initScrollSettings();
    }

    /**
     * Only a jump to position 0 resets the child, so going back to the start also shows the child
     * from its first item.
     */
    private void scrollChildToTop(int position) {
        if (position == 0) {
            RecyclerView childView = getChildView();
            if (childView != null) {
                childView.scrollToPosition(0);
            }
        }
    }

    /**
     * Called when scrolling goes idle. If this list stopped at its bottom with a stored downward
     * fling, the child is flung with half of that value, e.g. 6000 gives 3000. If the velocity
     * read by reflection is nonzero, 0.46 times that value is used instead. The stored value is
     * always cleared, even when nothing was handed on.
     */
    private void flingChild() {
        if (isAtBottom() && pendingFlingVelocity != 0) {
            float nextVelocity = pendingFlingVelocity * 0.5f;
            float realNextVelocity = FlingVelocityReader.readCurrentVelocity(this);
            float realDef = 0.46f;
            if (Math.abs(realNextVelocity) > 0.00002f) {
                nextVelocity = realNextVelocity * realDef;
            }
            ChildRecyclerView childView = getChildView();
            if (childView != null) {
                childView.fling(0, (int) nextVelocity);
            }
        }
        pendingFlingVelocity = 0;
    }

    private void initScrollSettings() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Idle means a fling of this list has run out, so any remainder can go to the child.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    flingChild();
                }
            }
        });
    }

    /**
     * Returns true when a move should be left to the child, and onInterceptTouchEvent then refuses
     * to intercept. Non-move events only record the reference point. A move counts when it is at
     * least as vertical as horizontal and beyond touchSlop, e.g. offset (5, -30) with a slop of
     * 24.
     */
    private boolean shouldInterceptTouch(MotionEvent e) {
        int rawX = (int) e.getRawX();
        int rawY = (int) e.getRawY();

        // 事件拦截
        if (e.getAction() != MotionEvent.ACTION_MOVE) {
            downRawX = rawX;
            downRawY = rawY;
            return false;
        }
        int offsetX = rawX - downRawX;
        int offsetY = rawY - downRawY;
        if (Math.abs(offsetX) <= Math.abs(offsetY) && Math.abs(offsetY) > touchSlop) {
            return shouldDelegateToChild(offsetY);
        }
        return false;
    }

    /**
     * At the bottom, a finger moving up (negative offset) goes to the child while the child can
     * still scroll down. Above the bottom, a finger moving down goes to the child while the child
     * is not at its top, so the child returns to its start before this list moves.
     */
    private boolean shouldDelegateToChild(int offsetY) {
        ChildRecyclerView childView = getChildView();
        if (childView == null) {
            return false;
        }
        if (isAtBottom()) {
            return offsetY < 0 && !childView.isAtBottom();
        } else {
            return offsetY > 0 && !childView.isAtTop();
        }
    }

    /**
     * Null when the adapter does not implement ChildRecyclerProvider, which turns off every
     * hand-off to a child.
     */
    public ChildRecyclerView getChildView() {
        if (getAdapter() instanceof ChildRecyclerProvider) {
            return ((ChildRecyclerProvider) getAdapter()).getChildView();
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pendingFlingVelocity = 0;
                lastRawY = e.getRawY();
                dragging = false;
                childScrollOffset = 0;
                ChildRecyclerView childView = getChildView();
                // If the child is scrolled away from its top while this list sits at its bottom,
                // any running scroll of this list is stopped so the new touch works on the child.
                if (isAtBottom() && childView != null && !childView.isAtTop()) {
                    stopScroll();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                childScrollOffset = 0;
            }
            break;
        }
        // Exceptions from the normal dispatch are printed, and the event is reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(e);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean flinged = super.fling(velocityX, velocityY);
        // Only a successful fling with positive velocity, toward the bottom of the content, is
        // kept for flingChild.
        if (flinged && velocityY > 0) {
            pendingFlingVelocity = velocityY;
        } else {
            pendingFlingVelocity = 0;
        }
        return flinged;
    }

    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A true result from shouldInterceptTouch means the child should get the move, so
        // interception is refused here.
        if (shouldInterceptTouch(e)) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // 处理item 点击和子View 滑动
        if (isAtBottom()) {
            ChildRecyclerView childView = getChildView();
            if (childView != null) {
                // Positive when the finger moved up since the last event, e.g. 800 then 780 gives
                // 20, which scrollBy applies to the child.
                int offsetY = (int) (lastRawY - e.getRawY());
                // A finger moving down while the child is already at its top falls through, so
                // this list scrolls instead.
                if (offsetY < 0 && childView.isAtTop()) {
                    // 向上滑，且子view到顶了，则父view滑动
                } else {
                    velocityTracker.addMovement(e);
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // pass into child fling
                            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                            // After computeCurrentVelocity(1000, ...) the value is in pixels per
                            // second, capped at maxFlingVelocity. It is negated because a finger
                            // moving up gives a negative tracker velocity but must fling the
                            // child's content down.
                            float yVelocity = velocityTracker.getYVelocity();
                            if (Math.abs(yVelocity) > minFlingVelocity) {
                                childView.fling(0, -(int) yVelocity);
                            }
                            // Cleared at the end of each gesture so the next drag starts a fresh
                            // velocity estimate.
                            velocityTracker.clear();
                            break;
                        default:
                            // scroll child
                            childView.scrollBy(0, offsetY);
                            break;
                    }
                    // Events handled here are consumed and never reach this list's own scrolling.
                    childScrollOffset += offsetY;
                    lastRawY = e.getRawY();
                    dragging = true;
                    return true;
                }
            }
        }
        lastRawY = e.getRawY();
        if (dragging) {
            // After the child took part of the drag, this list gets a copy of the event with Y
            // moved by the total given to the child, so that distance is not scrolled again by
            // this list. The copy is recycled after use.
            MotionEvent childEvent = MotionEvent.obtain(e.getDownTime(), e.getEventTime()
                    , e.getAction(), e.getX(), e.getY() + childScrollOffset, e.getMetaState());
            boolean consumed = super.onTouchEvent(childEvent);
            childEvent.recycle();
            return consumed;
        }
        // Outside a child drag, an ending event clears any samples left in the tracker.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            velocityTracker.clear();
        }
        try {
            return super.onTouchEvent(e);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override
    public void scrollToPosition(int position) {
        // The child is reset before this list moves.
        scrollChildToTop(position);
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        scrollChildToTop(position);
        super.smoothScrollToPosition(position);
    }
}
