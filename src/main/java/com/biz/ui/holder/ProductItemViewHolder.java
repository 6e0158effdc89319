/*
 * Binds product and cart-item data into a list row and turns the row's controls into cart
 * view-model calls. Cart rows go through bindCartItem or bindScanCartItem: quantity, spec and
 * check changes are sent to CartViewModel or ScanCartViewModel, and each change is guarded by the
 * view model's isItemChanged/isCartItemChanged check. Catalog rows go through bindProduct and
 * bindProductWithSpec, where number, spec and add-button events first pass through
 * UserManager.checkLogin and then reach the add/update helpers. The spec currently selected in
 * specView, read through getSpecType, is passed to the cart updates that send specView's type. The
 * itemView tag carries the bound entity to the row click handler.
 */
package com.biz.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.SpecialGravity;
import cn.iwgang.simplifyspan.unit.SpecialImageUnit;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseActivity;
import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.ViewHolder;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.GroupTagEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.scan.ScanCartViewModel;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.TagUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.DelayReturnTagView;
import com.biz.widget.NumberView;
import com.biz.widget.SpecView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.functions.Action1;
import com.biz.util.DrawableUtils;

public class ProductItemViewHolder extends BaseViewHolder {
    @Nullable
    @BindView(R.id.tv_subtitle)
    public TextView tvSubtitle;
    @Nullable
    @BindView(R.id.checkBox)
    public CheckBox checkBox;
    @Nullable
    @BindView(R.id.checkbox_collect)
    public AppCompatCheckBox checkBoxCollect;
    @Nullable
    @BindView(R.id.iv_member_icon)
    public AppCompatImageView icMemberIcon;
    @Nullable
    @BindView(R.id.layout_check)
    public View checkLayout;
    @Nullable
    @BindView(R.id.layout_subtitle)
    public View layoutSubtitle;
    @Nullable
    @BindView(R.id.text_price)
    public TextView textPrice;
    @Nullable
    @BindView(R.id.layout_give_back)
    public View layoutGiveBack;
    @Nullable
    @BindView(R.id.tv_give_back_price)
    public TextView tvGiveBackPrice;
    @Nullable
    @BindView(R.id.number_view)
    public NumberView numberView;
    @Nullable
    @BindView(R.id.spec_group)
    public SpecView specView;
    @Nullable
    @BindView(R.id.image_add)
    public View imageAdd;
    @Nullable
    @BindView(R.id.tv_vip_price)
    public TextView textVipPrice;
    @Nullable
    @BindView(R.id.tv_member_price)
    public TextView tvMemberPrice;
    @Nullable
    @BindView(R.id.iv_member_price_icon)
    public AppCompatImageView ivMemberPriceIcon;
    @Nullable
    @BindView(R.id.iv_vip_icon)
    public AppCompatImageView ivVipIcon;
    @Nullable
    @BindView(R.id.radio_button1)
    public RadioButton perX;
    @Nullable
    @BindView(R.id.radio_button2)
    public RadioButton perP;
    @Nullable
    @BindView(R.id.tv_spec)
    public TextView tvSpec;
    @Nullable
    @BindView(R.id.iv_specification)
    public View ivSpecification;
    @BindView(R.id.text_name)
    @Nullable
    public TextView textName;
    @BindView(R.id.text_e_wallet)
    @Nullable
    public TextView textEwallet;
    @BindView(R.id.text_e_wallet_prefix)
    @Nullable
    public TextView textWalletPrefix;
    @BindView(R.id.tv_old_price)
    @Nullable
    public TextView textMarketPrice;
    @BindView(R.id.tv_desc)
    @Nullable
    public TextView tvDesc;
    /**
     * This id comes from the butterknife library's R class, not the app's R, so the layout's image
     * view must use that shared id.
     */
    @BindView(butterknife.R.id.icon)
    @Nullable
    public ImageView icon;
    @BindView(R.id.tv_time)
    @Nullable
    public TextView tvDeliveryTime;
    @BindView(R.id.tag_view)
    @Nullable
    public TextView tagView;
    @BindView(R.id.tv_ice_tag)
    @Nullable
    public TextView tvIceTag;
    @BindView(R.id.tv_cold_desc)
    @Nullable
    public TextView tvColdDesc;
    @BindView(R.id.cart_view)
    @Nullable
    public AppCompatImageView cartView;
    @BindView(R.id.tv_stock_desc)
    @Nullable
    public TextView tvStockDesc;
    @BindView(R.id.layout_stock_exhausted)
    @Nullable
    public View stockView;
    @BindView(R.id.text_stock_exhausted)
    @Nullable
    public TextView textStock;
    @BindView(R.id.tv_surplus_count)
    @Nullable
    public TextView tvSurplusCount;
    @BindView(R.id.tv_integral_deduct)
    @Nullable
    public TextView tvIntegralDeduct;
    /**
     * Package-private, unlike most fields here; in the shown binding code its only use is being
     * hidden by bindProduct.
     */
    @BindView(R.id.tv_delay_return)
    @Nullable
    DelayReturnTagView delayReturnTagView;
    @BindView(R.id.tv_member_type)
    @Nullable
    public TextView tvMemberType;

    @BindView(R.id.text_time)
    @Nullable
    TextView textTime;

    public ProductItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 创建加入购物车事件
     *
     * @param isCartView    true-购物车
     */
    private Action1<Object> createAddClickAction(Context context, CartViewModel viewModel, ProductEntity productEntity, boolean isCartView, View target,
                                             String fromName) {
        // Runs on each click. Only the cart icon (isCartView true) plays the scale animation. The
        // add itself is handed to UserManager.checkLogin as a callback rather than called
        // directly, so every add from these buttons goes through the login check first.
        return aVoid -> {
            if (isCartView) {
                target.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_cart));
            }
            UserManager.getInstance().checkLogin(context, () -> {
                // 加入购物车
                addNewItemToCart(viewModel, productEntity, target, fromName);
            });
        };

    }

    /**
     * 延后退的标签
     */
    private Bitmap buildDelayReturnTag(String time, String subTag) {
        // Inflating without a parent drops the root's layout params, so wrap-content params are
        // set here before DrawableUtils renders the view to a bitmap. The first argument fills
        // time_tv and the second fills suffix_tv.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_delay_return_tag_layout, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView timeTv = v.findViewById(R.id.time_tv);
        TextView suffixTv = v.findViewById(R.id.suffix_tv);
        timeTv.setText(time);
        suffixTv.setText(subTag);
        return DrawableUtils.viewToBitmap(v);
    }

    /**
     * 更新购物车扫码中商品数量
     */
    private void updateScanQuantity(ScanCartViewModel viewModel, CartItemEntity cartItemEntity, BaseFragment fragment, int number) {
        // Nothing is sent unless the scan view model reports that the code, spec and count differ
        // from what it holds. A count of 0 or less deletes the item by product code; any positive
        // count updates it under the spec currently shown in specView.
        if (viewModel.isCartItemChanged(cartItemEntity.productCode, specView.getType(),
                number)) {
            if (fragment != null) {
                fragment.setProgressVisible(true);
            }
            if (number <= 0) {
                viewModel.deleteItems(ListUtils.listOf(cartItemEntity.productCode));
            } else {
                viewModel.updateQuantity(cartItemEntity.productCode, specView.getType(),
                        number);
            }
        }
    }

    /**
     * 切换扫码中商品的状态
     */
    private void onScanCheckChanged(BaseFragment fragment, ScanCartViewModel viewModel, CartItemEntity cartItemEntity, View view) {
        if (fragment != null) {
            fragment.setProgressVisible(true);
        }
        // A CheckBox toggles itself before its click listener runs, so isChecked here is already
        // the new state the user chose.
        viewModel.updateSelected(cartItemEntity.productCode, checkBox.isChecked());
    }

    /**
     * 切换扫码规格
     */
    private void onScanSpecChanged(ScanCartViewModel viewModel, CartItemEntity cartItemEntity, BaseFragment fragment, String s) {
        // A spec switch is sent only while the row holds a positive count. Switching spec on a
        // zero-count row changes nothing in the scan cart.
        if (viewModel.isCartItemChanged(cartItemEntity.productCode, s,
                numberView.getNumber()) && numberView.getNumber() > 0) {
            if (fragment != null) {
                fragment.setProgressVisible(true);
            }
            viewModel.updateQuantity(cartItemEntity.productCode, s, numberView.getNumber());
        }
    }

    /**
     * 改变购物车中商品的数量
     */
    private void onQuantityChanged(BaseFragment fragment, CartItemEntity cartItemEntity, CartViewModel cartViewModel, int total) {
        // 购物车的数量为 0 时,提示用户是否删除
        if (total == 0) {
            // Reaching 0 does not delete at once. The user must confirm. "Think again" resets the
            // number view to 1. "Delete" sends the combined quantity with this row's share set to
            // 0.
            dialog = DialogUtil.showCustomDialog(fragment.getActivity(),
                    getString(R.string.dialog_msg_confirm_del),
                    getString(R.string.text_think_again),
                    getString(R.string.text_delete), aVoid -> {
                        // 挽留用户不删除购物车
                        numberView.setNumber(1);
                        dialog.dismiss();
                    }, aVoid -> {
                        // 删除购物车
                        dialog.dismiss();
                        // For grouped items, the quantity sent is this row's count plus the same
                        // product's count in the other group, taken from the item found by
                        // findCartItemByChecked. GROUP_MALL adds its depot quantity and
                        // GROUP_DEPOT adds its shop quantity. Example: a GROUP_MALL row with depot
                        // quantity 3 confirmed for deletion sends 3 + 0 = 3.
                        int depotTotal = 0;
                        if ("GROUP_MALL".equals(cartItemEntity.getGroup())) {
                            CartItemEntity igCartItem =
                                    cartViewModel.findCartItemByChecked(TextUtils.equals("MALL",
                                            cartItemEntity.getCartType()), cartItemEntity.productCode);
                            if (igCartItem != null) {
                                depotTotal = igCartItem.getDepotQuantity();
                            }
                        } else if ("GROUP_DEPOT".equals(cartItemEntity.getGroup()) ) {
                            CartItemEntity igCartItem =
                                    cartViewModel.findCartItemByChecked(TextUtils.equals("MALL",
                                            cartItemEntity.getCartType()), cartItemEntity.productCode);
                            if (igCartItem != null) {
                                depotTotal = igCartItem.getShopQuantity();
                            }
                        }

                        if (cartViewModel.isItemChanged(cartItemEntity.productCode, specView.getType(),
                                depotTotal + total,TextUtils.equals("MALL",cartItemEntity.getCartType()))) {
                            if (fragment!=null){fragment.setProgressVisible(true);}
                            cartViewModel.updateCartItem(cartItemEntity,
                                    cartItemEntity.productCode, specView.getType(),
                                    depotTotal + total, 0, TextUtils.equals("PRE_SELL",
                                            cartItemEntity.getCartType()), "购物车");
                        }
                    });
            // Back presses and outside touches cannot close this dialog, so it stays open until
            // one of its two buttons is pressed.
            dialog.setCancelable(false);
        } else {

            // Same merge as in the delete path. Example: a GROUP_DEPOT row changed to 2 while the
            // shop quantity is 4 sends a total of 6.
            int depotTotal = 0;
            if ("GROUP_MALL".equals(cartItemEntity.getGroup())) {
                CartItemEntity igCartItem =
                        cartViewModel.findCartItemByChecked(TextUtils.equals("MALL", cartItemEntity.getCartType())
                                , cartItemEntity.productCode);
                if (igCartItem != null) {
                    depotTotal = igCartItem.getDepotQuantity();
                }
            } else if ("GROUP_DEPOT".equals(cartItemEntity.getGroup()) ) {
                CartItemEntity igCartItem =
                        cartViewModel.findCartItemByChecked(TextUtils.equals("MALL", cartItemEntity.getCartType())
                                , cartItemEntity.productCode);
                if (igCartItem != null) {
                    depotTotal = igCartItem.getShopQuantity();
                }
            }
            if (cartViewModel.isItemChanged(cartItemEntity.productCode, specView.getType(),
                    depotTotal + total,TextUtils.equals("MALL",cartItemEntity.getCartType()))) {
                if (fragment!=null){fragment.setProgressVisible(true);}

                // The ice quantity sent with the update depends on the product code. For codes
                // starting with "ZH" it is all or nothing: the new total if the item already had
                // any ice quantity, else 0. For other codes it is capped by the item's current ice
                // quantity.
                int iceQuantity;
                if (cartItemEntity.productCode.startsWith("ZH")) {
                    iceQuantity = cartItemEntity.iceQuantity > 0 ? depotTotal + total : 0;
                } else {

                    // Under the PACKAGE spec the count is turned into units before capping.
                    // Example: total 2, packageNumber 6, existing iceQuantity 10 gives min(10, 12)
                    // = 10. The spec comes from specView's current selection, not from the item's
                    // stored scale.
                    int totalTemp = TextUtils.equals("PACKAGE", getSpecType()) ? (depotTotal + total) * cartItemEntity.packageNumber : depotTotal + total;
                    iceQuantity = Math.min(cartItemEntity.iceQuantity, totalTemp);
                }
                cartViewModel.updateCartItem(cartItemEntity, cartItemEntity.productCode,
                        specView.getType(),
                        depotTotal + total, iceQuantity, TextUtils.equals("PRE_SELL", cartItemEntity.getCartType()), "购物车");
            }

        }
    }

    /**
     * 切换购物车中商品的状态
     */
    private void onCheckChanged(BaseFragment fragment, CartViewModel cartViewModel, CartItemEntity cartItemEntity, View view) {
        if (fragment != null) {
            fragment.setProgressVisible(true);
        }
        // 购物车选中
        cartViewModel.selectCartItem(cartItemEntity.getGroupProductCode(), checkBox.isChecked(),
                TextUtils.equals("MALL", cartItemEntity.getCartType()));
    }

    /**
     * 切换购物车中商品的规格
     */
    private void onSpecChanged(CartViewModel cartViewModel, CartItemEntity cartItemEntity, BaseFragment fragment, String s) {
        // The count sent with a spec switch is the cart's merged quantity when the item is found,
        // and falls back to the number view's count otherwise. A total of 0 sends nothing.
        int total = numberView.getNumber();
        CartItemEntity findCartItem =
                cartViewModel.findCartItemByChecked(TextUtils.equals("MALL", cartItemEntity.getCartType()), cartItemEntity.productCode);
        if (findCartItem != null) {
            total = findCartItem.getMergeQuantity();
        }
        if (cartViewModel.isItemChanged(cartItemEntity.productCode, s, total,
                TextUtils.equals("MALL", cartItemEntity.getCartType())) && total > 0) {
            if (fragment != null) {
                fragment.setProgressVisible(true);
            }
            // 购物车数量
            cartViewModel.updateCartItem(cartItemEntity, cartItemEntity.productCode, s, total, 0,
                    TextUtils.equals("PRE_SELL", cartItemEntity.getCartType()), "购物车");
        }
    }

    /**
     * 列表中整个 Item 的点击事件处理
     *
     * @param aVoid view
     */
    private void onItemClick(Object aVoid) {
        // Only a ProductEntity tag, set by bindProduct, opens the detail page. Rows tagged with a
        // CartItemEntity by bindCartItemName do nothing here.
        if (itemView.getTag() instanceof ProductEntity) {
            ProductEntity tag = (ProductEntity) itemView.getTag();
            ProductDetailActivity.startById(getActivity(), tag.getProductId());
        }
    }

    /**
     * 商品的数量改变事件
     */
    private void onNumberValueChanged(Context context, CartViewModel viewModel, ProductEntity productEntity, boolean isCartView, String fromName,
                                      int total) {
        // The count is added only through checkLogin's callback. isCartView is forwarded and ends
        // up inverted as the pre-sell flag in addItemToCart.
        UserManager.getInstance().checkLogin(context, () -> {
            //isCartView true购物车 false PRE_SELL
            addItemToCart(viewModel, productEntity, total, isCartView, fromName);
        });
    }

    /**
     * 切换商品规格
     */
    private void onSpecValueChanged(Context context, CartViewModel viewModel, ProductEntity productEntity, boolean isCartView, String fromName,
                                    String value) {
        UserManager.getInstance().checkLogin(context, () -> {
            //isCartView true购物车 false PRE_SELL
            updateItemCountInCart(viewModel, productEntity, value, isCartView, context, fromName);
        });
    }

    /**
     * 添加到购物车
     *
     * @param isCartView    true-购物车 false--PRE
     */
    private void addItemToCart(CartViewModel viewModel, ProductEntity productEntity,
                               int total, boolean isCartView, String fromName) {
        // Guarded by the four-argument isItemChanged, so an unchanged count for the selected spec
        // posts no event and makes no call. The ViewHolder event on the default EventBus carries
        // the number view's add image and is posted before the add.
        if (viewModel.isItemChanged(productEntity.productCode, getSpecType(),
                total, isCartView)) {
            CartItemEntity findCartItem =
                    viewModel.findCartItemByChecked(isCartView, productEntity.productCode);
            EventBus.getDefault().post(new ViewHolder(numberView.getImgAdd()));
            int iceQuantity =0;
            // The ice quantity stays 0 when the product is not yet in this cart. Otherwise it
            // follows the same rule as onQuantityChanged, without the other-group merge. Example:
            // PACKAGE spec, total 3, packageNumber 4, iceQuantity 5 gives min(5, 12) = 5.
            if (findCartItem != null) {
                if (findCartItem.productCode.startsWith("ZH")) {
                    iceQuantity = findCartItem.iceQuantity > 0 ? total : 0;
                } else {

                    int totalTemp = TextUtils.equals("PACKAGE", getSpecType()) ? total * findCartItem.packageNumber : total;
                    iceQuantity = Math.min(findCartItem.iceQuantity, totalTemp);
                }
            }
            // The sixth argument is !isCartView, so a call bound with isCartView true adds with
            // false there.
            viewModel.addProductWithOptions(productEntity, productEntity.productCode, getSpecType(),
                    total, iceQuantity,!isCartView, fromName);

        }
    }

    /**
     * 添加一项到购物车无数量增减
     */
    private void addNewItemToCart(CartViewModel viewModel, ProductEntity productEntity,
                                  View target, String fromName) {
        // One click adds a single unit on top of what the cart holds. Example: a merged quantity
        // of 3 sends a total of 4; an absent item sends 1. This lookup uses findCartItem and the
        // three-argument isItemChanged, not the checked-cart variants.
        int total = 1;
        CartItemEntity findCartItem =
                viewModel.findCartItem(productEntity.productCode);
        if (findCartItem == null) {
        } else {
            total = total + findCartItem.getMergeQuantity();
        }
        if (viewModel.isItemChanged(productEntity.productCode, getSpecType(),
                total)) {
            // The event carries the clicked view (cart icon or add image), not the number view's
            // add image.
            EventBus.getDefault().post(new ViewHolder(target));
            int iceQuantity = 0;
            if (findCartItem != null) {
                if (findCartItem.productCode.startsWith("ZH")) {
                    iceQuantity = findCartItem.iceQuantity > 0 ? total : 0;
                } else {

                    int totalTemp = TextUtils.equals("PACKAGE",
                            getSpecType()) ? total * findCartItem.packageNumber : total;
                    iceQuantity = Math.min(findCartItem.iceQuantity, totalTemp);
                }
            }
            viewModel.addProductWithSku(productEntity, productEntity.productCode,
                    getSpecType(), total, iceQuantity, fromName);
        }
    }

    /**
     * 更新加入购物车商品
     *
     * @param isCartView    true-购物车 false--PRE
     */
    private void updateItemCountInCart(CartViewModel viewModel, ProductEntity productEntity, String value, boolean isCartView, Context context,
                                       String fromName) {
        // A spec switch resends the number view's current count under the new spec, always with
        // ice quantity 0. It is skipped when the count is 0. The progress indicator is shown only
        // when the context is a BaseActivity.
        if (viewModel.isItemChanged(productEntity.productCode, value,
                numberView.getNumber(), isCartView) && numberView.getNumber() > 0) {
            if (context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).setProgressVisible(true);
            }
            viewModel.addProductWithOptions(productEntity, productEntity.productCode, value,
                    numberView.getNumber(), 0, !isCartView, fromName);
        }
    }

    /**
     * Holds the delete-confirmation dialog created in onQuantityChanged, so the button callbacks
     * can dismiss it. Each zero-count event replaces it.
     */
    ConfirmDialog dialog;

    /**
     * The listener calls below are reached without null checks, so the layout must contain
     * numberView, specView and checkBox. The previous item's listeners are detached first, because
     * a recycled row would otherwise keep sending changes for an item it no longer shows.
     */
    public void bindCartItem(CartItemEntity cartItemEntity, CartViewModel cartViewModel, BaseFragment fragment) {
        numberView.setValueChangeListener(null);
        specView.setOnSpecViewChangeValueListener(null);

        // 加减
        numberView.attachListener(
                total -> onQuantityChanged(fragment, cartItemEntity, cartViewModel, total),
                false
        );

        // 规格的切换
        specView.updateCounts(cartItemEntity.packageNumber,
                cartItemEntity.getQuantity(), cartItemEntity.unitName);
        // All three price strings are the same formatted finalPrice, so the bound price text gets
        // the same value whichever spec is selected.
        specView.bindSingleLists(
                ListUtils.listOf(textPrice),
                ListUtils.listOf(textPrice),
                ListUtils.listOf(PriceFormatter.formatPrice(cartItemEntity.finalPrice)),
                ListUtils.listOf(PriceFormatter.formatPrice(cartItemEntity.finalPrice)),
                ListUtils.listOf(PriceFormatter.formatPrice(cartItemEntity.finalPrice))
        );
        // The spec comes from the item's stored scale and the count from getQuantity. The spec
        // listener is still cleared at this point, so the initial selection cannot reach
        // onSpecChanged.
        specView.selectType(cartItemEntity.scale, false);

        numberView.setNumber(cartItemEntity.getQuantity());

        //判断是否可售
        if (cartItemEntity.canBuy) {
            if (stockView != null) {
                stockView.setVisibility(View.GONE);
            }
            if (textStock != null) {
                textStock.setVisibility(View.GONE);
            }

            numberView.setVisibility(View.VISIBLE);

            specView.setEnabled(true);
            numberView.setEnabled(true);
            checkBox.setEnabled(true);
        } else {
            checkBox.setEnabled(false);
            specView.setEnabled(false);
            numberView.setEnabled(false);
            numberView.setVisibility(View.GONE);
            if (stockView != null) {
                stockView.setVisibility(View.VISIBLE);
            }
            if (textStock != null) {
                textStock.setVisibility(View.VISIBLE);
                textStock.setText(!TextUtils.isEmpty(cartItemEntity.message) ? cartItemEntity.message : "");
            }
        }

        if (checkBox != null) {
            checkBox.setChecked(cartItemEntity.selected);
        }

        // 选中
        checkBox.setOnClickListener(v -> onCheckChanged(fragment, cartViewModel, cartItemEntity, v));
        // Attached only after the spec and number have been set for this item.
        specView.setOnSpecViewChangeValueListener(s -> onSpecChanged(cartViewModel, cartItemEntity, fragment, s));
        //商品编码以 ZH 开头时隐藏规格显示
        if (cartItemEntity.productCode != null && cartItemEntity.productCode.startsWith("ZH")) {
            // Product codes starting with "ZH" show no spec switcher, but their quantity changes
            // are still sent with specView's type.
            specView.setVisibility(View.GONE);
        } else {
            specView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Scan-cart variant of bindCartItem. specView.updateCounts gets 0 instead of the item's
     * quantity. When the item cannot be bought, the number view stays visible and enabled, while
     * the check box and spec switcher are disabled.
     */
    public void bindScanCartItem(CartItemEntity cartItemEntity,
                                 ScanCartViewModel cartViewModel, BaseFragment fragment) {
        numberView.setValueChangeListener(null);
        specView.setOnSpecViewChangeValueListener(null);

        // 加减
        numberView.attachListener(
                total -> updateScanQuantity(cartViewModel, cartItemEntity, fragment, total),
                false
        );

        // 规格的切换
        specView.updateCounts(cartItemEntity.packageNumber,
                0, cartItemEntity.unitName);
        specView.bindSingleLists(
                ListUtils.listOf(textPrice),
                ListUtils.listOf(textPrice),
                ListUtils.listOf(PriceFormatter.formatPrice(cartItemEntity.finalPrice)),
                ListUtils.listOf(PriceFormatter.formatPrice(cartItemEntity.finalPrice)),
                ListUtils.listOf(PriceFormatter.formatPrice(cartItemEntity.finalPrice))
        );
        // As in bindCartItem, the spec listener is cleared during this selection and attached only
        // further down.
        specView.selectType(cartItemEntity.scale, false);

        numberView.setNumber(cartItemEntity.getQuantity());

        //判断是否可售
        if (cartItemEntity.canBuy) {
            if (stockView != null) {
                stockView.setVisibility(View.GONE);
            }
            if (textStock != null) {
                textStock.setVisibility(View.GONE);
            }
            specView.setEnabled(true);
            checkBox.setEnabled(true);
        } else {
            checkBox.setEnabled(false);
            specView.setEnabled(false);
            if (stockView != null) {
                stockView.setVisibility(View.VISIBLE);
            }
            if (textStock != null) {
                textStock.setVisibility(View.VISIBLE);
                textStock.setText(!TextUtils.isEmpty(cartItemEntity.message) ? cartItemEntity.message : "");
            }
        }

        if (checkBox != null) {
            checkBox.setChecked(cartItemEntity.selected);
        }

        // 选中
        checkBox.setOnClickListener(v -> onScanCheckChanged(fragment, cartViewModel, cartItemEntity, v));
        specView.setOnSpecViewChangeValueListener(s -> onScanSpecChanged(cartViewModel, cartItemEntity, fragment, s));
        //商品编码以 ZH 开头时隐藏规格显示
        if (cartItemEntity.productCode != null && cartItemEntity.productCode.startsWith("ZH")) {
            specView.setVisibility(View.GONE);
        } else {
            specView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With a non-empty predictTime, the name becomes a span: a space, then either delay-return
     * image tags or a predictTime label, then a space and the name. The label is used only when
     * groupTags is null. A non-null but empty list adds neither, and a "SLOW_WILL_COMPENSATE" tag
     * is drawn only when it has exactly two strings: the time and the suffix.
     */
    public void bindCartItemName(CartItemEntity data) {
        if (textName != null && data != null
                && !TextUtils.isEmpty(data.predictTime)) {
            SimplifySpanBuild simplifySpan = new SimplifySpanBuild();
            simplifySpan.append(" ");


            List<GroupTagEntity> groupTagEntities = data.groupTags;
            if (groupTagEntities != null) {
                for (GroupTagEntity tag : groupTagEntities) {
                    if (TextUtils.equals("SLOW_WILL_COMPENSATE", tag.type)) {
                        List<String> tags = tag.tags;
                        if (tags != null && tags.size() == 2) {
                            SpecialImageUnit secondSpan = new SpecialImageUnit(getContext(),
                                    buildDelayReturnTag(tag.tags.get(0), tag.tags.get(1)))
                                    .setGravity(SpecialGravity.CENTER);
                            simplifySpan.append(secondSpan);
                        }

                    }

                }
            } else {
                // The label's text and border use color_004dbb for buyable items and color_cccccc
                // otherwise, with white as the third colour argument, a 12dp size and a rounded
                // background.
                SpecialLabelUnit tipsSpan = new SpecialLabelUnit(data.predictTime,
                        data.canBuy ? getColor(R.color.color_004dbb) : getColor(com.biz.http.R.color.color_cccccc),
                        DensityUtils.dp2px(12.0F), Color.WHITE)
                        .showBorder(
                                data.canBuy ? getColor(R.color.color_004dbb) : getColor(com.biz.http.R.color.color_cccccc), 1f
                        )
                        .setLabelBgRadius(45)
                        .setPadding(10).setGravity(SpecialGravity.CENTER);
                simplifySpan.append(tipsSpan);
            }
            simplifySpan.append(" ");
            simplifySpan.append(data.getName());
            textName.setText(simplifySpan.build());
        } else {
            setText(textName, data.getName() != null ? data.getName() : "");
        }
        // The tag holds the CartItemEntity, which onItemClick ignores. Name and price are greyed
        // when the item cannot be bought. The name and price colours are set on textName and
        // textPrice without null checks.
        setText(textPrice, PriceFormatter.formatPrice(data.finalPrice));
        itemView.setTag(data);
        Glide.with(getContext()).load(ImageUrls.getImageUrl(data.logo))
                .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon);
        if (data.canBuy) {
            textName.setTextColor(getColor(R.color.color_1a1a1a));
            textPrice.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
        } else {
            textName.setTextColor(getColor(R.color.color_999999));
            textPrice.setTextColor(getColor(R.color.color_999999));
        }
    }

    /**
     * 绑定商品基本信息与价格
     */
    public void bindProduct(ProductEntity productEntity) {
        if (textName != null) {
            setText(textName, productEntity.name != null ? productEntity.name : "");
        }
        if (textPrice != null) {
            setText(textPrice, PriceFormatter.formatPrice(productEntity.price));
        }

        if (textEwallet != null) {
            // The e-wallet price shows only when it is strictly lower than the list price.
            // Example: price 10 and e-wallet price 10 hide it. INVISIBLE keeps its space, so the
            // row does not shift.
            if (productEntity.ewalletPrice < productEntity.price) {
                textEwallet.setVisibility(View.VISIBLE);
                setText(textEwallet, PriceFormatter.formatPrice(productEntity.ewalletPrice));
                if (textWalletPrefix != null) {
                    textWalletPrefix.setVisibility(View.VISIBLE);
                }
            } else {
                textEwallet.setVisibility(View.INVISIBLE);
                if (textWalletPrefix != null) {
                    textWalletPrefix.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (textMarketPrice != null) {
            // setFlags replaces every paint flag with strike-through, so anti-aliasing is turned
            // back on afterwards.
            textMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textMarketPrice.setText(PriceFormatter.formatPrice(productEntity.marketPrice));
            textMarketPrice.getPaint().setAntiAlias(true);
        }
        if (tvDeliveryTime != null) {
            tvDeliveryTime.setText(productEntity.predictTime);
        }
        if (tagView != null) {
            TagUtils.bindProductTag(tagView, productEntity.productPromotionTag,
                    null, productEntity.slowWillCompensateTag,
                    "");
        }

        // This binding always hides the delay-return tag view.
        if (delayReturnTagView != null) {
            delayReturnTagView.setVisibility(View.GONE);
        }
        if (icon != null) {
            Glide.with(getContext()).load(ImageUrls.getImageUrl(productEntity.logo))
                    .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge)).into(icon);
        }

        if (itemView != null) {
            // The tag is read at click time, so onItemClick opens whichever product was bound
            // last.
            itemView.setTag(productEntity);
            ViewClicks.clicks(itemView)
                    .subscribe(this::onItemClick);
        }
    }

    /**
     * 标准带购物车数量选项的列表
     */
    public void bindProductDefault(ProductEntity productEntity, CartViewModel viewModel,
                                   Context context, String fromName) {
        // Catalog rows use the normal cart, so isCartView is true. The add image and cart icon are
        // wired the same way as in bindProductWithSpec.
        bindProductWithSpec(true, productEntity, viewModel, context,
                fromName);
    }

    /***
     * 数量改变,规格相关数据
     * @param isCartView true-购物车 false--PRE
     */
    public void bindProductWithSpec(boolean isCartView, ProductEntity productEntity, CartViewModel viewModel,
                                    Context context, String fromName) {
        if (numberView != null) {
            numberView.setValueChangeListener(null);
            // 数量发生改变
            numberView.attachListener(
                    total ->
                            onNumberValueChanged(context, viewModel, productEntity, isCartView, fromName, total),
                    false
            );
        }

        // The existing cart entry, if there is one, drives the spec counts, the unit name, the
        // selected spec and the displayed number. A null result falls back to product data, the
        // "SINGLE" spec and 0.
        CartItemEntity cartItemEntity = viewModel.findCartItemByChecked(isCartView,
                productEntity.productCode);
        if (specView != null) {
            specView.setOnSpecViewChangeValueListener(null);
            specView.updateCounts(productEntity.packageNumber,
                    cartItemEntity != null ? cartItemEntity.getMergeQuantity() : 0,
                    cartItemEntity != null ? cartItemEntity.unitName : productEntity.unitName);
            // Without an e-wallet view only the main price texts are bound. With one, the e-wallet
            // text also gets a per-unit and a whole-package value. Example: e-wallet price 2.5 and
            // packageNumber 12 give 30.
            if (textEwallet == null) {
                specView.bindSingleLists(
                        ListUtils.listOf(textPrice),
                        ListUtils.listOf(textPrice),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.fclSinglePrice)),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.price)),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.fclPrice))
                );

            } else {
                specView.bindAllLists(
                        ListUtils.listOf(textPrice),
                        ListUtils.listOf(textPrice),
                        ListUtils.listOf(textEwallet),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.fclSinglePrice)),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.price)),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.fclPrice)),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.ewalletPrice)),
                        ListUtils.listOf(PriceFormatter.formatPrice(productEntity.ewalletPrice * productEntity.packageNumber))
                );
            }
        }


        // As in the cart bindings, selectType runs while the spec listener is cleared. The new
        // listener is attached further down.
        if (cartItemEntity != null) {
            if (specView != null) {
                specView.selectType(cartItemEntity.scale, false);

            }
            if (numberView != null) {
                numberView.setNumber(cartItemEntity.getMergeQuantity());
            }
        } else {
            if (specView != null) {
                specView.selectType("SINGLE", false);

            }
            if (numberView != null) {

                numberView.setNumber(0);
            }
        }
        // Spec switches resend the number view's count through checkLogin into
        // updateItemCountInCart.
        if (specView != null) {
            specView.setOnSpecViewChangeValueListener(value ->
                    onSpecValueChanged(context, viewModel, productEntity, isCartView, fromName, value));
        }

        if (specView != null) {
            //商品编码以 ZH 开头时隐藏规格显示
            if (productEntity.productCode != null && productEntity.productCode.startsWith("ZH")) {
                specView.setVisibility(View.GONE);
            } else {
                specView.setVisibility(View.VISIBLE);
            }
        }

        // Both buttons add one unit through addNewItemToCart. Only the cart icon animates. A new
        // click subscription is made on each bind.
        if (cartView != null) {
            ViewClicks.clicks(cartView).subscribe(createAddClickAction(context, viewModel, productEntity, true, cartView,
                    fromName));
        }
        if (imageAdd != null) {
            ViewClicks.clicks(imageAdd).subscribe(createAddClickAction(context, viewModel, productEntity, false, imageAdd,
                    fromName));
        }
    }

    /**
     * Falls back to "SINGLE" for layouts without specView, the same spec that bindProductWithSpec
     * selects when the product is not in the cart.
     */
    public String getSpecType() {
        if (specView != null) {
            return specView.getType();
        }
        return "SINGLE";
    }
}
