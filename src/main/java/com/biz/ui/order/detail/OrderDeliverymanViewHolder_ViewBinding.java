/*
 * Binds the delivery holder's four views: it looks each one up in the source view and assigns it
 * to the target's field. unbind clears those fields so the holder no longer refers to the views.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderDeliverymanViewHolder_ViewBinding implements Unbinder
{
    private OrderDeliverymanViewHolder target;

    @UiThread
    public OrderDeliverymanViewHolder_ViewBinding(
        OrderDeliverymanViewHolder target,
        View source)
    {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing from the layout or the
        // view is not of the given class.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'",
            AppCompatImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_name,
            "field 'textName'", TextView.class);
        target.textGrade = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.text_grade,
            "field 'textGrade'", TextView.class);
        // layoutPhone is only used for clicks, so it is looked up without a type check.
        target.layoutPhone = Utils.findRequiredView(source, com.sytelio.b2c.R.id.layout_phone,
            "field 'layoutPhone'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        OrderDeliverymanViewHolder target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.icon = null;
        target.textName = null;
        target.textGrade = null;
        target.layoutPhone = null;
    }
}
