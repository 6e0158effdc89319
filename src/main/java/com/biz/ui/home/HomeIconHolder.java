/*
 * Fills one home icon cell: it loads the logo, shows the label, and on click opens the ad's URL
 * and reports a "homeClick" event to GrowingIO with the floor name, module name and 1-based
 * position. The second overload does the same and then applies a text color given as a string.
 */
package com.biz.ui.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.biz.app.ImageUrls;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.ui.R;
import com.biz.ui.holder.IconViewHolder;
import com.biz.util.ViewClicks;
import com.biz.util.SchemeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONObject;

class HomeIconHolder extends IconViewHolder {

    public HomeIconHolder(View itemView) {
        super(itemView);
    }

    public void bindData(final AdvertiseEntity model, int index, String floorName) {
        if (model != null) {
            // The click handler is attached only when there is a logo, but the label is set for
            // any non-null model.
            if (!TextUtils.isEmpty(model.getLogo())) {
                Glide.with(iconView).load(ImageUrls.getImageUrl(model.getLogo()))
                        .apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder)).into(iconView);
                ViewClicks.clicks(itemView).subscribe(view -> {
                    if (!TextUtils.isEmpty(model.url)) {
                        SchemeUtil.startMainUri(itemView.getContext(), model.url);
                    }
                    //数据埋点
                    try {
                        // Tracking runs even when the URL is empty. position_var is index + 1, so
                        // the first cell reports 1.
                        GrowingIO.getInstance().track("homeClick", new JSONObject()
                                .put("floor_var", floorName)
                                .put("resource_var", model.moduleName)
                                .put("position_var", index + 1));
                    } catch (Exception ex) {
                    }

                });
            } else {
                Glide.with(iconView).clear(iconView);
                itemView.setOnClickListener(null);
            }
            titleView.setText(model.label);
        }
    }

    public void bindData(final AdvertiseEntity model, String fontColor, int index, String floorName) {
        bindData(model, index, floorName);
        try {
            // A color string that cannot be parsed is caught, and the title keeps its existing
            // color.
            titleView.setTextColor(Color.parseColor(fontColor));
        } catch (Exception ex) {
        }
    }

}
