/*
 * Connects RefundProgressViewHolder's six view fields to the views of one item layout, and clears
 * them again. The two connector lines are looked up as plain Views without a cast, while the other
 * four must be TextViews. unbind nulls all six so the holder no longer references the item's
 * views.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class RefundProgressViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes any second unbind throw.
     */
    private RefundProgressViewHolder target;

    @UiThread
    public RefundProgressViewHolder_ViewBinding(RefundProgressViewHolder target, View source) {
        this.target = target;

        // A missing id throws with the field name in the message, so every item layout needs all
        // six views.
        target.mViewLineLeft = Utils.findRequiredView(source, R.id.view_line_left, "field 'mViewLineLeft'");
        target.mViewLineRight = Utils.findRequiredView(source, R.id.view_line_right, "field 'mViewLineRight'");
        target.mIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'mIcon'", TextView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mTextTime1 = Utils.findRequiredViewAsType(source, R.id.text_time1, "field 'mTextTime1'", TextView.class);
        target.mTextTime2 = Utils.findRequiredViewAsType(source, R.id.text_time2, "field 'mTextTime2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RefundProgressViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated call fails at the check above.
        this.target = null;

        target.mViewLineLeft = null;
        target.mViewLineRight = null;
        target.mIcon = null;
        target.mTextTitle = null;
        target.mTextTime1 = null;
        target.mTextTime2 = null;
    }
}
