/*
 * Binds views to IntegralMoneyChildFragment, ButterKnife style. The constructor finds each view id
 * in the inflated layout and assigns it to the fragment's field; unbind clears them again.
 * ButterKnife.bind in onCreateView creates this binding and onDestroyView calls unbind, so the
 * fields hold views only in between. Three fields are bound as plain View objects, with no type
 * check.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class IntegralMoneyChildFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind to mark the binding cleared.
     */
    private IntegralMoneyChildFragment target;

    @UiThread
    public IntegralMoneyChildFragment_ViewBinding(IntegralMoneyChildFragment target, View source) {
        this.target = target;

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        // findRequiredView only requires the id to exist, because leftBg, rightBg and toTopView
        // are declared as plain View.
        target.leftBg = Utils.findRequiredView(source, R.id.view_left_click_bg, "field 'leftBg'");
        target.rightBg = Utils.findRequiredView(source, R.id.view_right_click_bg, "field 'rightBg'");
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", FrameLayout.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", ConstraintLayout.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", FrameLayout.class);
        target.toTopView = Utils.findRequiredView(source, R.id.iv_return_top, "field 'toTopView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        IntegralMoneyChildFragment target = this.target;
        // Calling unbind twice throws, so each binding is cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, fragment code that touches the fields after onDestroyView sees
        // null.
        target.tvTip = null;
        target.leftBg = null;
        target.rightBg = null;
        target.tvFilter = null;
        target.layoutFilter = null;
        target.layoutHeader = null;
        target.tvCategory = null;
        target.layoutCategory = null;
        target.toTopView = null;
    }
}
