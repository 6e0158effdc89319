/*
 * Holds the delivery-time area of the gift-card order preview: four equal-width time slots and a
 * slow-delivery compensation notice. The two-argument constructor sizes the slots from the screen
 * width. onEventMainThread follows EventBus's naming for main-thread delivery of
 * DeliveryTypeChangedEvent. It shows the notice only for STORE_TRANSPORT when the fragment's view
 * model holds a delayCompensate entry, and hides it otherwise. orderPresenter must be set before
 * an event arrives.
 */
package com.biz.ui.product.card.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.product.card.GiftCardPreviewFragment;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.DensityUtils;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import app.util.ScreenUtil;

public class GiftCardOrderTimeViewHolder extends BaseViewHolder {
    @Nullable
    @BindView(R.id.container_time)
    View containerTime;
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Nullable
    @BindView(R.id.layout_time_1)
    View layoutTime1;
    @Nullable
    @BindView(R.id.tv_up1)
    TextView tvUp1;
    @Nullable
    @BindView(R.id.tv_down1)
    TextView tvDown1;

    @BindView(R.id.layout_time_2)
    View layoutTime2;
    @Nullable
    @BindView(R.id.tv_up2)
    TextView tvUp2;
    @Nullable
    @BindView(R.id.tv_down2)
    TextView tvDown2;

    @BindView(R.id.layout_time_3)
    View layoutTime3;
    @Nullable
    @BindView(R.id.tv_up3)
    TextView tvUp3;
    @Nullable
    @BindView(R.id.tv_down3)
    TextView tvDown3;

    @BindView(R.id.layout_time_4)
    View layoutTime4;
    @Nullable
    @BindView(R.id.tv_up4)
    TextView tvUp4;
    @Nullable
    @BindView(R.id.tv_down4)
    TextView tvDown4;

    @BindView(R.id.layout_slow_compensate)
    View layoutSlowCompensate;
    @BindView(R.id.tv_slow_compensate_tip)
    TextView tvSlowCompensateTip;

    @Nullable
    @BindView(R.id.layout_third_delivery)
    View layoutThirdDelivery;
    @Nullable
    @BindView(R.id.tv_third_delivery_name)
    TextView tvThirdDeliveryName;

    @Nullable
    @BindView(R.id.layout_share_24hour_arrive)
    View layoutShare24HourArrive;

    int selectedIndex = -1;
    PreviewOrderInfo orderPresenter;

    private GiftCardPreviewFragment previewFragment;

    public GiftCardOrderTimeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only this constructor sizes the slots and stores the fragment; the event handler's
     * STORE_TRANSPORT branch needs that fragment.
     */
    public GiftCardOrderTimeViewHolder(View itemView, final GiftCardPreviewFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        previewFragment = fragment;
        // Slot width is (screen width − 48dp − 12dp) / 4, truncated by intValue. Example at
        // density 3 on a 1080px screen: (1080 − 144 − 36) / 4 = 225px; a 901px remainder would
        // give 225.25, stored as 225.
        int sw = ScreenUtil.getScreenWidth(getContext());
        int pv = DensityUtils.dp2px(48.0F);
        int min = DensityUtils.dp2px(12.0F);
        int width = new BigDecimal(sw - pv - min).divide(new BigDecimal(4)).intValue();
        layoutTime1.getLayoutParams().width = width;
        layoutTime2.getLayoutParams().width = width;
        layoutTime3.getLayoutParams().width = width;
        layoutTime4.getLayoutParams().width = width;
    }

    /**
     * The click payload is ignored; only the entity's rulePageUrl is opened.
     */
    private void openRulePage(DelayCompensateEntiy entity, Object o) {
        UrlOpener.open(previewFragment.getContext(), entity.rulePageUrl);
    }

    public void onEventMainThread(DeliveryTypeChangedEvent event) {
        if ("STORE_TRANSPORT".equals(orderPresenter.getDeliverType()) &&
                previewFragment != null && previewFragment.getViewModel().delayCompensate != null) {
            DelayCompensateEntiy entity = previewFragment.getViewModel().delayCompensate;
            layoutSlowCompensate.setVisibility(View.VISIBLE);
            // If "${" appears before "}", every "${" becomes an opening font tag in #FFD01C and
            // every "}" a closing tag, rendered through Html.fromHtml. For example "get ${5} back"
            // shows a highlighted 5. Text without both markers, or with "}" first, is shown as
            // plain text.
            if (!TextUtils.isEmpty(entity.info) && entity.info.contains("${") && entity.info.contains("}")) {
                if (entity.info.indexOf("${") < entity.info.indexOf("}")) {
                    String content = entity.info.replace("${", "<font color='#FFD01C'>").replace("}", "</font>");
                    tvSlowCompensateTip.setText(Html.fromHtml(content));
                } else {
                    tvSlowCompensateTip.setText(entity.info);
                }
            } else {
                tvSlowCompensateTip.setText(entity.info);
            }
            // Tapping the tip opens the compensation rule page.
            ViewClicks.clicks(tvSlowCompensateTip).subscribe(view -> {
                openRulePage(entity, view);
            });
        } else {
            // Other deliver types, a missing fragment or no compensation data hide the notice.
            layoutSlowCompensate.setVisibility(View.GONE);
        }
    }
}
