/*
 * Binds a ServiceOrderContactViewHolder by looking up its depot name and address views by id and
 * storing them in its public fields. unbind clears them again. findRequiredViewAsType fails when a
 * view is missing or has the wrong type, and it names the field in its message.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class ServiceOrderContactViewHolder_ViewBinding implements Unbinder {

    private ServiceOrderContactViewHolder target;

    @UiThread
    public ServiceOrderContactViewHolder_ViewBinding(ServiceOrderContactViewHolder target, View source) {
        this.target = target;

        target.tvDepotName = Utils.findRequiredViewAsType(source, R.id.tv_depot_name, "field 'tvDepotName'",
                TextView.class);
        target.tvDepotAddr = Utils.findRequiredViewAsType(source, R.id.tv_depot_addr, "field 'tvDepotAddr'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Binding can be cleared only once. target is cleared before the fields, so a second call
        // finds null and throws instead of clearing the fields twice.
        ServiceOrderContactViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvDepotName = null;
        target.tvDepotAddr = null;
    }
}
