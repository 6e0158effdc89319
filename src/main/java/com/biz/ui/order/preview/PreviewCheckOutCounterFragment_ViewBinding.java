/*
 * Binds the eight annotated views of PreviewCheckOutCounterFragment from its inflated layout and
 * clears them again. The constructor finds each required view by id, taking the step and wallet
 * views as plain View and casting the rest to their field types, and assigns them straight onto
 * the fragment's fields. unbind drops its target reference before nulling those fields, so a
 * second call throws IllegalStateException.
 */
package com.biz.ui.order.preview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.CountTimeView;
import com.sytelio.b2c.R;

public class PreviewCheckOutCounterFragment_ViewBinding implements Unbinder {
    private PreviewCheckOutCounterFragment target;

    @UiThread
    public PreviewCheckOutCounterFragment_ViewBinding(PreviewCheckOutCounterFragment target, View source) {
        this.target = target;

        target.layoutStep = Utils.findRequiredView(source, R.id.layout_step, "field 'layoutStep'");
        target.layoutWallet = Utils.findRequiredView(source, R.id.layout_wallet, "field 'layoutWallet'");
        target.tvWalletPrice = Utils.findRequiredViewAsType(source, R.id.tv_wallet_price, "field 'tvWalletPrice'", TextView.class);
        // The layout must hold a CountTimeView under this id; findRequiredViewAsType throws if the
        // view is absent or of another type.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CountTimeView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewCheckOutCounterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that reads these fields, such as the countdown callback
        // checking tvTime, sees null.
        target.layoutStep = null;
        target.layoutWallet = null;
        target.tvWalletPrice = null;
        target.tvTime = null;
        target.tvPrice = null;
        target.orderNum = null;
        target.mRecyclerView = null;
        target.btnPay = null;
    }
}
