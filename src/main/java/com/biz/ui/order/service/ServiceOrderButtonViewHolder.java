/*
 * Wraps a single bound Button in a public field so callers can configure it directly.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class ServiceOrderButtonViewHolder extends BaseViewHolder {

    @BindView(R.id.btn)
    public Button btn;

    public ServiceOrderButtonViewHolder(View view){
        super(view);
        ButterKnife.bind(this, view);
    }
}
