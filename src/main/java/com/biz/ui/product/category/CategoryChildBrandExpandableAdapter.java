/*
 * Shows brands as a two-level list built through the SecondaryListAdapter callbacks. Each
 * ExpandableGroup gives one header row and, when expanded, its child rows. Selection is kept as
 * checked flags on the BrandsEntity objects. A child click, an expand change on a header without
 * sub, or selectBrandById clears the flags, checks one entity, posts it to selectedBrand and
 * rebinds everything. Clicks also post an IntPairHolder on the default EventBus carrying a
 * computed row offset and the adapter position. Headers that have a sub list act only as expand
 * toggles, and cartViewModel must be non-null before any row is bound.
 */
package com.biz.ui.product.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.event.IntPairHolder;
import com.biz.model.entity.BrandsEntity;
import com.biz.ui.adapter.SecondaryListAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.util.DrawableUtils;
import com.biz.widget.BadgeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.NumberUtil;
import com.biz.util.DensityUtils;

public class CategoryChildBrandExpandableAdapter extends SecondaryListAdapter<CategoryChildBrandExpandableAdapter.ExpandableBrandViewHolder, CategoryChildBrandExpandableAdapter.ExpandableBrandViewHolder> {
    /**
     * Holds the most recently selected brand. It is exposed through getSelectedBrand and filled
     * only with postValue.
     */
    private MutableLiveData<BrandsEntity> selectedBrand = new MutableLiveData<>();
    /**
     * The same list handed to setData in setGroupList. The positions given to the bind and click
     * callbacks index into it.
     */
    private List<ExpandableGroup<BrandsEntity, BrandsEntity>> groups = new ArrayList<>();
    /**
     * Used to load drawables and the promos string during binding.
     */
    private Context context;
    private CartViewModel cartViewModel;
    private long categoryId;

    /**
     * Both bind methods call cartViewModel without a null check, so it must not be null.
     */
    public CategoryChildBrandExpandableAdapter(Context context, CartViewModel cartViewModel, long categoryId) {
        this.context = context;
        this.cartViewModel = cartViewModel;
        this.categoryId = categoryId;
    }

    /**
     * Clears the flag on each non-null header and on each entity in its sub list. Entities reached
     * only through getChildren are not visited. A child row's flag is therefore reset only when
     * that child is also an element of its header's sub list.
     */
    private void clearCheckedState() {
        int groupSize = groups.size();
        for (int i = 0; i < groupSize; i++) {
            BrandsEntity header = groups.get(i).getHeader();
            if (header != null) header.setChecked(false);
            if (header != null) {
                List<BrandsEntity> sub = header.sub;
                if (sub != null) {
                    for (BrandsEntity e : sub) {
                        e.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void onChildClick(@NonNull ExpandableBrandViewHolder holder, int gPosition, int cPosition, int adapterPosition) {
        clearCheckedState();
        // The tag is the entity that onBindChildViewHolder bound to this child row.
        Object data = holder.itemView.getTag();
        if (data instanceof BrandsEntity) {
            BrandsEntity brand = (BrandsEntity) data;
            brand.setChecked(true);
            selectedBrand.postValue(brand);

            // rows taken by the groups before this one
            int groupPosition = 0;
            // Each earlier group adds its children count, plus one more when its header has a
            // non-empty products list. Expansion state is not consulted. Example: before gPosition
            // 2, a group with 3 children and products and a group with 2 children and no products
            // give 3+1+2 = 6.
            for (int i = 0; i < gPosition; i++) {
                if (groups.get(i).getChildren() != null) {
                    groupPosition += groups.get(i).getChildren().size();
                }
                // This reads getHeader() without a null check, so every earlier group needs a
                // header here.
                if (groups.get(i).getHeader().products != null && groups.get(i).getHeader().products.size() > 0) {
                    groupPosition += 1;
                }
            }

            // The first value is the offset plus cPosition, for example 6 + cPosition. The second
            // is the adapter position.
            EventBus.getDefault().post(new IntPairHolder(groupPosition + cPosition, adapterPosition));
        }
        // Rebinds all rows so the old highlight disappears, even when the tag was not an entity.
        notifyDataSetChanged();
    }

    /**
     * Keeps the local reference and the base adapter's data pointing at the same list. The bind
     * callbacks read groups directly.
     */
    public void setGroupList(@Nullable List<ExpandableGroup<BrandsEntity, BrandsEntity>> groups) {
        this.groups = groups;
        setData(groups);
    }

    /**
     * Returns the held list itself, so changes made through it affect what this adapter binds.
     */
    public List<ExpandableGroup<BrandsEntity, BrandsEntity>> getData() {
        return groups;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(@NonNull ViewGroup parent) {
        // Group rows and child rows share this layout and holder type.
        return new ExpandableBrandViewHolder(BaseViewHolder.inflate(R.layout.item_brand_layout, parent));
    }

    @Override
    public void onBindGroupViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ExpandableBrandViewHolder holder = (ExpandableBrandViewHolder) viewHolder;
        BrandsEntity entity = groups.get(position).getHeader();
        if (entity != null) {
            // A header with any sub list, even an empty one, is styled as an expand toggle. Its
            // checked flag is ignored in this branch.
            if (entity.sub != null) {
                holder.itemLayout.setBackgroundResource(com.biz.http.R.color.color_background);
                holder.titleView.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                holder.titleView.getPaint().setFakeBoldText(false);
                // Shows the collapse arrow when the group is open and the expand arrow when it is
                // closed. onGroupExpandChanged swaps the same icons without a rebind.
                if (isExpanded(position)) {
                    holder.titleView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(context, R.drawable.vector_classification_collapse), null);
                } else {
                    holder.titleView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(context, R.drawable.vector_classification_expand), null);
                }
                holder.leftLine.setVisibility(View.GONE);

            } else if (entity.isChecked()) {
                holder.itemLayout.setBackgroundResource(R.drawable.shape_corner_right_rect_6dp_white_bg);
                holder.titleView.setTextColor(holder.getColor(com.biz.http.R.color.color_3059e7));
                holder.titleView.setTextSize(12);
                holder.titleView.getPaint().setFakeBoldText(true);
                holder.titleView.setCompoundDrawables(null, null, null, null);
                holder.leftLine.setVisibility(View.VISIBLE);

            } else {
                holder.itemLayout.setBackgroundResource(com.biz.http.R.color.color_background);
                holder.titleView.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                holder.titleView.setTextSize(12);
                holder.titleView.getPaint().setFakeBoldText(false);
                holder.titleView.setCompoundDrawables(null, null, null, null);
                holder.leftLine.setVisibility(View.GONE);
            }
            // The label uses the same rules as the child rows: 48dp title width with a label and
            // 64dp without, and an icon instead of text for the promos entry.
            if (!TextUtils.isEmpty(entity.text)) {
                holder.textView.setText(entity.text);
                holder.textView.setVisibility(View.VISIBLE);
                holder.titleView.setMaxWidth(DensityUtils.dp2px(48));
                if (context.getString(R.string.text_promos).equals(entity.name)) {
                    holder.textView.setText("");
                    holder.textView.setCompoundDrawables(DrawableUtils.loadDrawableWithBounds(context, R.drawable.vector_promos), null, null, null);
                    holder.textView.setBackgroundResource(R.color.color_transparent);
                } else {
                    holder.textView.setCompoundDrawables(null, null, null, null);
                    holder.textView.setBackgroundResource(R.drawable.shape_red_border_2dp);
                }
            } else {
                holder.titleView.setMaxWidth(DensityUtils.dp2px(64));
                holder.textView.setVisibility(View.GONE);
            }
            holder.titleView.setText(entity.name == null ? "" : entity.name);
            // The badge count is looked up by categoryId and the header id converted with
            // NumberUtil.toLong. The text is written even while the badge is hidden.
            int cartCount = cartViewModel.getCategoryBrandCount(categoryId, NumberUtil.toLong(entity.id));
            if (cartCount > 0) {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText(cartCount + "");
            } else {
                holder.unreadBadge.setVisibility(View.GONE);
                holder.unreadBadge.setText(cartCount + "");
            }
        }
        // onGroupExpandChanged reads this tag to decide between swapping the arrow and selecting
        // the header.
        holder.itemView.setTag(entity);
    }

    @Override
    public void onBindChildViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int gPosition, int cPosition) {
        ExpandableBrandViewHolder holder = (ExpandableBrandViewHolder) viewHolder;
        // Child rows come from the group's getChildren list, not from header.sub.
        BrandsEntity entity = groups.get(gPosition).getChildren().get(cPosition);
        if (entity != null) {
            if (entity.isChecked()) {
                holder.itemLayout.setBackgroundResource(R.drawable.shape_corner_right_rect_6dp_white_bg);
                holder.titleView.setTextColor(holder.getColor(com.biz.http.R.color.color_3059e7));
                holder.titleView.setTextSize(12);
                holder.titleView.getPaint().setFakeBoldText(true);
                holder.leftLine.setVisibility(View.VISIBLE);
            } else {
                holder.itemLayout.setBackgroundResource(com.biz.http.R.color.color_background);
                holder.titleView.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                holder.titleView.setTextSize(12);
                holder.titleView.getPaint().setFakeBoldText(false);
                holder.leftLine.setVisibility(View.GONE);
            }
            // Only child rows load a brand image. An empty pic hides the icon view, so a recycled
            // holder shows no image.
            if (!TextUtils.isEmpty(entity.pic)) {
                holder.iconView.setVisibility(View.VISIBLE);
                Glide.with(holder.iconView).load(ImageUrls.getImageUrl(entity.pic)).apply(RequestOptions.fitCenterTransform()).into(holder.iconView);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.text)) {
                holder.textView.setText(entity.text);
                holder.textView.setVisibility(View.VISIBLE);
                holder.titleView.setMaxWidth(DensityUtils.dp2px(48));
                if (context.getString(R.string.text_promos).equals(entity.name)) {
                    holder.textView.setText("");
                    holder.textView.setCompoundDrawables(DrawableUtils.loadDrawableWithBounds(context, R.drawable.vector_promos), null, null, null);
                    holder.textView.setBackgroundResource(R.color.color_transparent);
                } else {
                    holder.textView.setCompoundDrawables(null, null, null, null);
                    holder.textView.setBackgroundResource(R.drawable.shape_red_border_2dp);
                }
            } else {
                holder.titleView.setMaxWidth(DensityUtils.dp2px(64));
                holder.textView.setVisibility(View.GONE);
            }
            holder.titleView.setText(entity.name == null ? "" : entity.name);
            int cartCount = cartViewModel.getCategoryBrandCount(categoryId, NumberUtil.toLong(entity.id));
            if (cartCount > 0) {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText(cartCount + "");
            } else {
                holder.unreadBadge.setVisibility(View.GONE);
                holder.unreadBadge.setText(cartCount + "");
            }
        }
        holder.itemView.setTag(entity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createChildViewHolder(@NonNull ViewGroup parent) {
        return new ExpandableBrandViewHolder(BaseViewHolder.inflate(R.layout.item_brand_layout, parent));
    }

    /**
     * Checks the header or sub entity whose id equals brandId and returns the number of rows
     * before its group. A sub match also expands its group. Each non-matching group counts one
     * header row, plus its sub size when expanded. Example: group 0 is expanded with 4 subs and
     * group 1 is collapsed. A match in group 2, as header or sub, returns 5+1 = 6. The match's
     * index inside sub is not added. An empty brandId returns 0, and no match returns the total
     * over all groups.
     */
    public int selectBrandById(String brandId) {
        if (TextUtils.isEmpty(brandId)) {
            return 0;
        }
        int groupPosition = 0;
        groupLoop:
        for (int i = 0; i < groups.size(); i++) {
            ExpandableGroup<BrandsEntity, BrandsEntity> categoryEntityExpandableGroup = groups.get(i);
            // This compares header ids without a null check on getHeader(), so every group needs a
            // header.
            if (TextUtils.equals(categoryEntityExpandableGroup.getHeader().id, brandId)) {
                clearCheckedState();
                categoryEntityExpandableGroup.getHeader().setChecked(true);
                selectedBrand.postValue(categoryEntityExpandableGroup.getHeader());
                notifyDataSetChanged();
                break;
            } else {
                BrandsEntity header = categoryEntityExpandableGroup.getHeader();
                if (header.sub != null) {
                    for (BrandsEntity entity : header.sub) {
                        if (TextUtils.equals(entity.id, brandId)) {
                            clearCheckedState();
                            // Expanding the group before the rebind makes the checked sub row
                            // visible.
                            setExpanded(i, true);
                            entity.setChecked(true);
                            selectedBrand.postValue(entity);
                            notifyDataSetChanged();
                            break groupLoop;
                        }
                    }
                    // The if has no braces and covers only the next line. Only expanded groups add
                    // their sub rows, and every group then adds its header.
                    if (isExpanded(i))
                        groupPosition += header.sub.size();
                }
                groupPosition++;
            }
        }
        return groupPosition;
    }

    /**
     * Every selection path posts here. Several posts made before delivery reach observers as the
     * last value only.
     */
    public MutableLiveData<BrandsEntity> getSelectedBrand() {
        return selectedBrand;
    }

    @Override
    public void onGroupExpandChanged(Boolean expanded, @NonNull ExpandableBrandViewHolder holder, int position, int adapterPosition) {
        Object data = holder.itemView.getTag();
        if (data instanceof BrandsEntity) {
            BrandsEntity categoriesEntity = (BrandsEntity) data;
            if (categoriesEntity.sub != null) {
                if (expanded) {
                    holder.titleView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(context, R.drawable.vector_classification_collapse), null);
                } else {
                    holder.titleView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableWithBounds(context, R.drawable.vector_classification_expand), null);
                }
                return;
            }
            clearCheckedState();
            categoriesEntity.setChecked(true);
            selectedBrand.postValue(categoriesEntity);

            // rows taken by the groups before this one
            int groupPosition = 0;
            // Uses the same offset rule as onChildClick: children plus one for each earlier group
            // whose header has products. No child index is added here.
            for (int i = 0; i < position; i++) {
                if (groups.get(i).getChildren() != null) {
                    groupPosition += groups.get(i).getChildren().size();
                }
                if (groups.get(i).getHeader().products != null && groups.get(i).getHeader().products.size() > 0) {
                    groupPosition += 1;
                }
            }
            // Posts the offset and the adapter position for subscribers on the default EventBus.
            EventBus.getDefault().post(new IntPairHolder(groupPosition, adapterPosition));
        }
        // Rebinds all rows, including when the tag was not an entity.
        notifyDataSetChanged();
    }

    class ExpandableBrandViewHolder extends BaseViewHolder {
        BadgeView unreadBadge;
        TextView titleView;
        TextView textView;
        View leftLine;
        RelativeLayout itemLayout;
        AppCompatImageView iconView;

        public ExpandableBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemLayout = (RelativeLayout) getView(R.id.layout_item);
            this.unreadBadge = (BadgeView) getView(R.id.text_unread);
            this.titleView = (TextView) getView(butterknife.R.id.title);
            this.textView = (TextView) getView(butterknife.R.id.text);
            this.leftLine = getView(R.id.left_line);
            this.iconView = (AppCompatImageView) getView(butterknife.R.id.icon);
            // Default outline for the label, as in the flat adapter. It is replaced by a resource
            // whenever a label is shown.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setStroke(1, Color.RED);
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(1));
            textView.setBackground(gradientDrawable);
        }
    }
}
