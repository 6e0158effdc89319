package com.biz.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of millisecond times, day comparisons, and the current time.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The time, in millis, written with the SimpleDateFormat pattern.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The text read with the SimpleDateFormat pattern, in millis; 0 when it does not match.
     */
    public static long parse(String text, String pattern) {
        if (text == null) {
            return 0L;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * A delivery window such as "05-20 10:00-12:00"; the end's day is shown too when it differs.
     */
    public static String formatTimeRange(long start, long end) {
        if (isSameDay(start, end)) {
            return format(start, "MM-dd HH:mm") + "-" + format(end, "HH:mm");
        }
        return format(start, "MM-dd HH:mm") + "-" + format(end, "MM-dd HH:mm");
    }

    public static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isTomorrow(long millis) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(millis, tomorrow.getTimeInMillis());
    }

    /**
     * The current time in millis, used as "now" by countdowns and date pickers.
     */
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis();
    }
}
