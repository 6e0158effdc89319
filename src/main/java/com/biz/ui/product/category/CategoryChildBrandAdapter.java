/*
 * Binds a flat list of BrandsEntity rows into a RecyclerView and keeps at most one row checked
 * after a click. Each bind styles the row from its checked flag and shows an optional label beside
 * the title. It also shows a badge with the count that cartViewModel reports for categoryId and
 * the row's id. A click clears every checked flag, checks the entity stored in the view's tag,
 * posts it to selectedBrand and rebinds all rows.
 */
package com.biz.ui.product.category;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.biz.base.BaseRecyclerViewAdapter;
import com.biz.base.BaseViewHolder;
import com.biz.http.R;
import com.biz.model.entity.BrandsEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.util.DrawableUtils;
import com.biz.widget.BadgeView;
import com.biz.util.NumberUtil;
import com.biz.util.DensityUtils;

public class CategoryChildBrandAdapter extends BaseRecyclerViewAdapter<BrandsEntity> {

    /**
     * Holds the last brand picked by a click. It is filled with postValue, so observers receive it
     * on the main thread after the click handler returns.
     */
    private MutableLiveData<BrandsEntity> selectedBrand = new MutableLiveData<>();
    /**
     * When this is null, onBindViewHolder treats every badge count as zero.
     */
    private CartViewModel cartViewModel;
    /**
     * Passed with each row's id to cartViewModel to look up that row's badge count.
     */
    private long categoryId;

    /**
     * Resets the flag on every non-null item so that the following click leaves exactly one row
     * checked.
     */
    private void clearCheckedState() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            BrandsEntity entity = getItem(i);
            if (entity != null) {
                entity.setChecked(false);
            }
        }
    }

    private void onItemClick(BrandsEntity entity, View view) {
        clearCheckedState();
        // The tag is the entity that onBindViewHolder set on this row. A row bound with a null
        // entity has a null tag, so nothing gets checked but the rebind still runs.
        Object data = view.getTag();
        if (data instanceof BrandsEntity) {
            BrandsEntity categoriesEntity = (BrandsEntity) data;
            categoriesEntity.setChecked(true);
            selectedBrand.postValue(entity);
        }
        // A full rebind is needed because the previously checked row can be anywhere in the list
        // and must redraw its background.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        BrandViewHolder holder = (BrandViewHolder) viewHolder;
        BrandsEntity entity = getItem(position);
        if (entity != null) {
            if (entity.isChecked()) {
                // Checked rows get the grey background and unchecked rows get white. Both cases
                // are set explicitly so a recycled holder never keeps the old colour.
                holder.itemView.setBackgroundResource(R.color.color_f5f5f5);
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }
            if (!TextUtils.isEmpty(entity.text)) {
                holder.textView.setText(entity.text);
                holder.textView.setVisibility(View.VISIBLE);
                // A visible label narrows the title to 48dp. Without a label the title may widen
                // to 64dp.
                holder.titleView.setMaxWidth(DensityUtils.dp2px(48));
                // The promos entry replaces its label text with an icon on a transparent
                // background. Every other label gets the red-bordered shape.
                if (getString(com.sytelio.b2c.R.string.text_promos).equals(entity.name)) {
                    holder.textView.setText("");
                    holder.textView.setCompoundDrawables(DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.vector_promos), null, null, null);
                    holder.textView.setBackgroundResource(com.sytelio.b2c.R.color.color_transparent);
                } else {
                    holder.textView.setCompoundDrawables(null, null, null, null);
                    holder.textView.setBackgroundResource(com.sytelio.b2c.R.drawable.shape_red_border_2dp);
                }
            } else {
                holder.titleView.setMaxWidth(DensityUtils.dp2px(64));
                holder.textView.setVisibility(View.GONE);
            }
            holder.titleView.setText(entity.name == null ? "" : entity.name);
            // entity.id is converted with NumberUtil.toLong before the lookup.
            int cartCount = cartViewModel == null ? 0 : cartViewModel.getCategoryBrandCount(categoryId, NumberUtil.toLong(entity.id));
            if (cartCount > 0) {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText(cartCount + "");
            } else {
                holder.unreadBadge.setVisibility(View.GONE);
                // The text is written in both branches, so a hidden badge still holds the zero or
                // negative count.
                holder.unreadBadge.setText(cartCount + "");
            }
        }
        // The tag and the listener are set even for a null entity. onItemClick reads this tag
        // back.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(view -> onItemClick(entity, view));
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrandViewHolder(inflate(com.sytelio.b2c.R.layout.item_brand_layout, parent));
    }

    private class BrandViewHolder extends BaseViewHolder {

        BadgeView unreadBadge;
        TextView titleView;
        TextView textView;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            this.unreadBadge = (BadgeView) getView(com.sytelio.b2c.R.id.text_unread);
            this.titleView = (TextView) getView(butterknife.R.id.title);
            this.textView = (TextView) getView(butterknife.R.id.text);
            // Default outline for the label: a 1px red stroke, 1dp corners and a transparent fill.
            // onBindViewHolder replaces it with a resource whenever a label is shown.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setStroke(1, Color.RED);
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(1));
            textView.setBackground(gradientDrawable);
        }
    }
}
