/*
 * Shows the scan cart's products as rows and keeps a checked flag for each product while the
 * screen is in edit mode. setPreviewData turns a preview entity into type-13 rows, valid items
 * first and then invalid ones, puts headerItem ahead of them when one is set, and calls
 * syncSelection so checked flags carry over for codes that are still listed. In edit mode each
 * row's checkbox writes into checkedMap and posts the all-checked result through
 * allCheckedLiveData. setAllChecked, clearSelection, getCheckedCodes and isAllChecked all read or
 * change that same map.
 */
package com.biz.ui.cart.scan;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.MutableLiveData;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.ScanCartPreviewEntity;
import com.biz.ui.cart.CartMultiItem;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sytelio.b2c.R;

import java.util.HashMap;
import java.util.List;

public class ScanCartAdapter extends BaseMultiItemQuickAdapter<CartMultiItem, BaseViewHolder> {

    /**
     * Both references are handed to every product row in bindScanCartItem, so each row can reach
     * the view model and its host screen.
     */
    private final BaseFragment fragment;
    private final ScanCartViewModel viewModel;

    public ScanCartAdapter(ScanCartViewModel viewModel, BaseFragment fragment) {
        super(ListUtils.newArrayList());

        this.fragment = fragment;
        this.viewModel = viewModel;

        // These calls go to the override below, so the layout ids end up in the local layouts
        // array, which onCreateDefViewHolder reads.
        addItemType(11, R.layout.view_barter_layout);
        addItemType(13, R.layout.item_product_item_can_selelet_layout2);
    }

    /**
     * Controls how convert binds product rows: true shows checkboxes and hides the number and spec
     * views.
     */
    private boolean editMode = false;
    /**
     * Maps product code to checked flag. After each setPreviewData its keys are exactly the listed
     * product codes, which lets setAllChecked and isAllChecked treat the key set as the whole
     * list.
     */
    private HashMap<String, Boolean> checkedMap = MapUtils.newHashMap();

    /**
     * When non-null, this item is placed before the cart rows in mData by setPreviewData.
     */
    private CartMultiItem headerItem;
    private List<CartMultiItem> cartMultiItems = ListUtils.newArrayList();

    /**
     * Fed by onCheckBoxClicked with postValue, so observers get the value on the main thread.
     */
    private MutableLiveData<Boolean> allCheckedLiveData = new MutableLiveData<>();

    public void setEditMode(boolean manageMode) {
        this.editMode = manageMode;
        notifyDataSetChanged();
    }

    private int getLayoutId(int viewType) {
        // A view type that was never registered yields -404.
        return layouts.get(viewType, -404);
    }

    private SparseArray<Integer> layouts;

    /**
     * The array is created on first use because the constructor calls this method and the field
     * has no initializer.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseArray<>();
        }
        layouts.put(type, layoutResId);
    }

    private boolean isProductChecked(String code) {
        return isCheckedIn(checkedMap, code);
    }

    /**
     * A null or empty code, or a code missing from the map, counts as unchecked; otherwise the
     * stored flag is returned.
     */
    private boolean isCheckedIn(HashMap<String, Boolean> map, String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (map.containsKey(code)) {
            return map.get(code);
        }
        return false;
    }

    /**
     * With the map empty, every row binds unchecked and isAllChecked returns false until
     * setPreviewData fills the keys again.
     */
    public void clearSelection() {
        checkedMap.clear();
        notifyDataSetChanged();
    }

    @Override protected void convert(BaseViewHolder holder, CartMultiItem cartMultiItem) {

        // 11: barter row, 13: product row; other types are not bound
        switch (cartMultiItem.getItemType()) {
            case 13:
                // This cast holds because onCreateDefViewHolder builds a ProductItemViewHolder for
                // type 13.
                ProductItemViewHolder viewHolder = (ProductItemViewHolder) holder;
                Object shoppingCartItem = cartMultiItem.data;
                // Rows whose data is not a CartItemEntity get no binding here.
                if (shoppingCartItem instanceof CartItemEntity) {
                    CartItemEntity item = (CartItemEntity) shoppingCartItem;

                    viewHolder.bindCartItemName(item);

                    viewHolder.bindScanCartItem(item, viewModel, fragment);

                    if (editMode) {
                        viewHolder.checkBox.setChecked(isProductChecked(item.productCode));
                        if (viewHolder.checkBox != null) {
                            viewHolder.checkBox.setOnClickListener(view -> {
                                onCheckBoxClicked(item, viewHolder, view);
                            });
                        }

                        // Tapping anywhere on the row performs the checkbox click, so the checkbox
                        // toggles first and the same handler records the new state.
                        holder.itemView.setOnClickListener((v) -> {
                            viewHolder.checkBox.performClick();
                        });

                        viewHolder.numberView.setVisibility(View.GONE);
                        viewHolder.specView.setVisibility(View.GONE);
                    } else {

                        // A no-op listener replaces the edit-mode one, so a recycled row stops
                        // forwarding taps to its checkbox.
                        holder.itemView.setOnClickListener((v) -> {
                        });
                        viewHolder.numberView.setVisibility(View.VISIBLE);
                        viewHolder.specView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 11:

                // The barter row gets empty texts and a click subscription that does nothing.
                holder.setText(R.id.tv_coupon, "");

                holder.setText(R.id.tv_title, "");

                ViewClicks.clicks(holder.itemView).subscribe((x) -> {
                });

                break;
        }
    }

    private void onCheckBoxClicked(CartItemEntity item, ProductItemViewHolder viewHolder,
                                   View button) {
        // Reads the checkbox after the click has toggled it. For example, with {A:true, B:true,
        // C:false}, checking C stores true, and isAllChecked then posts true.
        checkedMap.put(item.productCode, viewHolder.checkBox.isChecked());
        allCheckedLiveData.postValue(isAllChecked());
    }

    /**
     * Only keys already in the map are changed. An empty map stays empty, but the list is still
     * redrawn.
     */
    public void setAllChecked(boolean checked) {
        if (checkedMap != null && checkedMap.size() > 0) {
            for (String code : checkedMap.keySet()) {
                checkedMap.put(code, checked);
            }
        }
        this.notifyDataSetChanged();
    }

    public MutableLiveData<Boolean> getAllCheckedLiveData() {
        return allCheckedLiveData;
    }

    /**
     * Returns the codes whose flag is true, in HashMap iteration order rather than row order.
     */
    public List<String> getCheckedCodes() {
        List<String> productCodes = ListUtils.newArrayList();
        if (checkedMap != null && checkedMap.size() != 0) {
            for (String code : checkedMap.keySet()) {
                if (checkedMap.get(code)) {
                    productCodes.add(code);
                }
            }
        }

        return productCodes;
    }

    /**
     * An empty map gives false, so an empty cart never reports itself as all checked; {A:true,
     * B:false} also gives false.
     */
    public boolean isAllChecked() {
        if (checkedMap != null && checkedMap.size() != 0) {

            for (String s : checkedMap.keySet()) {
                if (!checkedMap.get(s)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @Override protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        int layoutId = getLayoutId(viewType);

        // Type 12 gets a background colour, type 11 a plain holder, and type 13 the product holder
        // that convert casts to; any other type falls back to the base adapter.
        if (viewType == 12) {
            holder = new BaseViewHolder(getItemView(layoutId, parent));
            holder.itemView.setBackgroundResource(
                    com.biz.http.R.color.color_background);
            return holder;
        } else if (viewType == 11) {
            holder = new BaseViewHolder(getItemView(layoutId, parent));
            return holder;
        } else if (viewType == 13) {
            ProductItemViewHolder viewHolder =
                    new ProductItemViewHolder(getItemView(layoutId, parent));
            return viewHolder;
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    /**
     * A null preview leaves only the header, if any. The entity's items all become type-13 rows,
     * valid items followed by invalid ones, and their codes are collected for syncSelection.
     */
    public void setPreviewData(ScanCartPreviewEntity data) {
        List<String> prodCodes = ListUtils.newArrayList();
        if (data == null) {
            cartMultiItems.clear();
        } else {
            cartMultiItems.clear();

            if (data.shopCartBundleVo != null && data.shopCartBundleVo.items != null &&
                    data.shopCartBundleVo.items.size() >
                    0) {
                for (CartItemEntity item : data.shopCartBundleVo.items) {
                    prodCodes.add(item.productCode);
                    CartMultiItem gi = new CartMultiItem(13, item);
                    cartMultiItems.add(gi);
                }
            }

            if (data.invalidShopCartBundleVo != null &&
                    data.invalidShopCartBundleVo.items != null &&
                    data.invalidShopCartBundleVo.items.size() > 0) {
                for (CartItemEntity item : data.invalidShopCartBundleVo.items) {

                    prodCodes.add(item.productCode);

                    CartMultiItem gi = new CartMultiItem(13, item);
                    cartMultiItems.add(gi);
                }
            }
        }

        // mData is replaced with a fresh list rather than cleared in place.
        mData = ListUtils.newArrayList();
        if (headerItem != null) {
            mData.add(headerItem);
        }
        mData.addAll(cartMultiItems);

        // Runs after the codes are collected, so removed products lose their flag and new ones
        // start unchecked. For example, old {A:true, B:false} with new codes [A, C] becomes
        // {A:true, C:false}.
        syncSelection(prodCodes);

        notifyDataSetChanged();
    }

    private void syncSelection(List<String> prodCodes) {
        // With no codes, the map is just emptied.
        if (prodCodes == null || prodCodes.size() == 0) {
            checkedMap.clear();
            return;
        }

        HashMap<String, Boolean> old = null;
        try {
            // A copy holds the previous flags while checkedMap is rebuilt in place. Any exception
            // from clone is swallowed.
            old = (HashMap<String, Boolean>) checkedMap.clone();
        } catch (Exception e) {
            //ignore
        }
        checkedMap.clear();
        for (String code : prodCodes) {
            checkedMap.put(code, isCheckedIn(old, code));
        }

        if (old != null) {
            // Empties the temporary copy once the flags have been carried over.
            old.clear();
        }
    }
}
