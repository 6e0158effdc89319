/*
 * Binds each suggestion into a single-line text row with 12 dp side padding and 14 dp vertical
 * padding, a fixed text color and an ellipsis at the end when text overflows. The suggestion text
 * is parsed as HTML, so markup in it renders as styling.
 */
package com.biz.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.SuggestEntity;
import com.biz.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class SuggestAdapter extends BaseQuickAdapter<SuggestEntity, BaseViewHolder> {
    public SuggestAdapter(@Nullable List<SuggestEntity> data) {
        super(R.layout.item_text_layout, data);
    }

    protected void convert(BaseViewHolder holder, SuggestEntity entity) {
        holder.itemView.setPadding(DensityUtils.dp2px(12.0F), DensityUtils.dp2px(14.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(14.0F));
        TextView title = holder.getView(butterknife.R.id.title);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
        title.setText(Html.fromHtml(entity.text));
    }
}
