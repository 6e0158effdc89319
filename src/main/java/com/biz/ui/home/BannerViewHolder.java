/*
 * Sizes and fills an image carousel for one home-page row. The constructor fixes the carousel at
 * the screen width minus 24dp, with a 351:100 width-to-height ratio. bindBanner turns the row's
 * advertisements into image URLs and hands them to a carousel adapter that sizes each image and
 * loads it with rounded corners. It then styles the indicator and starts auto-play. A tap maps the
 * clicked position back to the same advertisement list and opens that entry's URL when one is set.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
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
import app.util.ScreenUtil;
import com.biz.util.DensityUtils;

public class BannerViewHolder extends BaseViewHolder {

	public Banner banner;

	public BannerViewHolder(View itemView) {
		super(itemView);
		banner = getView(R.id.banner);
		// banner keeps a 351:100 width-to-height ratio
		int w = new BigDecimal(ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(12 + 12)).intValue();
		// The height is rounded half-up to one decimal and then truncated by intValue: 1008 * 100
		// / 351 = 287.18, kept as 287.2, so h = 287.
		int h = new BigDecimal(w)
				.multiply(new BigDecimal(100))
				.divide(new BigDecimal(351), 1, BigDecimal.ROUND_HALF_UP)
				.intValue();
		LogUtils.debug("banner h:" + h);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = Gravity.CENTER;
		banner.setLayoutParams(params);
	}

	public void bindBanner(HomeLineEntity item) {
		// A row without an advertisement list leaves the carousel untouched, with no new adapter
		// and no auto-play started by this call.
		if (item == null || item.getAdvertisements() == null) {
			return;
		}
		final List<AdvertiseEntity> advertisements;
		try {
			// A positive ratio only triggers re-applying the same 351:100 size with bottom-center
			// gravity; the ratio's value does not enter the height. A null or non-numeric ratio
			// throws inside the try and is ignored, which keeps the constructor's centered params.
			if (Float.parseFloat(item.getRatio())>0){
				int w = new BigDecimal(ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(12 + 12)).intValue();
				int h = new BigDecimal(w)
						.multiply(new BigDecimal(100))
						.divide(new BigDecimal(351), 1, BigDecimal.ROUND_HALF_UP)
						.intValue();
				LogUtils.debug("banner h:" + h);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				banner.setLayoutParams(params);
			}
		} catch (Exception e) {

		}

		advertisements = item.getAdvertisements();
		List<BannerImage> bannerImages = ListUtils.newArrayList();
		// Adds one image per advertisement in list order, which keeps carousel positions aligned
		// with indexes into advertisements for the click handler.
		for (AdvertiseEntity entity : advertisements) {
			bannerImages.add(new BannerImage(ImageUrls.getImageUrl(entity.getLogo()), 1));
		}
		banner.setAdapter(new BannerNormalAdapter(bannerImages) {
			@Override
			public void onBindView(ImageHolder holder, BannerImage data, int position, int size) {
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				int h = new BigDecimal(BannerViewHolder.this.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(12 + 12))
						.multiply(new BigDecimal(100))
						.divide(new BigDecimal(351), 1, BigDecimal.ROUND_HALF_UP)
						.intValue();
				// The cast requires the holder's image view to sit in a RelativeLayout. The size
				// repeats the carousel's width and 351:100 rule, but takes the width from the
				// display's pixel width.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
				layoutParams.width = BannerViewHolder.this.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(12 + 12);
				layoutParams.height = h;
				holder.imageView.setLayoutParams(layoutParams);
				// Glide rounds the corners by 8dp, and FIT_XY above stretches the image to fill
				// the box that was just set.
				Glide.with(holder.imageView).load(data.url)
						.apply(new RequestOptions()
				.transform(new RoundedCorners(DensityUtils.dp2px(8))))
						.into(holder.imageView);
			}
		});
		banner.setIndicator(new RectangleIndicator(getContext()));
		// Auto-play advances every 3000 ms. The indicator uses square-cornered 8dp by 3dp bars,
		// white when idle and yellow when selected.
		banner.setLoopTime(3000);
		banner.getIndicator().getIndicatorConfig().setRadius(0);
		banner.getIndicator().getIndicatorConfig().setSelectedWidth(DensityUtils.dp2px(8));
		banner.getIndicator().getIndicatorConfig().setNormalWidth(DensityUtils.dp2px(8));
		banner.getIndicator().getIndicatorConfig().setHeight(DensityUtils.dp2px(3));
		banner.getIndicator().getIndicatorConfig().setNormalColor(0xffffffff);
		banner.getIndicator().getIndicatorConfig().setSelectedColor(0xffffd01c);
		// Passes the list just rendered, so a clicked position indexes the same advertisements
		// that produced the images.
		banner.setOnBannerListener((data, position) -> onBannerClicked(advertisements, data, position));
		banner.start();
	}

	private void onBannerClicked(List<AdvertiseEntity> advertisements, Object data, int position) {
		try {
			// A position outside the list or a null entry throws and is swallowed, so such a tap
			// does nothing; an empty or null url is skipped as well.
			AdvertiseEntity entity = advertisements.get(position);
			if (!TextUtils.isEmpty(entity.url)) {
				UrlOpener.open(banner.getContext(), entity.url);
			}
		} catch (Exception e) {

		}
	}

}
