/*
 * Binds the two required views of GetAddressFragment, the address text and the address layout, by
 * id from the inflated source view onto the fragment's fields. unbind drops its own target
 * reference before nulling those fields, so it can run once; a second call finds no target and
 * throws IllegalStateException.
 */
package com.biz.ui.order.preview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GetAddressFragment_ViewBinding implements Unbinder {
    private GetAddressFragment target;

    @UiThread
    public GetAddressFragment_ViewBinding(GetAddressFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another type, so the layout must hold both views.
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
        target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GetAddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textAddress = null;
        target.layoutAddress = null;
    }
}
