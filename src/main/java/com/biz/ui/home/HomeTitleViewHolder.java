/*
 * Binds a home-page section title row. It shows the entity's text, an icon and a "more" label, and
 * opens a link when the row is tapped. Only the first advertisement in the entity's list is used,
 * for both the icon and the link.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

public class HomeTitleViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_icon)
    public ImageView icon;

    @BindView(R.id.tv_title)
    public TextView titleTV;

    @BindView(R.id.tv_more)
    public TextView moreTV;

    public HomeTitleViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bindData(HomeLineEntity item) {
        if (item != null) {
            titleTV.setText(item.getText());
            // With a null or empty advertisement list only the title is set. The icon and the more
            // label keep their previous visibility, and no click handler is attached.
            if (item.getAdvertisements() != null && item.getAdvertisements().size() > 0) {
                if (TextUtils.isEmpty(item.getAdvertisements().get(0).getLogo())) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    Glide.with(icon)
                            .load(ImageUrls.getImageUrl(item.getAdvertisements().get(0).getLogo()))
                            .apply(RequestOptions.centerInsideTransform())
                            .into(icon);
                }
                // The more label depends only on isMoreStatus, not on the advertisement.
                moreTV.setVisibility(item.isMoreStatus() ? View.VISIBLE : View.GONE);

                // The click handler captures this item, so a tap reads the advertisement list of
                // the row as it was bound.
                ViewClicks.clicks(itemView).subscribe(o -> openAdvertisement(item, o));
            }
        }
    }

    private void openAdvertisement(HomeLineEntity item, Object o) {
        // An empty url makes the tap do nothing. get(0) is reached only after the size check in
        // bindData has passed.
        if (!TextUtils.isEmpty(item.getAdvertisements().get(0).url)) {
            UrlOpener.open(itemView.getContext(), item.getAdvertisements().get(0).url);
        }
    }
}
