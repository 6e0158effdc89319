/*
 * Binds one membership benefit per cell into the item_rights layout. Each cell shows the benefit's
 * name, greyed with a lock icon when locked and white otherwise, and loads the locked or unlocked
 * icon through Glide. Only the last data cell shows the bottom arrow and the tag. The tag carries
 * the adapter's multiplier, or "待领取" when that cell is the upgrade reward and the reward is still
 * unclaimed.
 */
package com.biz.ui.user.member;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberCenterEntity_old;
import com.biz.util.PriceFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class MemberRightsAdapter
        extends BaseQuickAdapter<MemberCenterEntity_old.MemberLevel.IntegralIconsEntity.IconItemEntity, BaseViewHolder> {
    /**
     * The multiplier shown on the last cell's tag. It is set only by the constructor and applies
     * to every bind.
     */
    private float ratio = 1f;

    public MemberRightsAdapter(float ratio) {
        super(R.layout.item_rights);
        this.ratio = ratio;
    }

    @Override
    protected void convert(BaseViewHolder helper,
            MemberCenterEntity_old.MemberLevel.IntegralIconsEntity.IconItemEntity item) {
        // Subtracts header views so positions count data items only. With one header and five
        // items, getItemCount is 6 and the last item sits at layout position 5, giving 4, which
        // equals 6 - 1 - 1.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        helper.setVisible(R.id.iv_bottom_arrow, position == getItemCount() - getHeaderLayoutCount() - 1);
        helper.setVisible(R.id.tv_tag, position == getItemCount() - getHeaderLayoutCount() - 1);
        helper.setText(R.id.name, item.name);
        helper.setTextColor(R.id.name, helper.getColor(item.lockFlag ? R.color.color_999999 : com.biz.http.R.color.white));
        helper.setVisible(R.id.iv_lock, item.lockFlag);
        // The lock flag picks both the icon URL, resolved through ImageUrlHelper, and the text
        // colour set above, so the two always agree for a cell.
        Glide.with(helper.itemView)
                .load(ImageUrls.getImageUrl(item.lockFlag ? item.iconLock : item.icon))
                .apply(RequestOptions.noTransformation())
                .into((AppCompatImageView) helper.getView(butterknife.R.id.icon));

        // Written before the upgrade-reward check, so when the last cell is also the unclaimed
        // reward, "待领取" overwrites the multiplier.
        if (position == getItemCount() - getHeaderLayoutCount() - 1) {
            helper.setText(R.id.tv_tag, new CharSequence[]{"x" + PriceFormatter.formatPrice(new BigDecimal(ratio))});
        }

        // The tag is visible only on the last cell, so this text is seen only when the upgrade
        // reward item is the final one.
        if (TextUtils.equals(item.name, "升级奖励") && item.upgradeReceiveFlag) {
            helper.setText(R.id.tv_tag, new CharSequence[]{"待领取"});
        }
    }
}
