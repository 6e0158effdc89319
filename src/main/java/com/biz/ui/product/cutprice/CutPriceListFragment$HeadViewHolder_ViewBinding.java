/*
 * Connects the fields of HeadViewHolder to views in the list header and clears them on unbind.
 */
package com.biz.ui.product.cutprice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.CountDownView;
import com.sytelio.b2c.R;

public class CutPriceListFragment$HeadViewHolder_ViewBinding implements Unbinder {
    private CutPriceListFragment.HeadViewHolder target;

    @UiThread
    public CutPriceListFragment$HeadViewHolder_ViewBinding(CutPriceListFragment.HeadViewHolder target, View source) {
        this.target = target;
        target.mTvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mTvCountTime'", CountDownView.class);
        target.mTvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'mTvTimeTitle'", TextView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
        // The preview countdown is the only optional lookup: it stays null when the header layout
        // lacks it, which is why updateHeader checks it before use.
        target.mTvCountTimePreview = Utils.findOptionalViewAsType(source, R.id.tv_count_time_preview, "field 'mTvCountTimePreview'", CountDownView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CutPriceListFragment.HeadViewHolder target = this.target;
        // Unbinding twice throws; the target reference is dropped before its fields are nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvCountTime = null;
            target.mTvTimeTitle = null;
            target.mTextName = null;
            target.mTvCountTimePreview = null;
        }
    }
}
