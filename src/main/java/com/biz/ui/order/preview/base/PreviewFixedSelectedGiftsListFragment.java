/*
 * Lists the fixed free gifts passed in the host activity's intent. Each row shows the name with
 * its step count, a price, the remaining stock, and out-of-stock or already-given marks. onAttach
 * reads the list and the all-given flag. onViewCreated then either builds the header, the optional
 * footer and the adapter, or closes with RESULT_CANCELED when the list is missing or empty. The
 * footer shows how many gifts still have stock, as worked out by countInStock. Rows carry no click
 * handling, so the screen only displays data.
 */
package com.biz.ui.order.preview.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.R;

import com.biz.app.ImageUrls;
import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class PreviewFixedSelectedGiftsListFragment extends BaseFragment {
    private ArrayList<ShopPreviewGiftsProductEntity> giftList;

    private BaseViewHolder footerHolder;

    private boolean allGiftsGiven;

    private RefreshHelper decoration;

    FixedGiftsAdapter adapter;

    /**
     * Writes the number of in-stock gifts into the footer title.
     */
    private void refreshCount() {
        setTitleText(countInStock());
    }

    private void setTitleText(int count) {
        // footerHolder is null until onViewCreated builds it, so earlier calls do nothing.
        if (footerHolder != null) footerHolder.setText(R.id.title, count + "");
    }

    private int countInStock() {
        // Counts gifts whose stockQuantity is above 0; stocks of 5, 0 and 2 give 2. A null list
        // gives 0.
        int count = 0;
        if (giftList != null) {
            for (ShopPreviewGiftsProductEntity gift : giftList) {
                if (gift.stockQuantity > 0) {
                    ++count;
                }
            }
        }
        return count;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both values come from the host activity's intent rather than fragment arguments. A
        // missing flag reads as false.
        giftList = getActivity().getIntent().getParcelableArrayListExtra("KEY_DATA");
        allGiftsGiven = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.biz.http.R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("选择赠品");

        // A null or empty list skips all setup and finishes with RESULT_CANCELED.
        if (giftList != null && giftList.size() != 0) {
            // clone all list sources
            giftList = (ArrayList<ShopPreviewGiftsProductEntity>) giftList.clone();
            for (ShopPreviewGiftsProductEntity gift : giftList) {
                gift.quantity = 1;
            }

            // Refresh, load-more and the empty view are all turned off, because the list is fixed.
            decoration = new RefreshHelper();
            decoration.setDividerEnabled(false);
            decoration.init(view);
            decoration.setEnableRefresh(false);
            decoration.setEnableLoadMore(false);
            decoration.setEmptyViewEnabled(false);

            adapter = new FixedGiftsAdapter();

            BaseViewHolder header = new BaseViewHolder(
                    View.inflate(this.getContext(), com.sytelio.b2c.R.layout.item_fixed_gifts_title_layout, null));

            footerHolder = new BaseViewHolder(
                    View.inflate(this.getContext(), com.sytelio.b2c.R.layout.item_gifts_fotter_title_layout, null));

            // The header is always added. The footer count is added only while gifts remain to be
            // given.
            adapter.setHeaderView(header.itemView);

            if (allGiftsGiven) {
                header.setText(com.sytelio.b2c.R.id.tv_title, "赠品已赠完，尽情期待下次活动哦~");
            } else {
                header.setText(com.sytelio.b2c.R.id.tv_title, "以下为活动赠品，赠品数量有限赠完为止");

                if (footerHolder != null) {
                    // The title starts at 0 and is replaced by the real count once refreshCount
                    // runs after the data is set.
                    setTitleText(0);
                    adapter.setFooterView(footerHolder.itemView);
                }
            }

            decoration.setAdapter(adapter);

            if (giftList == null) giftList = ListUtils.newArrayList();
            adapter.setNewData(giftList);

            refreshCount();
        } else {
            // 没有赠品时直接关闭
            getActivity().setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    class FixedGiftsAdapter
            extends BaseQuickAdapter<ShopPreviewGiftsProductEntity, FixedGiftViewHolder> {
        public FixedGiftsAdapter() {
            super(com.sytelio.b2c.R.layout.item_product_item_can_select_layout4);
        }

        public void bindItem(FixedGiftViewHolder holder, ShopPreviewGiftsProductEntity item) {
            // A null giftName shows an empty name. Otherwise the step is appended, so giftName A
            // with complimentaryQuantityStep 2 shows "A x2".
            holder.setText(holder.textName, item.giftName == null ? "" : item.giftName + " x" + item.complimentaryQuantityStep);

            holder.setText(holder.textPrice, PriceFormatter.formatPrice(item.price));
            holder.itemView.setTag(item);
            Glide.with(holder.icon)
                    .load(ImageUrls.getImageUrl(item.logo))
                    .apply(RequestOptions.fitCenterTransform()
                            .placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                    .into(holder.icon);
        }

        @Override
        protected void convert(FixedGiftViewHolder holder, ShopPreviewGiftsProductEntity item) {
            bindItem(holder, item);

            // 原价
            if (holder.originalPriceView != null) {
                // The original price is always formatAmount(0). The holder hides this view when it
                // is created.
                holder.originalPriceView.setText(PriceFormatter.formatPrice(0));
            }

            // 剩余数量
            if (holder.tvSurplusCount != null) {
                holder.tvSurplusCount.setVisibility(View.VISIBLE);
                holder.tvSurplusCount.setText("剩余：" + item.stockQuantity);
            }

            // The stock mark is reset to hidden first because holders are reused. It is shown
            // again below for gifts that are out of stock or over the limit.
            if (holder.stockView != null)
                holder.stockView.setVisibility(View.GONE);

            // Holds the colour for the per-unit text: grey when stock is 0, dark otherwise.
            int color;
            // 库存没有
            if (item.stockQuantity == 0) {
                if (holder.stockView != null) holder.stockView.setVisibility(View.VISIBLE);

                // 商品名称、剩余数量
                holder.textName.setTextColor(getColor(com.sytelio.b2c.R.color.color_b9b9b9));
                holder.tvSurplusCount.setTextColor(getColor(com.sytelio.b2c.R.color.color_b9b9b9));

                // 价格
                holder.textPrice.setTextColor(getColor(com.sytelio.b2c.R.color.color_b9b9b9));
                color = getColor(com.sytelio.b2c.R.color.color_b9b9b9);
            } else {
                // 商品名称、剩余数量
                holder.textName.setTextColor(getColor(com.biz.http.R.color.color_333333));
                holder.tvSurplusCount.setTextColor(getColor(com.sytelio.b2c.R.color.color_999999));

                // 价格
                holder.textPrice.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
                color = getColor(com.biz.http.R.color.color_333333);
            }
            holder.setTextColor(com.sytelio.b2c.R.id.text_per_bottle, color);

            // 已经超出活动限制了
            if (item.isOverLimit) {
                if (holder.stockView != null) holder.stockView.setVisibility(View.VISIBLE);
                holder.textStock.setText("已赠完");
            }

            // The unit is shown after a slash, so unitName 瓶 gives "/瓶". It is only set when
            // unitName is non-null.
            if (holder.perBottleView != null && item.unitName != null) {
                holder.perBottleView.setText("/" + item.unitName);
            }

        }
    }

    /**
     * Paint.setFlags replaces the whole flag set with strike-through alone. The original price
     * view is then hidden.
     */
    private static class FixedGiftViewHolder extends ProductItemViewHolder {
        public TextView originalPriceView;
        public TextView perBottleView;

        public FixedGiftViewHolder(View itemView) {
            super(itemView);
            originalPriceView = itemView.findViewById(com.sytelio.b2c.R.id.text_original_price);
            originalPriceView.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.setVisibility(View.GONE);

            perBottleView = itemView.findViewById(com.sytelio.b2c.R.id.text_per_bottle);
        }
    }
}
