/*
 * Shows a product filter panel as a fragment in which each attribute group of the view model's
 * selected category becomes a labelled tag flow, and tapping a tag flips that item's isSelected
 * flag. Tags are edited on cloned workingItems. Confirm copies their state back into
 * originalItems, while Clear All resets both lists, and either one then posts a filter reset to
 * the view model and closes the panel. Closing goes through onBackPressed, which plays the exit
 * animation and removes the fragment. The view model is obtained in onAttach so it exists before
 * onActivityCreated subscribes to it.
 */
package com.biz.ui.product.category;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.product.ProductSearchEntity;
import com.biz.model.entity.product.ProductSearchItemEntity;
import com.biz.util.DrawableUtils;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.flowlayout.FlowLayout;
import com.biz.widget.flowlayout.TagFlowAdapter;
import com.biz.widget.flowlayout.TagFlowLayout;
import com.biz.widget.flowlayout.TagView;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import app.util.ScreenUtil;

public class CategoryFilterFragment extends BaseLiveDataFragment<CategoryViewModel> implements BackPressHandler {

    @BindView(R.id.icon_close)
    View mImgClose;
    @BindView(com.biz.http.R.id.layout)
    LinearLayout layout;
    @BindView(R.id.btn_clear_all)
    View btnClearAll;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;
    @BindView(com.biz.http.R.id.content)
    protected View mContentView;
    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Lists taken from the category entity; Confirm writes tag states back into these same objects
     * in place.
     */
    private ArrayList<ProductSearchEntity> originalItems;
    /**
     * Clones of originalItems that the tags display and edit, so closing without Confirm leaves
     * originalItems unchanged.
     */
    private ArrayList<ProductSearchEntity> workingItems;
    /**
     * Per-group selection limit, replaced by the entity's maxNumber when that is positive.
     */
    private int maxSelectCount=3;

    Unbinder binding;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        enterAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The content is made visible before the enter animation starts, so the slide-in can be
        // seen.
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(enterAnimation);

        // A tap that reaches the root view outside the panel content closes the panel just as Back
        // does.
        getView().setOnClickListener(this::onMaskClick);
        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClick);
        ViewClicks.clicks(btnClearAll).subscribe(this::onClearAllClick);
        ViewClicks.clicks(mBtnConfirm).subscribe(this::onConfirmClick);

        // Tag groups are built only when a selected category arrives, so the panel stays empty
        // until then.
        viewModel.getSelectedCategoryLiveData().observe(this,this::onCategoriesLoaded);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so viewModel is ready before onActivityCreated registers its observer.
        viewModel = CategoryViewModel.ofFragment(this);
    }

    @Override
    public boolean onBackPressed() {
        // Hides the content and runs the exit animation, then removes this fragment with a
        // fade-out. commitAllowingStateLoss avoids an exception if the activity state is already
        // saved, and returning true marks Back as consumed.
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(exitAnimation);

        FragmentManager manager = getBaseActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(0, com.biz.http.R.anim.alpha_out);
        transaction.remove(this).commitAllowingStateLoss();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_filter_dialog, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views; unbinding twice throws.
        binding = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    // Copies the working selection back to the original items; with clear set, both are reset.
    private void syncSelection(boolean clear) {

        // There is nothing to sync before the first category has loaded.
        if (workingItems==null||originalItems==null){
            return;
        }

        for (int i = 0; i < originalItems.size(); i++) {
            ProductSearchEntity originalEntity = originalItems.get(i);

            if (originalEntity.items!=null){

                for (int j = 0; j < originalEntity.items.size(); j++) {
                    ProductSearchItemEntity originalItem = originalEntity.items.get(j);
                    // Reads the working copy with the same indexes as the original, so each
                    // working group needs at least as many items as its original or get throws.
                    // copyItems makes one clone per group in the same order.
                    ProductSearchItemEntity item = workingItems.get(i).items.get(j);
                    originalItem.isSelected = item.isSelected;
                    // Clearing runs after the copy, so both lists end up unselected whatever the
                    // working state was.
                    if (clear){
                        originalItem.isSelected=false;
                        item.isSelected=false;
                    }
                }
            }

        }
    }

    private ArrayList<ProductSearchEntity> copyItems(final ArrayList<ProductSearchEntity> items) {
        ArrayList<ProductSearchEntity> copy = new ArrayList<>();
        for (ProductSearchEntity entity : items) {
            copy.add(entity.clone());
        }
        return copy;
    }

    private void onMaskClick(View v) {
        onBackPressed();
    }

    private void onCloseClick(Object o) {
        onBackPressed();
    }

    /**
     * Clears both lists, redraws the now empty tags, then posts the reset and closes.
     */
    private void onClearAllClick(Object o) {
        syncSelection(true);
        showTagGroups(workingItems,maxSelectCount);
        viewModel.postFilterReset();
        onBackPressed();
    }

    private void onConfirmClick(Object o) {
        // Only Confirm copies working selections back into originalItems before the reset is
        // posted.
        syncSelection(false);
        viewModel.postFilterReset();
        onBackPressed();
    }

    private void onCategoriesLoaded(CategoriesEntity entity) {
        // Ignored while hidden, because showTagGroups would not draw anything anyway.
        if (entity==null||!isVisible()){
            return;
        }
        originalItems=entity.productExtends==null?new ArrayList<>():entity.productExtends;
        // For example, maxNumber 5 allows five tags per group, while 0 or a negative value falls
        // back to 3.
        this.maxSelectCount=entity.maxNumber>0?entity.maxNumber:3;
        this.workingItems=copyItems(originalItems);
        showTagGroups(workingItems,maxSelectCount);
    }

    private void showTagGroups(final List<ProductSearchEntity> categories,int maxSelectCount) {

        // Skipped when there is no view or the fragment is hidden, which leaves the old tags in
        // place.
        if (getView() == null || !isVisible()) {
            return;
        }

        // Old groups are removed at once, and the new ones are added on a later pass of the view's
        // message queue.
        layout.removeAllViews();
        getView().post(() -> addTagGroups(categories,maxSelectCount));
    }

    private void addTagGroups(List categories,int maxSelectCount) {
        for (Object o : categories) {
            ProductSearchEntity assocEntity = (ProductSearchEntity) o;
            addTagGroup(assocEntity,maxSelectCount);
        }
        // Adds 30dp of empty space below the last group.
        if (getActivity() != null) {
            Space space = new Space(getActivity());
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(30f)));
            layout.addView(space);
        }
    }

    public void addTagGroup(ProductSearchEntity assocEntity,int maxSelectCount) {
        if (getActivity() == null) return;
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tag_filter_parent, layout, false);
        ParentViewHolder holder = new ParentViewHolder(itemView);
        String label = assocEntity.label == null ? "" : assocEntity.label;
        holder.keywordView.setText(label);
        // A group without items still gets its label and an empty flow.
        final ArrayList<ProductSearchItemEntity> items = assocEntity.items == null ? ListUtils.newArrayList() : assocEntity.items;
        holder.adapter.setData(items);
        holder.flowLayout.onChanged();
        // Replaces the limit that the holder's constructor copied from the field with the value
        // passed in.
        holder.flowLayout.setMaxSelectCount(maxSelectCount);
        layout.addView(itemView);
    }

    class ParentViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(v), so findViewById can already search the item view
         * here.
         */
        TextView keywordView = (TextView) findViewById(R.id.text_keyword);
        TagFlowLayout flowLayout;
        public SelectableTagAdapter adapter;

        ParentViewHolder(View v) {
            super(v);
            flowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
            flowLayout.setMaxSelectCount(maxSelectCount);
            adapter = new SelectableTagAdapter();
            flowLayout.setAdapter(adapter);
        }
    }

    private class SelectableTagAdapter extends TagFlowAdapter<ProductSearchItemEntity> {
        @Override
        public boolean isSelected(int position, ProductSearchItemEntity info) {
            return info.isSelected;
        }

        @Override
        public View getView(FlowLayout parent, final int position, ProductSearchItemEntity entity) {
            final TagFlowLayout flowLayout = (TagFlowLayout) parent;
            final TagView tagView = new TagView(parent.getContext());

            // three tags per row
            int width=new BigDecimal(ScreenUtil.getScreenWidth(getContext())-DensityUtils.dp2px(56f)).divide(new BigDecimal(3),1,BigDecimal.ROUND_HALF_UP).intValue();
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(width,
                            DensityUtils.dp2px(parent.getContext(), 34f));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Tags in the first column of each row (positions 0, 3, 6 …) get no left margin and
            // the others get 12dp; every tag gets 12dp above.
            layoutParams.setMargins(position%3==0?0:DensityUtils.dp2px(12f), DensityUtils.dp2px(12f), 0, 0);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tagView.setLayoutParams(layoutParams);
            tagView.setGravity(Gravity.CENTER);
            //字体颜色
            tagView.setTextColor(DrawableUtils.createThreeColorStateList(com.biz.http.R.color.color_111a2c, com.biz.http.R.color.color_3059e7, R.color.color_999999));
            tagView.setBackground(
                    DrawableUtils.createSelectorDrawableWithDisabled(DrawableUtils.createStrokedDrawable(com.biz.http.R.color.color_f3f4f9, com.biz.http.R.color.color_f3f4f9, 4), DrawableUtils.createStrokedDrawable(R.color.color_edf1ff, com.biz.http.R.color.color_3059e7, 4), DrawableUtils.createStrokedDrawable(R.color.color_d9d9d9, R.color.color_d9d9d9, 4)));
            tagView.setTag(R.id.tag1, false);
            // The entity is stored as the view tag so onTagClick can read and flip its flag.
            tagView.setTag(entity);
            tagView.setText(entity == null ? "" : entity.label);
            // Checked and selected both start from the entity flag, so text colour and background
            // agree with it.
            tagView.setChecked(entity != null ? entity.isSelected : false);
            tagView.setSelected(tagView.isChecked());
            tagView.setOnClickListener((v) -> this.onTagClick(tagView, flowLayout, position, v));
            return tagView;
        }

        private void onTagClick(final TagView tag, final TagFlowLayout parent, final int position, final View view) {
            if (view.getTag() == null || !(view.getTag() instanceof ProductSearchItemEntity)) {
                return;
            }

            // Adding a tag is refused when this group already holds maxSelectCount selected tags;
            // deselecting always passes because the first test fails for a selected entity. With a
            // limit of 3 and three tags selected, tapping a fourth shows a toast and leaves it
            // unchecked.
            if (!((ProductSearchItemEntity) view.getTag()).isSelected && countSelected() >= maxSelectCount) {
                tag.setChecked(false);
                tag.setSelected(false);
                ToastUtils.showShort(getActivity(), "最多可选5个");
                return;
            }

            ((ProductSearchItemEntity) view.getTag()).isSelected= !tag.isSelected();
            // The flag was written from the view's state before the toggle, and toggleSelect then
            // updates the view to match.
            parent.toggleSelect(tag, position);
        }

        /**
         * Counts selections within this adapter only, so the limit applies to each group rather
         * than across the whole panel.
         */
        private int countSelected() {
            int result = 0;
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).isSelected) {
                    result++;
                }
            }
            return result;
        }
    }
}
