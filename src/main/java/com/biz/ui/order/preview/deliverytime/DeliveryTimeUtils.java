/*
 * Static helpers that read the local hour and minute out of epoch-millisecond timestamps, either
 * as numbers or as zero-padded "HH:mm" text, for comparing and showing business hours.
 */
package com.biz.ui.order.preview.deliverytime;


import java.util.Calendar;
import java.util.Date;
import com.biz.util.NumberUtil;

public class DeliveryTimeUtils {

    public static int getHour(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Joins the zero-padded hour and minute and parses them, so 09:05 becomes "0905" and then 905.
     * Times of day can then be compared as plain ints: 905 < 1730.
     */
    public static int getHourMinuteValue(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return NumberUtil.toInt(padTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + padTwoDigits(c.get(Calendar.MINUTE)));
    }

    public static int getMinute(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return c.get(Calendar.MINUTE);
    }

    public static String formatTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        return padTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(c.get(Calendar.MINUTE));
    }

    /**
     * Values 0 to 9 get a leading zero, so 7 becomes "07". 10 and above come back unchanged.
     */
    public static String padTwoDigits(int z) {
        return (z < 10 ? "0" : "") + z;
    }


}
