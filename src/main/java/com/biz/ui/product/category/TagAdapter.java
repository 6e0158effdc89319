/*
 * List adapter for selectable filter tags. While collapsed it shows at most six cells, with the
 * sixth turned into a "see more" cell when there are more than six tags. Tapping that cell expands
 * the list and notifies a TagMoreListener. Tapping a tag toggles its isSelected flag on the entity
 * itself, with no more than three tags selected at once.
 */
package com.biz.ui.product.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseArrayListAdapter;
import com.biz.model.entity.product.ProductSearchItemEntity;
import com.biz.ui.R;
import com.biz.util.ListUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 所有标签
 */
class TagAdapter extends BaseArrayListAdapter<ProductSearchItemEntity> {

    private String title;
    /**
     * False means collapsed; setMore refreshes the list so getCount and getView apply the new
     * state.
     */
    boolean isMore;
    private boolean isUePrefix;
    private TagMoreListener mTagMoreListener;

    public void setTagMoreListener(TagMoreListener tagMoreListener) {
        mTagMoreListener = tagMoreListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUePrefix(boolean uePrefix) {
        isUePrefix = uePrefix;
    }

    public void setMore(boolean more) {
        isMore = more;
        notifyDataSetChanged();
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * Ten tags give six cells while collapsed (five tags plus the "see more" cell) and ten once
     * expanded; four tags give four in either state.
     */
    @Override
    public int getCount() {
        int size = getList().size();
        if (isMore) return size;
        if (size > 6) return 6;
        return size;
    }

    public TagAdapter(Context context) {
        super(context);
        mList = ListUtils.newArrayList();
    }

    private int getSelectItemCount() {
        int count = 0;
        for (int i = 0; i < mList.size(); i++)
            if (mList.get(i).isSelected)
                count++;
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on each call and convertView is not reused, so each click
        // listener captures this call's TextView and item.
        View view = inflater(R.layout.item_tag_filter, parent);
        final TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);

        int size = getList().size();
        final ProductSearchItemEntity item = getItem(position);
        // 更多
        if (!isMore && size > 6 && position == 5) {
            tvTag.setText(R.string.see_move);
            tvTag.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                setMore(true);
                if (mTagMoreListener != null) mTagMoreListener.call(true);
            });
            return view;
        }

        tvTag.setSelected(item.isSelected);
        tvTag.setText(item == null ? "" : item.label);
        tvTag.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // 最多选中 3 个
            if (item.isSelected || getSelectItemCount() < 3) {
                tvTag.setSelected(!tvTag.isSelected());
                // The state is written back to the entity so it persists across getView calls and
                // is counted by getSelectItemCount.
                item.isSelected = tvTag.isSelected();
            }
        });
        return view;
    }

    public interface TagMoreListener {
        void call(boolean isMore);
    }
}
