/*
 * Adds a promotion bottom bar to the product detail screen: a countdown, a status title, a buy
 * button and a purchase-limit text. Each product from the detail view model passes through
 * bindPromotion, which restarts the countdown, sets the button state and stores the limit in the
 * limit text's tag. A click checks login, then goToPreview checks the quantity in
 * SeckillCartViewModel against that limit and opens the promotion preview with request code 1. An
 * OK result reloads the detail and passes RESULT_OK on to the host activity.
 */
package com.biz.ui.product.seckill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserManager;

import com.biz.base.BaseFragment;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.order.preview.promotion.PromotionPreviewFragment;
import com.biz.ui.product.detail.ProductDetailNewFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.util.DialogUtil;
import com.biz.util.DateUtils;
import com.biz.widget.CountDownView;
import com.sytelio.b2c.R;

public class SeckillProductDetailFragment extends ProductDetailNewFragment {

    /**
     * Found in initBottomBar; restarted by each bindPromotion call.
     */
    private CountDownView countDownView;

    private View confirmLayout;
    private TextView titleView;
    private TextView bottomTextView;
    private TextView bottomSubTextView;

    /**
     * Supplies the chosen quantity that goToPreview checks.
     */
    private SeckillCartViewModel seckillCartViewModel;

    /**
     * Runs when the countdown ends for any status other than NOT_START: it disables the buy button
     * and the countdown and shows the ended text in gray.
     */
    private void onCountdownEnd() {
        confirmLayout.setEnabled(false);
        countDownView.setEnabled(false);

        titleView.setTextColor(this.getColor(R.color.color_999999));
        bottomTextView.setText("已结束");
    }

    private void goToPreview(ProductEntity productEntity) {
        // A zero or negative quantity opens a dialog and stops here.
        if (seckillCartViewModel.getCount() <= 0) {
            DialogUtil.showCustomDialog(
                    getContext(),
                    "请选择商品数量",
                    null,
                    getString(R.string.text_confirm),
                    null,
                    null
            );
            return;
        }

//        限购数量
        int maxCount = bottomSubTextView.getTag() == null ? 0 : (int) bottomSubTextView.getTag();

        if (seckillCartViewModel.getCount() > maxCount) {
            DialogUtil.showCustomDialog(
                    getContext(),
                    "该商品最大只能购买" + maxCount + "瓶",
                    null,
                    getString(R.string.text_confirm),
                    null,
                    null
            );
            return;
        }
        // The preview result comes back to onActivityResult under request code 1.
        ActivityRouter.create()
                .putExtra("KEY_PRODUCT_CODE", productEntity.getProductId())
                .putExtra("KEY_PRODUCT_QUANTITY", seckillCartViewModel.getCount())
                .putExtra("KEY_PROMOTION_ID", viewModel.getActivityId())
                .putExtra("KEY_PROMOTION_TYPE", "SECKILL")
                .startForResult(this.getActivity(), PromotionPreviewFragment.class, 1);
    }

    private void onConfirmClick(ProductEntity productEntity, Object object) {
        // goToPreview runs only from the login check's callback, so a user who is not logged in
        // never reaches the quantity checks.
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            goToPreview(productEntity);
        });
    }

    /**
     * Runs on every product emission. The old countdown is stopped first so its callback cannot
     * act on data that has been replaced.
     */
    private void bindPromotion(ProductEntity productEntity) {
        if (null == productEntity) {
            return;
        }
        countDownView.stop();
        countDownView.setVisibility(View.VISIBLE);
        long millsecond = 0;
        String text = "";

        boolean countdownEnabled = false;
        // NOT_START counts down to the start, and HAS_STARTED to the end. Any other status shows
        // the ended text with 0 ms remaining. Only HAS_STARTED gives the enabled style and red
        // title.
        if ("NOT_START".equals(productEntity.promotionStatus)) {
            text = "距开始还剩";
            millsecond += productEntity.leftStartTimeMillisecond;
            countdownEnabled = false;
        } else if ("HAS_STARTED".equals(productEntity.promotionStatus)) {
            text = "距结束还剩";
            millsecond += productEntity.leftEndTimeMillisecond;
            countdownEnabled = true;
        } else {

            text = "活动已结束";
            millsecond += 0;
            countdownEnabled = false;
        }

        countDownView.setEnabled(countdownEnabled);
        titleView.setText(text);
        titleView.setTextColor(getColor(countdownEnabled ? R.color.color_ff335d : R.color.color_999999));
        // The end time is the server timestamp plus the remaining time; for example, ts 1000000
        // and leftEndTimeMillisecond 60000 end at 1060000. When the start countdown ends, the
        // detail is reloaded to get the started state; otherwise the ended state is shown.
        countDownView.start(DateUtils.getCurrentTime(getContext()), productEntity.getTs() + millsecond, () -> {
            if ("NOT_START".equals(productEntity.promotionStatus)) {
                viewModel.loadProductDetail();
            } else {
                this.onCountdownEnd();
            }
        });

        // The button is enabled only for IMMEDIATELY_BUY while the promotion has started; every
        // other status, or no match, keeps it disabled.
        boolean buttonEnabled = false;

        if ("COMPLETE".equals(productEntity.productStatus)) {
            buttonEnabled = false;
        } else if ("IMMEDIATELY_BUY".equals(productEntity.productStatus)) {
            buttonEnabled = countdownEnabled;
        } else if ("SELL_OUT".equals(productEntity.productStatus)) {
            buttonEnabled = false;
        } else if ("NOT_START".equals(productEntity.productStatus)) {
            buttonEnabled = false;
        } else if ("HAD_BUY".equals(productEntity.productStatus)) {
            buttonEnabled = false;
        }

        confirmLayout.setEnabled(buttonEnabled);
        bottomTextView.setText(productEntity.productStatusDesc);
        bottomSubTextView.setText("仅限抢购" + productEntity.limitPurchaseQuantity + "瓶");
        // Stored as the tag so goToPreview can read the limit without the product.
        bottomSubTextView.setTag(productEntity.limitPurchaseQuantity);

        ViewClicks.clicks(confirmLayout)
                .subscribe((__) -> this.onConfirmClick(productEntity, __));
    }

    @Override
    protected void initBottomBar() {
        // Inflates into bottomLayout and looks up the views that bindPromotion and onCountdownEnd
        // use, so it must run before the first product is bound.
        getLayoutInflater().inflate(R.layout.item_seckill_product_bottom_layout, bottomLayout);

        titleView = (TextView) findViewById(R.id.tv_title);
        countDownView = (CountDownView) findViewById(R.id.count_down);
        confirmLayout = findViewById(R.id.confirm_layout);
        bottomTextView = (TextView) findViewById(R.id.tv_bottom_txt);
        bottomSubTextView = (TextView) findViewById(R.id.tv_bottom_subtxt);
    }

    @Override
    public BaseFragment createTopFragment() {
        return new SeckillProductDetailTopFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            this.setProgressVisible(true);
            // Passes RESULT_OK on to whoever started this activity, then shows progress and
            // reloads the detail so the new stock and status are shown.
            getActivity().setResult(Activity.RESULT_OK);
            viewModel.loadProductDetail();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created at attach so the quantity is available as soon as the bottom bar can be clicked.
        seckillCartViewModel = initViewModel(SeckillCartViewModel.class, false, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_product_detail_new_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tied to the view's lifecycle, so emissions after the view is destroyed do not reach
        // bindPromotion.
        viewModel.getProductLiveData().observe(getViewLifecycleOwner(), (product) -> {
            this.bindPromotion(product);
        });
    }
}
