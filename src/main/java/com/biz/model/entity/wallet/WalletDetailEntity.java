/*
 * Represents one wallet transaction and groups it under a year-month header that is computed
 * lazily from its timestamp.
 */
package com.biz.model.entity.wallet;


import java.util.Calendar;
import java.util.Date;
import com.biz.util.NumberUtil;

public class WalletDetailEntity {

    private String headString;
    private long headId;
    public long consumeAmount;
    public String consumeRemark;
    public long consumeTimestamp;

    /**
     * Concatenates the year with the two-digit month, so month 3 adds the suffix 03; uses the
     * default time zone.
     */
    private int getNowMonth() {
        Calendar cal = Calendar.getInstance();
        return NumberUtil.toInt(WalletDetailEntity.toDayString(cal.get(Calendar.YEAR)) + WalletDetailEntity.toDayString((cal.get(Calendar.MONTH) + 1)));
    }

    private void setDayIndex(long timestamp) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date(timestamp));
        int index = NumberUtil.toInt(WalletDetailEntity.toDayString(cal.get(Calendar.YEAR)) + WalletDetailEntity.toDayString((cal.get(Calendar.MONTH) + 1)));
        // A transaction in the current month gets a fixed label instead of the year-dash-month
        // text.
        if (index == getNowMonth()) {
            headString = "最近一月";
        } else {
            headString = cal.get(Calendar.YEAR) + "-" + WalletDetailEntity.toDayString((cal.get(Calendar.MONTH) + 1));
        }
        headId = index;
    }

    /**
     * Call this before getHeadString, which stays null until setDayIndex runs; once headId is
     * positive it is never recomputed, even if consumeTimestamp changes.
     */
    public long getHeaderId() {
        if (headId > 0) {
            return headId;
        }
        setDayIndex(consumeTimestamp);
        return headId;
    }

    public String getHeadString() {
        return headString;
    }

    public static String toDayString(int day) {
        return (day < 10 ? "0" : "") + day;
    }

}
