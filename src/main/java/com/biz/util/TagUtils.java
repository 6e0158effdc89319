/*
 * Builds a product's label line as one spannable text in a TextView. bindProductDetailTag reduces
 * promotion entries to their distinct non-empty tags and passes them to bindProductTag. That
 * method appends a red label for each tag, then either a brand topic label or a channel label, and
 * sets the result on the view. The createLabel helpers build the rounded label units these paths
 * use.
 */
package com.biz.util;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.SpecialGravity;
import cn.iwgang.simplifyspan.unit.BaseSpecialUnit;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;

import com.biz.app.App;
import app.api.UserManager;
import com.biz.model.entity.product.ProductPromotionEntity;
import com.biz.ui.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagUtils {

    /**
     * 绑定商品标签
     *
     * @param tagView     显示标签的TextView
     * @param channelTags 促销信息列表，取其中非空的tag作为商品标签
     * @param brandTopic  品牌专题介绍
     * @param channelTag  渠道标签
     * @param strategyTag 策略标签
     */
    public static void bindProductDetailTag(TextView tagView, List<ProductPromotionEntity> channelTags, String brandTopic, String channelTag, String strategyTag) {
        // LinkedHashSet drops duplicate tags and keeps first-seen order: tags A, empty, A, B
        // become [A, B].
        Set<String> channelTagSet = new LinkedHashSet<>();
        if (channelTags != null && channelTags.size() > 0) {
            for (ProductPromotionEntity promotionEntity : channelTags) {
                //商品标签
                if (!TextUtils.isEmpty(promotionEntity.tag)) {
                    channelTagSet.add(promotionEntity.tag);
                }
            }
        }
        bindProductTag(tagView, new ArrayList<>(channelTagSet), brandTopic, channelTag, strategyTag);
    }

    /**
     * 绑定商品标签
     *
     * @param tagView     显示标签的TextView
     * @param channelTags 渠道商品标签(人气爆款，低价促销 ,tag)
     * @param brandTopic  品牌专题介绍
     * @param channelTag  渠道标签
     * @param strategyTag 策略标签
     */
    public static void bindProductTag(TextView tagView, List<String> channelTags, String brandTopic, String channelTag, String strategyTag) {
        if (tagView == null) {
            return;
        }
        boolean isSpecial = false;
        // The view's tag marks brand topic products. A missing or non-Boolean tag makes the cast
        // throw, which is caught, so isSpecial stays false.
        try {
            isSpecial = (boolean) tagView.getTag();
        } catch (Exception e) {
        }
        // Color, size and gravity are set again on every bind, so a reused view starts from the
        // same look.
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
        /*商品标签*/
        if (channelTags != null && channelTags.size() > 0) {
            for (int i = 0; i < channelTags.size(); i++) {
                simplifySpanBuild.append(createRedLabel(channelTags.get(i)));
                simplifySpanBuild.append(" ");
            }
        }

        /*品牌专题标签*/
        if (isSpecial) {
            // isSpecial picks exactly one of two labels: the brand topic label, which draws 8dp
            // text over the tag_yellow_gredient_bg bitmap, or the channel label below.
            BaseSpecialUnit specialUnitBt = new SpecialLabelUnit(brandTopic, Color.WHITE, DensityUtils.dp2px(8.0F), BitmapFactory.decodeResource(tagView.getResources(), R.mipmap.tag_yellow_gredient_bg))
                    .setLabelBgRadius(15)
                    .setPadding(DensityUtils.dp2px(1.0F))
                    .setPaddingLeft(DensityUtils.dp2px(3.0F))
                    .setPaddingRight(DensityUtils.dp2px(3.0F))
                    .setGravity(SpecialGravity.CENTER);
            simplifySpanBuild.append(specialUnitBt);
            simplifySpanBuild.append(" ");
        } else {
            if (TextUtils.isEmpty(channelTag)) {
                //渠道标签为空字符串时，仅商家用户显示该标签
                if (channelTag != null && UserManager.getInstance().isShop()) {
                    simplifySpanBuild.append(createLabel(channelTag, Color.WHITE, App.getAppContext().getResources().getColor(R.color.color_ff4545)));
                    simplifySpanBuild.append(" ");
                }
            } else if (!TextUtils.isEmpty(channelTag)) {
                simplifySpanBuild.append(createLabel(channelTag, Color.WHITE, App.getAppContext().getResources().getColor(R.color.color_ff4545)));
                simplifySpanBuild.append(" ");
            }
        }

        // The trailing | is appended even when no label was added. Example: tags [A, B], not
        // special, channelTag C give labels A, B and C, each followed by a space, then |.
        simplifySpanBuild.append("|");

        tagView.setText(simplifySpanBuild.build());

    }


    /**
     * Shared label shape: 9dp text, corner radius 15, 1dp padding widened to 3dp on the left and
     * right, centred.
     */
    public static BaseSpecialUnit createLabel(String text, int textColor, int bgColor) {
        return new SpecialLabelUnit(text, textColor, DensityUtils.dp2px(9.0F), bgColor)
                .setLabelBgRadius(15)
                .setPadding(DensityUtils.dp2px(1.0F))
                .setPaddingLeft(DensityUtils.dp2px(3.0F))
                .setPaddingRight(DensityUtils.dp2px(3.0F))
                .setGravity(SpecialGravity.CENTER);
    }

    /**
     * The cast holds because the three-argument createLabel always returns a SpecialLabelUnit.
     */
    public static BaseSpecialUnit createLabel(String text, int textColor, int bgColor, int borderColor, float borderWidth) {
        BaseSpecialUnit specialUnit = createLabel(text, textColor, bgColor);
        ((SpecialLabelUnit) specialUnit).showBorder(borderColor, borderWidth);
        return specialUnit;
    }

    /**
     * Text color_ff4545 on background color_ffebeb.
     */
    public static BaseSpecialUnit createRedLabel(String text) {
        return createLabel(text, App.getAppContext().getResources().getColor(R.color.color_ff4545), App.getAppContext().getResources().getColor(R.color.color_ffebeb));
    }
}
