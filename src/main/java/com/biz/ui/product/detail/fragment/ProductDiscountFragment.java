/*
 * Shows a popup listing a product's promotions and claimable coupons. newInstance puts both lists
 * into the arguments, and onAttach reads them back. Promotions are shown only if present. Coupons
 * come from the arguments; when none were passed, the section is hidden and
 * viewModel.loadCoupons(true) is called, whose result arrives through the coupon live data and
 * redraws the list. Tapping a coupon button goes through a login check and then asks
 * GetCouponChildViewModel to claim it. Success hides the progress indicator and shows a
 * confirmation dialog, and dismissing that dialog closes the popup through onBackPressed.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.product.ProductPromotionEntity;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.ui.user.coupon.GetCouponChildViewModel;
import com.biz.util.BizAlertDialog;
import com.biz.util.ViewClicks;
import com.biz.widget.CouponView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.DensityUtils;

/**
 * Uses the shared product detail view model for the coupon list and a separate per-instance view
 * model for claiming coupons.
 */
public class ProductDiscountFragment extends BasePopListFragment<ProductDetailViewModel> {
    private TextView discountLabel;
    private TextView couponLabel;
    private RecyclerView couponRecyclerView;

    /**
     * Keyed by the canonical class name plus this instance's toString, so each popup instance gets
     * its own claim view model.
     */
    private GetCouponChildViewModel couponChildViewModel;

    /**
     * Filled from the arguments in onAttach; couponList is later replaced by the view model's
     * coupons in updateCouponList.
     */
    private ArrayList<ProductPromotionEntity> promotionList;
    private ArrayList<CouponEntity> couponList;

    /**
     * Arguments are added after setArguments, which works because the fragment keeps the same
     * Bundle object. Either list may be null.
     */
    public static BasePopListFragment newInstance(ArrayList<ProductPromotionEntity> promotionList, ArrayList<CouponEntity> list) {
        Bundle args = new Bundle();
        BasePopListFragment fragment = new ProductDiscountFragment();
        fragment.setArguments(args);
        args.putParcelableArrayList("KEY_INFO", promotionList);
        args.putParcelableArrayList("KEY_LIST", list);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            promotionList = getArguments().getParcelableArrayList("KEY_INFO");
            couponList = getArguments().getParcelableArrayList("KEY_LIST");
        }
        couponChildViewModel = initViewModel(GetCouponChildViewModel.class, getClass().getCanonicalName() + toString(), true);
        viewModel = ProductDetailViewModel.obtain(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        discountLabel = (TextView) findViewById(R.id.tv_discount);
        couponLabel = (TextView) findViewById(R.id.tv_coupon);
        couponRecyclerView = (RecyclerView) findViewById(R.id.coupon_list);

        if (promotionList != null && promotionList.size() > 0) {
            // promotionRecyclerView comes from BasePopListFragment; the discount label and the
            // list are shown or hidden together.
            promotionRecyclerView.setAdapter(new PromotionAdapter(promotionList));
            discountLabel.setVisibility(View.VISIBLE);
            promotionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            discountLabel.setVisibility(View.GONE);
            promotionRecyclerView.setVisibility(View.GONE);
        }
        if (couponList != null && !couponList.isEmpty()) {
            couponLabel.setVisibility(View.VISIBLE);
            couponRecyclerView.setVisibility(View.VISIBLE);

            couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            couponRecyclerView.setAdapter(new CouponAdapter(couponList));
        } else {
            couponLabel.setVisibility(View.GONE);
            couponRecyclerView.setVisibility(View.GONE);

            // Only this branch requests coupons; the observer registered below shows them once
            // they load.
            viewModel.loadCoupons(true);
        }
        // Both observers use the fragment itself as owner, not the view lifecycle owner.
        couponChildViewModel.getReceivedNameLiveData().observe(this, this::showCouponSuccess);
        viewModel.getCouponLiveData().observe(this, this::updateCouponList);
    }

    /**
     * The coupon name is not used; the success message is fixed.
     */
    private void showCouponSuccess(String name) {
        setProgressVisible(false);
        AlertDialog.Builder ab = new BizAlertDialog.Builder(getContext());

        ab.setMessage("优惠券领取成功！");
        ab.setPositiveButton(R.string.btn_confirm, (dialog, which) -> dialog.dismiss());
        // Closing the dialog by any means, not just the confirm button, closes the popup.
        ab.setOnDismissListener(this::onDialogDismissed);
        ab.show();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        onBackPressed();
    }

    /**
     * The Boolean payload is ignored; the method reads viewModel.getCoupons() and shows or hides
     * the section from that alone.
     */
    private void updateCouponList(Boolean showIfHaveData) {
        if (viewModel.getCoupons() != null && viewModel.getCoupons().size() > 0) {
            couponLabel.setVisibility(View.VISIBLE);
            couponRecyclerView.setVisibility(View.VISIBLE);

            couponList = viewModel.getCoupons();
            couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            couponRecyclerView.setAdapter(new CouponAdapter(couponList));
        } else {
            couponLabel.setVisibility(View.GONE);
            couponRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each promotion's tag and name. The one-argument constructor uses the item_promotion
     * layout.
     */
    public static class PromotionAdapter extends BaseQuickAdapter<ProductPromotionEntity, BaseViewHolder> {

        public PromotionAdapter(@Nullable List<ProductPromotionEntity> data) {
            super(R.layout.item_promotion, data);
        }

        public PromotionAdapter(int layoutResId, @Nullable List<ProductPromotionEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductPromotionEntity item) {

            ((TextView) helper.getView(R.id.tag_view)).setText(item.tag);
            ((TextView) helper.getView(butterknife.R.id.title)).setText(item.name);
        }
    }

    /**
     * An inner class, so it can reach couponChildViewModel and the fragment's progress indicator.
     */
    class CouponAdapter extends BaseQuickAdapter<CouponEntity, BaseViewHolder> {

        public CouponAdapter(@Nullable List<CouponEntity> data) {
            super(R.layout.item_product_coupon_layout_new, data);
        }

        /**
         * Null entries are ignored. receiveCoupon runs as the callback passed to the login check.
         */
        private void onCouponClick(CouponEntity entity, Object o) {
            if (entity != null)
                UserManager.getInstance().checkLogin(ProductDiscountFragment.this.getContext(), () -> receiveCoupon(entity));
        }

        private void receiveCoupon(CouponEntity entity) {
            // The progress indicator shown here is hidden again in showCouponSuccess.
            ProductDiscountFragment.this.setProgressVisible(true);
            couponChildViewModel.receiveCoupon(entity.couponId, entity.couponName);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponEntity item) {
            // Sets the raw face value first; the two known type branches below overwrite it with
            // formatted text.
            helper.setText(R.id.tv_price, item.faceValue == null ? "" : item.faceValue);
            helper.setText(R.id.tv_promo, item.couponName == null ? "" : item.couponName);

            TextView price = helper.getView(R.id.tv_price);
            TextView unit = helper.getView(R.id.tv_unit);
            // FACE_VALUE and MONEY_OFF show the formatted amount with unit 元, at 26dp when the
            // text is longer than two characters and 38dp otherwise. A two-character result stays
            // at 38dp, a three-character one drops to 26dp. DISCOUNT always uses 38dp with unit 折.
            // Any other type keeps the raw face value and leaves the unit text as it was.
            if ("FACE_VALUE".equals(item.promotionTypeCode) || "MONEY_OFF".equals(item.promotionTypeCode)) {
                String content = CouponView.formatValueText(item.faceValue, item.promotionTypeCode);
                price.setText(content);
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, content.length() > 2 ? DensityUtils.dp2px(26) : DensityUtils.dp2px(38));
                unit.setText("元");
            } else if ("DISCOUNT".equals(item.promotionTypeCode)) {
                price.setText("" + CouponView.formatValueText(item.faceValue, item.promotionTypeCode));
                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(38));
                unit.setText("折");
            }

            helper.setText(R.id.tv_time, item.getValidityDate());

            // A click subscription is made on every bind of this row.
            ViewClicks.clicks(helper.getView(R.id.btn)).subscribe(v -> onCouponClick(item, v));
        }
    }
}
