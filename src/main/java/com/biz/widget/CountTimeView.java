/*
 * Draws a countdown as a row of text views built in code: a day box, a day label, hours, a colon,
 * minutes, a colon and seconds. start() posts a Runnable on the view's Handler. Each run takes one
 * second off the stored timers, reposts itself after 1000 ms until stopped, and passes setText the
 * main timer until it finishes, then the secondary one. setText renders zero-padded fields and
 * reports each render to an optional OnTickListener. Once the shown timer reaches zero, setText
 * also cancels the next tick and calls that timer's listener. The other setters restyle, hide or
 * overwrite parts of the row.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.biz.util.DrawableUtils;
import com.biz.util.LogUtils;
import com.sytelio.b2c.R;
import com.biz.util.DensityUtils;

public class CountTimeView extends LinearLayout {

    TextView dayView;
    TextView dayTextView;
    TextView hourView;
    TextView minuteView;
    TextView secondView;

    TextView hourSeparator;
    TextView minuteSeparator;
    long time;
    private CountTimer countDown;
    private CountTimer subCountDown;
    /**
     * The single repeating tick, kept so that start(), stop() and setText can remove its pending
     * post.
     */
    private Runnable tickRunnable;

    public OnTickListener onTickListener;
    /**
     * Read by the Runnable before it reposts; stop() sets it and start() clears it.
     */
    private boolean stopped = false;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that builds
     * the view, and the Runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private boolean showDay = true;
    private boolean hidden = false;

    public CountTimeView(Context context) {
        super(context);
        initViews();
    }

    public CountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Cancels the pending tick and forgets both timers, detaching the secondary timer's listener
     * first. The stopped flag also keeps a run that is already in progress from reposting.
     */
    public void stop() {
        stopped = true;
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        if (subCountDown != null) {
            subCountDown.onFinish = null;
        }
        subCountDown = null;
        countDown = null;

    }


    /**
     * Creates and styles every child in code, then adds them left to right in display order. Each
     * constructor calls this, and the setters below rely on these fields not being null.
     */
    void initViews() {
        setOrientation(HORIZONTAL);
        dayView = new TextView(getContext());
        dayTextView = new TextView(getContext());
        hourView = new TextView(getContext());
        minuteView = new TextView(getContext());
        secondView = new TextView(getContext());
        setDayStyle(dayView);
        setTextDayStyle(dayTextView);
        setTextStyle(hourView);
        setTextStyle(minuteView);
        setTextStyle(secondView);
        hourSeparator = new TextView(getContext());
        minuteSeparator = new TextView(getContext());
        setSymbolStyle(hourSeparator);
        setSymbolStyle(minuteSeparator);
        minuteSeparator.setText(":");
        hourSeparator.setText(":");

        addView(dayView);
        addView(dayTextView);
        addView(hourView);
        addView(hourSeparator);
        addView(minuteView);
        addView(minuteSeparator);
        addView(secondView);
    }


    /**
     * Replaces any earlier Runnable so that only one tick chain runs. The first run is posted with
     * no delay and ticks before it renders, so the first value shown is one second less than the
     * value setSubCountDown drew.
     */
    public void start() {
        stopped = false;
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        // Each run ticks both timers, including the one not shown. For display, when both timers
        // exist the main one is shown until isFinished and then the secondary one; when only one
        // exists, that one is shown. With neither, null is passed and the row reads 00:00:00.
        tickRunnable = new Runnable() {
            @Override
            public void run() {

                if (countDown != null) {
                    countDown.tick();
                }

                if (subCountDown != null) {
                    subCountDown.tick();
                }

                // The repost happens before setText, so setText's removeCallbacks can cancel this
                // very post when the shown timer has just finished.
                if (!stopped && tickRunnable != null) {
                    handler.postDelayed(tickRunnable, 1000);
                }

                // 主倒计时结束后切换到副倒计时
                setText((countDown == null || subCountDown != null) ? (
                        (countDown == null || subCountDown == null) ? ((subCountDown == null) ? null : subCountDown)
                                : (countDown.isFinished() ? subCountDown : countDown)) : countDown);
            }
        };
        // The main timer is checked first. If either timer is already finished, stop() runs
        // instead of posting, which drops both timers without calling their listeners.
        if (countDown != null && countDown.isFinished()) {
            stop();
        } else if (subCountDown != null && subCountDown.isFinished()) {
            stop();
        } else {
            handler.post(tickRunnable);
        }
    }

    /**
     * Both arguments are resource ids: bg is a background resource and textColor a colour resource
     * resolved through getResources(). They are applied to the day box, the day label, the digits
     * and both separators.
     */
    public void setItemStyle(int bg, int textColor) {
        dayView.setBackgroundResource(bg);
        dayView.setTextColor(getResources().getColor(textColor));
        dayTextView.setBackgroundResource(bg);
        dayTextView.setTextColor(getResources().getColor(textColor));
        hourView.setBackgroundResource(bg);
        hourView.setTextColor(getResources().getColor(textColor));
        hourSeparator.setBackgroundResource(bg);
        hourSeparator.setTextColor(getResources().getColor(textColor));
        minuteView.setBackgroundResource(bg);
        minuteView.setTextColor(getResources().getColor(textColor));
        minuteSeparator.setBackgroundResource(bg);
        minuteSeparator.setTextColor(getResources().getColor(textColor));
        secondView.setBackgroundResource(bg);
        secondView.setTextColor(getResources().getColor(textColor));

    }

    /**
     * Builds the secondary timer from newDate to endTime in milliseconds and renders it right away
     * without starting ticks; start() makes it count down. If the range is already zero, this
     * render calls onFinish at once.
     */
    public void setSubCountDown(long newDate, long endTime, OnFinishListener onFinish) {
        subCountDown = CountTimer.create(newDate, endTime, false, onFinish);
        setText(subCountDown);
    }

    /**
     * Gives every child a transparent background and one text colour resource.
     * setBackgroundResource replaces the drawables set by setDayStyle, setTextStyle or
     * setItemStyle.
     */
    public void resetStyle() {
        dayView.setBackgroundResource(R.color.color_transparent);
        dayView.setTextColor(getResources().getColor(com.biz.http.R.color.color_ff4545));
        dayTextView.setBackgroundResource(R.color.color_transparent);
        dayTextView.setTextColor(getResources().getColor(com.biz.http.R.color.color_ff4545));
        hourView.setBackgroundResource(R.color.color_transparent);
        hourView.setTextColor(getResources().getColor(com.biz.http.R.color.color_ff4545));
        hourSeparator.setBackgroundResource(R.color.color_transparent);
        hourSeparator.setTextColor(getResources().getColor(com.biz.http.R.color.color_ff4545));
        minuteView.setBackgroundResource(R.color.color_transparent);
        minuteView.setTextColor(getResources().getColor(com.biz.http.R.color.color_ff4545));
        minuteSeparator.setBackgroundResource(R.color.color_transparent);
        minuteSeparator.setTextColor(getResources().getColor(com.biz.http.R.color.color_ff4545));
        secondView.setBackgroundResource(R.color.color_transparent);
        secondView.setTextColor(getResources().getColor(com.biz.http.R.color.color_ff4545));
    }

    /**
     * Hides or shows the day box, the day label, the hours and the hour separator, while minutes
     * and seconds stay visible. The next setText sets the day views' visibility again from showDay
     * and the day count.
     */
    public void setHidden(boolean b) {
        hidden = b;
        int visible = b ? GONE : VISIBLE;
        dayTextView.setVisibility(visible);
        dayView.setVisibility(visible);
        hourView.setVisibility(visible);
        hourSeparator.setVisibility(visible);

    }

    /**
     * Writes text straight into the day box; the next render by setText overwrites it, and the
     * same holds for setHour, setMinute and setSecond.
     */
    public void setDay(String text) {
        dayView.setText(text);
    }

    /**
     * A fixed 20x20dp square with centred white 14sp text over a stroked drawable from
     * DrawableUtils.
     */
    void setDayStyle(TextView textView) {
        GradientDrawable drawable = DrawableUtils.createStrokedDrawableFromColors(getResources().getColor(com.biz.http.R.color.color_fc474b), getResources().getColor(com.biz.http.R.color.color_fc474b), 2);
        int color = getResources().getColor(com.biz.http.R.color.white);

        LayoutParams params = new LayoutParams(DensityUtils.dp2px(20), DensityUtils.dp2px(20));
        textView.setLayoutParams(params);

        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundDrawable(drawable);
    }

    public void setHour(String text) {
        hourView.setText(text);
    }

    public void setMinute(String text) {
        minuteView.setText(text);
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        this.onTickListener = onTickListener;
    }

    public void setSecond(String text) {
        secondView.setText(text);
    }

    /**
     * Takes effect at once and is also read by every later setText, which still hides the day
     * views when the day count is "00".
     */
    public void setShowDay(boolean show) {
        showDay = show;
        int visible = show ? VISIBLE : GONE;
        dayTextView.setVisibility(visible);
        dayView.setVisibility(visible);

    }

    /**
     * Changes only the two colon separators.
     */
    public void setSymbolBg(@DrawableRes int resId) {
        hourSeparator.setBackgroundResource(resId);
        minuteSeparator.setBackgroundResource(resId);
    }

    /**
     * A wrap-content colon with 2dp horizontal padding and fake-bold 12sp text.
     */
    void setSymbolStyle(TextView textView) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int color = getResources().getColor(com.biz.http.R.color.color_fc474b);

        textView.setPadding(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
        textView.setLayoutParams(params);
        textView.setTextColor(color);
        textView.getPaint().setFakeBoldText(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public void setSymbolTextColor(@ColorInt int color) {
        hourSeparator.setTextColor(color);
        minuteSeparator.setTextColor(color);
    }

    /**
     * Renders one timer. Null shows 00:00:00 and hides the day views without notifying the tick
     * listener.
     */
    public void setText(CountTimer countDown) {
        if (countDown == null) {
            dayView.setVisibility(GONE);
            dayTextView.setVisibility(GONE);
            hourView.setText("00");
            minuteView.setText("00");
            secondView.setText("00");
        } else {
            // At zero, removes the tick the Runnable posted just before this call, then calls the
            // listener. onFinish is not cleared here, so each call made with a finished timer
            // calls it.
            if (countDown.isFinished()) {
                if (tickRunnable != null) {
                    handler.removeCallbacks(tickRunnable);
                }
                if (countDown.onFinish != null) {
                    countDown.onFinish.call();
                }
            }


            if (TextUtils.isEmpty(countDown.getDaysText()) || "00".equals(countDown.getDaysText()) || !showDay) {
                dayView.setVisibility(GONE);
                dayTextView.setVisibility(GONE);
            } else {

                dayView.setVisibility(VISIBLE);
                dayTextView.setVisibility(VISIBLE);
                // The day label text is set on each render, not in initViews.
                dayTextView.setText("天");
                dayView.setText(countDown.getDaysText());
            }
            hourView.setText(countDown.getHoursText());
            minuteView.setText(countDown.getMinutesText());
            secondView.setText(countDown.getSecondsText());
            // The listener gets the same padded strings that were drawn, including the day text
            // even when the day views are hidden.
            if (onTickListener != null) {
                onTickListener.onTick(countDown.getDaysText(), countDown.getHoursText(), countDown.getMinutesText(), countDown.getSecondsText());
            }
        }
    }

    /**
     * A 20x20dp label with centred 12sp text; its DrawableUtils drawable gets 0 for both colour
     * arguments.
     */
    void setTextDayStyle(TextView textView) {
        GradientDrawable drawable = DrawableUtils.createStrokedDrawableFromColors(0, 0, 2);
        int color = getResources().getColor(R.color.color_1a1a1a);
        LayoutParams params = new LayoutParams(DensityUtils.dp2px(20), DensityUtils.dp2px(20));
        textView.setLayoutParams(params);

        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundDrawable(drawable);
    }


    /**
     * Same box, colours and size as setDayStyle, used for hours, minutes and seconds.
     */
    void setTextStyle(TextView textView) {
        GradientDrawable drawable = DrawableUtils.createStrokedDrawableFromColors(getResources().getColor(com.biz.http.R.color.color_fc474b), getResources().getColor(com.biz.http.R.color.color_fc474b), 2);
        int color = getResources().getColor(com.biz.http.R.color.white);

        LayoutParams params = new LayoutParams(DensityUtils.dp2px(20), DensityUtils.dp2px(20));
        textView.setLayoutParams(params);

        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setBackgroundDrawable(drawable);
    }

    public void setTime(long d) {
        time = d;
    }


    /**
     * Called from setText when the timer being shown is found finished.
     */
    public interface OnFinishListener {
        void call();
    }


    /**
     * Receives the padded strings after each render of a non-null timer.
     */
    public interface OnTickListener {
        void onTick(String day, String hour, String minute, String second);
    }


    /**
     * Remaining time as public fields that the view reads directly, with the same borrow
     * arithmetic as CountDownView.CountDown plus a debug log of each split.
     */
    public static class CountTimer {
        public long days;
        public long hours; // 0-23
        public long minutes; // 0-59
        public long seconds;// 0-59

        public boolean ticking;
        public OnFinishListener onFinish;


        public static CountTimer create(long start, long end, boolean ticking, OnFinishListener onFinish) {
            CountTimer cd = new CountTimer();
            cd.setTimeDifference(start, end);
            cd.ticking = ticking;
            cd.onFinish = onFinish;

            return cd;
        }

        /**
         * Borrows down the chain: 0d 01:00:00 becomes 0d 00:59:59. From all zeros, days becomes -1
         * with 23:59:59, which isFinished reports as finished.
         */
        private void tick() {
            if (--seconds < 0) {
                if (--minutes < 0) {
                    if (--hours < 0) {
                        hours = 23;
                        --days;
                    }
                    minutes = 59;
                }
                seconds = 59;
            }
        }

        /**
         * Values below 10 get one leading zero, so 5 gives "05" and 12 stays "12".
         */
        public String getDaysText() {
            return days < 10 ? "0" + days : days + "";
        }

        public String getHoursText() {
            return hours < 10 ? "0" + hours : hours + "";
        }

        public String getMinutesText() {
            return minutes < 10 ? "0" + minutes : minutes + "";
        }

        public String getSecondsText() {
            return seconds < 10 ? "0" + seconds : seconds + "";
        }


        /**
         * Splits end - start in milliseconds using truncating division and a remainder that keeps
         * the sign. For example, 3,725,000 ms gives 0 days, 3,725,000 / 3,600,000 = 1 hour,
         * 125,000 / 60,000 = 2 minutes and 5,000 / 1,000 = 5 seconds. Any negative field is
         * clamped to 0, so an end at or before start yields all zeros.
         */
        public void setTimeDifference(long start, long end) {
            long diff = end - start;
            days = diff / 86400000L;
            if (days < 0) {
                days = 0;
                diff += 86400000L;
            }
            // 剩下的天数转化成小时数 ， 就是下面是的求余数操作， 大于正数，剩下来的就是大于0 的小数，转换成小时，就是小时数
            hours = diff % 86400000L / 3600000L;
            if (hours < 0) {
                hours = 0;
                diff += 3600000L;
            }
            // 这个 % 运算，就是与负数求余数了。
            minutes = diff % 86400000L % 3600000L / 60000L;
            if (minutes < 0) {
                minutes = 0;
                diff += 60000L;
            }
            seconds = diff % 86400000L % 3600000L % 60000L / 1000L;
            if (seconds < 0) {
                seconds = 0;
            }

            LogUtils.debug("时间相差：" + days + "天" + hours + "小时" + minutes + "分钟" + seconds + "秒。");
        }

        /**
         * True after a tick has taken days below zero, or when every field is zero; start() uses
         * this to skip posting for a timer that is already done.
         */
        public boolean isFinished() {
            if (days < 0) {
                return true;
            }
            return days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0;
        }

    }

}
