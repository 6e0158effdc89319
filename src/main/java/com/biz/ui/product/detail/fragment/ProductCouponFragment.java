/*
 * Shows the coupons passed in as arguments in a pop-up list and lets the user claim one.
 * newInstance stores the list under "KEY_LIST", and onAttach reads it back. onViewCreated closes
 * the fragment when the list is empty; otherwise it binds the adapter and observes the
 * received-name LiveData. Tapping a coupon's button first checks the login, then shows progress
 * and calls receiveCoupon on the view model. A success shows a dialog, and dismissing that dialog
 * closes the fragment.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.api.UserManager;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.CouponEntity;
import com.biz.ui.user.coupon.GetCouponChildViewModel;
import com.biz.util.BizAlertDialog;
import com.biz.util.DensityUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.CouponView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券fragment
 */

public class ProductCouponFragment extends BasePopListFragment<GetCouponChildViewModel> {

    private CouponListAdapter couponAdapter;

    private ArrayList<CouponEntity> coupons;

    /**
     * Runs however the success dialog is dismissed, by its button or otherwise, and closes the
     * fragment.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        onBackPressed();
    }

    /**
     * Called with the name of the received coupon. It hides the progress and shows a fixed success
     * message; the name is not shown.
     */
    private void showReceiveSuccess(String name) {
        setProgressVisible(false);
        AlertDialog.Builder alertDialog = new BizAlertDialog.Builder(getContext());
        alertDialog.setMessage("优惠券领取成功！");
        alertDialog.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.setOnDismissListener(this::onDialogDismissed);
        alertDialog.show();
    }

    /**
     * The Bundle is attached before the list is put into it; it is the same object, so the list is
     * still there when onAttach reads it.
     */
    public static BasePopListFragment newInstance(ArrayList<CouponEntity> coupons) {
        Bundle bundle = new Bundle();
        ProductCouponFragment fragment = new ProductCouponFragment();
        fragment.setArguments(bundle);
        bundle.putParcelableArrayList("KEY_LIST", coupons);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a tag from the class name and this instance's toString and passes it to
        // initViewModel along with the view model class.
        String tag = getClass().getCanonicalName() + toString();
        initViewModel(GetCouponChildViewModel.class, tag, true);

        if (getArguments() != null) {
            coupons = getArguments().getParcelableArrayList("KEY_LIST");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView.setBackgroundResource(com.biz.http.R.color.color_background);
        setTitle(R.string.text_coupon_get);

        // With no coupons the fragment closes at once and no adapter is created.
        if (coupons == null || coupons.size() == 0) {
            onBackPressed();
            return;
        }

        couponAdapter = new CouponListAdapter(coupons);
        recyclerView.setAdapter(couponAdapter);
        // Each successful claim reports the coupon name here, which opens the success dialog.
        viewModel.getReceivedNameLiveData().observe(this, this::showReceiveSuccess);
    }

    class CouponListAdapter extends BaseQuickAdapter<CouponEntity, BaseViewHolder> {

        public CouponListAdapter(@Nullable List<CouponEntity> data) {
            super(R.layout.item_product_coupon_layout_new, data);
        }

        /**
         * A null coupon is ignored. The claim runs only through the callback that checkLogin is
         * given, and the click value is not used.
         */
        private void checkLoginThenReceive(CouponEntity couponEntity, Object o) {
            if (couponEntity != null) {
                UserManager.getInstance().checkLogin(ProductCouponFragment.this.getContext(), () -> {
                    receiveCoupon(couponEntity);
                });
            }
        }

        private void receiveCoupon(CouponEntity couponEntity) {
            // The progress shown here is hidden in showReceiveSuccess.
            ProductCouponFragment.this.setProgressVisible(true);
            viewModel.receiveCoupon(couponEntity.couponId, couponEntity.couponName);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponEntity item) {
            // The raw face value is set first; it is replaced below for the known promotion types
            // and stays as it is for any other type.
            helper.setText(R.id.tv_price, item.faceValue != null ? item.faceValue : "");
            helper.setText(R.id.tv_promo, item.couponName != null ? item.couponName : "");
            TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
            TextView tvPriceUnit = (TextView) helper.getView(R.id.tv_unit);

            // Amount-type coupons show the formatted value with the unit 元. Text longer than two
            // characters drops to 26dp, so "100" is drawn at 26dp and "50" at 38dp.
            if ("FACE_VALUE".equals(item.promotionTypeCode) || "MONEY_OFF".equals(item.promotionTypeCode)) {
                String price = CouponView.formatValueText(item.faceValue, item.promotionTypeCode);
                tvPrice.setText(price);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, price.length() > 2 ? DensityUtils.dp2px(26.0F) : DensityUtils.dp2px(38.0F));
                tvPriceUnit.setText("元");
            } else if ("DISCOUNT".equals(item.promotionTypeCode)) {
                tvPrice.setText("" + CouponView.formatValueText(item.faceValue, item.promotionTypeCode));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(38.0F));
                tvPriceUnit.setText("折");
            } else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(38.0F));
                tvPriceUnit.setText("");
            }

            helper.setText(R.id.tv_time, item.getValidityDate());

            // A new click subscription is made each time the row is bound.
            ViewClicks.clicks(helper.getView(R.id.btn))
                    .subscribe(v -> {
                        checkLoginThenReceive(item, v);
                    });
        }
    }
}
