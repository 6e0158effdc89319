/*
 * Hosts a gift picker: the candidate list, the allowed total, earlier picks and a sold-out flag
 * come from the hosting activity's intent, and the user ticks gifts and sets how many steps of
 * each to take. Every checkbox tap and stepper change goes through the adapter, mutates the shared
 * entities in allGifts, and ends by refreshing the footer count from getSelectedCount. The confirm
 * button accepts only when that count equals maxCount, then returns the selected gifts as the
 * activity result under "KEY_LIST". With no candidates, the activity is cancelled and closed
 * before any view is set up.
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

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.preview.ShopPreviewGiftsProductEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public class PreviewSelectedGiftsListFragment extends BaseFragment {

    /**
     * Candidate list; after onViewCreated it is a copied list whose entities carry each row's live
     * selected flag and quantity.
     */
    private ArrayList<ShopPreviewGiftsProductEntity> allGifts;

    /**
     * Gifts picked earlier, used only to restore selection and quantity by giftCode.
     */
    private ArrayList<ShopPreviewGiftsProductEntity> selectedGifts;

    GiftListAdapter adapter;
    /**
     * When true, the header shows the used-up message and the bottom bar and footer count are
     * hidden.
     */
    private boolean allGiven;
    /**
     * Total number of steps the user must pick; 0 when the intent lacks "KEY_TAG".
     */
    private int maxCount = 0;
    private RefreshHelper recyclerHelper;
    /**
     * Footer row whose title shows the current step count, kept so setTitleCount can update it.
     */
    private BaseViewHolder footerHolder;

    public PreviewSelectedGiftsListFragment() {
    }

    private View bottomLayout;
    private View spaceLine;
    private TextView nextButton;

    /**
     * Totals selected gifts in steps rather than items: each selected entity adds quantity /
     * complimentaryQuantityStep with integer division, so quantity 6 at step 3 adds 2 and quantity
     * 5 at step 3 adds 1. Unselected entries are ignored whatever their quantity, and a null list
     * counts as 0.
     */
    private int getSelectedCount() {
        if (allGifts != null) {
            int selectCount = 0;
            for (ShopPreviewGiftsProductEntity entity : allGifts) {
                if (entity.selected) {
                    selectCount = selectCount + entity.quantity / entity.complimentaryQuantityStep;
                }
            }
            return selectCount;
        }
        return 0;
    }

    /**
     * Builds the result list from entries that are both selected and above quantity 0, so a row
     * ticked back off is left out even though it keeps its old quantity.
     */
    private ArrayList<ShopPreviewGiftsProductEntity> getSelectedGifts() {
        ArrayList<ShopPreviewGiftsProductEntity> list = ListUtils.newArrayList();
        if (allGifts != null) {
            for (ShopPreviewGiftsProductEntity entity : allGifts) {
                if (entity.selected && entity.quantity > 0) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    /**
     * Reads every input from the activity intent before any view exists: "KEY_TAG" limit,
     * "KEY_DATA" candidates, "KEY_LIST" earlier picks and "KEY_BOOLEAN" used-up flag.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        maxCount = getActivity().getIntent().getIntExtra("KEY_TAG", 0);
        allGifts = getActivity().getIntent().getParcelableArrayListExtra("KEY_DATA");
        selectedGifts = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");
        allGiven = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_recyclerview_bottom_btn_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("选择赠品");
        // An empty or absent candidate list leaves nothing to choose, so the caller receives
        // RESULT_CANCELED.
        if (allGifts == null || allGifts.size() == 0) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        //列表项要有初始化值
        allGifts = (ArrayList<ShopPreviewGiftsProductEntity>) allGifts.clone();
        // Each row starts unselected at quantity 1; an earlier pick with a matching non-empty
        // giftCode restores its quantity and selection, and the first match wins.
        for (ShopPreviewGiftsProductEntity entity : allGifts) {
            entity.quantity = 1;
            entity.selected = false;
            if (selectedGifts != null && selectedGifts.size() > 0) {
                for (ShopPreviewGiftsProductEntity selected : selectedGifts) {
                    if (!TextUtils.isEmpty(selected.giftCode)) {
                        if (selected.giftCode.equals(entity.giftCode)) {
                            entity.quantity = selected.quantity;
                            entity.selected = true;
                            break;
                        }
                    }
                }
            }

        }

        // The list is a fixed local set, so pull-to-refresh, load-more, the empty view and
        // dividers are all turned off.
        recyclerHelper = new RefreshHelper();
        recyclerHelper.setEnableRefresh(false);
        recyclerHelper.init(view);
        recyclerHelper.setEnableLoadMore(false);
        recyclerHelper.setEmptyViewEnabled(false);
        recyclerHelper.setDividerEnabled(false);

        adapter = new GiftListAdapter();
        View headView = View.inflate(getContext(), R.layout.item_gifts_title_layout, null);
        BaseViewHolder baseViewHolder = new BaseViewHolder(headView);
        CharSequence charSequence;
        // The header either announces that gifts are used up or states the limit, with maxCount
        // coloured red between two grey parts.
        if (allGiven) {
            charSequence = "赠品已赠完，尽情期待下次活动哦~";
        } else {
            SimplifySpanBuild builder = new SimplifySpanBuild();
            builder.append(new SpecialTextUnit("请在以下商品中最多选择", getColor(R.color.color_666666)))
                    .append(new SpecialTextUnit(maxCount + "", getColor(R.color.color_ff4545)))
                    .append(new SpecialTextUnit("件，赠品数量有限赠完为止", getColor(R.color.color_666666)));
            builder.append("");
            charSequence = builder.build();
        }
        baseViewHolder.setText(R.id.title, charSequence);
        adapter.setHeaderView(headView);

        bottomLayout = view.findViewById(R.id.layout_bottom);
        spaceLine = view.findViewById(R.id.space_line);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setText("确定");

        footerHolder = new BaseViewHolder(View.inflate(getContext(), R.layout.item_gifts_fotter_title_layout, null));
        // When gifts are used up there is nothing to confirm, so the bottom bar is hidden and the
        // footer count is never attached.
        if (allGiven) {
            bottomLayout.setVisibility(View.GONE);
            spaceLine.setVisibility(View.GONE);
        } else {
            if (footerHolder != null) {
                setTitleCount(0);
                adapter.setFooterView(footerHolder.itemView);
            }
        }
        ViewClicks.clicks(nextButton).subscribe(this::onConfirm);
        recyclerHelper.setAdapter(adapter);
        if (allGifts == null) allGifts = ListUtils.newArrayList();
        adapter.setNewData(allGifts);

        // Replaces the 0 set above with the count restored from earlier picks.
        refreshTitle();
    }

    /**
     * Accepts only an exact total: with maxCount 2, one selected gift at quantity 3 and step 3
     * counts 1 step, so the mismatch dialog appears; only at a count of 2 are the selected gifts
     * sent back with RESULT_OK.
     */
    private void onConfirm(Object o) {
        if (getSelectedCount() == 0) {
            DialogUtil.showCustomDialog(getActivity(), "请选择赠品及数量", null, getString(R.string.text_confirm), null, null);
            return;
        }
        if (getSelectedCount() != maxCount) {
            DialogUtil.showCustomDialog(getActivity(), "可选赠品数量为" + maxCount + "件，请添加正确的赠品数量", null, getString(R.string.text_confirm), null, null);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("KEY_LIST", getSelectedGifts());
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Called after every change to selection or quantity so the footer follows getSelectedCount.
     */
    private void refreshTitle() {
        setTitleCount(getSelectedCount());
    }

    /**
     * Does nothing when no footer holder exists.
     */
    private void setTitleCount(int count) {
        if (footerHolder != null) {
            footerHolder.setText(R.id.title, "" + count);
        }
    }


    /**
     * Row holder adding a struck-through original price, hidden from the start, and the per-unit
     * label to the shared product item views; checkBox is rebound to this layout's own check box.
     */
    private static class GiftItemViewHolder extends ProductItemViewHolder {
        public TextView originalPriceView;
        public TextView unitView;

        public GiftItemViewHolder(View itemView) {
            super(itemView);
            originalPriceView = itemView.findViewById(R.id.text_original_price);
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.setVisibility(View.GONE);

            checkBox = itemView.findViewById(R.id.check_box);
            unitView = itemView.findViewById(R.id.text_per_bottle);
        }
    }


    /**
     * Binds each gift row and handles its checkbox and stepper; the handlers write into the entity
     * behind the row and re-read getSelectedCount, so all rows share one limit.
     */
    class GiftListAdapter extends BaseQuickAdapter<ShopPreviewGiftsProductEntity, GiftItemViewHolder> {

        public GiftListAdapter() {
            super(R.layout.item_product_item_can_select_layout3);
        }

        /**
         * Rebinding resets every state from the entity: the stepper shows steps (quantity /
         * complimentaryQuantityStep) only when selected, else 0.
         */
        @Override
        protected void convert(GiftItemViewHolder holder, ShopPreviewGiftsProductEntity entity) {
            bindGiftInfo(holder, entity);
            if(holder.originalPriceView != null)
                holder.originalPriceView.setText(PriceFormatter.formatPrice(0L));
            if(holder.tvSurplusCount != null){
                holder.tvSurplusCount.setVisibility(View.VISIBLE);
                holder.tvSurplusCount.setText("剩余："+entity.stockQuantity);
            }
            // Taps on the check area are forwarded to the checkbox, so both paths reach
            // onCheckBoxClick.
            if(holder.checkLayout != null)ViewClicks.clicks(holder.checkLayout).subscribe(o -> holder.checkBox.performClick());
            if(holder.checkBox != null){
                // The tag carries the entity to onCheckBoxClick, which reads it back from the
                // clicked view.
                holder.checkBox.setTag(entity);
                holder.checkBox.setChecked(entity.selected);
                holder.checkBox.setOnClickListener(v -> onCheckBoxClick(holder, v));
            }
            if(entity.selected)holder.numberView.setNumber(entity.quantity / entity.complimentaryQuantityStep);
            else holder.numberView.setNumber(0);

            holder.numberView.setValueChangeListener(value -> onNumberChanged(entity, holder, value));

            if(holder.stockView != null)holder.stockView.setVisibility(View.GONE);
            // Rows with zero stock are greyed and their checkbox and stepper disabled; other rows
            // get normal colours and are enabled again, which matters because holders are reused.
            if(entity.stockQuantity == 0){
                if(holder.stockView != null)holder.stockView.setVisibility(View.VISIBLE);
                holder.textName.setTextColor(getColor(R.color.color_b9b9b9));
                holder.tvSurplusCount.setTextColor(getColor(R.color.color_b9b9b9));
                holder.textPrice.setTextColor(getColor(R.color.color_b9b9b9));
                holder.setTextColor(R.id.text_per_bottle, getColor(R.color.color_b9b9b9));
                holder.checkBox.setEnabled(false);
                holder.numberView.setEnabled(false);
            }else {
                holder.textName.setTextColor(getColor(R.color.color_333333));
                holder.tvSurplusCount.setTextColor(getColor(R.color.color_999999));
                holder.textPrice.setTextColor(getColor(R.color.color_ff4545));
                holder.setTextColor(R.id.text_per_bottle, getColor(R.color.color_333333));
                holder.checkBox.setEnabled(true);
                holder.numberView.setEnabled(true);
            }
            //已赠完
            if(entity.isOverLimit){
                if(holder.stockView != null)holder.stockView.setVisibility(View.VISIBLE);
                holder.textStock.setText("已赠完");
            }
            if(holder.unitView != null && entity.unitName != null)holder.unitView.setText("/"+entity.unitName);
        }

        /**
         * value is in steps. Values above stockQuantity, and any increase while getSelectedCount
         * already reaches maxCount, are refused and the stepper returns to the entity's current
         * steps; with maxCount 2, a count of 2 and this row selected at 1 step, 2 is refused and 0
         * accepted. Accepted values set quantity to value times the step.
         */
        private void onNumberChanged(ShopPreviewGiftsProductEntity entity, GiftItemViewHolder holder, int value) {
            if (value > entity.stockQuantity) {
                holder.numberView.setNumber(entity.quantity / entity.complimentaryQuantityStep);
                ToastUtils.showShort(holder.getContext(), "该商品库存不足");
            } else {
                boolean canContinue = true;
                if (getSelectedCount() >= maxCount && value > (entity.selected ? entity.quantity / entity.complimentaryQuantityStep : 0)) {
                    canContinue = false;
                }
                if (!canContinue) {
                    holder.numberView.setNumber(entity.selected ? entity.quantity / entity.complimentaryQuantityStep : 0);
                    DialogUtil.showCustomDialog(getContext(), "可选赠品数量为" + maxCount + "件，请添加正确的赠品数量", null, getString(R.string.text_confirm), null, null);
                } else {
                    entity.quantity = value * entity.complimentaryQuantityStep;
                    refreshTitle();
                    // Keeps the checkbox in line with the stepper: a positive value on an
                    // unchecked row, or 0 on a checked row, clicks the box, which runs
                    // onCheckBoxClick, flips selected and sets the stepper to 1 or 0 steps.
                    boolean isChecked = holder.checkBox.isChecked();
                    if(value > 0 ? !isChecked : isChecked){
                        holder.checkBox.performClick();
                    }
                }
            }
        }

        /**
         * Runs after the checkbox has already toggled itself, so the refusal path unchecks it
         * again; selecting is refused when other rows already meet the limit.
         */
        private void onCheckBoxClick(GiftItemViewHolder holder, View v) {
            ShopPreviewGiftsProductEntity entity = (ShopPreviewGiftsProductEntity) v.getTag();

            if (!entity.selected && getSelectedCount() >= maxCount) {
                holder.checkBox.setChecked(false);
                DialogUtil.showCustomDialog(getContext(), "可选赠品数量为" + maxCount + "件，请添加正确的赠品数量", null, getString(R.string.text_confirm), null, null);
                return;
            }
            //是否选中
            entity.selected = !entity.selected;

            // Deselecting only zeroes the stepper and leaves quantity as it was, which
            // getSelectedCount and getSelectedGifts then ignore; selecting starts at one step, so
            // quantity becomes complimentaryQuantityStep.
            if (!entity.selected) {
                holder.numberView.setNumber(0);
            }else {
                holder.numberView.setNumber(1);
                entity.quantity = holder.numberView.getNumber() * entity.complimentaryQuantityStep;
            }
            // Rebinds every row so all checkboxes and steppers reflect their entities again.
            notifyDataSetChanged();
            refreshTitle();
        }

        /**
         * Shows the name with its step size, as "name x3", or an empty string when the name is
         * null; the entity is also tagged on the row and the logo loads through Glide with a
         * placeholder.
         */
        public void bindGiftInfo(GiftItemViewHolder holder, ShopPreviewGiftsProductEntity entity) {
            holder.setText(holder.textName, entity.giftName == null ? "" : entity.giftName + " x" + entity.complimentaryQuantityStep);
            holder.setText(holder.textPrice, PriceFormatter.formatPrice(entity.price));
            holder.itemView.setTag(entity);
            Glide.with(holder.icon).load(ImageUrls.getImageUrl(entity.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(holder.icon);
        }
    }
}
