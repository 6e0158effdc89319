/*
 * Binds the tab bar and pager of a HomeChannelHolder by id and clears them on unbind. These are
 * required lookups, which throw if either id is missing or has the wrong type, so the layout must
 * contain both views.
 */
package com.biz.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

public class HomeChannelHolder_ViewBinding implements Unbinder {
    private HomeChannelHolder target;

    @UiThread
    public HomeChannelHolder_ViewBinding(HomeChannelHolder target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.channel_tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw IllegalStateException.
        HomeChannelHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
