/*
 * Builds the invite banner row of the personal center from the advertisement data held by
 * ApiRequests. If personalCenterAdvs is null or empty, bindInviteBanner hides the whole item.
 * Otherwise it sizes the banner to the screen width, builds one BannerImage per ad from its full
 * picture url, styles the indicator and starts auto-play. A tap reads the same list again at the
 * tapped position and opens that ad's url.
 */
package com.biz.ui.user;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.api.ApiRequests;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.HomeAdvertisementEntity;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.UrlOpener;
import com.biz.widget.banner.BannerImage;
import com.biz.widget.banner.BannerNormalAdapter;
import com.biz.widget.banner.viewholder.ImageHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.math.BigDecimal;
import java.util.List;

public class UserInviteViewHolder extends BaseViewHolder {

    /**
     * Both fields are filled by ButterKnife.bind in the constructor.
     */
    @BindView(R.id.banner_invite) Banner mBanner;
    @BindView(R.id.invite_layout) View inviteLayout;
    public UserInviteViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    private void onBannerClick(Object object, int position) {
        // position indexes the list as it stands at click time. If the advertisement data was
        // replaced or shortened since binding, the lookup can throw; the exception is caught and
        // the tap does nothing. Ads with an empty url are not opened.
        try {
            HomeAdvertisementEntity.CategoryAdvsBean.AdvInfoBean bannerEntity =
                    ApiRequests.getInstance().getAdvertisement().personalCenterAdvs.get(position);
            if (!TextUtils.isEmpty(bannerEntity.url)) {
                UrlOpener.open(mBanner.getContext(), bannerEntity.url);
            }
        }catch (Exception e){

        }
    }

    public void bindInviteBanner() {
        // All three checks must pass before the loop below, which walks the list without any
        // further null checks.
        if (ApiRequests.getInstance().getAdvertisement()!=null &&
                ApiRequests.getInstance().getAdvertisement().personalCenterAdvs != null &&
                ApiRequests.getInstance().getAdvertisement().personalCenterAdvs.size() > 0) {

            try {
                // Height is width × 100 / 351. For example, on a 1080 px screen where 24 dp
                // converts to 72 px, the width is 1008. Then 1008 × 100 / 351 = 287.18, which
                // rounds to 287.2, and intValue truncates it to 287.
                int width = getActivity().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24);
                BigDecimal divide = new BigDecimal(width).multiply(new BigDecimal(100)).divide(new BigDecimal(351), 1, BigDecimal.ROUND_HALF_UP);
                int height = divide.intValue();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        width,
                        height);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                mBanner.setLayoutParams(layoutParams);
            }catch (Exception e){

            }

            // Set visible again because an earlier bind of this holder may have set it to GONE.
            itemView.setVisibility(View.VISIBLE);
            List<BannerImage> list = ListUtils.newArrayList();
            for (HomeAdvertisementEntity.CategoryAdvsBean.AdvInfoBean bean : ApiRequests.getInstance().getAdvertisement().personalCenterAdvs) {
                list.add(new BannerImage(ImageUrls.getImageUrl(bean.picUrl), 1));
            }

            mBanner.setAdapter(new BannerNormalAdapter(list) {
                @Override
                public void onBindView(ImageHolder holder, BannerImage data, int position, int size) {
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Each image is sized on its own with a 20 dp margin instead of 24, using the
                    // same ratio. Its existing params are cast to RelativeLayout.LayoutParams, so
                    // the image view must sit in a RelativeLayout.
                    int width = UserInviteViewHolder.this.getActivity().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(20);
                    BigDecimal divide = new BigDecimal(width).multiply(new BigDecimal(100)).divide(new BigDecimal(351), 1, BigDecimal.ROUND_HALF_UP);
                    int height = divide.intValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    holder.imageView.setLayoutParams(layoutParams);
                    // Corners are rounded by a 12 dp Glide transform applied to the loaded image.
                    Glide.with(holder.imageView).load(data.url).apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(12)))).into(holder.imageView);
                }
            });
            mBanner.setIndicator(new RectangleIndicator(getActivity()));
            mBanner.setLoopTime(3000);
            // Radius 0 gives square-cornered bars. Each bar is 8 dp wide and 3 dp high in both
            // states, so only the color marks the selected page.
            mBanner.getIndicator().getIndicatorConfig().setRadius(0);
            mBanner.getIndicator().getIndicatorConfig().setSelectedWidth(DensityUtils.dp2px(8));//选中的宽度
            mBanner.getIndicator().getIndicatorConfig().setNormalWidth(DensityUtils.dp2px(8));//默认的宽度
            mBanner.getIndicator().getIndicatorConfig().setHeight(DensityUtils.dp2px(3));
            mBanner.getIndicator().getIndicatorConfig().setNormalColor(Color.WHITE);//白色
            mBanner.getIndicator().getIndicatorConfig().setSelectedColor(0xFFFFD01C);
            mBanner.setOnBannerListener((object, position) -> this.onBannerClick(object, position));
            mBanner.start();
        } else {
            itemView.setVisibility(View.GONE);
        }

    }

}
