/*
 * Application subclass. Its static helpers read the context held by AppContextHolder. onCreate
 * runs the base setup first, then initialises ActivityStack and the customer-service helper with
 * this instance.
 */
package com.biz.app;

import android.content.Context;

import app.base.AppContextHolder;

import com.biz.util.ActivityStack;
import com.biz.util.CustomerServiceUtil;

/**
 * The application: holds the app context and does the start-up work.
 */
public class App extends AppContextHolder {

    public static Context getAppContext() {
        return getInstance();
    }

    public static int getScreenWidth() {
        return getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStack.init(this);
        CustomerServiceUtil.init(this);
    }
}
