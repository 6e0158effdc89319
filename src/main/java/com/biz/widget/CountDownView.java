/*
 * Shows a countdown of days, hours, minutes and seconds in an inflated layout whose text views a
 * ViewHolder wraps. start() turns a start and end time in milliseconds into a CountDown and
 * renders it at once. An Rx interval then delivers one tick per second on the main thread, and
 * each tick takes a second off the CountDown and renders it again through setText. When the
 * countdown reaches zero, setText calls the finish listener and then stop(), which clears the
 * subscription so no more ticks arrive. Colours and text size come from the CountDownStyle
 * attributes, and setEnabled switches between two colour sets.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.biz.http.R;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时
 */
public class CountDownView extends LinearLayout {

    /**
     * Holds the interval subscription of the running countdown; clear() in stop() unsubscribes it
     * but leaves the container usable for the next start().
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private ViewHolder holder;
    private boolean showDay;
    /**
     * The countdown being shown; null before the first start() and after stop().
     */
    private CountDown countDown;

    /**
     * Colours used while the view is enabled; setEnabled swaps in the textEnabled* fields when it
     * is disabled.
     */
    private int textColor = Color.WHITE;
    private int textBgColor = Color.RED;
    private int textEnabledBgColor = Color.RED;
    private int textEnabledColor = Color.WHITE;

    /**
     * Colours for the day label and the two unit views, applied through ViewHolder.setUnitColor.
     */
    private int textUnitColor = Color.BLACK;
    private int textEnabledUnitColor = Color.BLACK;

    public CountDownView(Context context) {
        super(context);
        initAttributes(null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Runs on the main thread for each interval emission; the emission count is not used. It moves
     * the field back one second, and if the field is already null, setText shows zeros.
     */
    private void onTick(Long aLong) {
        if (countDown != null) {
            countDown.tickDown();
        }

        setText(countDown);
    }

    /**
     * Inflates the layout into this view and binds the holder before any styling, on every
     * constructor path. Without attributes the colour fields keep their defaults and nothing is
     * painted onto the holder yet.
     */
    public void initAttributes(AttributeSet attrs) {

        View itemView = inflate(getContext(), R.layout.item_count_down_layout, this);
        holder = new ViewHolder(itemView);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownStyle);

            setShowDay(array.getBoolean(R.styleable.CountDownStyle_isShowDay, false));

            // A missing background attribute reads as 0, which ViewHolder.setBackgroundColor
            // treats as "leave the layout's backgrounds as they are".
            textBgColor = array.getColor(R.styleable.CountDownStyle_textBgColor, 0);
            textColor = array.getColor(R.styleable.CountDownStyle_textColor, textColor);

            textEnabledBgColor = array.getColor(R.styleable.CountDownStyle_textEnabledBgColor, 0);
            textEnabledColor = array.getColor(R.styleable.CountDownStyle_textEnabledColor, textEnabledColor);

            // Unit colours fall back to black, not to the current field values.
            textEnabledUnitColor = array.getColor(R.styleable.CountDownStyle_textEnabledUnitColor, Color.BLACK);
            textUnitColor = array.getColor(R.styleable.CountDownStyle_textUnitColor, Color.BLACK);


            holder.setBackgroundColor(textBgColor);
            holder.setTextColor(textColor);
            holder.setUnitColor(textUnitColor);
            // The default of 12 is in raw pixels, and ViewHolder.setTextSize applies the value in
            // pixels without conversion.
            holder.setTextSize(array.getDimensionPixelSize(R.styleable.CountDownStyle_textSize, 12));
            array.recycle();
        }
    }

    /**
     * Stops any running countdown first, so its listener is detached and its ticks end before the
     * new one begins. The interval first fires one second after subscribing, so the setText at the
     * end renders the initial value. If that value is already zero, that setText calls the
     * listener and stops at once.
     */
    public void start(long startTime, long endTime, OnFinishListener finish) {
        stop();
        countDown = CountDown.create(startTime, endTime, true, finish);
        // 每秒触发一次，在主线程更新界面
        subscriptions.add(rx.Observable.interval(1L, 1L, TimeUnit.SECONDS, rx.schedulers.Schedulers.computation())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> onTick(aLong), throwable -> {
                }));
        setText(countDown);
    }

    /**
     * onFinish is cleared before the field is dropped, so later renders of the same object do not
     * call the listener again.
     */
    public void stop() {
        if (countDown != null) {
            countDown.onFinish = null;
            countDown = null;
        }
        subscriptions.clear();
    }


    /**
     * Enabled uses textColor, textBgColor and textUnitColor; disabled uses the textEnabled* set.
     * The null check covers calls made before initAttributes has bound the holder.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (holder != null) {
            holder.setTextColor(enabled ? textColor : textEnabledColor);
            holder.setBackgroundColor(enabled ? textBgColor : textEnabledBgColor);
            holder.setUnitColor(enabled ? textUnitColor : textEnabledUnitColor);
        }
    }

    /**
     * Applies the visibility at once, but every later setText decides it again and hides the day
     * fields whenever the day count is "00".
     */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
        if (holder != null) {
            holder.dayView.setVisibility(showDay ? VISIBLE : View.GONE);
            holder.dayTextView.setVisibility(showDay ? VISIBLE : View.GONE);
        }
    }

    /**
     * 更新倒计时
     */
    public void setText(CountDown countDown) {
        // With no countdown, the day fields are hidden whatever showDay says, and the time reads
        // 00:00:00.
        if (countDown == null) {
            holder.dayView.setVisibility(View.GONE);
            holder.dayTextView.setVisibility(View.GONE);
            holder.hourView.setText("00");
            holder.minuteView.setText("00");
            holder.secondView.setText("00");
        } else {
            // The listener runs and stop() is called before rendering. The final zero values are
            // still drawn from the parameter, even though stop() has nulled the field.
            if (countDown.isFinished()) {
                if (countDown.onFinish != null) {
                    countDown.onFinish.call();
                }
                stop();
            }

            // Days are shown as two digits, so zero days gives "00" and hides the day fields. One
            // remaining day gives "01", which shows them only when showDay is set.
            if (TextUtils.isEmpty(countDown.getDaysText()) || "00".equals(countDown.getDaysText()) || !showDay) {
                holder.dayView.setVisibility(View.GONE);
                holder.dayTextView.setVisibility(View.GONE);
            } else {
                holder.dayView.setVisibility(View.VISIBLE);
                holder.dayTextView.setVisibility(View.VISIBLE);
                holder.dayView.setText(countDown.getDaysText());
            }
            holder.hourView.setText(countDown.getHoursText());
            holder.minuteView.setText(countDown.getMinutesText());
            holder.secondView.setText(countDown.getSecondsText());
        }
    }

    /**
     * Binds the layout's digit, day-label and unit views; each setter applies one colour or size
     * to a group of them.
     */
    private static class ViewHolder {
        public TextView dayView;
        public TextView dayTextView;
        public TextView hourView;
        public TextView minuteView;
        public TextView secondView;
        public TextView unit1View;
        public TextView unit2View;

        public ViewHolder(View itemView) {
            dayView = (TextView) itemView.findViewById(R.id.tv_day);
            hourView = (TextView) itemView.findViewById(R.id.tv_hour);
            minuteView = (TextView) itemView.findViewById(R.id.tv_minute);
            secondView = (TextView) itemView.findViewById(R.id.tv_second);
            dayTextView = (TextView) itemView.findViewById(R.id.tv_day_text);

            unit1View = (TextView) itemView.findViewById(R.id.tv_unit1);
            unit2View = (TextView) itemView.findViewById(R.id.tv_unit2);
        }

        /**
         * A colour of 0 is ignored, so a fully transparent value cannot be set here. Each digit
         * box gets its own drawable, with fill and stroke in the same colour and 2dp corners.
         */
        public void setBackgroundColor(@ColorInt Integer color) {
            if (color == 0) {
                return;
            }

            dayView.setBackgroundDrawable(createBackground(dayView.getContext(), color, color, 2));
            hourView.setBackgroundDrawable(createBackground(dayView.getContext(), color, color, 2));
            minuteView.setBackgroundDrawable(createBackground(dayView.getContext(), color, color, 2));
            secondView.setBackgroundDrawable(createBackground(dayView.getContext(), color, color, 2));
        }


        public void setTextColor(@ColorInt Integer color) {
            dayView.setTextColor(color);
            hourView.setTextColor(color);
            minuteView.setTextColor(color);
            secondView.setTextColor(color);
        }


        public void setUnitColor(@ColorInt Integer color) {
            dayTextView.setTextColor(color);
            unit1View.setTextColor(color);
            unit2View.setTextColor(color);
        }

        /**
         * The size is in pixels; unit1View and unit2View keep the size set in the layout.
         */
        public void setTextSize(int size) {
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        /**
         * The stroke width is a fixed 2 pixels, while cornerRadius is given in dp and converted
         * with dpToPx.
         */
        public static GradientDrawable createBackground(Context context, int argb, int strokeColor,
                                                        int cornerRadius) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(argb);
            drawable.setStroke(2, strokeColor);
            drawable.setCornerRadius(dpToPx(context, cornerRadius));
            return drawable;
        }

        /**
         * Multiplies by the display density and adds 0.5 before truncating. For example, 2dp at
         * density 1.75 gives 3.5 + 0.5 = 4.0, which becomes 4; at density 1.5 it gives 3.5, which
         * becomes 3.
         */
        public static int dpToPx(Context context, float dp) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

    }

    public static interface OnFinishListener {
        void call();
    }


    /**
     * Remaining time split into day, hour, minute and second fields. Days go negative only when a
     * tick is taken from all zeros, and isFinished treats that as finished.
     */
    public static class CountDown {
        public long days;
        public long hours; // 0-23
        public long minutes; // 0-59
        public long seconds;// 0-59

        public boolean ticking;
        public OnFinishListener onFinish;


        public static CountDown create(long start, long end, boolean ticking, OnFinishListener onFinish) {
            CountDown cd = new CountDown();
            cd.setTimeDifference(start, end);
            cd.ticking = ticking;
            cd.onFinish = onFinish;

            return cd;
        }

        /**
         * Borrows like a subtraction: when seconds fall below zero they become 59 and a minute is
         * taken, and so on up to days. For example, 1d 00:00:00 becomes 0d 23:59:59, and 0d
         * 00:00:00 becomes -1d 23:59:59.
         */
        private void tickDown() {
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
         * Values below 10 get one leading zero, so 5 gives "05"; larger values are printed as they
         * are, so 123 gives "123".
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
         * Splits end - start in milliseconds using Java's truncating division and a remainder that
         * keeps the sign. For example, 90,061,000 ms gives 1 day, 1 h, 1 min and 1 s, and
         * sub-second parts are dropped. For a negative difference each step gives zero or less and
         * is clamped to 0; for example, -5,000 ms gives seconds -5, which becomes 0. So an end at
         * or before start yields 00:00:00.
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
        }

        /**
         * True once days has gone negative, or when every field is zero; a new countdown whose end
         * is at or before its start is therefore finished from the first render.
         */
        public boolean isFinished() {
            if (days < 0) {
                return true;
            }
            return days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0;
        }

    }
}
