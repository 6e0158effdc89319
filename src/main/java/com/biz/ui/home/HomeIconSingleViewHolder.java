/*
 * Shows one full-width image from the first advertisement of a home line, sized by the line's
 * ratio string and linked to that advertisement's url. The height comes from the ratio, the image
 * loads through Glide with a placeholder, and clicks go to UrlOpener.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.R;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.util.LogUtils;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import app.util.ScreenUtil;

public class HomeIconSingleViewHolder extends BaseViewHolder {
    public ImageView iconView;

    public HomeIconSingleViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) getView(R.id.icon);
    }

    private void openAdvertiseLink(AdvertiseEntity advertise, Object object) {
        if (TextUtils.isEmpty(advertise.url)) {
            return;
        }
        UrlOpener.open(itemView.getContext(), advertise.url);
    }

    public void bindLine(HomeLineEntity bean) {
        // With no advertisements the method returns without touching the image or the click
        // handling.
        if (bean.getAdvertisements() == null || bean.getAdvertisements().size() < 1) {
            return;
        }
        AdvertiseEntity advertise = bean.getAdvertisements().get(0);
        // A null or logo-less advertisement clears the Glide image and the click listener left
        // from a previous bind.
        if (advertise == null || TextUtils.isEmpty(advertise.getLogo())) {
            Glide.with(iconView).clear(iconView);
            itemView.setOnClickListener(null);
            return;
        }
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // Height is the display width minus 24dp, divided by the ratio, kept to one decimal
            // with HALF_UP and truncated by intValue: 1008 px over ratio 3 gives 336.0, height
            // 336. A ratio that does not parse, or is not above zero, leaves the current layout
            // params as they are.
            float rati = Float.parseFloat(bean.getRatio());
            if (rati > 0){
                int realHeight = new BigDecimal(iconView.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24))
                        .divide(new BigDecimal(rati),1, RoundingMode.HALF_UP)
                        .intValue();
                LogUtils.debug("HomeIconSingleViewHolder h:" + realHeight);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(24)), realHeight);
                iconView.setLayoutParams(params);
            }
        }catch (Exception e){
        }

        Glide.with(iconView)
                .load(ImageUrls.getImageUrl(advertise.getLogo()))
                .apply(RequestOptions.centerInsideTransform()
                        .placeholder(com.sytelio.b2c.R.mipmap.product_placeholder))
                .into(iconView);
        // Each bind subscribes item clicks to open this advertisement's url; an empty url does
        // nothing.
        ViewClicks.clicks(itemView).subscribe(o ->
                openAdvertiseLink(advertise, o)
        );
    }
}
