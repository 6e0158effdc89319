/*
 * Tells the push handlers whether the app is in the background: the app's own process is not the
 * foreground one.
 */
package com.biz.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.base.AppContextHolder;

import java.util.List;

public class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isBackground() {
        ActivityManager am = (ActivityManager) AppContextHolder.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
