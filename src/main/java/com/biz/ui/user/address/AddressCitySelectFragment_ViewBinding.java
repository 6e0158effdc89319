/*
 * Binds the picker fragment's six view fields from its inflated layout and clears them again;
 * ButterKnife.bind in AddressCitySelectFragment creates it, and the fragment calls unbind in
 * onDestroyView.
 */
package com.biz.ui.user.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class AddressCitySelectFragment_ViewBinding implements Unbinder {
    private AddressCitySelectFragment target;

    @UiThread
    public AddressCitySelectFragment_ViewBinding(AddressCitySelectFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view id is missing or has the wrong type, so the layout must
        // contain all six views.
        target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
        target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
        target.tvProvince = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_province, "field 'tvProvince'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvDistrict = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_district, "field 'tvDistrict'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddressCitySelectFragment target = this.target;
        // A second unbind throws, since target is set to null on the first call; after the first
        // call the fragment's bound fields are all null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mImgClose = null;
        target.tvProvince = null;
        target.tvCity = null;
        target.tvDistrict = null;
        target.mRecyclerView = null;
    }
}
