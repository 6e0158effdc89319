/*
 * Turns a cart response into a flat list for a RecyclerView, with group title rows (type 12), a
 * coupon-style row (type 11) and selectable product rows (type 13), and binds each row. setData
 * and setDepotData rebuild the list, and checkedMap keeps a checked flag for every product code
 * across reloads. That map drives the edit-mode checkboxes, select-all, getCheckedCodes and the
 * LiveData that the select-all control observes. In normal mode, product rows send quantity
 * changes, deletions and product loads to the CartViewModel, and the fragment's progress indicator
 * is shown before each request.
 */
package com.biz.ui.cart;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.api.UserManager;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.cart.CartEntity;
import com.biz.model.entity.cart.CartGroupEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.NumberView4;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sytelio.b2c.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import com.biz.util.OrderSubmitHelper;

public class CartAdapter extends BaseMultiItemQuickAdapter<CartMultiItem, BaseViewHolder> {
    /**
     * Maps each view type registered through addItemType to its layout resource, so
     * onCreateDefViewHolder can find it.
     */
    private SparseArray<Integer> layoutIds;
    private CartViewModel viewModel;
    private BaseFragment fragment;
    /**
     * When true, product rows show checkboxes and hide quantity and spec controls; setEditMode
     * rebinds every row after a change.
     */
    private boolean editMode = false;
    /**
     * Records whether setData dropped the lone group title row on its latest run.
     */
    private boolean headerRemoved;
    /**
     * Held in a field so the dialog's own button callbacks can dismiss it after the user taps.
     */
    ConfirmDialog confirmDialog;
    /**
     * Checked flag per group product code. setData keeps it matched to the current product rows,
     * and every value put into it is a non-null boolean.
     */
    private HashMap<String, Boolean> checkedMap = MapUtils.newHashMap();
    /**
     * Receives isAllChecked() after each checkbox tap, so the select-all control can follow
     * single-row changes.
     */
    private MutableLiveData<Boolean> selectAllLiveData = new MutableLiveData<>();

    /**
     * Starts with an empty list and registers the three row types before any data is set.
     */
    public CartAdapter(CartViewModel viewModel, BaseFragment fragment) {
        super(ListUtils.newArrayList());
        this.viewModel = viewModel;
        this.fragment = fragment;
        addItemType(12, R.layout.view_cart_header);
        addItemType(11, R.layout.view_barter_layout);
        addItemType(13, R.layout.item_product_item_can_selelet_layout2);

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Yields -404 for a type that was never registered; such types fall through to the
        // superclass below.
        int layoutId = getLayoutId(viewType);

        if (viewType == 12) {
            return new BaseViewHolder(getItemView(layoutId, parent));
        }

        if (viewType == 11) {
            return new BaseViewHolder(getItemView(layoutId, parent));
        }
        // Product rows need ProductItemViewHolder because convert casts the holder for type 13 and
        // uses its extra views.
        if (viewType == 13) {
            return new ProductItemViewHolder(getItemView(layoutId, parent));
        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    private int getLayoutId(int viewType) {
        // -404 is returned for view types that have no registered layout.
        return layoutIds.get(viewType, -404);

    }

    public void setDepotData(CartEntity data) {
        // Shows both the store group and the mall group in one list.
        setData(data, "GROUP_DEPOT", "GROUP_MALL");
    }


    /**
     * Rebuilds mData from scratch, keeping only bundles whose group is among the given names; with
     * no names given, every bundle is skipped and the list ends up empty.
     */
    public void setData(CartEntity data, String... groups) {
        headerRemoved = false;
        List<String> allKeys = ListUtils.newArrayList();
        // A null cart still goes through restoreChecked with no keys, which clears all checked
        // state.
        if (data == null) {
            mData = ListUtils.newArrayList();
        } else {
            mData = ListUtils.newArrayList();

            if (data.bundles != null && data.bundles.size() > 0) {
                for (CartGroupEntity item : data.bundles) {
                    if (item == null) {
                        continue;
                    }
                    if (!Arrays.asList(groups).contains(item.group)) {
                        continue;
                    }


                    // Groups without items add neither a title nor product rows.
                    if (item.items != null && item.items.size() > 0) {
                        mData.add(new CartMultiItem(12, item));
                        for (CartItemEntity entity : item.items) {
                            // Stamps the group onto each item, because updateQuantity reads it to
                            // decide which other cart's quantity to add.
                            entity.setGroup(item.group);
                            // Key order follows row order, so allKeys holds one code per product
                            // row.
                            allKeys.add(entity.getGroupProductCode());
                            mData.add(new CartMultiItem(13, entity));
                        }
                    }


                }
            }
        }

        // Runs before the rows are rebound, so isChecked reads flags for the new product set.
        restoreChecked(allKeys);
        // a group's title shows only beside another group (the store's and the mall's)
        if (mData != null && mData.size() == allKeys.size() + 1 && mData.get(0).getItemType() == 12) {
            // For example, one group with 3 items gives 4 rows and 3 keys; 4 == 3 + 1 and row 0 is
            // a title, so the title is dropped.
            mData.remove(0);
            headerRemoved = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so checkboxes and quantity controls swap at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }


    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // The map is created on the first registration rather than by a field initializer.
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(type, layoutResId);
    }

    /**
     * Unchecks every product now in the list, and drops codes for rows that no longer exist.
     */
    public void clearSelection() {
        checkedMap.clear();
        for (CartMultiItem item : getData()) {
            if (item.getItemType() == 13) {
                CartItemEntity entity = (CartItemEntity) item.data;
                checkedMap.put(entity.getGroupProductCode(), false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CartMultiItem item) {

        // Title row. Its subtitle is reset first because holders are reused between groups.
        if (item.getItemType() == 12) {
            if (item.data instanceof CartGroupEntity) {
                CartGroupEntity entity = (CartGroupEntity) item.data;
                helper.setText(butterknife.R.id.title, "" + (entity != null ? entity.title : ""));

                TextView textView = (TextView) helper.getView(R.id.tv_slow_return);
                textView.setText("");
                if (CartGroupEntity.GROUP_DEPOT.equals(entity.group)) {


                    // The store group's subtitle shows the depot's slow-delivery compensation tag,
                    // or the delivery time when that tag is empty.
                    textView.setText(TextUtils.isEmpty(UserManager.getInstance().getDepot().slowWillCompensateTag) ? UserManager.getInstance().getDepot().deliveriesTime : UserManager.getInstance().getDepot().slowWillCompensateTag);
                }


            }
        } else if (item.getItemType() == 11) {

            // The coupon-style row is cleared, and its click subscription does nothing.
            helper.setText(R.id.tv_coupon, "");
            helper.setText(R.id.tv_title, "");
            ViewClicks.clicks(helper.itemView).subscribe((q) -> {

            });
        } else if (item.getItemType() == 13) {
            ProductItemViewHolder holder = (ProductItemViewHolder) helper;

            // The position is counted from the first data row. Row 0 is a product only when
            // setData removed the lone title. With no adapter headers and 4 rows, row 0 gets top
            // corners, row 3 gets bottom corners and rows 1 and 2 get plain white.
            int layoutPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (layoutPosition == 0) {
                holder.itemView.setBackgroundResource(R.drawable.shape_top_corner_12dp_white_bg);
            } else if (layoutPosition == getItemCount() - getHeaderLayoutCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.shape_bottom_corner_12dp_white_bg);
            } else {
                holder.itemView.setBackgroundResource(com.biz.http.R.color.white);
            }
            if (item.data instanceof CartItemEntity) {
                CartItemEntity entity = (CartItemEntity) item.data;

                holder.bindCartItemName(entity);
                holder.bindCartItem(entity, viewModel, fragment);
                holder.setText(holder.textName, entity.getName() != null ? entity.getName() : "");

                //加载自定义字体
                Typeface boldTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
                Typeface lightTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_regular.ttf");
                // Price is red when the item can be bought and grey otherwise.
                holder.textPrice.setText(PriceFormatter.formatPrice(entity.canBuy ? entity.finalPrice : entity.finalPrice, 10, 8, 16,
                        entity.canBuy ? R.color.color_ff573e : R.color.color_999999, boldTypeface));

                // Hides all four member price views first, so a recycled holder shows none of them
                // for an unknown or null member type.
                holder.textVipPrice.setVisibility(View.GONE);
                holder.ivVipIcon.setVisibility(View.GONE);
                holder.icMemberIcon.setVisibility(View.GONE);
                holder.tvMemberPrice.setVisibility(View.GONE);
                if (UserManager.getInstance().getUserInfo().memberType != null) {


                    switch (UserManager.getInstance().getUserInfo().memberType) {
                        // Paid members see a 69dp member badge and a member price taken from
                        // normalFinalPrice.
                        case "PAID_MEMBER":

                        {
                            holder.icMemberIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.icMemberIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(69.0F);
                            holder.icMemberIcon.setLayoutParams(layoutParams);
                            holder.icMemberIcon.setImageResource(R.drawable.ic_plus_price_logo);
                            holder.tvMemberPrice.setVisibility(View.VISIBLE);
                            holder.tvMemberPrice.setText(TextUtils.concat("会员价:", PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 10, 12,
                                    com.biz.http.R.color.color_525c67, lightTypeface)));

                        }

                        break;
                        case "NORMAL_MEMBER":
                        case "INTERNAL_STAFF_MEMBER":
                        case "ABNORMAL_MEMBER":
                        case "PAN_MEMBER":
                            // These member types get the 31dp plus badge.
                            holder.ivVipIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivVipIcon.getLayoutParams();

                            layoutParams.width = DensityUtils.dp2px(31.0F);

                            holder.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);

                            holder.textVipPrice.setVisibility(View.VISIBLE);


                            // Uses the full-case price once the amount reaches a case. For
                            // example, amount 6 with packageNumber 6 picks plusFclSinglePrice, and
                            // amount 5 picks vipFinalPrice.
                            holder.textVipPrice.setText(PriceFormatter.formatPrice(entity.amount >= entity.packageNumber ? entity.plusFclSinglePrice : entity.vipFinalPrice, 10, 10, 12,
                                    R.color.color_703600, lightTypeface));
                            break;

                        case "VIP_MEMBER":
                            holder.ivVipIcon.setVisibility(View.VISIBLE);

                            layoutParams = (ConstraintLayout.LayoutParams) holder.ivVipIcon.getLayoutParams();

                            layoutParams.width = DensityUtils.dp2px(42.0F);

                            holder.ivVipIcon.setImageResource(R.drawable.icon_vip_logo);

                            holder.textVipPrice.setVisibility(View.VISIBLE);

                            // Same rule as the plus price: vipFclSinglePrice at a full case or
                            // more, ewalletPrice below it.
                            holder.textVipPrice.setText(PriceFormatter.formatPrice(entity.amount >= entity.packageNumber ? entity.vipFclSinglePrice : entity.ewalletPrice, 10, 10, 12,
                                    com.biz.http.R.color.color_111a2c, lightTypeface));
                            break;

                        case "SVIP_MEMBER":
                        case "FRANCHISEE_MEMBER":
                        {
                            // SVIP and franchisee members get a 60dp badge and a member price
                            // line.
                            holder.icMemberIcon.setVisibility(View.VISIBLE);
                            layoutParams = (ConstraintLayout.LayoutParams) holder.icMemberIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(60.0F);
                            holder.icMemberIcon.setLayoutParams(layoutParams);
                            holder.icMemberIcon.setImageResource(R.drawable.ic_vip_price_logo);
                            holder.tvMemberPrice.setVisibility(View.VISIBLE);
                            holder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 10, 12,
                                    com.biz.http.R.color.color_525c67, lightTypeface)));


                            // Redraws the main price in dark text for buyable items, replacing the
                            // red price set above.
                            holder.textPrice.setText(PriceFormatter.formatPrice(entity.canBuy ? entity.finalPrice : entity.finalPrice
                                    , 10, 8, 16,
                                    entity.canBuy ? com.biz.http.R.color.color_111a2c : R.color.color_999999, boldTypeface));
                        }
                        break;
                    }
                }
                // Stock text shows only when present; otherwise it is hidden so a recycled row
                // does not keep old text.
                if (!TextUtils.isEmpty(((CartItemEntity) item.data).stockDesc)) {
                    holder.tvStockDesc.setVisibility(View.VISIBLE);
                    holder.tvStockDesc.setText(((CartItemEntity) item.data).stockDesc);
                } else {
                    holder.tvStockDesc.setVisibility(View.GONE);
                }


                if (editMode) {
                    holder.checkBox.setEnabled(true);
                    // The checkbox reads from checkedMap rather than the entity, so the state
                    // survives rebinding and reloads.
                    holder.checkBox.setChecked(isChecked(entity.getGroupProductCode()));
                    if (holder.checkBox != null) {
                        holder.checkBox.setOnClickListener(v -> onCheckChanged(entity, holder, v));
                    }
                    holder.numberView.setVisibility(View.GONE);
                    holder.specView.setVisibility(View.GONE);
                    holder.tvSpec.setVisibility(View.INVISIBLE);
                    holder.tvColdDesc.setVisibility(View.INVISIBLE);
                } else {
                    // In normal mode a long press offers to delete this product.
                    holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, entity, item, v));
                    if (entity.canBuy) {
                        holder.numberView.setVisibility(View.VISIBLE);
                    } else {
                        holder.numberView.setVisibility(View.GONE);
                    }
                    // The number cannot be typed into directly; a tap opens the input dialog
                    // below.
                    holder.numberView.getTxtNumber().setEditable(false);
                    // Codes starting with "ZH" are counted in "组" units; other products use their
                    // own unit name.
                    if (entity.productCode.startsWith("ZH")) {
                        ((NumberView4) holder.numberView).setUnit("组");
                    } else {
                        ((NumberView4) holder.numberView).setUnit(entity.unitName);
                    }
                    holder.specView.setVisibility(View.VISIBLE);
                    holder.tvSpec.setVisibility(View.VISIBLE);
                    holder.tvColdDesc.setVisibility(entity.showIce ? View.VISIBLE : View.GONE);

                    // Each bind adds click subscriptions for the number view, the icon and the
                    // name.
                    ViewClicks.clicks(holder.numberView).subscribe((v) -> {
                        showNumberInput(holder, entity, v);
                    });


                    ViewClicks.clicks(holder.icon).subscribe((v) -> {
                        openProductDetail(entity, helper, item, v);
                    });
                    ViewClicks.clicks(holder.textName).subscribe((v) -> {
                        openProductDetailFromName(entity, helper, item, v);
                    });
                    if (entity.productCode.startsWith("ZH")) {
                        holder.tvSpec.setVisibility(View.INVISIBLE);


                        // ZH products are either fully iced or room temperature, based on whether
                        // any ice quantity is set.
                        holder.tvColdDesc.setText(entity.iceQuantity > 0 ? "全冰" : "常温");
                    } else {
                        holder.tvSpec.setVisibility(View.VISIBLE);

                        // For example, iceQuantity 2, singleQuantity 6 and unit "瓶" give
                        // "冰镇2瓶；常温4瓶".
                        holder.tvColdDesc.setText(String.format("冰镇%d%s；常温%d%s",
                                entity.iceQuantity, entity.unitName,
                                entity.getSingleQuantity() - entity.iceQuantity, entity.unitName));
                    }

                    // The spec label follows the spec view's type: one unit for SINGLE, and the
                    // case size for PACKAGE.
                    String type = holder.specView.getType();
                    if ("SINGLE".equals(type)) {
                        holder.tvSpec.setText(String.format("1%s", entity.unitName));
                    } else if ("PACKAGE".equals(type)) {
                        holder.tvSpec.setText("整箱：" + entity.packageNumber + entity.unitName);
                    }

                    // Buyable items let the spec and cold-description labels load the product; for
                    // others, the listeners are cleared.
                    if (entity.canBuy) {

                        holder.tvSpec.setTextColor(holder.getColor(R.color.color_757d85));
                        ViewClicks.clicks(holder.tvSpec).subscribe((v) -> {
                            checkout(entity, v);
                        });
                        ViewClicks.clicks(holder.tvColdDesc).subscribe((v) -> {
                            checkoutFromPrice(entity, v);
                        });
                    } else {
                        holder.tvSpec.setTextColor(holder.getColor(R.color.color_757d85));
                        holder.tvSpec.setOnClickListener(null);
                        holder.tvColdDesc.setOnClickListener(null);
                    }
                }
            }


            // Runs after both mode branches, so the spec selector ends hidden on every product
            // row.
            holder.specView.setVisibility(View.GONE);
        }
    }

    private void onCheckChanged(CartItemEntity entity, ProductItemViewHolder holder, View view) {
        // Stores the box state after the click has toggled it, then reports whether every product
        // is now checked.
        checkedMap.put(entity.getGroupProductCode(), holder.checkBox.isChecked());
        selectAllLiveData.postValue(isAllChecked());

    }

    /**
     * Starts a product load with the pre-sell flag and shows progress. This method does not hide
     * the progress indicator.
     */
    private void checkoutFromPrice(CartItemEntity entity, Object v) {
        fragment.setProgressVisible(true);
        viewModel.loadProduct(entity.productCode, TextUtils.equals("PRE_SELL", entity.getCartType()));
    }

    /**
     * Returns true to consume the long press. Confirming dismisses the dialog, shows progress and
     * deletes only this row's group product code.
     */
    private boolean onItemLongClick(ProductItemViewHolder holder, CartItemEntity entity, CartMultiItem item, View view) {

        confirmDialog = DialogUtil.showCustomDialog(fragment.getActivity(), "确认删除该商品？", holder.getString(R.string.text_cancel),
                holder.getString(R.string.text_confirm), this::cancelDelete, it -> {
                    confirmDialog.dismiss();
                    fragment.setProgressVisible(true);
                    viewModel.deleteCartItems(ListUtils.listOf(new String[]{entity.getGroupProductCode()}), TextUtils.equals("PRE_SELL",
                            ((CartItemEntity) item.data).getCartType()));

                });
        return true;
    }

    private void cancelDelete(Object it) {

        confirmDialog.dismiss();
    }


    /**
     * Opens the dialog seeded with the current count and passes the entered number to
     * updateQuantity.
     */
    private void showNumberInput(ProductItemViewHolder holder, CartItemEntity entity, Object v) {
        OrderSubmitHelper.createNumberInputDialog(holder.getContext(), holder.numberView.getNumber(), null, (number) -> {
            updateQuantity(entity, holder, number);
        });
    }

    /**
     * Same request as checkoutFromPrice; it is started from the spec label.
     */
    private void checkout(CartItemEntity entity, Object v) {

        fragment.setProgressVisible(true);
        viewModel.loadProduct(entity.productCode, TextUtils.equals("PRE_SELL", entity.getCartType()));
    }


    /**
     * Opens the product page only for buyable items outside edit mode. The pre-sell flag comes
     * from the cart type.
     */
    private void openProductDetail(CartItemEntity entity, BaseViewHolder helper, CartMultiItem item, Object v) {
        if (entity.canBuy && !editMode) {
            ProductDetailActivity.startWithFlag(helper.getContext(), entity.productCode, TextUtils.equals("PRE_SELL", ((CartItemEntity) item.data).getCartType()));
        }
    }

    private void openProductDetailFromName(CartItemEntity entity, BaseViewHolder helper, CartMultiItem item, Object v) {
        if (entity.canBuy && !editMode) {
            ProductDetailActivity.startWithFlag(helper.getContext(), entity.productCode, TextUtils.equals("PRE_SELL", ((CartItemEntity) item.data).getCartType()));
        }
    }

    /**
     * Adds the same product's quantity from the other group's checked cart item, so the total
     * across both carts is checked.
     */
    private void updateQuantity(CartItemEntity entity, ProductItemViewHolder holder, Integer quantity) {

//如果是仓库详情过来的，需要查询出来商城的数量，然后跟仓库输入的数量加起来做库存验证
        int mallQuantity = 0;
        // A mall row adds the matching item's depot quantity, and a store row adds its shop
        // quantity. If no match is found, nothing is added.
        if ("GROUP_MALL".equals(entity.getGroup())) {
            //单笔订单商城购物车加上仓库购物车的数量来判断是否大于最大可购买数量
            CartItemEntity itemEntity = viewModel.findCartItemByChecked(TextUtils.equals("MALL", entity.getCartType()), entity.productCode);
            if (itemEntity != null) {
                mallQuantity = itemEntity.getDepotQuantity();
            }
        } else if ("GROUP_DEPOT".equals(entity.getGroup())) {

            CartItemEntity itemEntity = viewModel.findCartItemByChecked(TextUtils.equals("MALL", entity.getCartType()), entity.productCode);
            if (itemEntity != null) {
                mallQuantity = itemEntity.getShopQuantity();
            }
        }

        // Nothing is sent unless the view model reports that the combined amount differs for this
        // spec.
        boolean changed = viewModel.isItemChanged(entity.productCode, holder.specView.getType(),
                mallQuantity + quantity, TextUtils.equals("MALL", entity.getCartType()));
        if (changed) {
            if (fragment != null) {
                fragment.setProgressVisible(true);
            }
            int iceQuantity = 0;
            if (entity.productCode.startsWith("ZH")) {
                // For ZH products, everything is iced or nothing is. For example, mall quantity 2
                // plus input 3 gives 5 iced when any ice quantity exists, and 0 otherwise.
                iceQuantity = entity.iceQuantity > 0 ? mallQuantity + quantity : 0;
            } else {
                String specType = holder.specView.getType();
                int total;
                if ("PACKAGE".equals(specType)) {
                    // PACKAGE counts cases, so units equal cases times case size. For example, (2
                    // + 3) × 6 = 30 units, and the ice quantity is capped at that, so min(12, 30)
                    // = 12.
                    total = (mallQuantity + quantity) * entity.packageNumber;
                } else {
                    total = mallQuantity + quantity;

                }

                iceQuantity = Math.min(entity.iceQuantity, total);
            }
            // Sends the combined quantity rather than just the typed number, together with the
            // capped ice quantity and the pre-sell flag.
            viewModel.updateCartItem(entity, entity.productCode, holder.specView.getType(),mallQuantity + quantity, iceQuantity,
                    TextUtils.equals("PRE_SELL", entity.getCartType()), "购物车");
        }
    }

    /**
     * Only updates codes already in checkedMap. The LiveData is not posted here, only the rows are
     * rebound.
     */
    public void selectAll(boolean checked) {

        if (checkedMap != null && checkedMap.size() > 0) {
            Set<String> strings = checkedMap.keySet();
            for (String key : strings) {
                checkedMap.put(key, checked);
            }
        }


        notifyDataSetChanged();
    }

    /**
     * Returns a new list of every tracked code, checked or not, in HashMap iteration order.
     */
    public List<String> getAllKeys() {
        List<String> keys = ListUtils.newArrayList();
        if (checkedMap == null || checkedMap.size() == 0) {
            return keys;
        }
        Set<String> strings = checkedMap.keySet();
        for (String key : strings) {
            keys.add(key);
        }
        return keys;
    }

    /**
     * 按新的商品列表重建勾选状态，保留原有的勾选
     */

    private void restoreChecked(List<String> checkedKeys) {
        // An empty product list leaves no codes to track, so all state is dropped.
        if (checkedKeys == null || checkedKeys.size() == 0) {
            checkedMap.clear();
            return;
        }
        //获取原来的checked，保存好原来的勾选状态
        HashMap<String, Boolean> lastBackup = null;
        try {
            // The old flags are copied before clearing, so each surviving code can keep its
            // previous state.
            lastBackup = (HashMap<String, Boolean>) checkedMap.clone();

        } catch (Exception ex) {

        }

        //清除记录
        checkedMap.clear();

        // Codes seen before keep their flag, new codes start unchecked, and codes no longer listed
        // disappear. Duplicate codes collapse to one entry.
        for (String productCode : checkedKeys) {
            checkedMap.put(productCode, lookupChecked(lastBackup, productCode));
        }

        if (lastBackup != null) {
            lastBackup.clear();
        }
    }

    public MutableLiveData<Boolean> getSelectAllLiveData() {
        return selectAllLiveData;
    }

    /**
     * Collects only the true entries; the order follows HashMap iteration.
     */
    public List<String> getCheckedCodes() {
        List<String> checkedCodes = ListUtils.newArrayList();
        if (checkedMap == null || checkedMap.size() == 0) {
            return checkedCodes;
        }
        Set<String> strings = checkedMap.keySet();
        for (String key : strings) {
            // Unboxing is safe here because every stored value is a non-null boolean.
            if (checkedMap.get(key)) {
                checkedCodes.add(key);
            }
        }

        return checkedCodes;
    }

    private boolean lookupChecked(HashMap<String, Boolean> backup, String productCode) {
        // An empty code is always treated as unchecked.
        if (TextUtils.isEmpty(productCode)) {
            return false;
        }

        if (backup.containsKey(productCode)) {
            return backup.get(productCode);
        }

        return false;
    }

    private boolean isChecked(String productCode) {
        return lookupChecked(checkedMap, productCode);
    }

    /**
     * An empty map returns false, so an empty cart never reports all selected. Otherwise a single
     * unchecked code is enough to return false.
     */
    public boolean isAllChecked() {

        if (checkedMap == null || checkedMap.size() == 0) {
            return false;
        }

        Set<String> strings = checkedMap.keySet();
        for (String key : strings) {
            if (!checkedMap.get(key)) {
                return false;
            }
        }
        return true;
    }
}
