/*
 * Shows the add-on purchase offers passed in by the launching activity as a single-choice list and
 * returns the chosen one. onAttach reads the offer list and any earlier picks from the activity
 * intent. onViewCreated ends the screen with RESULT_CANCELED when there are no offers; otherwise
 * it copies the list, pre-marks earlier picks and hands it to GiftsAdapter. The adapter keeps the
 * selection in each entity's selected flag, and the confirm button returns the flagged entities
 * under KEY_LIST with RESULT_OK.
 */
package com.biz.ui.order.preview.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BaseFragment;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;

/**
 * 加价换购
 */
public class PreviewPriceGiftsListFragment extends BaseFragment {

    private TextView btnNext;
    /**
     * Renders dataList; it is created in onViewCreated, so it stays null until the view exists.
     */
    GiftsAdapter adapter;
    private RefreshHelper listHelper;
    /**
     * Offers to show, read from the KEY_DATA extra and replaced by a list copy in onViewCreated;
     * the selected flags on its entities are the whole selection state.
     */
    private ArrayList<CartItemEntity> dataList;
    /**
     * Earlier choices from the KEY_LIST extra, matched against dataList by productCode only.
     */
    private ArrayList<CartItemEntity> pickedList;

    /**
     * Row holder that adds a struck-through original price and a per-unit suffix to the base
     * product row, and assigns checkBox from R.id.check_box.
     */
    private static class PriceGiftViewHolder extends ProductItemViewHolder {
        public TextView originalPriceView;
        public TextView perBottleView;

        public PriceGiftViewHolder(View itemView) {
            super(itemView);

            originalPriceView = itemView.findViewById(R.id.text_original_price);
            // The strike-through flag marks the original price; the view starts hidden, and
            // convert only sets its text, never its visibility.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.setVisibility(View.GONE);
            checkBox = itemView.findViewById(R.id.check_box);
            perBottleView = itemView.findViewById(R.id.text_per_bottle);
        }
    }

    /**
     * Adapter whose selection lives on the CartItemEntity objects rather than in the adapter, so
     * collectSelectedItems can read it straight from dataList.
     */
    class GiftsAdapter extends BaseQuickAdapter<CartItemEntity, PriceGiftViewHolder> {
        public GiftsAdapter() {
            super(R.layout.item_product_item_can_select_layout3);
        }

        /**
         * Clears the selected flag on every row entity; null items returned by getItem are
         * skipped.
         */
        private void clearSelection() {
            for (int i = 0; i < getItemCount(); i++) {
                CartItemEntity entity = getItem(i);
                if (entity != null) {
                    entity.selected = false;
                }
            }

        }

        /**
         * The tapped checkbox carries its entity as its tag, set in convert, so clearing all flags
         * first and then setting this one leaves exactly one selected; notifyDataSetChanged
         * rebinds every row so the other checkboxes uncheck. Tapping the already selected row
         * keeps it selected.
         */
        private void onItemCheckClick(View v) {
            clearSelection();

            CartItemEntity tag = (CartItemEntity) v.getTag();
            tag.selected = true;

            notifyDataSetChanged();
        }

        @Override
        protected void convert(PriceGiftViewHolder helper, CartItemEntity item) {
            helper.bindCartItemName(item);

            // Example: a step of 2 appends " x2" to the name; a null step appends nothing.
            String quantityStep = item.complimentaryQuantityStep == null ? "" : " x" + item.complimentaryQuantityStep;

            helper.textName.setText(item.getName() != null ? item.getName() + quantityStep : "");
            helper.textName.setTextColor(getColor(R.color.color_1a1a1a));

            helper.textPrice.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
            helper.textPrice.setText(PriceFormatter.formatPrice(item.price));

            // 加价购显示原价
            if (helper.originalPriceView != null) {
                // The original-price text uses item.price, the same value as the current price.
                helper.originalPriceView.setText(PriceFormatter.formatPrice(item.price));
            }

            // 显示库存
            if (helper.tvSurplusCount != null) {
                helper.tvSurplusCount.setVisibility(View.VISIBLE);
                helper.tvSurplusCount.setText("剩余：" + item.stockQuantity);
            }

            if (helper.checkLayout != null) {
                // Rows with stock forward taps on the whole check area to the checkbox, but only
                // while it is enabled; out-of-stock rows get no such handler here.
                if (item.stockQuantity > 0) {
                    ViewClicks.clicks(helper.checkLayout).subscribe(aVoid -> {
                        if (helper.checkBox.isEnabled()) {
                            helper.checkBox.performClick();
                        }
                    });
                }
            }

            // 选中状态
            if (helper.checkBox != null) {
                // The tag links the checkbox back to its entity for onItemCheckClick; only an
                // OnClickListener is used, so setChecked restoring the state does not count as a
                // selection.
                helper.checkBox.setTag(item);
                helper.checkBox.setChecked(item.selected);
                helper.checkBox.setOnClickListener(v -> {
                    onItemCheckClick(v);
                });
            }

            // 数量选择
            {
                // The quantity picker is hidden and fixed at 1; dropping the listener first keeps
                // a recycled row's earlier listener from seeing the reset.
                helper.numberView.setVisibility(View.GONE);
                helper.numberView.setValueChangeListener(null);
                helper.numberView.setNumber(1);
                helper.numberView.setEnabled(false);
            }

            // Only a stock of exactly zero greys the row and disables the checkbox; any other
            // value, including a negative one, takes the in-stock branch.
            if (item.stockQuantity == 0) {
                // 缺货
                if (helper.stockView != null) {
                    helper.stockView.setVisibility(View.VISIBLE);
                }

                helper.textName.setTextColor(getColor(R.color.color_b9b9b9));
                helper.tvSurplusCount.setTextColor(getColor(R.color.color_b9b9b9));
                helper.textPrice.setTextColor(getColor(R.color.color_b9b9b9));
                helper.setTextColor(R.id.text_per_bottle, getColor(R.color.color_b9b9b9));
                helper.checkBox.setEnabled(false);

            } else {
                if (helper.stockView != null) {
                    helper.stockView.setVisibility(View.GONE);
                }

                helper.textName.setTextColor(getColor(com.biz.http.R.color.color_333333));
                helper.tvSurplusCount.setTextColor(getColor(R.color.color_999999));
                helper.textPrice.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
                helper.setTextColor(R.id.text_per_bottle, getColor(com.biz.http.R.color.color_333333));
                helper.checkBox.setEnabled(true);
            }

            if (helper.perBottleView != null) {
                // With a null unitName the per-unit text is left as the view already had it.
                if (item.unitName != null) {
                    helper.perBottleView.setText("/" + item.unitName);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both lists come from the host activity's intent, not from fragment arguments.
        dataList = getActivity().getIntent().getParcelableArrayListExtra("KEY_DATA");
        pickedList = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_recyclerview_bottom_btn_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarDarkMode.of(getActivity())
                .setDarkStatusBar(true);

        setTitle("加价换购");

        // No offers to choose from: the caller gets RESULT_CANCELED and the screen closes before
        // any view setup.
        if (dataList == null || dataList.size() == 0) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // ArrayList.clone copies the list but not the entities, so the flags set below still land
        // on the same objects.
        dataList = (ArrayList<CartItemEntity>) dataList.clone();

        // 标记之前已选的商品
        if (pickedList != null && pickedList.size() > 0) {
            // Each picked entry with a product code rewrites the flag of every offer, so with
            // several picks only the offer matching the last non-empty code ends up selected;
            // picks with an empty code are skipped.
            for (CartItemEntity picked : pickedList) {
                if (TextUtils.isEmpty(picked.productCode)) {
                    continue;
                }

                for (CartItemEntity item : dataList) {
                    if (picked.productCode.equals(item.productCode)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
            }
        }

        // Refresh, load-more, auto load-more and over-scroll are all switched off, since the list
        // is fixed and fully passed in.
        listHelper = new RefreshHelper();
        listHelper.setEnableRefresh(false);
        listHelper.init(view);
        listHelper.setEnableLoadMore(false);
        listHelper.setEnableAutoLoadMore(false);
        listHelper.setEnableOverScroll(false);
        adapter = new GiftsAdapter();
        btnNext = (TextView) view.findViewById(R.id.btn_next);
        btnNext.setText("确定");
        ViewClicks.clicks(btnNext).subscribe(aVoid -> {
            onConfirm(aVoid);
        });
        listHelper.setAdapter(adapter);

        if (dataList == null) {
            dataList = ListUtils.newArrayList();
        }

        adapter.setNewData(dataList);
    }

    /**
     * Returns the selected offers under KEY_LIST with RESULT_OK; if nothing is ticked the result
     * is an empty list, not a cancel.
     */
    private void onConfirm(Object aVoid) {
        Intent data = new Intent();
        data.putExtra("KEY_LIST", collectSelectedItems());
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Filters dataList by the selected flag in list order; after any checkbox tap this holds at
     * most one entry.
     */
    private ArrayList<CartItemEntity> collectSelectedItems() {
        ArrayList<CartItemEntity> list = ListUtils.newArrayList();

        if (dataList != null) {
            for (CartItemEntity item : dataList) {
                if (item.selected) {
                    list.add(item);
                }
            }
        }

        return list;
    }
}
