/*
 * Shows the result of an order payment and its paid amount. onAttach reads the pay-state flag from
 * the activity intent and creates the order detail view model. onViewCreated sets up observers,
 * shows progress and calls queryPayState. A pay status reply goes to handlePayResult. If it is
 * paid, that method asks for the order detail, and the detail reply goes to bindPrice. An error
 * reply goes to handleError. viewHolder, orderCodes, orderId and viewModel come from
 * OrderSuccessFragment.
 */
package com.biz.ui.order.success;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.UserManager;

import com.biz.base.ErrorInfo;
import com.biz.http.R;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderPayStatusEntity;
import com.biz.ui.order.detail.OrderDetailViewModel;
import com.biz.util.PriceFormatter;

public class OrderPaySuccessFragment extends OrderSuccessFragment {
    OrderDetailViewModel detailViewModel;

    /**
     * Progress is hidden whatever the outcome, and nothing else happens while viewHolder is still
     * null.
     */
    private void handlePayResult(OrderPayStatusEntity entity) {
        setProgressVisible(false);
        if (viewHolder != null) {
            if (entity.paid) {
                // Uses the first order code when there is one and falls back to orderId when the
                // list is null or empty.
                String code = orderCodes != null && orderCodes.size() > 0 ? orderCodes.get(0) : orderId;
                detailViewModel.setDetailOrderCode(code);
                detailViewModel.loadOrderDetail();
            } else {
                viewHolder.textOrderCode.setText("您支付失败了");
            }

        }
    }

    /**
     * Always shows the failure text, and shows a message only when the error carries a non-empty
     * one.
     */
    private void handleError(ErrorInfo info) {
        setProgressVisible(false);
        viewHolder.textOrderCode.setText("您支付失败了");
        if (info != null && !TextUtils.isEmpty(info.message)) {
            onError(info.message);
        }
    }

    @Override
    public void onError(String message) {
        super.onError(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The extra "KEY_BOOLEAN" defaults to false when the intent does not carry it. It is set
        // here, before onViewCreated calls queryPayState.
        viewModel.setPayStateFlag(getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false));
        detailViewModel = initViewModel(OrderDetailViewModel.class, false, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three observers are tied to the view lifecycle and are set up before the query
        // starts, so replies are delivered only while the view exists.
        viewModel.getPayStatusLiveData().observe(getViewLifecycleOwner(), this::handlePayResult);
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::handleError);
        detailViewModel.getOrderDetail().observe(getViewLifecycleOwner(), this::bindPrice);
        setProgressVisible(true);
        viewModel.queryPayState();

    }

    private void bindPrice(OrderEntity entity) {
        if (entity != null) {
            // The font is loaded from assets each time a detail arrives.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");
            viewHolder.tvPayPrice.setText(PriceFormatter.formatPrice(entity.payableAmount, 10, 8, 16, R.color.color_111a2c, typeface));
            // A discount title, when present, fills both description views, and the member views
            // are left as they are.
            if (!TextUtils.isEmpty(entity.discountTitle)) {
                viewHolder.tvMemberPayDesc.setText(entity.discountTitle);
                viewHolder.tvDesc.setText(entity.discountTitle);
            } else {
                if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                    // The cases fall through, so each of the four member types hides both the
                    // member card and the member pay layout. Any other type, or a user with no
                    // info or no member type, leaves them shown as they were.
                    switch (UserManager.getInstance().getUserInfo().memberType) {
                        case "PAID_MEMBER":     //付费会员
                        case "VIP_MEMBER":
                            //vip会员
                        case "SVIP_MEMBER":
                            //超级vip会员
                        case "FRANCHISEE_MEMBER":
                            //加盟商
                            viewHolder.cardMember.setVisibility(View.GONE);
                            viewHolder.layoutMemberPay.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
