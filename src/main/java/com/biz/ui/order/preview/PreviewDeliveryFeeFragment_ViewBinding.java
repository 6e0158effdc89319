/*
 * Attaches the delivery-fee fragment's views to its fields and detaches them. The constructor
 * resolves each id under the source view. The close icon and content are plain views, while the
 * three tip labels are cast to TextView. unbind() nulls those same fields.
 */
package com.biz.ui.order.preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class PreviewDeliveryFeeFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind() has run, and that is how repeated unbinding is rejected.
     */
    private PreviewDeliveryFeeFragment fragment;

    @UiThread
    public PreviewDeliveryFeeFragment_ViewBinding(PreviewDeliveryFeeFragment fragment, View source) {
        this.fragment = fragment;
        // A required lookup throws when the id is absent from the layout, naming the field in its
        // message.
        fragment.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
        fragment.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
        fragment.tvRegister = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_register_desc, "field 'tvRegister'", TextView.class);
        fragment.tvPlusDesc = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_plus_desc, "field 'tvPlusDesc'", TextView.class);
        fragment.tvVIPDesc = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_vip_desc, "field 'tvVIPDesc'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PreviewDeliveryFeeFragment fragment = this.fragment;
        if (fragment == null) {
            // Calling unbind() a second time fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fragment reference is released first, and the bound fields are cleared after it.
        this.fragment = null;

        fragment.mContentView = null;
        fragment.mImgClose = null;
        fragment.tvRegister = null;
        fragment.tvPlusDesc = null;
        fragment.tvVIPDesc = null;
    }
}
