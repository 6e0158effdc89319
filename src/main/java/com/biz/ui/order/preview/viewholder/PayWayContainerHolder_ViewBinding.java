/*
 * Assigns the single text_tip view of a PayWayContainerHolder and releases it on unbind. The
 * lookup is required, so a layout without text_tip, or with a non-TextView under that id, throws
 * IllegalStateException when this binding is built.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PayWayContainerHolder_ViewBinding implements Unbinder {
    private PayWayContainerHolder target;

    @UiThread
    public PayWayContainerHolder_ViewBinding(PayWayContainerHolder target, View source) {
        this.target = target;

        // textTip is package-private in the holder, so only a class in this package can assign it
        // like this.
        target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and checking for null guards against a second unbind.
        PayWayContainerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTip = null;
    }
}
