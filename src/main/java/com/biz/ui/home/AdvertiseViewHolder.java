/*
 * Binds one advertisement into an icon cell inherited from IconViewHolder. The logo is loaded into
 * iconView with a placeholder, the label goes into titleView, and a tap opens the advertisement's
 * url. bindAdvertiseWithColor runs the plain bind first and then tries to recolor the label.
 */
package com.biz.ui.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.biz.app.ImageUrls;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.ui.holder.IconViewHolder;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

class AdvertiseViewHolder extends IconViewHolder {
    public AdvertiseViewHolder(View view) {
        super(view);
    }

    /**
     * The click value is ignored, and a null or empty url makes the tap do nothing.
     */
    private void openUrl(AdvertiseEntity advertise, Object any) {
        if (!TextUtils.isEmpty(advertise.url)) {
            UrlOpener.open(itemView.getContext(), advertise.url);
        }
    }

    public void bindAdvertise(AdvertiseEntity advertise, int position, String advTitle) {
        if (advertise == null) {
            return;
        }
        // Clicks are wired only when a logo exists. Without a logo the listener is set to null, so
        // no earlier listener on itemView stays active.
        if (!TextUtils.isEmpty(advertise.getLogo())) {
            Glide.with(iconView)
                    .load(ImageUrls.getImageUrl(advertise.getLogo()))
                    .apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder))
                    .into(iconView);

            ViewClicks.clicks(itemView)
                    .subscribe(o -> openUrl(advertise, o));
        } else {
            itemView.setOnClickListener(null);
        }
        // The label is set whether or not a logo was found.
        titleView.setText(advertise.label);
    }

    public void bindAdvertiseWithColor(AdvertiseEntity advertise, String labelColor, int position, String advTitle) {
        bindAdvertise(advertise, position, advTitle);
        try {
            // This runs after bindAdvertise, so the label text is already in place. It is still
            // reached when advertise is null, because only bindAdvertise returns early.
            titleView.setTextColor(Color.parseColor(labelColor));
        } catch (Exception e) {
            // invalid or missing color: the label keeps its current color
        }
    }
}
