/*
 * Stand-in for GSYVideoPlayer's CommonUtil, written for this project (own code, not the library's).
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

public class CommonUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
