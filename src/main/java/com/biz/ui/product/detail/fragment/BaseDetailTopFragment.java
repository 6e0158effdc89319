/*
 * Builds the top part of the product-detail screen from a product entity and keeps its quantity
 * and spec controls in step with the cart. bindProduct fills the shared ProductDetailHolder, then
 * calls updateCartState, which reattaches the control listeners from the current cart item. Cart
 * changes and errors observed from CartViewModel rebind that state. Taps on types, coupons and
 * promotions either load data through ProductDetailViewModel, whose LiveData then opens an overlay
 * fragment above the activity content, or open that overlay directly. Cart edits and customer
 * service first pass a login check.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.api.UserManager;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.SpecialGravity;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.http.R;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductPromotionEntity;
import com.biz.model.entity.product.ProductTypeEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.util.CustomerServiceUtil;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.TagUtils;
import com.biz.util.ViewClicks;
import com.qiyukf.unicorn.api.ProductDetail;

import java.util.ArrayList;
import java.util.List;

public class BaseDetailTopFragment extends BaseLiveDataFragment<ProductDetailViewModel> {
    protected ProductDetailHolder detailHolder;
    protected CartViewModel cartViewModel;
    protected ProductEntity product;

    /**
     * Detaches both control listeners before setting the number and type from code, so those
     * assignments do not trigger cart updates. Both are reattached afterwards with the cart item
     * found now captured. With no cart item, the spec resets to "SINGLE" and the number to 0.
     */
    protected void updateCartState(String productCode) {
        detailHolder.mNumberView.setValueChangeListener(null);
        detailHolder.mSpecView.setOnSpecViewChangeValueListener(null);
        CartItemEntity cartItem = cartViewModel.findCartItem(productCode);
        if (cartItem != null) {
            detailHolder.mSpecView.setCartCount(cartItem.getMergeQuantity());
            detailHolder.mSpecView.selectType(cartItem.scale, false);
            detailHolder.mNumberView.setNumber(cartItem.getMergeQuantity());
        } else {
            detailHolder.mSpecView.selectType("SINGLE", false);
            detailHolder.mNumberView.setNumber(0);
        }
        detailHolder.mNumberView.attachListener(num ->
                onNumberChanged(cartItem, num), false);
        detailHolder.mSpecView.setOnSpecViewChangeValueListener(specType ->
                confirmAddToCart(specType));
        // Codes starting with "ZH" hide the spec selector. INVISIBLE keeps its space in the
        // layout.
        if (productCode != null && productCode.startsWith("ZH")) {
            detailHolder.mSpecView.setVisibility(View.INVISIBLE);
        } else {
            detailHolder.mSpecView.setVisibility(View.VISIBLE);
        }

    }

    private void confirmAddToCart(String specType) {
        // A spec change adds to the cart only when a quantity above zero is already chosen, and
        // only after the login check passes.
        if (detailHolder.mNumberView.getNumber() > 0) {
            UserManager.getInstance().checkLogin(getActivity(), () -> addToCart(specType));
        }
    }

    /**
     * Listeners are cleared first so that filling prices and counts does not fire cart updates.
     * updateCartState near the end attaches them again. Several views are null-checked because
     * some layouts may lack them.
     */
    protected void bindProduct(ProductEntity product) {
        this.product = product;
        detailHolder.mTextNo.setText("商品编号:" + product.productCode);
        detailHolder.mNumberView.setValueChangeListener(null);
        if (detailHolder.mSpecView != null) {
            detailHolder.mSpecView.setOnSpecViewChangeValueListener(null);
        }
        bindBanner(product.getImages());
        detailHolder.mTvName.setText(product.name == null ? "" : product.name);
        if (detailHolder.mTvTime != null) {
            ((View) detailHolder.mTvTime.getParent()).setVisibility(View.GONE);
        }
        // 促销活动
        showPromotions(product.promotionBasicInfoVos, product.predictTime);
        if (detailHolder.mSpecView != null) {
            detailHolder.mSpecView.updateCounts(product.packageNumber, 0, product.unitName);
        }
        // ORs the strike-through flag into the existing paint flags, so other flags already set
        // stay in place.
        detailHolder.mTvPriceOld.getPaint().setFlags(detailHolder.mTvPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (detailHolder.mTvEPriceOld != null) {
            detailHolder.mTvEPriceOld.getPaint().setFlags(detailHolder.mTvEPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (detailHolder.mSpecView != null) {
            // Passes the four price views twice, then three lists of four formatted prices in the
            // same order as the views. In the first two lists only the first entry differs
            // (fclSinglePrice against price).
            detailHolder.mSpecView.bindSingleLists(ListUtils.listOf(detailHolder.mTvPrice, detailHolder.mTvPriceOld, detailHolder.mTvEPrice, detailHolder.mTvEPriceOld), ListUtils.listOf(detailHolder.mTvPrice, detailHolder.mTvPriceOld, detailHolder.mTvEPrice, detailHolder.mTvEPriceOld),
                    ListUtils.listOf(
                            PriceFormatter.formatPrice(product.fclSinglePrice),
                            PriceFormatter.formatPrice(product.marketPrice),
                            PriceFormatter.formatPrice(product.ewalletPrice),
                            PriceFormatter.formatPrice(product.marketPrice)
                    ),
                    ListUtils.listOf(
                            PriceFormatter.formatPrice(product.price),
                            PriceFormatter.formatPrice(product.marketPrice),
                            PriceFormatter.formatPrice(product.ewalletPrice),
                            PriceFormatter.formatPrice(product.marketPrice)
                    ),

                    ListUtils.listOf(
                            PriceFormatter.formatPrice(product.fclPrice),
                            PriceFormatter.formatPrice(product.fclMarketPrice),
                            PriceFormatter.formatPrice(product.ewalletFclPrice),
                            PriceFormatter.formatPrice(product.ewalletFclMarketPrice)
                    )
            );
        }
        updateCartState(product.productCode);
        bindSelectedType(product.name != null ? product.name : "");
        showCouponTags(product.couponNames == null ? ListUtils.newArrayList() : product.couponNames.couponNames);
        // The contact tap opens customer service for the product bound by this call.
        ViewClicks.clicks(findViewById(com.sytelio.b2c.R.id.layout_contact)).subscribe(view ->
                openCustomerService(product, view));
        if (detailHolder.mSpecView != null) {
            if (product.productCode != null && product.productCode.startsWith("ZH")) {
                detailHolder.mSpecView.setVisibility(View.INVISIBLE);
            } else {
                detailHolder.mSpecView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * banner
     */
    protected void bindBanner(List<String> images) {
        if (detailHolder.mBanner != null) {
            detailHolder.mBanner.start();
        }
    }


    protected void bindSelectedType(String text) {
        if (detailHolder.mTextSelectedProduct != null) {
            detailHolder.mTextSelectedProduct.setText(text);
        }
        if (detailHolder.mLayoutProductType != null) {
            ViewClicks.clicks(detailHolder.mLayoutProductType).subscribe(view -> onProductTypeClick(view));
        }
    }

    /**
     * Shows progress until the product-type LiveData answers in showSpecification.
     */
    private void onProductTypeClick(Object view) {
        setProgressVisible(true);
        viewModel.loadProductTypes();
    }

    protected void showPromotions(ArrayList<ProductPromotionEntity> promotionBasicInfoVos, String preTime) {
        if (detailHolder.tagView != null) {
            TagUtils.bindProductDetailTag(detailHolder.tagView, promotionBasicInfoVos, preTime, "", "");
        }
        // Resets the discount title before binding. When there is no promotion, or the first one
        // has an empty tag, the title stays blank.
        if (detailHolder.mTextTitleDiscount != null) {
            detailHolder.mTextTitleDiscount.setText("");
            detailHolder.mTextTitleDiscount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            detailHolder.mTextTitleDiscount.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            if (promotionBasicInfoVos != null && promotionBasicInfoVos.size() > 0) {
                // Only the first promotion is shown in the title, as a red label with its tag
                // followed by its name.
                ProductPromotionEntity item = promotionBasicInfoVos.get(0);
                if (!TextUtils.isEmpty(item.tag)) {
                    SimplifySpanBuild discountSpan = new SimplifySpanBuild();
                    discountSpan.append(new SpecialLabelUnit(item.tag, Color.WHITE, DensityUtils.dp2px(10), Color.RED).showBorder(Color.RED, 1).setLabelBgRadius(4).setPadding(6).setGravity(SpecialGravity.CENTER));
                    discountSpan.append(new SpecialTextUnit("   " + item.name, getColor(com.sytelio.b2c.R.color.color_4d4d4d), 12));
                    detailHolder.mTextTitleDiscount.setText(discountSpan.build());
                }
            }
        }
        if (detailHolder.mLayoutDiscount != null) {
            // The discount row is hidden when there is nothing to list, and otherwise opens the
            // full promotion list along with the view model's current coupons.
            if (promotionBasicInfoVos == null || promotionBasicInfoVos.size() == 0) {
                detailHolder.mLayoutDiscount.setVisibility(View.GONE);
            } else {
                detailHolder.mLayoutDiscount.setVisibility(View.VISIBLE);
                ViewClicks.clicks(detailHolder.mLayoutDiscount).subscribe(view -> showDiscountFragment(promotionBasicInfoVos, view));
            }
        }
    }

    private void showDiscountFragment(ArrayList list, Object view) {
        // An empty list shows a notice dialog instead of the overlay.
        if (list == null || list.size() == 0) {
            DialogUtil.showCustomDialog(getContext(),
                    "商品没有促销活动", null,
                    getString(com.sytelio.b2c.R.string.text_confirm), null, null);
        } else {
            // The overlay is added above android.R.id.content with fade animations.
            // commitAllowingStateLoss lets the commit go ahead even after the activity state has
            // been saved.
            getActivity().getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out,
                            R.anim.alpha_in, R.anim.alpha_out)
                    .add(android.R.id.content,
                            ProductDiscountFragment.newInstance(list, viewModel.getCoupons()),
                            ProductDiscountFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    private void showCouponTags(ArrayList<String> coupons) {
        // Coupon names are drawn as red-bordered labels between "|" marks, skipping empty names.
        // The text color is set to transparent, so the plain "|" and space characters are not
        // visible while the labels draw with their own colors.
        if (detailHolder.mTextTitleCoupon != null && coupons != null && coupons.size() > 0) {
            SimplifySpanBuild couponSpan = new SimplifySpanBuild();
            couponSpan.append("|");
            for (String item : coupons) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                couponSpan.append(new SpecialLabelUnit(item, Color.RED, DensityUtils.dp2px(10), Color.WHITE).showBorder(Color.RED, 1).setLabelBgRadius(1).setPadding(4).setGravity(SpecialGravity.CENTER));
                couponSpan.append(" ");
            }
            couponSpan.append("|");
            detailHolder.mTextTitleCoupon.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(20));
            detailHolder.mTextTitleCoupon.setTextColor(Color.TRANSPARENT);
            detailHolder.mTextTitleCoupon.setText(couponSpan.build());
        }
        if (detailHolder.mLayoutCoupon != null) {
            ViewClicks.clicks(detailHolder.mLayoutCoupon).subscribe(this::onCouponClick);
        }
    }

    private void onCouponClick(Object object) {
        // After login, shows progress and loads coupons with the flag set to true, so
        // showCouponFragment opens the sheet when the reply arrives.
        UserManager.getInstance().checkLogin(getActivity(), () -> requestCoupons());
    }

    private void requestCoupons() {
        setProgressVisible(true);
        viewModel.loadCoupons(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cart view model is obtained in onAttach so that it exists before onViewCreated
        // registers its observers.
        cartViewModel = CartViewModel.obtainForFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sytelio.b2c.R.layout.fragment_product_detail_top_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the holder's views together with the fragment's view.
        detailHolder.unbindViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder must exist before the observers are registered, because every callback below
        // writes to it.
        detailHolder = new ProductDetailHolder(view);
        // Cart data and cart errors both hide progress and rebind the controls from the cart, so a
        // failed update returns the controls to the cart's actual count.
        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(),
                cartEntity -> onCartUpdated(cartEntity));
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(),
                v -> onCartRefreshed(v));

        viewModel.getProductTypeLiveData().observe(getViewLifecycleOwner(),
                types -> showSpecification(types));
        viewModel.getCouponLiveData().observe(getViewLifecycleOwner(),
                show -> showCouponFragment(show));
    }

    private void onCartRefreshed(ErrorInfo errorInfo) {
        setProgressVisible(false);
        updateCartState(viewModel.getProductCode());
    }

    private void onCartUpdated(CartAllEntity cartEntity) {
        setProgressVisible(false);
        updateCartState(viewModel.getProductCode());
    }

    private void showSpecification(ArrayList<ProductTypeEntity> types) {
        setProgressVisible(false);
        // A null or empty type list, including a cached miss that came back empty, shows a toast
        // instead of the specification sheet. That sheet gets the types, the product code and the
        // view model's current product.
        if (types != null && types.size() > 0) {
            ProductSpecificationFragment fragment = new ProductSpecificationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("KEY_INFO", types);
            bundle.putString("KEY_ID", viewModel.getProductCode());
            bundle.putParcelable("KEY_DATA", viewModel.product);
            fragment.setArguments(bundle);
            getBaseActivity().getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out,
                            R.anim.alpha_in, R.anim.alpha_out)
                    .add(android.R.id.content,
                            fragment,
                            ProductSpecificationFragment.class.getName()).commitAllowingStateLoss();
        } else {
            showToast(getString(com.sytelio.b2c.R.string.text_error_product_type_empty));
        }
    }

    private void showCouponFragment(Boolean showData) {
        setProgressVisible(false);
        // The flag tells whether the user asked for the sheet. Example: the background load after
        // a plain detail posts false, which only hides progress, while a tap posts true and then
        // either opens the sheet or shows the "no coupons" toast.
        if (showData && viewModel.getCoupons().size() > 0) {
            getBaseActivity().getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out,
                            R.anim.alpha_in, R.anim.alpha_out)
                    .add(android.R.id.content,
                            ProductCouponFragment.newInstance(viewModel.getCoupons()),
                            ProductCouponFragment.class.getName()).commitAllowingStateLoss();
        } else if (showData) {
            showToast(getString(com.sytelio.b2c.R.string.text_error_product_coupon_empty));
        }
    }

    private void addToCart(String specType) {
        setProgressVisible(true);
        // A new add through a spec change passes an ice quantity of 0 and takes the quantity from
        // the number view.
        cartViewModel.addProductWithSku(this.product, viewModel.getProductCode(), specType, detailHolder.mNumberView.getNumber(), 0, "商详页");
    }

    private void onNumberChanged(CartItemEntity item, int num) {
        // The cart item captured when the listener was attached is passed through, so its ice
        // quantity is sent along with the new number.
        UserManager.getInstance().checkLogin(getActivity(), () -> updateCartItem(num, item));
    }

    private void updateCartItem(int num, CartItemEntity cartItem) {
        setProgressVisible(true);
        // 商品尚未加入购物车时没有冰袋数量
        cartViewModel.addProductWithSku(this.product, viewModel.getProductCode(), detailHolder.mSpecView.getType(), num, cartItem == null ? 0 : cartItem.iceQuantity, "商详页");
    }

    private void openCustomerService(ProductEntity product, Object object) {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            // Builds a product card for the consultation with the name as title, and the code plus
            // formatted price, image URL and product page link as details.
            final ProductDetail.Builder builder = new ProductDetail.Builder();
            builder.setTitle(product.name);
            builder.setDesc(product.productCode + "   " + PriceFormatter.formatPrice(product.price));
            builder.setPicture(ImageUrls.getImageUrl(product.logo));
            builder.setUrl("https://m.shop.example/index.html?productCode=" + product.productCode + "#goodsDetail.html");
            builder.setShow(1);
            builder.setAlwaysSend(true);
            CustomerServiceUtil.openProductConsult("https://m.shop.example/index.html?productCode=" + product.productCode + "#goodsDetail.html", "Android-商品详情", builder.build());
        });
    }
}
