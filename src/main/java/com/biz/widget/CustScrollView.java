/*
 * Makes a ScrollView share drags with its parent. On finger down it claims the gesture. It hands
 * the gesture back to the parent when the finger pulls upward from a bottom already reached, or
 * when the move is clearly horizontal. State recorded at ACTION_DOWN steers every later move
 * event.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustScrollView extends ScrollView {
    private float downRawX, downRawY;
    /**
     * Replaced in the constructor by the device's scaled touch slop.
     */
    private int touchSlop = 4;
    /**
     * Readable from outside to tell whether the current gesture was judged a sideways swipe.
     */
    public boolean horizontalSwipe;
    boolean atBottom;
    /**
     * 0 after down, 1 once a normal vertical scroll starts, 2 once the parent has been given an
     * upward pull past the bottom.
     */
    private int scrollState;

    public CustScrollView(Context context) {
        this(context, (AttributeSet)null);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    private boolean isAtBottom() {
        // Allows 2 px of slack, so content that stops a pixel short of its range still counts as
        // the bottom.
        return this.getScrollY() + this.getMeasuredHeight() >= this.computeVerticalScrollRange() - 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downRawX = ev.getRawX();
            this.downRawY = ev.getRawY();
            this.horizontalSwipe = false;
            // The bottom is sampled once per gesture, so scrolling to the bottom mid-drag does not
            // trigger the hand-off until the next touch.
            this.atBottom = this.isAtBottom();
            this.scrollState = 0;
            this.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = this.downRawX - ev.getRawX();
            float dy = this.downRawY - ev.getRawY();
            float absDy = Math.abs(dy);
            if ((float)this.touchSlop < absDy) {
                // dy > 0 means the finger moved up from where it went down, which would scroll
                // content further down. Returning true here keeps the move away from ScrollView,
                // so the parent can act.
                if (dy > 0.0F && this.atBottom) {
                    this.scrollState = 2;
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }

                this.scrollState = 1;
            } else if (Math.abs(dx) * 0.5D > (double)absDy) {
                this.getParent().requestDisallowInterceptTouchEvent(false);
                this.horizontalSwipe = true;
            }
        } else {
            // Any other action value, including up and cancel, ends the sideways flag.
            this.horizontalSwipe = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In state 2 the event is reported as consumed without reaching ScrollView's own
        // scrolling.
        return this.scrollState == 2 || super.onTouchEvent(ev);
    }
}
