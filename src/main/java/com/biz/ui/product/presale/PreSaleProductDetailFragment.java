/*
 * Adds a presale bottom bar to the product detail screen: a countdown, a status text, a purchase
 * limit and a buy button. Each product emission runs bindEntity, which restarts the countdown and
 * recomputes whether the button is enabled. A click checks login, then checks the chosen quantity
 * against zero and the limit, and opens the promotion preview. An OK result from the preview marks
 * the hosting activity's result OK and reloads the product.
 */
package com.biz.ui.product.presale;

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

public class PreSaleProductDetailFragment extends ProductDetailNewFragment {

    private View confirmLayout;//马上抢
    private TextView titleText;// 日期标题内容
    private TextView statusText;// 状态内容（已抢购、即将开始）
    private TextView limitText;
    private CountDownView countDownView;
    /**
     * Holds the chosen quantity that goPreview checks. It is created in onAttach, before any click
     * can happen.
     */
    private SeckillCartViewModel seckillCartViewModel;

    /**
     * Runs when either countdown reaches zero. When the not-started countdown ends, the product is
     * reloaded; otherwise the bar ends in the "ended" state, with the button and countdown disabled.
     */
    private void onCountdownEnd() {
        if ("距开始还剩".contentEquals(titleText.getText())) {
            //活动开始，重新加载商品状态
            viewModel.loadProductDetail();
            return;
        }
        //取消并禁用底部按钮
        confirmLayout.setEnabled(false);

        //始终显示结束及灰色即
        countDownView.setEnabled(false);
        titleText.setTextColor(getColor(R.color.color_999999));
        statusText.setText("已结束");
    }

    private void goPreview(ProductEntity entity) {
        //检查商品数量
        if (seckillCartViewModel.getCount() <= 0) {
            DialogUtil.showCustomDialog(getContext(), "请选择商品数量",
                    null, getString(R.string.text_confirm), null, null);
            return;
        }
        // The limit is read from the tag that bindEntity stores. Before the first bind the tag is
        // null, the limit is 0, and any quantity is rejected.
        int limitCount = limitText.getTag() == null ? 0 : (int) limitText.getTag();

        // For example, with a limit of 2 and a chosen count of 3, the dialog says the maximum is 2
        // and nothing opens.
        if (seckillCartViewModel.getCount() > limitCount) {
            DialogUtil.showCustomDialog(getContext(),
                    "该商品最大只能购买" + limitCount + "瓶",
                    null, getString(R.string.text_confirm), null, null);
            return;
        }
        // Uses request code 1; onActivityResult reacts to RESULT_OK from any request code.
        ActivityRouter.create()
                .putExtra("KEY_PRODUCT_CODE", entity.getProductId())
                .putExtra("KEY_PRODUCT_QUANTITY", seckillCartViewModel.getCount())
                .putExtra("KEY_PROMOTION_ID", viewModel.getActivityId())
                .putExtra("KEY_PROMOTION_TYPE", "PRESELL")
                .startForResult(getActivity(), PromotionPreviewFragment.class, 1);
    }

    private void checkLoginAndBuy(ProductEntity entity, Object o) {
        //检查登录，然后购买
        UserManager.getInstance().checkLogin(getActivity(), () -> goPreview(entity));
    }


    @Override
    protected void initBottomBar() {
        // The bottom layout must be inflated into bottomLayout before the findView lookups below,
        // or they return nothing.
        getLayoutInflater().inflate(R.layout.item_seckill_product_bottom_layout, bottomLayout);
        titleText = (TextView) findViewById(R.id.tv_title);
        countDownView = (CountDownView) findViewById(R.id.count_down);
        confirmLayout = findViewById(R.id.confirm_layout);
        statusText = (TextView) findViewById(R.id.tv_bottom_txt);
        limitText = (TextView) findViewById(R.id.tv_bottom_subtxt);
        confirmLayout.setBackgroundResource(R.drawable.selector_presell_btn_bg);
    }

    @Override
    public BaseFragment createTopFragment() {
        return new PreSaleProductDetailTopFragment();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            setProgressVisible(true);
            // Marks this activity's result OK so the list screen that opened it also reloads.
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
        // Runs after the parent's setup, using the view as lifecycle owner so emissions stop
        // when the view is destroyed.
        super.onViewCreated(view, savedInstanceState);
        viewModel.getProductLiveData().observe(getViewLifecycleOwner(), entity -> bindEntity(entity));
    }


    private void bindEntity(ProductEntity entity) {

        if (entity == null) {
            return;
        }
        //秒杀活动开始倒数，活动结束状态
        String statusTitle;
        long countEndTime = 0;
        boolean enable = false;

        // Every emission stops the previous countdown before starting a new one, so two end
        // callbacks never race.
        countDownView.stop();
        countDownView.setVisibility(View.VISIBLE);
        if ("NOT_START".equals(entity.promotionStatus)) {
            //未开始 NOT_START
            statusTitle = "距开始还剩";
            countEndTime = entity.leftStartTimeMillisecond;
            enable = true;
        } else if ("HAS_STARTED".equals(entity.promotionStatus)) {
            //已经开始 HAS_STARTED
            statusTitle = "距结束还剩";
            countEndTime = entity.leftEndTimeMillisecond;
            enable = true;
        } else {
            //结束 END
            statusTitle = "活动已结束";
            enable = false;
            countDownView.setVisibility(View.GONE);
        }
        countDownView.setEnabled(enable);
        titleText.setText(statusTitle);
        titleText.setTextColor(getColor(enable ? R.color.color_ff335d : R.color.color_999999));
        // The end time is the entity timestamp from getTs plus the remaining time. For an ended
        // promotion countEndTime stays 0, and the countdown view is already hidden.
        countDownView.start(DateUtils.getCurrentTime(getContext()), entity.getTs() + countEndTime, () -> onCountdownEnd());

        //按钮状态,不论是否已经结束
        boolean canBuy = false;

        //按钮的最终状态如下：
        //是否显示,活动的状态、按钮显示的状态、底部按钮是否可点击
        //true     ，    进行中     ，马上抢，            true
        //true     ，    进行中     ，已抢购，            false
        //true     ，    进行中     ，已抢光，            false
        //true     ，    进行中     ，即将开始，          false
        //true  ，    已结束             ，已结束，          false
        if ("COMPLETE".equals(entity.productStatus)) {
            canBuy = false;//已结束
        } else if ("IMMEDIATELY_BUY".equals(entity.productStatus)) {
            canBuy = true;
        } else if ("SELL_OUT".equals(entity.productStatus)) {
            canBuy = false;
        } else if ("NOT_START".equals(entity.productStatus)) {
            canBuy = false;
        } else if ("HAD_BUY".equals(entity.productStatus)) {
            canBuy = false;
        }
        //倒计时结束就示为禁用
        canBuy = enable && canBuy;

        confirmLayout.setEnabled(canBuy);
        statusText.setText(entity.productStatusDesc);
        limitText.setText("仅限抢购" + entity.limitPurchaseQuantity + "瓶");
        // Stored for goPreview, which casts the tag to int.
        limitText.setTag(entity.limitPurchaseQuantity);

        // The click handler captures this emission's entity and sends each click through the login
        // check before buying.
        ViewClicks.clicks(confirmLayout)
                .subscribe(o -> checkLoginAndBuy(entity, o))//购买商品预览
        ;
    }


}
