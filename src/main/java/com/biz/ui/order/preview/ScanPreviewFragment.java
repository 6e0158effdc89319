/*
 * Shows the preview for a scan order by reusing the now-order preview while hiding its address,
 * shopping-type and remark sections and rebuilding the payment choices. createViewModel creates
 * the ScanPreviewViewModel and keeps it in scanViewModel. onAttach then feeds it the cart items
 * and depot taken from the activity's intent. Picking a payment way stores it on the view model
 * and refreshes the order.
 */
package com.biz.ui.order.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.order.preview.viewholder.PreviewInfoViewHolder;
import com.biz.util.ListUtils;
import com.biz.widget.SettingsItemView;

import java.util.ArrayList;
import java.util.List;

public class ScanPreviewFragment extends NowPreviewFragment {

    private ScanPreviewViewModel scanViewModel;

    @Override
    protected PreviewInfoViewHolder addPreviewInfoView() {
        PreviewInfoViewHolder infoHolder = super.addPreviewInfoView();
        infoHolder.layoutOrderRemark.setVisibility(View.GONE);
        return infoHolder;
    }

    /**
     * Keeps the typed reference so that onAttach can pass the intent data without a cast.
     */
    @Override
    protected PreviewViewModel createViewModel() {
        scanViewModel = ScanPreviewViewModel.obtain(this);
        return scanViewModel;
    }

    @Override
    protected void bindAddressInfo() {
        RecyclerView.ViewHolder addressHolder = this.addressHolder;
        if (addressHolder != null) {
            addressHolder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the subtitle first, and with no supported ways removes the click listener. Blank
     * names and entries whose isEffective is false are dropped, and only the WALLET entry receives
     * the wallet status and balance from the preview.
     */
    @Override
    protected void bindPayType() {
        SettingsItemView viewPayType = infoHolder.viewPayType;
        if (viewPayType != null) {
            viewPayType.setSubTitleText("");
            List<String> supportPaymentWays = viewModel.getSupportPaymentWays();
            if (supportPaymentWays == null || supportPaymentWays.size() == 0) {
                infoHolder.viewPayType.setOnClickListener(null);
                return;
            }
            List<PaymentTypeEntity> payTypes = ListUtils.newArrayList();
            for (String paymentWay : supportPaymentWays) {
                if (TextUtils.isEmpty(paymentWay)) {
                    continue;
                }
                PaymentTypeEntity payType = new PaymentTypeEntity(paymentWay);
                if (payType.isEffective()) {
                    payTypes.add(payType);
                    if ("WALLET".equals(paymentWay)) {
                        payType.isStatus = viewModel.isWalletStatus();
                        payType.balance = viewModel.getWalletBalance();
                    }

                }
            }
            infoHolder.bindPaymentTypes(payTypes, viewModel.getPaymentWay(), paymentWay -> onPaymentSelected(paymentWay));
        }
    }

    private void onPaymentSelected(String paymentWay) {
        viewModel.setPaymentWay(paymentWay);
        refreshOrder();
    }

    @Override
    protected void bindShoppingType() {
        RecyclerView.ViewHolder shoppingTypeHolder = this.shoppingTypeHolder;
        if (shoppingTypeHolder != null) {
            shoppingTypeHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // scanViewModel is assigned only in createViewModel, so that method must have run by this
        // point.
        ArrayList<CartItemEntity> lists = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");
        DepotEntity depot = (DepotEntity) getActivity().getIntent().getParcelableExtra("KEY_DATA");
        scanViewModel.setCartItems(lists);
        scanViewModel.setDepot(depot);
    }
}
