/*
 * Grid adapter for a collection list that adds an edit mode with a check box on each product.
 * Selection state lives in selectedMap, keyed by productCode, which setItems or addItems fill
 * before rows bind, because convert reads it for every row. A box click stores its state and posts
 * whether every key is now selected to allSelectedLiveData; selectAll and setEditMode change state
 * for all rows and rebind them. Outside edit mode, in-stock products that are not OFF_SALE open
 * the product detail page, while the others are greyed out and show the stock view.
 */
package com.biz.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CollectionAdapter extends GridRecommendProductAdapter {

    /**
     * When true, rows show their check box and a click on the row toggles the box instead of
     * opening the product.
     */
    protected boolean editMode = false;
    /**
     * Maps productCode to its checked flag; keys come from setItems, addItems and rows whose box
     * is clicked.
     */
    private HashMap<String, Boolean> selectedMap = MapUtils.newHashMap();
    /**
     * Posted only from onCheckChanged; selectAll rebinds the rows but does not post to it.
     */
    private MutableLiveData<Boolean> allSelectedLiveData = new MutableLiveData<>();

    public CollectionAdapter(int layoutResId, CartViewModel cartViewModel, String pageName) {
        super(layoutResId, cartViewModel, pageName);
    }

    @Override
    protected void convert(final ProductItemViewHolder holder, final ProductEntity entity) {
        super.convert(holder, entity);

        if (holder.checkBoxCollect != null) {
            // The state is read from selectedMap on every bind because recycled holders still
            // carry the previous row's check state.
            holder.checkBoxCollect.setChecked(selectedMap.get(entity.productCode));
            holder.checkBoxCollect.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (editMode) {
                // The listener is set only in edit mode; outside edit mode the box is hidden.
                holder.checkBoxCollect.setOnClickListener(l -> onCheckChanged(entity, holder, l));
            }
        }

        if (holder.itemView != null) {
            holder.itemView.setTag(entity);
            if (editMode) {
                // In edit mode the row's handler performs a click on the check box, so a row click
                // and a box click both end in onCheckChanged.
                ViewClicks.clicks(holder.itemView).subscribe(event -> holder.checkBoxCollect.performClick());
            } else if (entity.quantity > 0 && !TextUtils.equals("OFF_SALE", entity.saleStatus)) {
                ViewClicks.clicks(holder.itemView).subscribe(event -> {
                    // The product is read back from the tag set above, so the row opens whichever
                    // product it is bound to at click time.
                    if (holder.itemView.getTag() instanceof ProductEntity) {
                        ProductEntity productEntity = (ProductEntity) holder.itemView.getTag();
                        ProductDetailActivity.startById(holder.getActivity(), productEntity.getProductId());
                    }
                });
            } else {
                // Unavailable products ignore the click
                ViewClicks.clicks(holder.itemView).subscribe(event -> {
                });
            }
        }

        // Uses the same availability test as the click branch: a quantity of zero or below, or
        // saleStatus OFF_SALE, marks the product unavailable.
        if (entity.quantity <= 0 || TextUtils.equals("OFF_SALE", entity.saleStatus)) {
            if (holder.textName != null) {
                holder.textName.setTextColor(holder.getColor(R.color.color_999999));
            }

            if (holder.textPrice != null) {
                holder.textPrice.setText(PriceFormatter.formatPrice(entity.price, 9, 14, 14, R.color.color_999999));
            }

            if (holder.stockView != null)
                holder.stockView.setVisibility(View.VISIBLE);
        } else {
            if (holder.textName != null) {
                holder.textName.setTextColor(holder.getColor(R.color.color_1a1a1a));
            }

            if (holder.textPrice != null) {
                holder.textPrice.setText(PriceFormatter.formatPrice(entity.price, 9, 14, 14, com.biz.http.R.color.color_ff4545));
            }

            if (holder.stockView != null)
                holder.stockView.setVisibility(View.GONE);
        }
    }

    private void onCheckChanged(ProductEntity entity, ProductItemViewHolder holder, View v) {
        // Reads the box state after the click has toggled it, so the map matches what is on
        // screen; postValue delivers the result to observers later on the main thread.
        selectedMap.put(entity.productCode, holder.checkBoxCollect.isChecked());
        allSelectedLiveData.postValue(isAllSelected());
    }

    public void addItems(List<String> newItems) {
        // Null or empty input leaves the map unchanged; each given id is added unchecked, and an
        // id that is already present is reset to false.
        if (newItems != null && newItems.size() != 0) {
            HashMap<String, Boolean> oldMap = null;
            try {
                oldMap = (HashMap<String, Boolean>) selectedMap.clone();
            } catch (Exception e) {
            }

            for (String id : newItems) {
                selectedMap.put(id, false);
            }

            if (oldMap != null) {
                oldMap.clear();
            }
        }
    }

    public void selectAll(boolean selected) {
        // Only existing keys are overwritten, which does not change the map's structure, so
        // updating values while iterating keySet is allowed.
        if (selectedMap != null && selectedMap.size() > 0) {
            Set<String> keys = selectedMap.keySet();
            for (String key : keys) {
                selectedMap.put(key, selected);
            }
        }

        // Rebinds every row so the boxes show the new state, even when the map is empty.
        notifyDataSetChanged();
    }

    public MutableLiveData<Boolean> getAllSelectedLiveData() {
        return allSelectedLiveData;
    }

    public List<String> getSelectedIds() {
        List<String> list = ListUtils.newArrayList();
        // The ids come out in HashMap iteration order, not in list order.
        if (selectedMap == null || selectedMap.size() == 0) {
            return list;
        }

        Set<String> keys = selectedMap.keySet();
        for (String key : keys) {
            boolean sel = selectedMap.get(key);
            if (sel) {
                list.add(key);
            }
        }

        return list;
    }

    public boolean isAllSelected() {
        // An empty map returns false, so an empty collection never counts as all selected; for
        // {a:true, b:false} the loop returns false when it reaches b.
        if (selectedMap == null || selectedMap.size() == 0) {
            return false;
        }

        Set<String> keys = selectedMap.keySet();
        for (String key : keys) {
            boolean sel = selectedMap.get(key);
            if (!sel) {
                return false;
            }
        }

        return true;
    }

    public void setItems(List<String> newItems) {
        // Unlike addItems, this clears the map first, so it holds only the new ids, all unchecked;
        // null or empty input just clears it.
        if (newItems != null && newItems.size() != 0) {
            HashMap<String, Boolean> oldMap = null;
            try {
                oldMap = (HashMap<String, Boolean>) selectedMap.clone();
            } catch (Exception e) {
            }

            selectedMap.clear();
            for (String id : newItems) {
                selectedMap.put(id, false);
            }

            if (oldMap != null) {
                oldMap.clear();
            }
        } else
            selectedMap.clear();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all rows so each check box appears or hides and the click handlers are set up
        // again for the new mode.
        notifyDataSetChanged();
    }
}
