/*
 * Attaches the views of a delivery-company picker to the fragment's fields and detaches them
 * again. The constructor looks up each view under the given root by resource id and assigns it to
 * the matching fragment field. unbind() later sets those same fields back to null.
 */
package com.biz.ui.order.preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class PreviewDeliveryCompanyFragment_ViewBinding implements Unbinder {
    /**
     * Holds the target fragment until unbind() runs; it is null afterwards, and that is how a
     * second unbind() is detected.
     */
    private PreviewDeliveryCompanyFragment fragment;

    @UiThread
    public PreviewDeliveryCompanyFragment_ViewBinding(PreviewDeliveryCompanyFragment fragment, View source) {
        this.fragment = fragment;
        // Utils.findRequiredView throws if the id is absent, and the quoted field name is used in
        // that error message.
        fragment.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
        fragment.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
        fragment.mBtnConfirm = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'");
        fragment.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
        fragment.openTimeTV = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.open_time_tv, "field 'openTimeTV'", TextView.class);
        // Cast lookups also throw if the view found is not a RecyclerView.
        fragment.thirdRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.third_delivery_list, "field 'thirdRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PreviewDeliveryCompanyFragment fragment = this.fragment;
        if (fragment == null) {
            // A second call to unbind() fails here instead of silently clearing the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the fragment is no longer
        // held even if one of the later assignments is interrupted.
        this.fragment = null;

        fragment.mContentView = null;
        fragment.mImgClose = null;
        fragment.mBtnConfirm = null;
        fragment.mTitle = null;
        fragment.openTimeTV = null;
        fragment.thirdRecyclerView = null;
    }
}
