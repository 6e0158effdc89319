/*
 * Finds each required view in the inflated layout and stores it in the fragment's fields, then
 * clears those fields again on unbind.
 */
package com.biz.ui.user.integral;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

/** Binds IntegralStoreFragment's views (the @BindView fields) as ButterKnife's generated bindings do. */
public class IntegralStoreFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, which is how a second unbind is detected.
     */
    private IntegralStoreFragment target;

    @UiThread
    public IntegralStoreFragment_ViewBinding(IntegralStoreFragment target, View source) {
        this.target = target;

        // findRequiredView fails with an error naming the field when the id is absent from the
        // layout; the AsType form also checks the view's class.
        target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
        target.mImgClose = Utils.findRequiredView(source, R.id.icon_close, "field 'mImgClose'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralStoreFragment target = this.target;
        // Unbinding twice throws instead of doing nothing without notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment drop its views after its view is destroyed; they
        // must not be used after this point.
        target.mContentView = null;
        target.mImgClose = null;
        target.mRecyclerView = null;
        target.tvProvince = null;
        target.tvCity = null;
        target.tvDistrict = null;
        target.tvStore = null;
    }
}
