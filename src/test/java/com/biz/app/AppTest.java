package com.biz.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.base.AppContextHolder;

import com.biz.util.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsAsTheApplicationAndHoldsTheContext() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContextHolder);
        assertSame(app, AppContextHolder.getContext());
        assertSame(app, App.getAppContext());
        assertTrue(App.getScreenWidth() > 0);
    }

    @Test
    public void startUpRegistersTheActivityStack() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(ActivityStack.contains(activity.getClass().getName()));
    }
}
