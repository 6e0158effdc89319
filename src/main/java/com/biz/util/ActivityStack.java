package com.biz.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. {@link #init(Application)} (called once from the
 * Application) keeps the list through the activity lifecycle callbacks.
 */
public final class ActivityStack {

    private static final String MAIN_ACTIVITY = "com.biz.ui.main.MainActivity";

    /** An activity that stays open when {@link #finishAll()} clears the screens for a new login. */
    public interface LoginStateListener {

        void onLoginStateChanged(String channel);
    }

    private static final List<Activity> ACTIVITIES = new ArrayList<>();


    private ActivityStack() {
    }

    public static synchronized void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    /** Whether an activity of the class with this name is open. */
    public static boolean contains(String className) {
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing() && activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open activity except the {@link LoginStateListener}s. */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!(activity instanceof LoginStateListener)) {
                activity.finish();
            }
        }
    }

    /** Finishes the activities above the main screen and returns the main screen, or null. */
    public static Activity getTopActivity() {
        Activity main = null;
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (MAIN_ACTIVITY.equals(activity.getClass().getName()) && !activity.isFinishing()) {
                main = activity;
            } else if (main != null) {
                activity.finish();
            }
        }
        return main;
    }
}
