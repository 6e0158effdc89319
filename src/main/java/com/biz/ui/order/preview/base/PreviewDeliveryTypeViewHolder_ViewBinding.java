/*
 * Connects PreviewDeliveryTypeViewHolder's title and text fields to their views and clears them on
 * unbind. Both ids come from butterknife.R, and each lookup throws if the view is absent or is not
 * a TextView.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewDeliveryTypeViewHolder_ViewBinding implements Unbinder {

    private PreviewDeliveryTypeViewHolder target;

    @UiThread
    public PreviewDeliveryTypeViewHolder_ViewBinding(PreviewDeliveryTypeViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewDeliveryTypeViewHolder target = this.target;

        // Unbinding twice throws instead of being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.title = null;
        target.text = null;
    }
}
