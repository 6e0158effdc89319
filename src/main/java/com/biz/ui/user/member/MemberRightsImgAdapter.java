/*
 * Sizes and loads the images in a member-rights list, one image per MemberRight item. The type
 * given to the constructor picks the sizing: 1002 and 1003 give two per row at 159:82 width to
 * height, 1004 and 1005 take 122/159 of that two-per-row width at 122:53, and 1001 gives four per
 * row at 78:74. Each width is the screen width minus fixed dp margins. It is worked out with
 * BigDecimal to one decimal place and then cut down to whole pixels, and Glide then loads simUrl
 * center-cropped.
 */
package com.biz.ui.user.member;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberCenterEntity;
import com.biz.util.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import app.util.ScreenUtil;

public class MemberRightsImgAdapter extends BaseQuickAdapter<MemberCenterEntity.MemberTypeEntity.MemberRight, BaseViewHolder> {

    /**
     * Read on every bind, so a change only affects rows bound after it.
     */
    public int imageType;

    public MemberRightsImgAdapter(int type) {
        super(R.layout.item_rights_img);
        imageType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberCenterEntity.MemberTypeEntity.MemberRight item) {
        AppCompatImageView img = helper.getView(R.id.img);

        switch (imageType) {
            case 1002:
            case 1003:
                // The cast needs the image's parent in item_rights_img to be a FrameLayout, or it
                // throws ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();
                // Example, if dp2px gives 3 px per dp on a 1080 px screen: (1080 − 144 − 24) / 2 =
                // 456.0, so width is 456, and height is 456 × 82 / 159 = 235.17, rounded to 235.2
                // and cut to 235.
                int width = new BigDecimal(ScreenUtil.getScreenWidth(helper.getContext()))
                        .subtract(new BigDecimal(DensityUtils.dp2px(48.0F)))
                        .subtract(new BigDecimal(DensityUtils.dp2px(8.0F)))
                        .divide(new BigDecimal(2), 1, RoundingMode.HALF_UP)
                        .intValue();
                layoutParams.width = width;
                layoutParams.height = new BigDecimal(width).multiply(new BigDecimal(82)).divide(new BigDecimal(159), 1, BigDecimal.ROUND_HALF_UP).intValue();
                img.setLayoutParams(layoutParams);
                break;
            case 1004:
            case 1005:
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) img.getLayoutParams();
                // Same example: 456.0 × 122 / 159 = 349.9 gives width 349, and 349 × 53 / 122 =
                // 151.6 gives height 151.
                int width2 = new BigDecimal(ScreenUtil.getScreenWidth(helper.getContext()))
                        .subtract(new BigDecimal(DensityUtils.dp2px(48.0F)))
                        .subtract(new BigDecimal(DensityUtils.dp2px(8.0F)))
                        .divide(new BigDecimal(2), 1, RoundingMode.HALF_UP)
                        .multiply(new BigDecimal(122))
                        .divide(new BigDecimal(159), 1, RoundingMode.HALF_UP)
                        .intValue();
                layoutParams2.width = width2;
                layoutParams2.height = new BigDecimal(width2).multiply(new BigDecimal(53)).divide(new BigDecimal(122), 1, BigDecimal.ROUND_HALF_UP).intValue();
                img.setLayoutParams(layoutParams2);
                break;
            case 1001:
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) img.getLayoutParams();
                // four images per row
                int width3 = new BigDecimal(ScreenUtil.getScreenWidth(helper.getContext()))
                        .subtract(new BigDecimal(DensityUtils.dp2px(48.0F)))
                        .subtract(new BigDecimal(DensityUtils.dp2px(12.0F)))
                        .divide(new BigDecimal(4), 1, RoundingMode.HALF_UP)
                        .intValue();
                // Same example: (1080 − 144 − 36) / 4 = 225 gives width 225, and 225 × 74 / 78 =
                // 213.5 gives height 213.
                layoutParams3.width = width3;
                layoutParams3.height = new BigDecimal(width3).multiply(new BigDecimal(74)).divide(new BigDecimal(78), 1, BigDecimal.ROUND_HALF_UP).intValue();
                img.setLayoutParams(layoutParams3);
                break;
            // Unknown types return before resizing or loading, so a recycled view keeps the size
            // and image it last had.
            default:
                return;
        }

        Glide.with(img)
                .load(ImageUrls.getImageUrl(item.simUrl))
                .apply(RequestOptions.centerCropTransform())
                .into(img);
    }
}
