/*
 * The app's push helper. shouldInit tells whether this code runs in the app's main process, the
 * one where push is set up and the app's screens live.
 */
package com.biz.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import app.base.AppContextHolder;

import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldInit() {
        Context context = AppContextHolder.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid() && context.getPackageName().equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
