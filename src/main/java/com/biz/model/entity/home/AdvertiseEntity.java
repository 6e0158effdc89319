/*
 * Advertisement data for the home screen, with a countdown end time fixed on first request.
 */
package com.biz.model.entity.home;

import app.base.AppContextHolder;

import com.biz.util.DateUtils;

public class AdvertiseEntity {
    private long endTs;
    public long leftTimeMillisecond;
    public String label;
    public String logo;
    public String actionType;
    public static final String ACTION_TYPE_KILL="Kill";
    public String url;
    public String moduleName;

    /**
     * Zero if no time is left; otherwise the first call caches DateUtils.getCurrentTime plus
     * leftTimeMillisecond (e.g. 1000 + 5000 = 6000), and later calls return that cached value.
     */
    public long getEndTime() {
        if (leftTimeMillisecond<=0) {
            return 0;
        }
        if (endTs>0) {
            return endTs;
        }
        long curTimeMillisecond = DateUtils.getCurrentTime(AppContextHolder.getContext());
        endTs=curTimeMillisecond+leftTimeMillisecond;
        return endTs;
    }

    public String getLogo() {
        return logo==null?"":logo;
    }
}
