/*
 * Small helpers that turn a millisecond timestamp into hour and minute parts, a zero-padded
 * "HH:mm" string, or a compact hour-minute integer, all read in the device's default time zone
 * through Calendar.
 */
package com.biz.ui.order.preview.deliverytime;


import java.util.Calendar;
import java.util.Date;
import com.biz.util.NumberUtil;

public class DeliveryTimeUtil {

    /**
     * Concatenates the zero-padded hour and minute and parses the result, so 14:30 becomes "1430"
     * and then 1430, and 09:05 becomes "0905" and then 905; values therefore order like clock
     * times within a day.
     */
    public static int getHourTimeIndex(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return NumberUtil.toInt(toDayString(calendar.get(Calendar.HOUR_OF_DAY)) + toDayString(calendar.get(Calendar.MINUTE)));
    }

    public static int getHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Pads single-digit values with a leading zero, so 7 gives "07" and 12 stays "12".
     */
    public static String toDayString(int time) {
        return time < 10 ? "0" + time : time + "";
    }

    /**
     * Uses the 24-hour field, so 9:05 in the evening gives "21:05".
     */
    public static String getTimeString(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return toDayString(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + toDayString(calendar.get(Calendar.MINUTE));
    }
}
