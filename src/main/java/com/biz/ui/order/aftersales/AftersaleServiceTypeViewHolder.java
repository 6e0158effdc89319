/*
 * Holds the service type section's radio group, its two options and the prompt view;
 * ButterKnife.bind in the constructor fills these fields from the inflated view, and the fragment
 * in this package reads promptLayout directly.
 */
package com.biz.ui.order.aftersales;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class AftersaleServiceTypeViewHolder extends BaseViewHolder
{
    @BindView(R.id.radio_group)
    public RadioGroup mRadioGroup;
    @BindView(R.id.radio_button1)
    RadioButton radioButton1;
    @BindView(R.id.radio_button2)
    RadioButton radioButton2;
    @BindView(R.id.layout_prompt)
    View promptLayout;
    public AftersaleServiceTypeViewHolder(View view){
        super(view);
        ButterKnife.bind(this, view);
    }
}
