/*
 * A confirmation dialog that shows either a depot block or a consignee block, together with the
 * mobile number and the address. Callers build it, call setData, and then attach the two button
 * actions.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.biz.ui.R;
import com.biz.util.ViewClicks;

import rx.functions.Action1;

public class AddressConfirmDialog extends Dialog {

    TextView tvTitle;
    TextView btnCancel;
    TextView btnConfirm;
    TextView tvMobile;
    TextView tvDepot;
    /**
     * Each Group toggles the visibility of several layout views at once.
     */
    Group layoutDepot;
    Group layoutConsignee;
    TextView tvConsignee;
    TextView tvAddress;

    public AddressConfirmDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public AddressConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_address_confirm_layout);
        tvTitle = findViewById(R.id.tv_title);
        btnCancel = findViewById(R.id.tv_cancel);
        btnConfirm = findViewById(R.id.tv_confirm);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvMobile = findViewById(R.id.tv_mobile);
        tvDepot = findViewById(R.id.tv_depot);
        tvAddress = findViewById(R.id.tv_address);
        layoutConsignee=findViewById(R.id.layout_consignee);
        layoutDepot=findViewById(R.id.layout_depot);
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }

    /**
     * isDepot decides which group is visible, and the hidden group's text is left unchanged. The
     * mobile number and address are written in both cases.
     */
    public void setData(boolean isDepot,String consignee,String mobile,String depotName,String address) {
        if(isDepot){
            tvDepot.setText(depotName);
            layoutConsignee.setVisibility(View.GONE);
            layoutDepot.setVisibility(View.VISIBLE);
        }else {
            tvConsignee.setText(consignee);
            layoutConsignee.setVisibility(View.VISIBLE);
            layoutDepot.setVisibility(View.GONE);

        }

        tvMobile.setText(mobile);
        tvAddress.setText(address);
    }

    /**
     * Only subscribes the action to the cancel button. Nothing here dismisses the dialog, so the
     * action has to do that itself if needed.
     */
    public AddressConfirmDialog setLeftBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnCancel).subscribe(action);
        return this;
    }

    public AddressConfirmDialog setRightBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnConfirm).subscribe(action);
        return this;
    }

}
