/*
 * Binds integral change records as list rows and also supplies the headers for the sticky-header
 * decoration. Rows that share a getHeaderId value are grouped under one header, which shows the
 * group's head string and its gain and consume sums. filterType, set by the fragment, hides
 * whichever sum the active filter excludes.
 */
package com.biz.ui.user.integral;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.IntegralDetailEntity;
import com.biz.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class IntegralAdapter extends BaseQuickAdapter<IntegralDetailEntity, BaseViewHolder> implements StickyRecyclerHeadersAdapter<BaseViewHolder>
{

    String filterType = "ALL";

    public IntegralAdapter()
    {
        super(R.layout.item_integral_layout);
    }

    @Override
    public long getHeaderId(int position)
    {
        // On an empty list this returns -1 without calling getItem, so no record is looked up when
        // there is nothing to group.
        if (getData() == null || getData().size() == 0)
        {
            return -1;
        }
        return getItem(position).getHeaderId();
    }

    @Override
    protected void convert(BaseViewHolder holder, IntegralDetailEntity item)
    {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, DateUtils.format(item.getTime(), "yyyy-MM-dd HH:mm:ss"));
        // The sign comes only from getUnit, because the integral is made absolute. An integral of
        // -30 prints as the unit followed by 30分.
        holder.setText(R.id.tv_score, item.getUnit() + Math.abs(item.getIntegral()) + "分");

        // Positive changes are red, zero is near-black and negative changes are blue.
        int color = (item.changeIntegral > 0 ? com.biz.http.R.color.color_ff4545 : item.changeIntegral == 0 ? R.color.color_1a1a1a : R.color.color_0063df);
        holder.setTextColor(R.id.tv_score, holder.getColor(color));
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position)
    {
        IntegralDetailEntity entity = getItem(position);
        TextView tv = holder.itemView.findViewById(butterknife.R.id.title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setTextColor(holder.getActivity().getResources().getColor(R.color.color_1a1a1a));

        SimplifySpanBuild sb = new SimplifySpanBuild();
        sb.append(new SpecialTextUnit(entity.getHeadString() + "：", holder.getColor(R.color.color_1a1a1a), 15).useTextBold());

        // hadSpan records whether the gain part was added, so the consume label gets a leading
        // comma only in that case. With filter ALL, gain 50 and consume 20, the units built after
        // the head are 获取, 50, ,消耗 and 20. With GAIN, only 获取 and 50 are built. A sum of zero adds
        // no units.
        boolean hadSpan = false;
        if (!TextUtils.equals(filterType, "CONSUME") && entity.gainIntegralSum > 0)
        {
            hadSpan = true;
            sb.append(new SpecialTextUnit("获取", holder.getColor(R.color.color_1a1a1a), 15).useTextBold())
                    .append(new SpecialTextUnit(entity.gainIntegralSum + "", holder.getColor(com.biz.http.R.color.color_ff4545), 15).useTextBold());
        }
        if (!TextUtils.equals(filterType, "GAIN") && entity.consumeIntegralSum > 0)
        {
            sb.append(new SpecialTextUnit((hadSpan ? ",消耗" : "消耗"), holder.getColor(R.color.color_1a1a1a), 15).useTextBold())
                    .append(new SpecialTextUnit(entity.consumeIntegralSum + "", holder.getColor(R.color.color_0063df), 15).useTextBold());
        }

        tv.setText(sb.append("").build());
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_group_header, parent, false);
        return new BaseViewHolder(view);
    }

    public void setFilterType(String type)
    {
        filterType = type;
    }
}
