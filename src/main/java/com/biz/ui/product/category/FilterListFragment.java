/*
 * Shows the selected category's filter groups as tag chips, one TagFlowLayout per group, and
 * writes the chosen tags back to the category on confirm. When the view model posts a category,
 * onCategoryChanged stores its productExtends in categoryFilters. It puts clones of each group in
 * selectedFilters, which the chips change. Confirm copies selections by index from the clones to
 * the originals and posts a filter reset. Clear all unselects both lists, redraws and posts the
 * reset. Each group's selection limit comes from the category's maxNumber and is 3 when maxNumber
 * is 0 or less.
 */
package com.biz.ui.product.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.product.ProductSearchEntity;
import com.biz.model.entity.product.ProductSearchItemEntity;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.flowlayout.FlowLayout;
import com.biz.widget.flowlayout.TagFlowAdapter;
import com.biz.widget.flowlayout.TagFlowLayout;
import com.biz.widget.flowlayout.TagView;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.DensityUtils;

public class FilterListFragment extends BaseLiveDataFragment<CategoryViewModel> {
    private LinearLayout filterContainer;
    private TextView confirmButton;
    private TextView clearButton;

    /**
     * Clones shown and changed by the chips; rebuilt on each category change.
     */
    private ArrayList<ProductSearchEntity> selectedFilters;
    /**
     * The category's own productExtends list, which the view model's cacheFilters reads.
     * syncSelections writes to it.
     */
    private ArrayList<ProductSearchEntity> categoryFilters;
    /**
     * Most tags that can be selected in one group; reset from the category on each change.
     */
    private int maxSelectCount = 3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, so it is ready before onViewCreated subscribes to its live data.
        viewModel = CategoryViewModel.ofFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_filter_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterContainer = (LinearLayout) findViewById(com.biz.http.R.id.layout);

        confirmButton = view.findViewById(R.id.btn_confirm);
        clearButton = view.findViewById(R.id.btn_clear_all);
        ViewClicks.clicks(confirmButton).subscribe(this::onConfirm);
        ViewClicks.clicks(clearButton).subscribe(this::onClearAll);

        // Each category posted by the view model rebuilds the filter groups.
        viewModel.getSelectedCategoryLiveData().observe(this, this::onCategoryChanged);
    }

    // Copies item selections from the copied list onto the category's list; with clear set, unselects both
    private void syncSelections(boolean clear) {
        if (selectedFilters != null && categoryFilters != null) {
            for (int i = 0; i < categoryFilters.size(); i++) {
                ProductSearchEntity searchFilterEntity = categoryFilters.get(i);
                if (searchFilterEntity.items != null) {
                    for (int j = 0; j < searchFilterEntity.items.size(); j++) {
                        ProductSearchItemEntity newFilterItemEntity = searchFilterEntity.items.get(j);
                        // Items are matched by group and item index. selectedFilters must have the
                        // same shape as categoryFilters, which holds when both come from the same
                        // onCategoryChanged call.
                        ProductSearchItemEntity oldFilterItemEntity = selectedFilters.get(i).items.get(j);
                        newFilterItemEntity.isSelected = oldFilterItemEntity.isSelected;
                        if (clear) {
                            newFilterItemEntity.isSelected = false;
                            oldFilterItemEntity.isSelected = false;
                        }
                    }
                }
            }
        }
    }

    private ArrayList<ProductSearchEntity> copyFilters(ArrayList<ProductSearchEntity> original) {
        ArrayList<ProductSearchEntity> copy = new ArrayList<>();
        for (ProductSearchEntity entity : original) {
            copy.add(entity.clone());
        }
        return copy;
    }

    /**
     * Clears the container at once but adds the new views in a post to the view's queue. Nothing
     * happens while there is no view or the fragment is not visible.
     */
    private void renderFilters(List<ProductSearchEntity> list, int maxSelectCount) {
        if (getView() != null && isVisible()) {
            filterContainer.removeAllViews();
            getView().post(() -> addFilterViews(list, maxSelectCount));
        }
    }

    /**
     * Adds one view per group, then a 60dp blank Space below the last group.
     */
    private void addFilterViews(List list, int maxSelectCount) {
        for (ProductSearchEntity entity : (List<ProductSearchEntity>) list) {
            addFilterView(entity, maxSelectCount);
        }
        if (getActivity() != null) {
            Space space = new Space(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(60));
            space.setLayoutParams(layoutParams);
            filterContainer.addView(space);
        }
    }

    /**
     * Writes the chip selections to the category's list, then posts the reset so observers can
     * react.
     */
    private void onConfirm(Object obj) {
        syncSelections(false);
        viewModel.postFilterReset();
    }

    /**
     * Redraws from selectedFilters so the chips show the cleared state.
     */
    private void onClearAll(Object obj) {
        syncSelections(true);
        renderFilters(selectedFilters, maxSelectCount);
        viewModel.postFilterReset();
    }

    private void onCategoryChanged(CategoriesEntity entity) {
        // Updates are skipped while the fragment is not visible.
        if (entity == null || !isVisible()) {
            return;
        }
        categoryFilters = entity.productExtends;
        // For example, maxNumber 5 gives a limit of 5, and 0 or less gives 3.
        maxSelectCount = entity.maxNumber > 0 ? entity.maxNumber : 3;
        selectedFilters = copyFilters(categoryFilters);
        renderFilters(selectedFilters, maxSelectCount);
    }

    /**
     * Inflates one group row. The label is empty when null and a null items list becomes an empty
     * list. onChanged runs before the limit passed in is set.
     */
    public void addFilterView(ProductSearchEntity entity, int maxSelectCount) {
        if (getActivity() != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tag_filter_parent, filterContainer, false);
            FilterParentViewHolder viewHolder = new FilterParentViewHolder(view);
            viewHolder.labelView.setText(entity.label == null ? "" : entity.label);
            viewHolder.adapter.setData(entity.items == null ? ListUtils.newArrayList() : entity.items);
            viewHolder.flowLayout.onChanged();
            viewHolder.flowLayout.setMaxSelectCount(maxSelectCount);
            filterContainer.addView(view);
        }
    }

    class FilterParentViewHolder extends BaseViewHolder {
        TextView labelView;
        TagFlowLayout flowLayout;
        public FilterTagAdapter adapter;

        FilterParentViewHolder(View view) {
            super(view);
            labelView = (TextView) findViewById(R.id.text_keyword);
            flowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
            // Sets the fragment's current limit. addFilterView then sets it again with the value
            // it was given.
            flowLayout.setMaxSelectCount(maxSelectCount);
            adapter = new FilterTagAdapter();
            flowLayout.setAdapter(adapter);
        }
    }

    private class FilterTagAdapter extends TagFlowAdapter<ProductSearchItemEntity> {
        /**
         * Counts selected items in this adapter only, so the limit applies to each group on its
         * own.
         */
        private int countSelected() {
            int count = 0;
            for (int i = 0; i < getCount(); i++) {
                ProductSearchItemEntity entity = getItem(i);
                if (entity.isSelected) {
                    count++;
                }
            }
            return count;
        }

        /**
         * An unselected tag cannot be picked once countSelected reaches maxSelectCount. With a
         * limit of 3 and 3 selected, a fourth tap resets the chip to unchecked and shows a toast.
         * Otherwise the item's flag is set to the inverse of the chip's state before the layout
         * toggles the chip, so the item and chip stay in step.
         */
        private void onTagClick(TagView child, TagFlowLayout parent, int parentPosition, View view) {
            // Taps on chips without a ProductSearchItemEntity tag are ignored.
            if (view.getTag() == null || !(view.getTag() instanceof ProductSearchItemEntity)) {
                return;
            }
            ProductSearchItemEntity entity = (ProductSearchItemEntity) view.getTag();
            if (!entity.isSelected && countSelected() >= maxSelectCount) {
                child.setChecked(false);
                child.setSelected(false);
                ToastUtils.showShort(getActivity(), "最多可选5个");
                return;
            }
            entity.isSelected = !child.isSelected();
            parent.toggleSelect(child, parentPosition);
        }

        @Override
        public boolean isSelected(int position, ProductSearchItemEntity tagEntity) {
            return tagEntity.isSelected;
        }

        @Override
        public View getView(FlowLayout parent, int position, ProductSearchItemEntity tagEntity) {
            TagFlowLayout flowLayout = (TagFlowLayout) parent;
            TagView tv = new TagView(parent.getContext());
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(parent.getContext(), 70));
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER_VERTICAL;
            lp.setMargins(0, 0, DensityUtils.dp2px(8), 0);
            tv.setMinWidth(DensityUtils.dp2px(parent.getContext(), 48));
            tv.setMinHeight(DensityUtils.dp2px(parent.getContext(), 20));
            tv.setPadding(DensityUtils.dp2px(parent.getContext(), 5),
                    DensityUtils.dp2px(parent.getContext(), 5),
                    DensityUtils.dp2px(parent.getContext(), 5), DensityUtils.dp2px(parent.getContext(), 5));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(parent.getContext(), 12));
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(DrawableUtils.createThreeColorStateList(com.biz.http.R.color.color_333333, R.color.color_004dbb, R.color.color_999999));
            Drawable bg = DrawableUtils.createSelectorDrawableWithDisabled(
                    DrawableUtils.createStrokedDrawable(com.biz.http.R.color.color_f5f5f5, com.biz.http.R.color.color_f5f5f5, 20),
                    DrawableUtils.createStrokedDrawable(R.color.color_transparent, R.color.color_004dbb, 20),
                    DrawableUtils.createStrokedDrawable(R.color.color_d9d9d9, R.color.color_d9d9d9, 20)
            );
            tv.setBackground(bg);

            tv.setTag(tagEntity);
            tv.setText(tagEntity == null ? "" : tagEntity.label);
            // Checked and selected both follow the item's flag. A null item shows empty text and
            // starts unselected.
            tv.setChecked(tagEntity != null ? tagEntity.isSelected : false);
            tv.setSelected(tv.isChecked());
            tv.setOnClickListener(v -> onTagClick(tv, flowLayout, position, v));

            return tv;
        }
    }
}
