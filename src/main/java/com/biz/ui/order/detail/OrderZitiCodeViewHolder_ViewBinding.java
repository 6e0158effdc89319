/*
 * Resolves the four annotated views of OrderZitiCodeViewHolder by id and releases them again. The
 * constructor stores the holder and assigns each field through a type-checked lookup. unbind works
 * once: it clears the stored holder first, then nulls the fields so the holder stops referencing
 * the views. The lookups and clearing mirror the companion binding of OrderStatusViewHolder.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderZitiCodeViewHolder_ViewBinding implements Unbinder {
    private OrderZitiCodeViewHolder target;

    @UiThread
    public OrderZitiCodeViewHolder_ViewBinding(OrderZitiCodeViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view whose class does not match the requested type, makes the lookup
        // throw IllegalStateException with the quoted field description, so construction fails
        // rather than leaving a null field.
        target.textCode = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'textCode'", TextView.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
        target.imageTiaoCode = Utils.findRequiredViewAsType(source, R.id.image_tiao_code, "field 'imageTiaoCode'", ImageView.class);
        target.qrView = Utils.findRequiredViewAsType(source, R.id.qr_view, "field 'qrView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderZitiCodeViewHolder target = this.target;
        // The null target marks bindings that were already cleared, so calling unbind again
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textCode = null;
        target.linearLayout2 = null;
        target.imageTiaoCode = null;
        target.qrView = null;
    }
}
