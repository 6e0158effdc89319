/*
 * Connects the fields of CupPriceProductViewHolder to views inside a product row and clears them
 * on unbind. Every lookup is required, so a row layout that lacks any of the five ids fails when
 * bound, with an error that names the field.
 */
package com.biz.ui.product.cutprice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CutPriceListFragment$CupPriceProductViewHolder_ViewBinding implements Unbinder {
    private CutPriceListFragment.CupPriceProductViewHolder target;

    @UiThread
    public CutPriceListFragment$CupPriceProductViewHolder_ViewBinding(CutPriceListFragment.CupPriceProductViewHolder target, View source) {
        this.target = target;
        // The icon id comes from the butterknife R class imported above, while the other four ids
        // come from the app's R.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_name, "field 'mTextName'", TextView.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
        target.mTextPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_price, "field 'mTextPrice'", TextView.class);
        target.mTextPriceHis = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_price_his, "field 'mTextPriceHis'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CutPriceListFragment.CupPriceProductViewHolder target = this.target;
        // A second unbind throws. Clearing the target before the fields is what makes that check
        // work.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIcon = null;
            target.mTextName = null;
            target.mBtnConfirm = null;
            target.mTextPrice = null;
            target.mTextPriceHis = null;
        }
    }
}
