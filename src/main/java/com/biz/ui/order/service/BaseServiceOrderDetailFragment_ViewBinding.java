/*
 * Connects BaseServiceOrderDetailFragment's view fields to the views in its inflated layout, and
 * clears them again. The constructor looks up each required id under source and casts it to the
 * field's type. unbind nulls the same seven fields so the fragment drops its references to the
 * destroyed views.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class BaseServiceOrderDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this doubles as the flag that makes a second unbind fail.
     */
    private BaseServiceOrderDetailFragment target;

    @UiThread
    public BaseServiceOrderDetailFragment_ViewBinding(BaseServiceOrderDetailFragment target,
            View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is absent or the view
        // has another type, so the layout must contain all seven views.
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_status_tip, "field 'tvStatusTip'", TextView.class);
        target.tvReturnNum = Utils.findRequiredViewAsType(source, R.id.tv_return_num, "field 'tvReturnNum'", TextView.class);
        target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
        target.layoutStatus = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'layoutStatus'", ConstraintLayout.class);
        target.mScrollContainer = Utils.findRequiredViewAsType(source, R.id.scollview_container, "field 'mScrollContainer'", LinearLayout.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseServiceOrderDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call fails at the check above.
        this.target = null;

        target.tvStatus = null;
        target.tvStatusTip = null;
        target.tvReturnNum = null;
        target.tvApplyTime = null;
        target.layoutStatus = null;
        target.mScrollContainer = null;
        target.btnNext = null;
    }
}
