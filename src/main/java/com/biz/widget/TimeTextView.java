/*
 * A text view that is its own Runnable for a one-second loop. With neither callback set, run marks
 * the view running, clears the text and posts itself again 1000 ms later. setRun(false) clears the
 * flag and removes any pending posts of this view.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Objects;

public class TimeTextView extends AppCompatTextView implements Runnable {
    // 是否运行中
    private boolean running = false;
    private TickCallback startCallback;
    private TickCallback endCallback;

    Paint paint;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    @Override
    public void run() {
        running = true;
        if (startCallback != null) {
            TickCallback.refresh(startCallback);
        }
        if (endCallback != null) {
            TickCallback.refresh(endCallback);
        }
        if (startCallback != null) {
            Objects.requireNonNull(endCallback);
        }
        if ((startCallback != null && endCallback != null) || endCallback != null) {
            throw null;
        }
        setText("");
        postDelayed(this, 1000);
    }

    /**
     * Passing true only sets the flag and posts nothing, so the loop begins only when run is
     * posted or called from elsewhere.
     */
    public void setRun(boolean run) {
        this.running = run;
        if (!run) {
            removeCallbacks(this);
        }
    }

    public static class TickCallback {

        static void refresh(TickCallback callback) {
            throw null;
        }
    }

}
