/*
 * Binds a ServiceOrderExplainViewHolder by finding its textexplain view by id as a
 * SettingsItemView and storing it in the holder's package-visible field. unbind sets the field
 * back to null. A missing view, or one of another type, makes the lookup fail with a message that
 * names the field.
 */
package com.biz.ui.order.service;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

public class ServiceOrderExplainViewHolder_ViewBinding implements Unbinder {

    private ServiceOrderExplainViewHolder target;

    @UiThread
    public ServiceOrderExplainViewHolder_ViewBinding(ServiceOrderExplainViewHolder target, View source) {
        this.target = target;

        target.textexplain = Utils.findRequiredViewAsType(source, R.id.textexplain, "field 'textexplain'",
                SettingsItemView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clearing target before the field makes unbind a one-shot call; a second call sees null
        // and throws.
        ServiceOrderExplainViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textexplain = null;
    }
}
