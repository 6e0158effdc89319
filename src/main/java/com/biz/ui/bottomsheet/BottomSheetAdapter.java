/*
 * Lists photo options in a bottom sheet, binding each PhotoItem's text into one shared single-line
 * layout. Item types 11, 12 and 13 are registered, matching the types loadPhotoItems gives the
 * first three entries. As a divider color provider it returns the same color for every position.
 */
package com.biz.ui.bottomsheet;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

public class BottomSheetAdapter extends BaseMultiItemQuickAdapter<PhotoItem, BaseViewHolder> implements FlexibleDividerDecoration.ColorProvider {

    public BottomSheetAdapter(List<PhotoItem> data) {
        super(data);
        this.addItemType(11, R.layout.item_single_text_layout);
        this.addItemType(12, R.layout.item_single_text_layout);
        this.addItemType(13, R.layout.item_single_text_layout);
    }

    @Override
    public int dividerColor(int position, RecyclerView parent) {
        return parent.getResources().getColor(R.color.color_divider);
    }

    protected void convert(BaseViewHolder holder, PhotoItem item) {
        holder.setText(butterknife.R.id.title, item.text);
    }
}
