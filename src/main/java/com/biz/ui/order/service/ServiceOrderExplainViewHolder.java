/*
 * Holds the one SettingsItemView of an explanation row; ButterKnife binds it from the view passed
 * to the constructor.
 */
package com.biz.ui.order.service;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

public class ServiceOrderExplainViewHolder extends BaseViewHolder {
    @BindView(R.id.textexplain)
    SettingsItemView textexplain;

    public ServiceOrderExplainViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
