/*
 * Each measure pass compares the screen height below the status bar with the height this layout is
 * offered; a gap over 100 pixels is taken as a shown keyboard, and anything less as hidden. The
 * listener hears on every pass with a nonzero height, not only when the state changes. The context
 * must be an Activity, because its window and display are read.
 */
package com.tencent.open.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class KeyboardDetectorRelativeLayout extends RelativeLayout {
    private static final String TAG = KeyboardDetectorRelativeLayout.class.getName();
    /**
     * One rectangle reused on each measure pass for the window's visible frame.
     */
    private Rect visibleFrame = null;

    private boolean keyboardShown = false;

    private KeyboardStateListener listener = null;

    public KeyboardDetectorRelativeLayout(Context context) {
        super(context);
        visibleFrame = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 得到本view的高度
        int actualHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The cast fails for a context that is not an Activity.
        Activity activity = (Activity) getContext();

        // 屏幕高度减去可见区域顶部（状态栏）
        Window mWindow = activity.getWindow();
        View mRootView = mWindow.getDecorView();
        mRootView.getWindowVisibleDisplayFrame(visibleFrame);
        int statusTop = visibleFrame.top;
        // For example a 1920 px display with a 60 px status bar gives 1860.
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusTop;

        // 屏幕减去本layout，得到底部高度，可能是键盘，导航栏高度
        int differentHeight = screenHeight - actualHeight;

        // 超出100个像素高度则认为是键盘高度
        KeyboardStateListener listener = this.listener;
        // A zero height, as in a measure pass before layout, reports nothing.
        if (listener != null && actualHeight != 0) {
            if (differentHeight > 100) {
                // Continuing the example, a layout given 1100 of 1860 px is a gap of 760, so the
                // keyboard counts as shown; the value passed is the visible frame's height less
                // this view's vertical padding, the room left above the keyboard, not the
                // keyboard's own height.
                listener.onKeyboardShown(Math.abs(visibleFrame.height()) - getPaddingBottom() - getPaddingTop());
            }
            else {
                listener.onKeyboardHidden();
            }
        }
        // The listener runs before the normal measuring, so the layout is measured after it has
        // reacted.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    public interface KeyboardStateListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
