/*
 * Holds the depot name and depot address text views of a contact row; ButterKnife binds them from
 * the row view passed to the constructor.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class ServiceOrderContactViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_depot_name)
    public TextView tvDepotName;

    @BindView(R.id.tv_depot_addr)
    public TextView tvDepotAddr;

    public ServiceOrderContactViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
