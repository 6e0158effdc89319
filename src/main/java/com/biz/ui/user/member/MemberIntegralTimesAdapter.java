/*
 * Binds one row per member level into the item_member_integral_times layout. BaseQuickAdapter
 * calls convert for each visible row, which writes the level's multiplier and then a Chinese level
 * name and icon chosen by the level type string.
 */
package com.biz.ui.user.member;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberCenterEntity_old;
import com.biz.util.PriceFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class MemberIntegralTimesAdapter extends BaseQuickAdapter<MemberCenterEntity_old.MemberLevel, BaseViewHolder> {
    public MemberIntegralTimesAdapter() {
        super(R.layout.item_member_integral_times);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberCenterEntity_old.MemberLevel item) {
        // The ratio is wrapped in a BigDecimal and formatted by NumberFormatUtil, then prefixed
        // with "x". A ratio of 2 therefore shows as "x" followed by NumberFormatUtil's rendering
        // of 2.
        helper.setText(R.id.tv_times, "x" + PriceFormatter.formatPrice(new BigDecimal(item.ratio)));

        // A type matching no case leaves the name and icon views untouched, so a recycled row
        // keeps what it last showed. A null type makes the string switch throw a
        // NullPointerException.
        switch (item.memberLevelType) {
            case "SILVER":
                helper.setText(R.id.name, "白银会员");
                helper.setImageResource(butterknife.R.id.icon, R.drawable.vector_member_silver_icon);
                break;
            case "GOLD":
                helper.setText(R.id.name, "黄金会员");
                helper.setImageResource(butterknife.R.id.icon, R.drawable.vector_member_gold_icon);
                break;
            case "PLATINUM":
                helper.setText(R.id.name, "铂金会员");
                helper.setImageResource(butterknife.R.id.icon, R.drawable.vector_member_platinum_icon);
                break;
            case "BLACK_GOLD":
                helper.setText(R.id.name, "黑金会员");
                helper.setImageResource(butterknife.R.id.icon, R.drawable.vector_member_black_gold_icon);
                break;
            case "DIAMOND":
                helper.setText(R.id.name, "荣耀钻石会员");
                helper.setImageResource(butterknife.R.id.icon, R.drawable.ic_member_diamond);
                break;
            default:
                break;
        }
    }
}
