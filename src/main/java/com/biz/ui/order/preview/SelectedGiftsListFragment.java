/*
 * Gift-picking page. The host activity supplies the candidate gifts, the gifts already chosen and
 * the number of gift units required. The user checks gifts and sets counts in a list whose header
 * shows the required number and whose footer shows the running total. Each entity's quantity is
 * stored as picked units times complimentaryQuantityStep, and the total divides it back. Confirm
 * succeeds only when the total equals the requirement, returning the checked gifts as the activity
 * result; an empty candidate list cancels the page.
 */
package com.biz.ui.order.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.app.ImageUrls;
import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.preview.PreviewGiftsProductEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.NumberView;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.ArrayList;

public class SelectedGiftsListFragment extends BaseFragment {

    /**
     * Units the user must pick in total, read from KEY_TAG; defaults to 0 when absent.
     */
    private int requiredCount = 0;
    private RefreshHelper listHelper;
    GiftAdapter adapter;
    private ArrayList<PreviewGiftsProductEntity> giftItems;
    /**
     * Gifts chosen earlier, used only to restore checks and quantities when the view is built.
     */
    private ArrayList<PreviewGiftsProductEntity> selectedGifts;
    /**
     * Footer showing the running count. It is created in onViewCreated, so count updates must come
     * after that.
     */
    private BaseViewHolder footerHolder;

    private static class GiftViewHolder extends ProductItemViewHolder {

        public TextView originalPrice;
        public TextView perBottle;

        public GiftViewHolder(View itemView) {
            super(itemView);
            originalPrice = itemView.findViewById(R.id.text_original_price);
            // The original price is drawn struck through and hidden by default.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.setVisibility(View.GONE);

            checkBox = itemView.findViewById(R.id.check_box);
            perBottle = itemView.findViewById(R.id.text_per_bottle);
        }
    }

    private int getSelectedCount() {
        int count = 0;
        if (null != giftItems) {
            for (PreviewGiftsProductEntity entity : giftItems) {
                if (entity.selected) {
                    // Counts units, not items: a selected gift with quantity 6 and step 3 adds 2.
                    // Integer division drops remainders, and the step must not be zero.
                    count += entity.quantity / entity.complimentaryQuantityStep;
                }
            }
        }
        return count;
    }

    private ArrayList<PreviewGiftsProductEntity> getSelectedGifts() {
        ArrayList<PreviewGiftsProductEntity> selectedGifts = ListUtils.newArrayList();
        if (null != giftItems) {
            for (PreviewGiftsProductEntity entity : giftItems) {
                // An entry needs both the check and a positive quantity to be returned.
                if (entity.selected && entity.quantity > 0) {
                    selectedGifts.add(entity);
                }
            }
        }
        return selectedGifts;
    }

    class GiftAdapter extends BaseQuickAdapter<PreviewGiftsProductEntity, GiftViewHolder> {

        public GiftAdapter() {
            super(R.layout.item_product_item_can_select_layout3);
        }

        public void bindProduct(GiftViewHolder holder, PreviewGiftsProductEntity entity) {

            holder.setText(holder.textName, entity.productName == null ? "" : entity.productName);
            holder.setText(holder.textPrice, PriceFormatter.formatPrice(entity.price));

            holder.itemView.setTag(entity);
            com.bumptech.glide.Glide.with(holder.icon).load(ImageUrls.getImageUrl(entity.logo)).apply(RequestOptions.fitCenterTransform().placeholder
                    (R.mipmap.product_placeholder_edge)).into(holder.icon);
        }

        @Override
        protected void convert(GiftViewHolder helper, PreviewGiftsProductEntity item) {
            bindProduct(helper, item);
            // Overwrites the price set by bindProduct, so every gift shows a price of zero.
            helper.textPrice.setText(PriceFormatter.formatPrice(0L));

            if (null != helper.checkBox) {
                helper.checkBox.setTag(item);
                helper.checkBox.setChecked(item.selected);
                helper.checkBox.setOnClickListener(v -> onCheckBoxClick(helper, v));
            }
            // Tapping anywhere on the row acts as a tap on its checkbox.
            helper.itemView.setOnClickListener(v -> helper.checkBox.performClick());

            // After the reset a gift holds quantity 1 whatever its step; with step 3 the division
            // would give 0, so 1 is shown instead. Otherwise, quantity 6 with step 3 shows 2.
            helper.numberView.setNumber(item.quantity == 1 ? 1 : item.quantity / item.complimentaryQuantityStep);
            // Each rebind installs a listener tied to this row's item.
            helper.numberView.setValueChangeListener((number) -> onQuantityChange(item, number));

            if (null != helper.perBottle && null != item.unitName) {
                helper.perBottle.setText("/" + item.unitName);
            }
        }
    }

    private void onCheckBoxClick(GiftViewHolder holder, View view) {
        PreviewGiftsProductEntity entity = (PreviewGiftsProductEntity) view.getTag();
        entity.selected = !entity.selected;
        // Re-reads the displayed number and stores it in raw terms: 2 units with step 3 stores 6.
        // This runs on both checking and unchecking.
        entity.quantity = holder.numberView.getNumber() * entity.complimentaryQuantityStep;
        // A full rebind refreshes the checkbox and number views of every row.
        adapter.notifyDataSetChanged();
        updateCountText();

    }

    private void onQuantityChange(PreviewGiftsProductEntity entity, int number) {
        // Changes the quantity without touching the check, so the total moves only if the gift is
        // already checked.
        entity.quantity = number * entity.complimentaryQuantityStep;
        updateCountText();
    }

    private void updateCountText() {
        int count = getSelectedCount();
        setCountText(count);
    }

    private void setCountText(int count) {
        footerHolder.setText(R.id.title, "" + count);
    }

    private void confirmSelection(Object view) {
        // Zero and mismatched totals show different prompts. For example, with requiredCount 2, a
        // single checked gift of quantity 6 and step 3 passes.
        if (getSelectedCount() == 0) {
            DialogUtil.showCustomDialog(getActivity(), "请选择赠品及数量", null, getString(R.string.text_confirm), null, null);
            return;
        } else if (getSelectedCount() != requiredCount) {
            DialogUtil
                    .showCustomDialog(getActivity(), "可选赠品数量为" + requiredCount + "件，请添加正确的赠品数量", null, getString(R.string.text_confirm), null, null);
            return;
        }
        Intent intent = new Intent();
        // Only checked gifts with a positive quantity go back, under the same KEY_LIST key the
        // page reads earlier choices from.
        intent.putExtra("KEY_LIST", getSelectedGifts());
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requiredCount = getActivity().getIntent().getIntExtra("KEY_TAG", 0);
        // Candidates come from KEY_DATA and previous choices from KEY_LIST, both on the activity's
        // intent.
        giftItems = getActivity().getIntent().getParcelableArrayListExtra("KEY_DATA");
        selectedGifts = getActivity().getIntent().getParcelableArrayListExtra("KEY_LIST");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("选择赠品");

        if (null == giftItems || giftItems.size() == 0) {
            // With no candidates, reports a cancel to the caller and closes.
            getActivity().setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // reset every gift, then restore the quantities of the gifts chosen before
        giftItems = (ArrayList<PreviewGiftsProductEntity>) giftItems.clone();
        for (PreviewGiftsProductEntity entity : giftItems) {
            entity.quantity = 1;
            entity.selected = false;
            if (null != selectedGifts && selectedGifts.size() > 0) {
                for (PreviewGiftsProductEntity selectedGift : selectedGifts) {
                    // Earlier choices without a product code can't be matched, so they are
                    // skipped.
                    if (TextUtils.isEmpty(selectedGift.productCode)) {
                        continue;
                    }
                    if (selectedGift.productCode.equals(entity.productCode)) {
                        // The first matching earlier choice wins, and its raw quantity is copied
                        // as is.
                        entity.quantity = selectedGift.quantity;
                        entity.selected = true;
                        break;
                    }
                }
            }
        }

        listHelper = new RefreshHelper();
        listHelper.setEnableRefresh(false);
        listHelper.init(view);
        listHelper.setDividerEnabled(false);
        listHelper.setEnableLoadMore(false);
        listHelper.setEmptyViewEnabled(false);

        adapter = new GiftAdapter();
        BaseViewHolder headerHolder = new BaseViewHolder(View.inflate(getContext(), R.layout.item_gifts_title_layout, null));
        headerHolder.setText(R.id.title, requiredCount + "");
        // The header shows the required unit count.
        adapter.setHeaderView(headerHolder.itemView);

        footerHolder = new BaseViewHolder(View.inflate(getContext(), R.layout.item_gifts_fotter_title_layout, null));
        if (null != footerHolder) {
            // Starts at 0 here; updateCountText at the end replaces it with the restored total.
            setCountText(0);
            adapter.setFooterView(footerHolder.itemView);
        }

        BaseViewHolder confirmHolder = new BaseViewHolder(View.inflate(getContext(), R.layout.view_button_layout, null));
        Button buttonConfirm = confirmHolder.getView(R.id.btn_shopping);
        if (null != buttonConfirm) {
            buttonConfirm.setText("确定");
            ViewClicks.clicks(buttonConfirm).subscribe(o -> confirmSelection(o));
        }
        // Added after the count footer, so the confirm button sits below it.
        adapter.addFooterView(confirmHolder.itemView);
        listHelper.setAdapter(adapter);

        if (null == giftItems) {
            giftItems = ListUtils.newArrayList();
        }

        adapter.setNewData(giftItems);
        // Makes the footer reflect the checks restored from earlier choices.
        updateCountText();
    }
}
