/*
 * Looks up the ten views of the shopping-type row under the given root and assigns them to the
 * matching fields of an OrderShoppingTypeViewHolder, then nulls those fields again on unbind.
 * Every lookup is required, so a layout missing any of these ids, or holding one with a different
 * widget class, fails at construction with an IllegalStateException. The constructor and unbind
 * are meant to run once each, in that order, on the UI thread.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderShoppingTypeViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; it is set to null by unbind, and that null is how a second unbind
     * call is detected.
     */
    private OrderShoppingTypeViewHolder target;

    @UiThread
    public OrderShoppingTypeViewHolder_ViewBinding(OrderShoppingTypeViewHolder target, View source) {
        this.target = target;

        // The string argument names the field only for the error message Butter Knife throws when
        // the id is absent or the view is not a TextView.
        target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
        target.textAddressTitle = Utils.findRequiredViewAsType(source, R.id.text_address_title, "field 'textAddressTitle'", TextView.class);
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
        target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", RelativeLayout.class);
        target.mRadioButton1 = Utils.findRequiredViewAsType(source, R.id.radio_button1, "field 'mRadioButton1'", RadioButton.class);
        target.mRadioButton2 = Utils.findRequiredViewAsType(source, R.id.radio_button2, "field 'mRadioButton2'", RadioButton.class);
        // The view with id imageView7 goes into the field imgAddressRight; the id and field name
        // differ, so renaming either side must keep this pairing.
        target.imgAddressRight = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imgAddressRight'", ImageView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);

    }

    @Override
    @CallSuper
    public void unbind() {

        OrderShoppingTypeViewHolder target = this.target;
        // A second call finds target already null and throws, instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference before touching the fields, so even if a later line
        // fails the holder is no longer held here.
        this.target = null;

        // Nulling each view field lets the holder outlive its views without keeping the view tree
        // reachable.
        target.textType = null;
        target.textTime = null;
        target.layoutTime = null;
        target.textAddressTitle = null;
        target.textAddress = null;
        target.layoutAddress = null;
        target.mRadioButton1 = null;
        target.mRadioButton2 = null;
        target.imgAddressRight = null;
        target.mRadioGroup = null;
    }
}
