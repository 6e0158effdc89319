package com.biz.ui.home.selectaddress;

import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

/**
 * The "current location" block at the top of the select-address screen: the located place, its
 * district and street, a relocate button, and the row that picks the current location.
 */
public class SearchHeaderViewHolder extends BaseViewHolder {

    TextView textAddress;

    TextView tvAddressDesc;

    View buttonRelocation;

    View layoutLocationAddress;

    public SearchHeaderViewHolder(View view) {
        super(view);
        textAddress = view.findViewById(R.id.tv_location_address);
        tvAddressDesc = view.findViewById(R.id.tv_location_address_desc);
        buttonRelocation = view.findViewById(R.id.btn_relocation);
        layoutLocationAddress = view.findViewById(R.id.layout_location_address);
    }
}
