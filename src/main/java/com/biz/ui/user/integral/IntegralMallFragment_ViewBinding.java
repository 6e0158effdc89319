/*
 * Binds views to IntegralMallFragment, ButterKnife style. The constructor finds each view id in
 * the inflated layout and stores it in the matching fragment field; unbind sets those fields back
 * to null. ButterKnife.bind in onCreateView creates this binding, and onDestroyView calls unbind,
 * so the fields are valid only between those two calls.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.BadgeView;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

public class IntegralMallFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are bound. Null after unbind, which marks the binding as cleared.
     */
    private IntegralMallFragment target;

    @UiThread
    public IntegralMallFragment_ViewBinding(IntegralMallFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is absent from the
        // layout or the view has a different type.
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.layoutStore = Utils.findRequiredViewAsType(source, R.id.layout_store, "field 'layoutStore'", LinearLayout.class);
        target.tvIntegralHistory = Utils.findRequiredViewAsType(source, R.id.tv_integral_history, "field 'tvIntegralHistory'", TextView.class);
        target.tvIntegralTotal = Utils.findRequiredViewAsType(source, R.id.tv_integral_total, "field 'tvIntegralTotal'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.viewNewRecord = Utils.findRequiredViewAsType(source, R.id.view_new_record, "field 'viewNewRecord'", BadgeView.class);
        target.bubbleIntegralValidate = Utils.findRequiredViewAsType(source, R.id.bubble_integral_validate, "field 'bubbleIntegralValidate'", TextView.class);
        target.tvIntegralTip = Utils.findRequiredViewAsType(source, R.id.tv_integral_tip, "field 'tvIntegralTip'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IntegralMallFragment target = this.target;
        // A second unbind throws, so each binding may be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so later unbind calls take the throwing branch
        // above.
        this.target = null;

        // Nulling the fields releases the destroyed view hierarchy. Fragment code that reads these
        // fields after onDestroyView sees null.
        target.tvStore = null;
        target.layoutStore = null;
        target.tvIntegralHistory = null;
        target.tvIntegralTotal = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.tvTip = null;
        target.viewNewRecord = null;
        target.bubbleIntegralValidate = null;
        target.tvIntegralTip = null;
    }
}
