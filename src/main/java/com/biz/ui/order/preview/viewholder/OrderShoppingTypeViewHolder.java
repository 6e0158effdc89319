/*
 * Holds the shipping-type row: type, address and time texts, their layouts, and a two-button radio
 * group. The constructor binds the views and then attaches a listener that shows the address
 * layout only while radio_button1 is checked. Binding must happen before the listener is set,
 * because mRadioGroup comes from the binding.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class OrderShoppingTypeViewHolder extends BaseViewHolder {
    /**
     * 同城配送
     */
    @BindView(R.id.text_type)
    public TextView textType;

    /**
     * 同城配送地址
     */
    @BindView(R.id.text_address)
    public TextView textAddress;
    /**
     * 配送时间
     */
    @BindView(R.id.text_time)
    public TextView textTime;

    @BindView(R.id.layout_address)
    public RelativeLayout layoutAddress;


    @BindView(R.id.layout_time)
    public RelativeLayout layoutTime;

    /**
     * 配送地址title
     */
    @BindView(R.id.text_address_title)
    public TextView textAddressTitle;

    @BindView(R.id.imageView7)
    public ImageView imgAddressRight;


    @BindView(R.id.radio_group)
    public RadioGroup mRadioGroup;

    @BindView(R.id.radio_button1)
    public RadioButton mRadioButton1;

    @BindView(R.id.radio_button2)
    public RadioButton mRadioButton2;
    /**
     * When true, checking a button other than radio_button1 leaves the address layout as it is.
     */
    private boolean suppressHide = false;


    public OrderShoppingTypeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mRadioGroup.setOnCheckedChangeListener(this::onRadioChecked);
    }

    /**
     * Example: checking radio_button2 with suppressHide false hides the address layout; checking
     * radio_button1 shows it again whatever the flag. A checkedId of -1, from a cleared group,
     * also hides it unless suppressed.
     */
    private void onRadioChecked(RadioGroup radioGroup, int checkedId) {
        if (!suppressHide && checkedId != R.id.radio_button1) {
            layoutAddress.setVisibility(View.GONE);
        } else if (checkedId == R.id.radio_button1) {
            layoutAddress.setVisibility(View.VISIBLE);
        }
    }


}
