/*
 * Adds the cut-price buying bar to the product detail screen, reusing the base detail fragment and
 * supplying its own top fragment. Each product emission rebinds the bar, choosing a countdown and
 * title from the promotion status, and enables buying only while the promotion has started and the
 * product is available. A tap requires login, then checks the chosen quantity against the purchase
 * limit before the promotion order preview opens. A successful result reloads the product and sets
 * RESULT_OK on the host activity.
 */
package com.biz.ui.product.cutprice;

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
import com.biz.ui.product.seckill.SeckillCartViewModel;
import com.biz.util.ActivityRouter;
import com.biz.util.DialogUtil;
import com.biz.util.DateUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.CountDownView;
import com.sytelio.b2c.R;

public class CutPriceProductDetailFragment extends ProductDetailNewFragment {
    /**
     * Source of the selected quantity read in goToPreview; it is obtained in onAttach.
     */
    private SeckillCartViewModel seckillCartViewModel;
    private CountDownView countDownView;
    private View confirmLayout;
    private TextView titleView;
    private TextView bottomText;
    private TextView bottomSubText;

    /**
     * When the countdown to the end finishes, the bar is frozen: the button and timer are disabled, the title
     * turns grey and the text shows the ended state, until the next product load rebinds it.
     */
    private void onCountDownFinished() {
        confirmLayout.setEnabled(false);
        countDownView.setEnabled(false);
        titleView.setTextColor(getColor(R.color.color_999999));
        bottomText.setText("已结束");
    }

    private void goToPreview(ProductEntity productEntity) {
        // A quantity of zero or less stops here with a prompt to choose a quantity.
        if (seckillCartViewModel.getCount() <= 0) {
            DialogUtil.showCustomDialog(getContext(),
                    "请选择商品数量",
                    null,
                    getString(R.string.text_confirm),
                    null,
                    null);
            return;
        }
        // The limit is read back from the tag set in bindProduct; with no tag it is 0, so every
        // quantity is refused. With a limit of 2, for example, a count of 3 is rejected.
        int max = bottomSubText.getTag() == null ? 0 : (int) bottomSubText.getTag();
        if (seckillCartViewModel.getCount() > max) {
            DialogUtil.showCustomDialog(getContext(),
                    "该商品最大只能购买" + max + "瓶",
                    null,
                    getString(R.string.text_confirm),
                    null,
                    null);
            return;
        }
        // Request code 1 returns the result to onActivityResult in this fragment.
        ActivityRouter.create()
                .putExtra("KEY_PRODUCT_CODE", productEntity.getProductId())
                .putExtra("KEY_PRODUCT_QUANTITY", seckillCartViewModel.getCount())
                .putExtra("KEY_PROMOTION_ID", viewModel.getActivityId())
                .putExtra("KEY_PROMOTION_TYPE", "CUT_PRICE_SALE")
                .startForResult(getActivity(), PromotionPreviewFragment.class, 1);
    }

    private void onBuyClick(ProductEntity productEntity, Object object) {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            goToPreview(productEntity);
        });
    }

    private void bindProduct(ProductEntity entity) {
        if (entity == null) {
            return;
        }
        // The previous timer is stopped first, so rebinding on each emission does not leave an old
        // countdown running.
        countDownView.stop();
        countDownView.setVisibility(View.VISIBLE);
        //活动状态
        boolean promotionActivityStatus = false;
        String title = "";
        long leftTime = 0L;
        // NOT_START counts down to the start, and HAS_STARTED counts down to the end and marks the
        // promotion active; any other status hides the timer and shows the ended title.
        if ("NOT_START".equals(entity.promotionStatus)) {
            title = "距开始还剩";
            leftTime = entity.leftStartTimeMillisecond;
        } else if ("HAS_STARTED".equals(entity.promotionStatus)) {
            title = "距结束还剩";
            leftTime = entity.leftEndTimeMillisecond;
            promotionActivityStatus = true;
        } else {
            title = "活动已结束";
            countDownView.setVisibility(View.GONE);
        }
        countDownView.setEnabled(promotionActivityStatus);
        titleView.setText(title);
        titleView.setTextColor(getColor(promotionActivityStatus ? R.color.color_ff335d : R.color.color_999999));
        // The end point is the remaining milliseconds plus entity.getTs(): with 60000 left and
        // getTs() at 1000000, the timer ends at 1060000. For an ended promotion leftTime stays 0.
        countDownView.start(DateUtils.getCurrentTime(getContext()), leftTime + entity.getTs(), () -> {
            if ("NOT_START".equals(entity.promotionStatus)) {
                viewModel.loadProductDetail();
            } else {
                onCountDownFinished();
            }
        });

        // Only IMMEDIATELY_BUY can enable buying, and only when the promotion has started; every
        // other status, including unknown ones, leaves the button disabled.
        boolean buy = false;
        if ("COMPLETE".equals(entity.productStatus)) {
            buy = false;
        }
        if ("IMMEDIATELY_BUY".equals(entity.productStatus)) {
            buy = promotionActivityStatus;
        }
        if ("SELL_OUT".equals(entity.productStatus)) {
            buy = false;
        }
        if ("NOT_START".equals(entity.productStatus)) {
            buy = false;
        }
        if ("HAD_BUY".equals(entity.productStatus)) {
            buy = false;
        }
        confirmLayout.setEnabled(buy);
        bottomText.setText(entity.productStatusDesc);
        bottomSubText.setText("仅限抢购" + entity.limitPurchaseQuantity + "瓶");
        // The limit is kept in the tag so goToPreview can compare the chosen count against it.
        bottomSubText.setTag(entity.limitPurchaseQuantity);
        ViewClicks.clicks(confirmLayout).subscribe(o -> {
            onBuyClick(entity, o);
        });
    }

    @Override
    protected void initBottomBar() {
        // Inflates the bottom layout into bottomLayout and looks up the views that bindProduct
        // fills, so this must run before the first product is bound.
        getLayoutInflater().inflate(R.layout.item_seckill_product_bottom_layout, bottomLayout);
        titleView = (TextView) findViewById(R.id.tv_title);
        countDownView = (CountDownView) findViewById(R.id.count_down);
        confirmLayout = findViewById(R.id.confirm_layout);
        bottomText = (TextView) findViewById(R.id.tv_bottom_txt);
        bottomSubText = (TextView) findViewById(R.id.tv_bottom_subtxt);
        confirmLayout.setBackgroundResource(R.drawable.selector_cutprice_btn_bg);
    }

    @Override
    public BaseFragment createTopFragment() {
        return new CutPriceProductDetailTopFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful order result reloads the detail, and RESULT_OK is passed on to the
        // caller of the host activity.
        if (resultCode == Activity.RESULT_OK) {
            setProgressVisible(true);
            getActivity().setResult(Activity.RESULT_OK);
            viewModel.loadProductDetail();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        viewModel.getProductLiveData().observe(getViewLifecycleOwner(), productEntity -> {
            bindProduct(productEntity);
        });
    }
}
