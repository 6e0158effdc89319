/*
 * Binds the sixteen annotated view fields of PreviewDeliveryViewHolder to views in its item
 * layout, and clears them on unbind. It is the binding used by the ButterKnife.bind call in the
 * holder's constructor.
 */
package com.biz.ui.order.preview.base.delivery;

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

public class PreviewDeliveryViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder from binding until unbind; null marks the bindings as cleared.
     */
    private PreviewDeliveryViewHolder target;

    @UiThread
    public PreviewDeliveryViewHolder_ViewBinding(PreviewDeliveryViewHolder target, View source) {
        this.target = target;

        target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
        target.textAddressTitle = Utils.findRequiredViewAsType(source, R.id.text_address_title, "field 'textAddressTitle'", TextView.class);
        target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
        target.tvDeliveryName = Utils.findRequiredViewAsType(source, R.id.tv_delivery_name, "field 'tvDeliveryName'", TextView.class);
        target.tvDeliveryPrice = Utils.findRequiredViewAsType(source, R.id.tv_delivery_price, "field 'tvDeliveryPrice'", TextView.class);
        target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", RelativeLayout.class);
        target.mRadioButton1 = Utils.findRequiredViewAsType(source, R.id.radio_button1, "field 'mRadioButton1'", RadioButton.class);
        target.mRadioButton2 = Utils.findRequiredViewAsType(source, R.id.radio_button2, "field 'mRadioButton2'", RadioButton.class);
        target.mRadioButton3 = Utils.findRequiredViewAsType(source, R.id.radio_button3, "field 'mRadioButton3'", RadioButton.class);
        target.imgAddressRight = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imgAddressRight'", ImageView.class);
        target.mTextViewAddressTag = Utils.findRequiredViewAsType(source, R.id.text_address_tag, "field 'mTextViewAddressTag'", TextView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.tvDeliveryFeeTitle = Utils.findRequiredViewAsType(source, R.id.tv_delivery_fee_title, "field 'tvDeliveryFeeTitle'", TextView.class);
        target.tvDeliveryFee = Utils.findRequiredViewAsType(source, R.id.tv_delivery_fee, "field 'tvDeliveryFee'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewDeliveryViewHolder t = this.target;
        // A second unbind call throws here rather than passing silently.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing the fields drops the holder's references to its item views; using any of them
        // after unbind raises NullPointerException.
        t.textType = null;
        t.textTime = null;
        t.layoutTime = null;
        t.textAddressTitle = null;
        t.textAddress = null;
        t.tvDeliveryName = null;
        t.tvDeliveryPrice = null;

        t.layoutAddress = null;
        t.mRadioButton1 = null;
        t.mRadioButton2 = null;
        t.mRadioButton3 = null;
        t.imgAddressRight = null;
        t.mTextViewAddressTag = null;
        t.mRadioGroup = null;
        t.tvDeliveryFeeTitle = null;
        t.tvDeliveryFee = null;
    }
}
