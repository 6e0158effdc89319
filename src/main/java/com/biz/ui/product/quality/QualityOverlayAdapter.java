/*
 * Backs a RecyclerView of String items laid out with item_text_layout and holds the
 * QualityViewModel it is given. When full is true, it inflates an icon header sized from the
 * screen width and loads a fixed image into it. QualityOverlayFragment creates it with full set to
 * false, so no header is added there.
 */
package com.biz.ui.product.quality;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.ui.holder.IconViewHolder;
import com.biz.util.ListUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class QualityOverlayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private QualityViewModel viewModel;

    public QualityOverlayAdapter(QualityViewModel viewModel,
                                 ViewGroup parent,
                                 LifecycleOwner lifecycleOwner,
                                 boolean full) {
        // Starts with a new empty list.
        super(R.layout.item_text_layout, ListUtils.newArrayList());

        this.viewModel = viewModel;

        if (full) {
            addIconHeader(parent);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

    /**
     * Its two TextViews are assigned by the ButterKnife binding class for this holder.
     */
    static class TitleViewHolder extends BaseViewHolder {
        @BindView(butterknife.R.id.title)
        TextView mTitle;
        @BindView(R.id.image_delete)
        TextView mImageDelete;

        TitleViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * The header height is width × 618 / 750, rounded half-up to one decimal and then truncated by
     * intValue; for example, 1080 px gives 889.92, then 889.9, then 889.
     */
    private IconViewHolder addIconHeader(ViewGroup recyclerView) {
        View view = View.inflate(recyclerView.getContext(), R.layout.item_home_icon_layout, null);
        IconViewHolder iconViewHolder = new IconViewHolder(view);

        int bannerWidth = recyclerView.getContext().getResources().getDisplayMetrics().widthPixels;
        BigDecimal bd = new BigDecimal(bannerWidth);
        int iconViewHeight = bd.multiply(new BigDecimal(618)).divide(new BigDecimal(750), 1, BigDecimal.ROUND_HALF_UP).intValue();
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconViewHeight);
        iconViewHolder.iconView.setLayoutParams(iconLayoutParams);
        Glide.with(view).load(R.mipmap.product_search_empty_new).into(iconViewHolder.iconView);

        // The header is registered with the adapter; the constructor discards the returned holder.
        addHeaderView(iconViewHolder.itemView);
        return iconViewHolder;
    }
}
