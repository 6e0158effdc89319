/*
 * Binds one home-page flash-sale row: two optional banner images sized from the entity's
 * width-to-height ratios, a status text, and a countdown to the sale's promotion time. bindData
 * reads a HomeLineEntity and runs three independent steps, and each step is skipped when its data
 * is missing. Before the countdown view is restyled and restarted on every bind, it is stopped. A
 * tap anywhere on the row opens SeckillListActivity.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.ui.product.seckill.SeckillListActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.DateUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.HomeSkillCountTimeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeSeckillHolder extends BaseViewHolder {
    @BindView(R.id.iv_up)
    public AppCompatImageView ivUp;
    @BindView(R.id.iv_down)
    public AppCompatImageView ivDown;

    @BindView(R.id.tv_status)
    public TextView tvStatus;

    @BindView(R.id.tv_time)
    public HomeSkillCountTimeView mCountTimeView;

    public HomeSeckillHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * An image URL that is empty has no else branch, so that view keeps whatever image, scale type
     * and size it had from an earlier bind.
     */
    public void bindData(HomeLineEntity entity) {
        if (!TextUtils.isEmpty(entity.getTopImgUrl())) {
            ivUp.setScaleType(ImageView.ScaleType.FIT_XY);
            // A null or non-numeric ratio makes parseFloat throw. The empty catch then leaves the
            // layout size unchanged, and Glide below still loads the image. The ratio > 0 check
            // keeps a zero or negative ratio out of the division.
            try {
                // height follows the screen width minus margins divided by the ratio
                float ratio = Float.parseFloat(entity.getTopImgRatio());
                if (ratio > 0) {
                    // Width over ratio, kept to one decimal with HALF_UP and then truncated by
                    // intValue. For example, at 1080 px width and a 24dp inset of 72 px the width
                    // is 1008, and a ratio of 1.7 gives 592.9, which becomes 592.
                    int height = new BigDecimal(ivUp.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24.0F)).divide(new BigDecimal(ratio), 1, RoundingMode.HALF_UP).intValue();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivUp.getLayoutParams();
                    // The width is set to the same inset screen width, so FIT_XY stretches the
                    // image to exactly the computed box.
                    params.width = ivUp.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24.0F);
                    params.height = height;
                    ivUp.setLayoutParams(params);
                }
            } catch (Exception e) {

            }
            // The placeholder shows until the load finishes, and it stays if the load fails.
            Glide.with(ivUp)
                    .load(ImageUrls.getImageUrl(entity.getTopImgUrl()))
                    .apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder))
                    .into(ivUp);
        }

        // The bottom image goes through the same sizing as the top one, using its own URL and
        // ratio.
        if (!TextUtils.isEmpty(entity.getBottomImgUrl())) {
            ivDown.setScaleType(ImageView.ScaleType.FIT_XY);
            try {
                float ratio = Float.parseFloat(entity.getBottomImgRatio());
                if (ratio > 0) {
                    int height = new BigDecimal(ivDown.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24.0F)).divide(new BigDecimal(ratio), 1, RoundingMode.HALF_UP).intValue();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivDown.getLayoutParams();
                    params.width = ivDown.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24.0F);
                    params.height = height;
                    ivDown.setLayoutParams(params);
                }
            } catch (Exception e) {

            }
            Glide.with(ivDown)
                    .load(ImageUrls.getImageUrl(entity.getBottomImgUrl()))
                    .apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder))
                    .into(ivDown);
        }

        // With no flash-sale data the status text and countdown keep their previous content.
        if (entity.getHomeSecKillEntity() != null && mCountTimeView != null) {
            tvStatus.setText(entity.getHomeSecKillEntity().seckillStatusDesc);
            try {
                mCountTimeView.stop();
                mCountTimeView.setItemStyle(R.drawable.shape_corner_edf1ff_4dp_solid, com.biz.http.R.color.color_3059e7);
                mCountTimeView.setSymbolBg(R.color.transparentColor);
                mCountTimeView.setSymbolTextColor(getColor(com.biz.http.R.color.white));
                // The promotion time must match this exact pattern and is read in the device's
                // default time zone. A null or differently shaped string throws into the catch
                // below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(entity.getHomeSecKillEntity().promotionTime);
                // This counts from the current time given by DateUtils to the promotion instant,
                // both in milliseconds. The completion callback is empty, so reaching zero
                // triggers nothing.
                mCountTimeView.setSubCountDown(DateUtils.getCurrentTime(getActivity()), date.getTime(), () -> {

                });
                mCountTimeView.start();
            } catch (Exception e) {
                // On any failure the start and end are both the current time, so the countdown
                // starts at or near zero.
                mCountTimeView.setSubCountDown(DateUtils.getCurrentTime(getActivity()), DateUtils.getCurrentTime(getActivity()), () -> {

                });
                mCountTimeView.start();
            }
        }

        // A fresh click subscription is made on each bind. The handler ignores the entity and
        // always opens the same list screen.
        ViewClicks.clicks(itemView).subscribe(o -> openSeckillList(o));
    }

    private void openSeckillList(Object o) {
        ActivityRouter.create(getActivity(), SeckillListActivity.class).start();
    }
}
