/*
 * Binds each frozen-balance record to a row of item_freezing_detail. The title is picked by
 * balance type, the amount is formatted with a 元 suffix, a status label appears only when the
 * record is unfrozen, and the freeze and unfreeze times are shown as given.
 */
package com.biz.ui.user.wallet.beercard;

import android.content.Context;
import android.text.TextUtils;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.wallet.WalletFreezingEntity;
import com.biz.util.PriceFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class BeerCardFreezingDetailAdapter extends BaseQuickAdapter<WalletFreezingEntity, BaseViewHolder> {

    Context context;

    public BeerCardFreezingDetailAdapter(Context context) {
        super(R.layout.item_freezing_detail);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletFreezingEntity item) {
        // Type "PRESENT" gets the recharge-gift title. Any other value, including null (which
        // TextUtils.equals accepts), gets the frozen-amount title.
        helper.setText(R.id.tv_title, TextUtils.equals(item.frozenBalanceType, "PRESENT") ? "充值赠送" : "冻结金额");
        helper.setText(R.id.tv_price, PriceFormatter.formatPrice(item.balance) + "元");
        // The status text is empty for records still frozen, so only unfrozen records show the
        // label.
        helper.setText(R.id.tv_freezing_status, item.unfrozen ? "（已解冻）" : "");
        helper.setText(R.id.tv_freezing, item.frozenDateTime);
        helper.setText(R.id.tv_unfreezy, item.unfrozenDateTime);
        // The colour is set on every bind, also when the status text is empty.
        helper.setTextColor(R.id.tv_freezing_status, helper.getColor(R.color.color_f2a349));
    }

}
