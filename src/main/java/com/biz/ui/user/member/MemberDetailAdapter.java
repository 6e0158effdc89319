/*
 * Adapts growth-point change records for a list with sticky headers. Each row shows the record
 * text, its time and the signed point change, coloured by its sign. Rows that return the same
 * header id from getHeaderId share one header. That header is filled from the row at the given
 * position with its head string and the month sum of changes.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.MemberGrowDetailEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class MemberDetailAdapter extends BaseQuickAdapter<MemberGrowDetailEntity.MemberGrowItemEntity, BaseViewHolder> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {

    Context context;

    public MemberDetailAdapter(Context context) {
        super(R.layout.item_grow_detail_layout);
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        // An empty adapter reports -1 instead of reading an item that does not exist.
        if (getData() == null || getData().size() == 0) {
            return -1;
        } else {
            MemberGrowDetailEntity.MemberGrowItemEntity item = getItem(position);
            return item.getHeaderId();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberGrowDetailEntity.MemberGrowItemEntity item) {
        helper.setText(R.id.text_title, item.recordForApp == null ? "" : item.recordForApp);
        helper.setText(R.id.text_time, item.createTimestamp);
        // The sign is rebuilt from growChange: -5 becomes "-5分" and 0 becomes "+0分". Zero counts
        // as a gain and gets the red colour on the next line.
        helper.setText(R.id.text_price, (item.growChange >= 0 ? "+" : "-") + Math.abs(item.growChange) + "分");
        helper.setTextColor(R.id.text_price, helper.getColor(item.growChange >= 0 ? R.color.color_red: R.color.color_0063df));
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder headHolder, int pos) {
        MemberGrowDetailEntity.MemberGrowItemEntity item = getItem(pos);
        TextView textView = (TextView) headHolder.itemView.findViewById(R.id.title);
        // The header text comes from whichever item is at pos, so every item under one header id
        // must carry the same head string and month sum.
        textView.setText("" + getItem(pos).getHeadString() + "：" + item.growChangeMonthSum + "分");
        headHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f7f7f7));
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_group_header_1a1a1a, parent, false);
        return new BaseViewHolder(view);
    }
}
