/*
 * Renders wallet expense records as list rows grouped under sticky headers. convert fills each row
 * with its remark, time and signed amount. The sticky header library groups rows by getHeaderId
 * and asks onCreateHeaderViewHolder and onBindHeaderViewHolder for the header views. Each header
 * shows the item's head string on a grey 30 dp strip.
 */
package com.biz.ui.user.wallet;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.wallet.WalletDetailEntity;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class WalletDetailAdapter  extends BaseQuickAdapter<WalletDetailEntity, BaseViewHolder> implements
        StickyRecyclerHeadersAdapter<BaseViewHolder> {
    /**
     * Used only to resolve header colours; the row colours come from the holder instead.
     */
    Context context;

    public WalletDetailAdapter(Context context) {
        super(R.layout.item_expense_layout);
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        // An empty or null list returns -1 instead of reading an item, so the header decoration
        // never indexes into empty data.
        if (getData() != null && getData().size() != 0)
            return getItem(position).getHeaderId();
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletDetailEntity item) {
        // A null remark shows as blank rather than as the text "null".
        helper.setText(R.id.text_title,
                item.consumeRemark == null ? "" : item.consumeRemark);
        helper.setText(R.id.text_time,
                DateUtils.format(item.consumeTimestamp, "yyyy-MM-dd HH:mm:ss"));
        // The amount defaults to the blue colour and is switched to red below for zero or positive
        // amounts. For example, -12.5 shows as "-", then the formatted 12.5, then 元, in blue; 0
        // shows as "+" and is red.
        helper.setTextColor(R.id.text_price, helper.getColor(R.color.color_004dbb));
        helper.setText(R.id.text_price, ((item.consumeAmount >= 0 ? "+" : "-")
                + PriceFormatter.formatPrice(Math.abs(item.consumeAmount))) + "元");
        if (item.consumeAmount >= 0)
            helper.setTextColor(R.id.text_price, helper.getColor(com.biz.http.R.color.color_red));
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // The header layout's title view is restyled here, with its text size, colour and
        // drawables overridden, instead of keeping the layout's own style.
        TextView textView = (TextView) (holder.itemView.findViewById(butterknife.R.id.title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        textView.setText(getItem(position).getHeadString());
        textView.setCompoundDrawablePadding(0);
        textView.setCompoundDrawables(null, null, null, null);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The height is set in code to 30 dp, converted to pixels, so every header has the same
        // fixed size.
        layoutParams.height = DensityUtils.dp2px(textView.getContext(),30f);
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setBackgroundColor(context.getResources().getColor(com.biz.http.R.color
                .color_efefef));
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_standard_list_group_header, viewGroup, false);
        return new BaseViewHolder(view);
    }
}
