/*
 * Runs a send-code button on the platform CountDownTimer. Each tick disables the button, shows the
 * whole seconds left through countText and applies the counting colour and background; finishing
 * enables it again with startText and the normal style. The shorter constructors pass 0 for
 * colours and backgrounds, which style leaves unchanged. The timer runs only after the inherited
 * start() and can be stopped with cancel().
 */
package com.biz.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Count-down on a "send code" button: start() disables it and shows the seconds left (countText,
 * with %1$s for the seconds) until the time is up, then enables it again with its startText.
 * Colour and background resources given as 0 are left as they are.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final Context context;
    private final TextView textView;
    private final int startTextRes;
    private final int countTextRes;
    private final int normalColorRes;
    private final int countingColorRes;
    private final int normalBackgroundRes;
    private final int countingBackgroundRes;

    public CodeCountDownTimer(Context context, TextView textView, int startTextRes, int countTextRes,
                              long millisInFuture, long countDownInterval) {
        this(context, textView, startTextRes, countTextRes, millisInFuture, countDownInterval, 0, 0);
    }

    public CodeCountDownTimer(Context context, TextView textView, int startTextRes, int countTextRes,
                              long millisInFuture, long countDownInterval, int normalColorRes, int countingColorRes) {
        this(context, textView, startTextRes, countTextRes, millisInFuture, countDownInterval,
                normalColorRes, countingColorRes, 0, 0);
    }

    public CodeCountDownTimer(Context context, TextView textView, int startTextRes, int countTextRes,
                              long millisInFuture, long countDownInterval, int normalColorRes, int countingColorRes,
                              int normalBackgroundRes, int countingBackgroundRes) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
        this.startTextRes = startTextRes;
        this.countTextRes = countTextRes;
        this.normalColorRes = normalColorRes;
        this.countingColorRes = countingColorRes;
        this.normalBackgroundRes = normalBackgroundRes;
        this.countingBackgroundRes = countingBackgroundRes;
    }

    /**
     * 0 means no resource, so that part of the look is not touched.
     */
    private void style(int colorRes, int backgroundRes) {
        if (colorRes != 0) {
            textView.setTextColor(ContextCompat.getColor(context, colorRes));
        }
        if (backgroundRes != 0) {
            textView.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With a null text view the timer runs without any visible effect.
        if (textView == null) {
            return;
        }
        textView.setEnabled(false);
        // Rounds up to whole seconds: (59001 + 999) / 1000 = 60, while exactly 58000 ms gives 58.
        textView.setText(context.getString(countTextRes, String.valueOf((millisUntilFinished + 999) / 1000)));
        style(countingColorRes, countingBackgroundRes);
    }

    @Override
    public void onFinish() {
        if (textView == null) {
            return;
        }
        // Enabled again before the text and style are restored, so the button can be pressed as
        // soon as the count ends.
        textView.setEnabled(true);
        textView.setText(startTextRes);
        style(normalColorRes, normalBackgroundRes);
    }
}
