package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** autoRefresh() starts a refresh that reaches the OnRefreshListener; finishRefresh() ends it. */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    @Test
    public void autoRefreshCallsListenerUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new FrameLayout(activity));
        List<RefreshLayout> refreshed = new ArrayList<>();
        layout.setOnRefreshListener(refreshed::add);

        assertTrue(layout.autoRefresh());
        assertEquals(1, refreshed.size());
        assertTrue(layout.isRefreshing());
        assertFalse("no second refresh while one runs", layout.autoRefresh());

        layout.finishRefresh();
        assertFalse(layout.isRefreshing());
        assertTrue(layout.autoRefresh());
        assertEquals(2, refreshed.size());

        layout.setEnableRefresh(false);
        layout.finishRefresh();
        assertFalse(layout.autoRefresh());
    }
}
