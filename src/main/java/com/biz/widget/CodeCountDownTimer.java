package com.biz.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The "send code" button's countdown: while running the button is disabled and shows the seconds
 * left (countTextRes, e.g. "%1$s秒后重发"); when done it is enabled again with textRes. Colours and
 * backgrounds are resource ids; 0 leaves the button's own.
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final Activity activity;
    private final TextView view;
    private final int textRes;
    private final int countTextRes;
    private final int enabledColor;
    private final int disabledColor;
    private final int enabledBackground;
    private final int disabledBackground;

    public CodeCountDownTimer(Activity activity, TextView view, int textRes, int countTextRes, long millisInFuture, long countDownInterval) {
        this(activity, view, textRes, countTextRes, millisInFuture, countDownInterval, 0, 0, 0, 0);
    }

    public CodeCountDownTimer(Activity activity, TextView view, int textRes, int countTextRes, long millisInFuture, long countDownInterval,
                              int enabledColor, int disabledColor) {
        this(activity, view, textRes, countTextRes, millisInFuture, countDownInterval, enabledColor, disabledColor, 0, 0);
    }

    public CodeCountDownTimer(Activity activity, TextView view, int textRes, int countTextRes, long millisInFuture, long countDownInterval,
                              int enabledColor, int disabledColor, int enabledBackground, int disabledBackground) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.view = view;
        this.textRes = textRes;
        this.countTextRes = countTextRes;
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
        this.enabledBackground = enabledBackground;
        this.disabledBackground = disabledBackground;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity == null || activity.isFinishing() || view == null) {
            cancel();
            return;
        }
        view.setEnabled(false);
        view.setText(activity.getString(countTextRes, String.valueOf((millisUntilFinished + 999) / 1000)));
        style(disabledColor, disabledBackground);
    }

    @Override
    public void onFinish() {
        if (activity == null || view == null) {
            return;
        }
        view.setEnabled(true);
        view.setText(textRes);
        style(enabledColor, enabledBackground);
    }

    private void style(int color, int background) {
        if (color != 0) {
            view.setTextColor(ContextCompat.getColor(activity, color));
        }
        if (background != 0) {
            view.setBackgroundResource(background);
        }
    }
}
