/*
 * Shows a bottom panel for picking a product variant, a quantity, single or package mode and how
 * many units come chilled, then adds the choice to the cart or starts an immediate purchase. The
 * arguments supply the variant list, current code, product and flags once in onViewCreated. After
 * that, the cart and product-detail LiveData streams drive refreshSpecState, which rebuilds
 * quantity limits, chilled-quantity controls and the spec area from the matching cart line. The
 * chilled preset radios and the custom seek bar mirror each other, so each programmatic change
 * first detaches the other control's listener and rebinds it afterwards to stop callbacks feeding
 * back. Most user actions run only through UserManager's login check, and every close path goes
 * through onBackPressed, which animates the content out and removes the fragment.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.UserManager;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.other.SpecialGravity;
import cn.iwgang.simplifyspan.unit.SpecialImageUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BackPressHandler;
import com.biz.base.ErrorInfo;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductBuyNowEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductTypeEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.buynow.BuyNowNavigator;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.TagUtils;
import com.biz.util.ViewClicks;
import com.biz.util.DensityUtils;
import com.biz.widget.NumberView3;
import com.biz.widget.SpecView2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import com.biz.util.OrderSubmitHelper;

/**
 * Hosts the panel and, as a BackPressHandler, closes it on back press; its state lives in the view
 * fields and in the code, product and flag fields below.
 */
public class ProductSpecificationFragment extends BaseLiveDataFragment implements BackPressHandler {

    /**
     * View references cached by onCreateView; some are null-checked before use, while others are
     * used directly and so must exist in the inflated layout.
     */
    protected RadioGroup  typeGroup;
    protected View        specLayout;
    protected SpecView2   specView;
    protected View        contentLayout;
    protected ImageView   iconView;
    protected TextView    nameText;
    protected TextView    iceTagText;
    protected TextView    subtitleText;
    protected TextView    tagText;
    protected TextView    priceText;
    protected TextView    vipPriceText;
    protected AppCompatImageView vipIcon;
    protected AppCompatImageView memberPriceIcon;
    protected TextView    memberPriceText;
    protected NumberView3    numberView;
    protected TextView    stockTipText;
    protected View        coldLayout;
    protected TextView    coldNumberText;
    protected RadioGroup  coldGroup;
    protected RadioButton normalRadio;
    protected RadioButton allColdRadio;
    protected RadioButton halfColdRadio;
    protected View        customColdLayout;
    protected AppCompatSeekBar coldSeekBar;
    protected ImageView   closeIcon;
    protected TextView    confirmButton;
    protected View        twoButtonLayout;
    protected TextView    buyButton;
    protected TextView    buyNowButton;

    /**
     * Both view models are obtained in onAttach, so they exist before onViewCreated reads the VIP
     * flag and registers observers.
     */
    private ProductDetailViewModel productDetailViewModel;
    private CartViewModel          cartViewModel;

    /**
     * Loaded in onViewCreated; onBackPressed relies on hideAnimation having been loaded by then.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Code of the currently selected variant. It starts from KEY_ID, changes when a type button is
     * checked or the view model reports a new code, and keys cart lookups, the stale-data check in
     * bindProductData and the ZH-prefix tests.
     */
    private String        productCode;
    /**
     * Code the panel was opened for (KEY_CODE, empty by default); every full cart refresh resets
     * it to the current code. When opened from the cart and this differs from productCode, the
     * cart calls that take both codes are used.
     */
    private String        originalCode;
    /**
     * Product whose prices, stock and ice options are shown; taken first from KEY_DATA, then
     * replaced only by bindProductData with data whose code equals productCode.
     */
    private ProductEntity product;
    /**
     * True when opened from the cart (KEY_TYPE); together with a changed code it selects the
     * two-code cart calls.
     */
    private boolean       fromCart    = false;
    /**
     * From KEY_BOOLEAN; true shows the add-to-cart and buy-now pair instead of the single confirm
     * button.
     */
    private boolean       showTwoButtons  = false;
    /**
     * Passed unchanged to addProductToCart and addProductFull from confirmAndExit; the other cart
     * calls do not take it.
     */
    private String        source;

    /**
     * Takes the current code from the shared ProductDetailViewModel and re-checks the matching
     * type button without firing onTypeChecked.
     */
    public void onProductCodeChanged(String productCode) {
        this.productCode = productDetailViewModel.getProductCode();
        selectCurrentType();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        cartViewModel = CartViewModel.obtainForFragment(this);
        productDetailViewModel = (ProductDetailViewModel) initViewModel(ProductDetailViewModel.class,false,true);
    }

    /**
     * Closes the panel: the content is hidden and slid out, then the fragment is removed with a
     * fade. commitAllowingStateLoss lets the removal go through even after the activity has saved
     * its state. Always returns true.
     */
    @Override
    public boolean onBackPressed() {
        // 隐藏布局
        contentLayout.setVisibility(View.GONE);

        contentLayout.startAnimation(hideAnimation);
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view, and caches every child view; listeners and data are bound later in
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_product_specification_layout,container,false);

        typeGroup = view.findViewById(com.biz.http.R.id.container);
        specLayout = view.findViewById(R.id.spec_layout);
        specView = view.findViewById(R.id.spec_group);
        contentLayout = view.findViewById(com.biz.http.R.id.content);
        iconView = view.findViewById(butterknife.R.id.icon);
        nameText = view.findViewById(R.id.text_name);
        iceTagText = view.findViewById(R.id.tv_ice_tag);
        subtitleText = view.findViewById(R.id.tv_subtitle);
        tagText = view.findViewById(R.id.tag_view);
        priceText = view.findViewById(R.id.tv_price);
        vipPriceText = view.findViewById(R.id.tv_vip_price);
        vipIcon = view.findViewById(R.id.iv_vip_icon);
        memberPriceIcon = view.findViewById(R.id.iv_member_price_icon);
        memberPriceText = view.findViewById(R.id.tv_member_price);
        numberView = view.findViewById(R.id.numberView);
        stockTipText = view.findViewById(R.id.tv_stock_tip);
        coldLayout = view.findViewById(R.id.cold_layout);
        coldNumberText = view.findViewById(R.id.tv_cold_number);
        coldGroup = view.findViewById(R.id.cold_container);
        normalRadio = view.findViewById(R.id.rb_normal);
        allColdRadio = view.findViewById(R.id.rb_all_cold);
        halfColdRadio = view.findViewById(R.id.rb_half_cold);
        customColdLayout = view.findViewById(R.id.layout_cold_custom);
        coldSeekBar = view.findViewById(R.id.seekbar);
        closeIcon = view.findViewById(R.id.icon_close);
        confirmButton = view.findViewById(R.id.btn_confirm);

        twoButtonLayout = view.findViewById(R.id.layout_two_btn);
        buyButton = view.findViewById(R.id.btn_buy);
        buyNowButton = view.findViewById(R.id.btn_buy_now);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content is made visible before the slide-in starts, so the animation plays on a
        // shown view.
        showAnimation = AnimationUtils.loadAnimation(this.getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(this.getActivity(), com.biz.http.R.anim.translate_out_from_top);

        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.startAnimation(showAnimation);

        // A tap on the root view that no child handles closes the panel without saving anything.
        getView().setOnClickListener(this::onOutsideClick);
        ViewClicks.clicks(closeIcon).subscribe(this::onCloseClick);
        ViewClicks.clicks(confirmButton).subscribe(this::onConfirmClick);

        // The paired buttons get handlers even when showTwoButtons later hides them.
        ViewClicks.clicks(buyButton).subscribe(this::onAddToCartClick);
        ViewClicks.clicks(buyNowButton).subscribe(this::onBuyNowClick);

        // In VIP mode only the add button remains, on a plain background. Otherwise the button
        // pair is coloured by the signed-in user's memberType. A member type outside the listed
        // cases matches no branch and keeps the layout's own colours.
        if(productDetailViewModel.isVipFlag()){
            buyButton.setBackgroundResource(R.drawable.shape_round_edf1ff_solid);
            buyNowButton.setVisibility(View.GONE);
        }else {
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                String memberType = UserManager.getInstance().getUserInfo().memberType;
                switch (memberType) {
                    case "PAN_MEMBER":
                    case "NORMAL_MEMBER":
                    case "ABNORMAL_MEMBER":
                    case "INTERNAL_STAFF_MEMBER":
                        buyButton.setBackgroundResource(R.drawable.shape_round_left_f3f4f9_solid);
                        buyNowButton.setBackgroundResource(R.drawable.shape_corner_right_rect_8dp_3059e7_bg);
                        buyButton.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                        buyNowButton.setTextColor(getColor(com.biz.http.R.color.white));
                        break;
                    case "PAID_MEMBER":
                        buyButton.setBackgroundResource(R.drawable.shape_round_left_703600_solid);
                        buyNowButton.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_8dp_right_bg);
                        buyButton.setTextColor(getColor(com.biz.http.R.color.white));
                        buyNowButton.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                        break;
                    case "VIP_MEMBER":
                    case "SVIP_MEMBER":
                    case "FRANCHISEE_MEMBER":
                        buyButton.setBackgroundResource(R.drawable.shape_round_left_211b2e_gradient_bg);
                        buyNowButton.setBackgroundResource(R.drawable.shape_corner_8dp_right_ffeee5_e5b6a1_gradient_background);
                        buyButton.setTextColor(getColor(com.biz.http.R.color.white));
                        buyNowButton.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                        break;
                }
            } else {
                // No user info or no member type: same colours as the basic member tiers above.
                buyButton.setBackgroundResource(R.drawable.shape_round_left_f3f4f9_solid);
                buyNowButton.setBackgroundResource(R.drawable.shape_corner_right_rect_8dp_3059e7_bg);
                buyButton.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                buyNowButton.setTextColor(getColor(com.biz.http.R.color.white));
            }
            // Buy-now is made visible on every non-VIP path, including unmatched member types.
            buyNowButton.setVisibility(View.VISIBLE);
        }

        // Without arguments or a KEY_DATA product the method stops here. No type buttons,
        // observers, price binding or refreshSpecState run, and only the animated layout is shown.
        if(getArguments() == null || getArguments().getParcelable("KEY_DATA") == null) return;

        // KEY_INFO holds the variant list that becomes the type radio buttons; the loop below
        // iterates it directly, so it must be present whenever KEY_DATA is.
        ArrayList<ProductTypeEntity> productList = getArguments().getParcelableArrayList("KEY_INFO");
        this.productCode = getArguments().getString("KEY_ID");
        this.product = getArguments().getParcelable("KEY_DATA");
        this.fromCart = getArguments().getBoolean("KEY_TYPE", false);
        this.originalCode = getArguments().getString("KEY_CODE", "");
        this.showTwoButtons = getArguments().getBoolean("KEY_BOOLEAN",false);
        this.source = getArguments().getString("KEY_VALUE");

        // The listener is removed before the buttons are rebuilt, so buttons created already
        // checked in addTypeButton do not fire onTypeChecked; it is bound again once all buttons
        // are added.
        typeGroup.setOnCheckedChangeListener(null);
        typeGroup.removeAllViews();
        for (ProductTypeEntity typeEntity : productList) {
            addTypeButton(typeEntity);
        }
        bindTypeListener();

        // Observers use the fragment as lifecycle owner. Cart data triggers a refresh that also
        // resets originalCode, cart errors trigger a refresh without it, and product updates go
        // through the code check in bindProductData.
        cartViewModel.getCartDataLiveData().observe(this, cartAllEntity -> this.onCartAllChanged(cartAllEntity));
        cartViewModel.getErrorLiveData().observe(this, error -> this.onCartItemChanged(error));
        productDetailViewModel.getProductLiveData().observe(this, product -> bindProductData(product));

        // The image is loaded at 80×80 dp, scaled to fit, with a placeholder while loading;
        // bindProductData repeats this for updated data.
        Glide.with(this).load(ImageUrls.getImageUrl(
                product.logo))
                .apply(RequestOptions
                        .fitCenterTransform()
                        .placeholder(R.mipmap.product_placeholder)
                        .override(DensityUtils.dp2px(80), DensityUtils.dp2px(80)))
                .into(this.iconView);

        if (nameText != null) {
            nameText.setText(product.name);
        }
        if (iceTagText != null) {
            iceTagText.setVisibility(product.showIce ? View.VISIBLE : View.GONE);
        }
        if (subtitleText != null) {
            if (TextUtils.isEmpty(product.subTitle)) {
                subtitleText.setVisibility(View.GONE);
            } else {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(product.subTitle);
            }
        }

        if (tagText != null) {
            // Promotion tags: more than two entries show only the first two, null or empty hides
            // the tag view, and one or two entries are shown in full. Example: five promotions
            // bind indices 0 and 1 only.
            if (product.promotionBasicInfoVos != null && product.promotionBasicInfoVos.size() > 2) {
                tagText.setVisibility(View.VISIBLE);
                TagUtils.bindProductDetailTag(tagText, product.promotionBasicInfoVos.subList(0, 2), null, "", "");
            } else if (product.promotionBasicInfoVos == null || product.promotionBasicInfoVos.size() == 0){
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setVisibility(View.VISIBLE);
                TagUtils.bindProductDetailTag(tagText, product.promotionBasicInfoVos, null, "", "");
            }
        }

        //plus价格和市场价(会员价)的绑定
        if (specView != null) {
            // The spec listener is detached while prices are bound, so binding cannot trigger
            // onSpecSelected; refreshSpecState at the end of this method binds it again.
            specView.setOnSpecViewChangeValueListener(null);
            // Both fonts are read from the app assets on every bind and handed to PriceFormatter
            // for the large and small price styles.
            Typeface typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");
            Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_regular.ttf");

            // Each member-type branch chooses which prices fill priceText and the second line,
            // what updatePrices receives, which badge appears and how the confirm button is
            // coloured. No user or no member type falls to the else branch, which mirrors the
            // basic tiers; an unmatched type binds no prices here.
            if(UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                String memberType = UserManager.getInstance().getUserInfo().memberType;
                switch (memberType) {
                    case "PAN_MEMBER":
                    case "NORMAL_MEMBER":
                    case "ABNORMAL_MEMBER":
                    case "INTERNAL_STAFF_MEMBER":
                        // bindSingleLists gets the same pair of target views twice and three pairs
                        // of formatted texts. In this branch the first and third pairs lead with
                        // fclSinglePrice and the middle pair with normalFinalPrice, each followed
                        // by vipFinalPrice.
                        specView.bindSingleLists(ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                                )
                        );
                        specView.updatePrices(product.packageNumber, 0, product.unitName, product.normalFinalPrice, product.fclSinglePrice);
                        // The plus badge and second price appear only when a plus price exists and
                        // undercuts the normal price. Example: normal 50 with plus 45 shows them;
                        // plus 0 or plus 55 hides both. The badge width is set to 31 dp on its
                        // existing layout params.
                        if (product.vipFinalPrice != 0 && product.vipFinalPrice < product.normalFinalPrice) {
                            vipPriceText.setVisibility(View.VISIBLE);
                            vipIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(31);
                            vipIcon.setImageResource(R.drawable.icon_plus_logo);
                        } else {
                            vipPriceText.setVisibility(View.GONE);
                            vipIcon.setVisibility(View.GONE);
                        }
                        // Blue confirm button with white text for the basic tiers.
                        confirmButton.setTextColor(getColor(com.biz.http.R.color.white));
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_bg);
                        break;
                    case "VIP_MEMBER":
                        // VIP tier: every pair shows normalFinalPrice on the main line and
                        // ewalletPrice on the second, and updatePrices receives vipFclSinglePrice
                        // as its last value.
                        specView.bindSingleLists(ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, com.biz.http.R.color.color_111a2c, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, com.biz.http.R.color.color_111a2c, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, com.biz.http.R.color.color_111a2c, typefaceRegular)
                                )
                        );
                        specView.updatePrices(product.packageNumber, 0, product.unitName, product.normalFinalPrice, product.vipFclSinglePrice);
                        // Same visibility rule as the basic tiers, but tested against ewalletPrice
                        // and with a 42 dp VIP badge.
                        if (product.ewalletPrice != 0 && product.ewalletPrice < product.normalFinalPrice) {
                            vipPriceText.setVisibility(View.VISIBLE);
                            vipIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(42);
                            vipIcon.setImageResource(R.drawable.icon_vip_logo);
                        } else {
                            vipPriceText.setVisibility(View.GONE);
                            vipIcon.setVisibility(View.GONE);
                        }
                        confirmButton.setTextColor(getColor(R.color.color_1a1a1a));
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_ffeee5_e5b6a1_gradient_background);
                        break;
                    case "PAID_MEMBER":
                        // Paid tier: the main line shows vipFinalPrice, and memberPriceText shows
                        // normalFinalPrice after a fixed Chinese label. The vip line and badge are
                        // hidden, and the member badge is always shown at 46 dp with its layout
                        // params reapplied.
                        specView.bindSingleLists(ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                )
                        );
                        // Only this tier passes plusFclSinglePrice to updatePrices.
                        specView.updatePrices(product.packageNumber, 0, product.unitName, product.vipFinalPrice, product.plusFclSinglePrice);
                        vipPriceText.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        memberPriceIcon.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) memberPriceIcon.getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(46);
                        memberPriceIcon.setLayoutParams(layoutParams);
                        memberPriceIcon.setImageResource(R.drawable.icon_plus_logo_16dp);
                        memberPriceText.setVisibility(View.VISIBLE);
                        confirmButton.setTextColor(getColor(R.color.color_1a1a1a));
                        confirmButton.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_8dp_bg);
                        break;
                    case "SVIP_MEMBER":
                    case "FRANCHISEE_MEMBER":
                        // SVIP and franchisee tiers share one layout: svipFinalPrice leads with 24
                        // instead of 20 as the last size argument, followed by the labelled normal
                        // price, and a 23 dp badge.
                        specView.bindSingleLists(ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.svipFinalPrice, 12, 12, 24, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(product.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                )
                        );
                        specView.updatePrices(product.packageNumber, 0, product.unitName, product.svipFinalPrice, product.vipFclSinglePrice);
                        vipPriceText.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        memberPriceIcon.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) memberPriceIcon.getLayoutParams();
                        layoutParams1.width = DensityUtils.dp2px(23);
                        memberPriceIcon.setLayoutParams(layoutParams1);
                        memberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                        memberPriceText.setVisibility(View.VISIBLE);
                        confirmButton.setTextColor(getColor(R.color.color_1a1a1a));
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_ffeee5_e5b6a1_gradient_background);
                        break;
                }
            } else {
                // Same bindings as the basic member tiers, used when no user or member type is
                // available.
                specView.bindSingleLists(ListUtils.listOf(priceText, vipPriceText),
                        ListUtils.listOf(priceText, vipPriceText),
                        ListUtils.listOf(
                                PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                        ),
                        ListUtils.listOf(
                                PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                        ),
                        ListUtils.listOf(
                                PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                        )
                );
                specView.updatePrices(product.packageNumber, 0, product.unitName, product.normalFinalPrice, product.fclSinglePrice);
                if (product.vipFinalPrice != 0 && product.vipFinalPrice < product.normalFinalPrice) {
                    vipPriceText.setVisibility(View.VISIBLE);
                    vipIcon.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(31);
                    vipIcon.setImageResource(R.drawable.icon_plus_logo);
                } else {
                    vipPriceText.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                }
                confirmButton.setTextColor(getColor(com.biz.http.R.color.white));
                confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_bg);
            }
        }

        // Exactly one of the confirm button and the paired layout is visible.
        confirmButton.setVisibility(showTwoButtons ? View.GONE : View.VISIBLE);
        twoButtonLayout.setVisibility(showTwoButtons ? View.VISIBLE : View.GONE);
        // Pulls quantity, ice and spec state from the cart for the current code and rebinds the
        // listeners detached above.
        refreshSpecState(productCode, false);
    }

    // -------------- Private Methods --------------

    private void refreshSpecState(String productCode, boolean isCartAll) {
        // Rebuilds quantity, stock tip, ice controls and spec selection from the cart line for the
        // given code, falling back to one single unit when there is none. Each listener it touches
        // is detached before its control is set and bound again afterwards, so these updates do
        // not reach the handlers. A full cart refresh also makes the given code the new
        // originalCode.
        if (isCartAll) {
            originalCode = productCode;
        }
        // Detached so the selectType call below cannot call onSpecSelected.
        specView.setOnSpecViewChangeValueListener(null);

        // Passes the negated VIP flag with the code; a null result means no matching cart line, so
        // the defaults below apply.
        CartItemEntity item = cartViewModel.findCartItemByChecked(!productDetailViewModel.isVipFlag(), productCode);
        if (item != null) {
            specView.setCartCount(item.getMergeQuantity());
        }

        // With no cart line the spec is SINGLE; otherwise the line's scale is used.
        String spec = item == null ? "SINGLE" : item.scale;
        specView.selectType(spec,false);

        if (numberView != null) {
            numberView.setValueChangeListener(null);
            numberView.setMinNumber(1);
            // Upper limit: with shared stock the own, shared and cellar quantities are added, for
            // example 10 + 5 + 3 = 18; otherwise only getQuantity() counts, for example 10. The
            // lower limit is 1.
            numberView.setMaxNumber(product.shareStatus?product.getQuantity() + product.shareStockQuantity + product.wineCellarQuantity : product.getQuantity());
            // Starts at the cart quantity or 1, and the stock tip is computed for the same value.
            numberView.setNumber(item == null ? 1 : item.getMergeQuantity());
            updateStockTip(item == null ? 1 : item.getMergeQuantity());
            // The minus button is disabled when the number is at or below one step, for example
            // number 1 with step 1.
            if (numberView.getNumber() <= numberView.getStep()) {
                numberView.getImgSub().setEnabled(false);
            }
            // Direct typing is turned off; typed quantities arrive only through the dialog opened
            // from layoutEditCount.
            numberView.getTxtNumber().setEditable(false);
            numberView.setUnit(product.unitName);
            // The count listener is attached after setNumber, so the initial value does not reach
            // onCountChanged.
            numberView.attachListener(this::onCountChanged, false);
            // ZH-prefixed codes never show the half-cold option. Other codes show it only above
            // quantity 1, because half of 1 rounds up to 1, the same as all-cold.
            if (!TextUtils.isEmpty(this.productCode) && this.productCode.startsWith("ZH")) {
                halfColdRadio.setVisibility(View.GONE);
            } else {
                halfColdRadio.setVisibility(numberView.getNumber() == 1 ? View.GONE : View.VISIBLE);
            }

            // A new click subscription on the edit area is made on every refresh.
            ViewClicks.clicks(numberView.layoutEditCount).subscribe(this::onNumberInputClick);

            // Ice controls exist only for products with showIce; otherwise both ice sections are
            // hidden.
            if (product.showIce) {
                coldGroup.setOnCheckedChangeListener(null);
                if (item != null) {
                    // NO_ID means no preset is checked, as on first show, after onTypeChecked
                    // cleared the group, or while the custom slider is in use. The cart line's
                    // iceQuantity then picks the preset: 0 gives normal, the full single quantity
                    // gives all, and the rounded-up half gives half, for example 3 of 5. Any other
                    // count selects the custom slider at that progress.
                    if (coldGroup.getCheckedRadioButtonId() == View.NO_ID) {
                        if (item.iceQuantity == 0) {
                            normalRadio.setChecked(true);
                            customColdLayout.setSelected(false);
                            customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                        } else if (item.iceQuantity == item.getSingleQuantity()) {
                            allColdRadio.setChecked(true);
                            customColdLayout.setSelected(false);
                            customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                        } else {
                            if (new BigDecimal(item.getSingleQuantity()).divide(new BigDecimal(2), 0, RoundingMode.UP).intValue() == item.iceQuantity) {
                                halfColdRadio.setChecked(true);
                                customColdLayout.setSelected(false);
                                customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                            } else {
                                coldGroup.clearCheck();
                                customColdLayout.setSelected(true);
                                customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_3059e7_border_bg);
                                coldSeekBar.setProgress(item.iceQuantity);
                            }
                        }

                    } else {
                        // With a preset already checked, only a cart line without ice changes it,
                        // back to normal, and only when the custom slider is not selected.
                        if(item.iceQuantity == 0){
                            if(!customColdLayout.isSelected()){
                                normalRadio.setChecked(true);
                                customColdLayout.setSelected(false);
                                customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                            }
                        }
                    }
                } else {
                    // No cart line: default to normal temperature.
                    normalRadio.setChecked(true);
                    customColdLayout.setSelected(false);
                    customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                }

                // ZH-prefixed codes hide the half and custom options; the slider maximum is just
                // the quantity.
                if (!TextUtils.isEmpty(this.productCode) && this.productCode.startsWith("ZH")) {
                    halfColdRadio.setVisibility(View.GONE);
                    customColdLayout.setVisibility(View.GONE);
                    int coldQuantity = numberView.getNumber();
                    coldSeekBar.setMax(coldQuantity);
                } else {
                    halfColdRadio.setVisibility(numberView.getNumber() == 1 ? View.GONE : View.VISIBLE);
                    customColdLayout.setVisibility(View.VISIBLE);
                    // In PACKAGE mode the slider maximum is quantity times packageNumber, for
                    // example 2 × 6 = 12; otherwise it equals the quantity. The cart line's ice
                    // count is then restored as progress, which can reach the seek bar listener
                    // bound earlier and remap the presets.
                    int coldQuantity = numberView.getNumber();
                    coldQuantity = "PACKAGE".equals(specView.getType()) ?
                            new BigDecimal(numberView.getNumber())
                                    .multiply(new BigDecimal(product.packageNumber)).intValue() : coldQuantity;
                    coldSeekBar.setMax(coldQuantity);
                    if (item != null) {
                        coldSeekBar.setProgress(item.iceQuantity);
                    }
                }

                // The summary is refreshed after the preset and slider are settled, because
                // getColdQuantity reads them; the radio listener is bound last.
                refreshColdNumberText();
                coldLayout.setVisibility(View.VISIBLE);
                bindColdListener();
            } else {
                coldLayout.setVisibility(View.GONE);
                customColdLayout.setVisibility(View.GONE);
            }
        }

        // Spec and seek bar listeners are rebound whether or not the ice section is shown.
        bindSpecListener();
        bindSeekBarListener();
        // ZH 类型隐藏规格区
        if (productCode != null && productCode.startsWith("ZH")) {
            specLayout.setVisibility(View.GONE);
        } else {
            specLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the type button whose tagged entity has the current productCode and unchecks the
     * rest, with the group listener off so onTypeChecked does not show progress or post a prompt.
     * Children without a ProductTypeEntity tag are left alone, and nothing happens before the view
     * exists.
     */
    private void selectCurrentType() {
        if (typeGroup != null) {
            typeGroup.setOnCheckedChangeListener(null);
            for (int i = 0; i < typeGroup.getChildCount(); i++) {
                View childAt = typeGroup.getChildAt(i);
                if (childAt instanceof RadioButton) {
                    RadioButton child = (RadioButton) childAt;
                    if (child.getTag() != null && child.getTag() instanceof ProductTypeEntity) {
                        ProductTypeEntity typeEntity = (ProductTypeEntity) child.getTag();
                        if (productCode != null && productCode.equals(typeEntity.productCode)) {
                            child.setChecked(true);
                        } else {
                            child.setChecked(false);
                        }
                    }
                }
            }
            bindTypeListener();
        }
    }

    /**
     * These binders run after each programmatic update that detached the matching listener.
     */
    private void bindSpecListener() {
        specView.setOnSpecViewChangeValueListener(this::onSpecSelected);
    }

    private void bindTypeListener() {
        typeGroup.setOnCheckedChangeListener(this::onTypeChecked);
    }

    private void bindColdListener() {
        coldGroup.setOnCheckedChangeListener(this::onColdChecked);
    }

    private void bindSeekBarListener() {
        // Keeps the preset radios in line with the slider. onProgressChanged does not check
        // fromUser, so a programmatic setProgress that changes the value also remaps the presets.
        coldSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The radio listener is off while presets are set here, so onColdChecked does not
                // feed back into the slider; it is rebound at the end.
                coldGroup.setOnCheckedChangeListener(null);
                if (progress == 0) {
                    normalRadio.setChecked(true);
                    customColdLayout.setSelected(false);
                    customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                } else if (progress == numberView.getNumber()) {
                    allColdRadio.setChecked(true);
                    customColdLayout.setSelected(false);
                    customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                } else {
                    // Half matches the quantity divided by 2 rounded up, for example quantity 7
                    // gives 4. Any other value selects the custom slider and clears every preset.
                    if (new BigDecimal(numberView.getNumber()).divide(new BigDecimal(2), 0, RoundingMode.UP).intValue() == progress) {
                        halfColdRadio.setChecked(true);
                        customColdLayout.setSelected(false);
                        customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
                    } else {
                        customColdLayout.setSelected(true);
                        customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_3059e7_border_bg);
                        coldGroup.clearCheck();
                    }
                }
                refreshColdNumberText();

                bindColdListener();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UserManager.getInstance().checkLogin(getActivity(), () -> {

                });
            }
        });
    }

    /**
     * Rebuilds the summary line from the current quantity and the ice count the controls imply;
     * ZH-prefixed codes use a group label instead of the unit name.
     */
    private void refreshColdNumberText() {
        boolean isZH = productCode != null && productCode.startsWith("ZH");
        coldNumberText.setText(buildColdNumberSpan(numberView.getNumber(),
                getColdQuantity(), product.unitName, isZH));
    }

    /**
     * Picks a stock label for the quantity. With shared stock, say own 10, limit 3, shared 5,
     * cellar 3: quantity 8 leaves 2 ≤ 3 and shows the low-stock label, 12 falls in 11–15 and shows
     * the store transfer label, and 17 falls in 16–18 and shows the warehouse label. Quantity 5,
     * or anything above 18, hides the tip. Without shared stock the tip is always hidden.
     */
    private void updateStockTip(int number) {
        if (product.shareStatus && number <= product.getQuantity() && product.getQuantity() - number <= product.limitStock) {
            stockTipText.setText("库存紧张");
            stockTipText.setVisibility(View.VISIBLE);
        } else if(product.shareStatus && number > product.getQuantity() && number <= product.getQuantity() + product.shareStockQuantity){
            stockTipText.setText("门店调货");
            stockTipText.setVisibility(View.VISIBLE);
        } else {
            if (!product.shareStatus) {
                stockTipText.setVisibility(View.GONE);
            } else if (number <= product.getQuantity() + product.shareStockQuantity) {
                stockTipText.setVisibility(View.GONE);
            } else if (number <= product.getQuantity() + product.shareStockQuantity + product.wineCellarQuantity) {
                stockTipText.setText("仓库调货");
                stockTipText.setVisibility(View.VISIBLE);
            } else {
                stockTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one type radio button per variant, styled in code with a two-line ellipsized label
     * and a selector background. The entity is kept as the tag for onTypeChecked and
     * selectCurrentType.
     */
    private void addTypeButton(ProductTypeEntity typeEntity) {
        RadioButton child = new RadioButton(getBaseActivity());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(layoutParams);
        // bottomMargin is set on the same params object after setLayoutParams, so it still
        // applies.
        layoutParams.bottomMargin = DensityUtils.dp2px(8);
        // The view id is the entity's hashCode, which RadioGroup uses to track the checked button,
        // so ids must differ within the group for buttons to be told apart.
        child.setId(typeEntity.hashCode());
        child.setTag(typeEntity);

        child.setMaxLines(2);
        child.setEllipsize(TextUtils.TruncateAt.END);
        child.setPadding(DensityUtils.dp2px(7), DensityUtils.dp2px(5), DensityUtils.dp2px(7), DensityUtils.dp2px(5));
        child.setLineSpacing(0, 1.2f);
        child.setGravity(Gravity.CENTER_VERTICAL);
        child.setText(typeEntity.name == null ? "" : typeEntity.name);
        child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        child.setButtonDrawable(null);
        child.setTextColor(DrawableUtils.createColorStateList(com.biz.http.R.color.color_111a2c, com.biz.http.R.color.color_3059e7));
        child.setBackground(DrawableUtils.createSelectorDrawable(
                getBaseActivity(),
                DrawableUtils.createStrokedDrawable(R.color.color_f9fafc, R.color.color_f9fafc, 4),
                DrawableUtils.createStrokedDrawable(R.color.color_edf1ff, com.biz.http.R.color.color_3059e7, 4)
        ));

        // Created already checked for the current code; RadioGroup.addView then records it as the
        // group's checked button.
        if (productCode != null && productCode.equals(typeEntity.productCode)) {
            child.setChecked(true);
        } else {
            child.setChecked(false);
        }

        typeGroup.addView(child);
    }

    /**
     * Ice count for the quantity currently shown in numberView.
     */
    private int getColdQuantity() {
        return computeColdQuantity(numberView.getNumber());
    }

    /**
     * Maps the checked preset to an ice count: all gives the number, normal gives 0, half gives
     * the number divided by 2 rounded up (5 gives 3), and custom gives the slider progress.
     * Products without showIce, or with no preset and no custom selection, give 0.
     */
    private int computeColdQuantity(int number) {
        if (product.showIce) {
            if (coldGroup.getCheckedRadioButtonId() == R.id.rb_all_cold) {
                return number;
            } else if (coldGroup.getCheckedRadioButtonId() == R.id.rb_normal) {
                return 0;
            } else if (coldGroup.getCheckedRadioButtonId() == R.id.rb_half_cold) {
                return new BigDecimal(number).divide(new BigDecimal(2), 0, RoundingMode.UP).intValue();
            } else if (customColdLayout.isSelected()) {
                return coldSeekBar.getProgress();
            }
        }
        return 0;
    }

    /**
     * Builds the summary as styled spans: total with unit and a divider, the ice icon and iced
     * count, then the room-temperature icon and the remainder. Example: total 6 with 2 iced shows
     * 6, then 2, then 4. Icons are 12 dp and text units use size 12.
     */
    private CharSequence buildColdNumberSpan(int total, int icenum, String unitName ,boolean isZH) {
        SimplifySpanBuild spanBuilder = new SimplifySpanBuild();
        spanBuilder.append(new SpecialTextUnit("共" +
                        total +
                        ( isZH ? "组" : unitName ) +
                        "｜",
                        getColor(com.biz.http.R.color.color_525c67),
                        12
                ))
                .append(new SpecialImageUnit(getContext(),
                        DrawableUtils.drawableToBitmap(
                                getResources()
                                        .getDrawable(R.drawable.vector_ice_logo)
                        ),
                        DensityUtils.dp2px(12),
                        DensityUtils.dp2px(12)
                ).setGravity(SpecialGravity.CENTER))
                .append(new SpecialTextUnit("冰镇", getColor(R.color.color_0094ff), 12))
                .append(new SpecialTextUnit(
                        icenum + "  ",
                        getColor(R.color.color_0094ff),
                        12
                ))
                .append(new SpecialImageUnit(getContext(),
                        DrawableUtils.drawableToBitmap(
                                getResources()
                                        .getDrawable(R.drawable.vector_hot_logo)
                        ),
                        DensityUtils.dp2px(12),
                        DensityUtils.dp2px(12)
                ).setGravity(SpecialGravity.CENTER))
                .append(new SpecialTextUnit("常温",
                        getColor(R.color.color_ffd01c),
                        12
                ))
                .append(new SpecialTextUnit(
                        total - icenum + "",
                        getColor(R.color.color_ffd01c),
                        12
                ));
        spanBuilder.append("");

        return spanBuilder.build();
    }

    /**
     * Runs through the login check when the quantity changes. The summary is refreshed first so
     * getColdQuantity reads the current preset against the new quantity. The slider then gets that
     * quantity as its maximum and the matching progress, for example all-cold at 4 gives progress
     * 4.
     */
    private void applyCountChange(int number) {
        refreshColdNumberText();
        int coldQuantity = getColdQuantity();
        coldSeekBar.setMax(number);
        coldSeekBar.setProgress(coldQuantity);
        // Minus is disabled at one step or less.
        if (number <= numberView.getStep()) {
            numberView.getImgSub().setEnabled(false);
        }

        // The spec view gets the new count and is reset to SINGLE with its listener off, so
        // onSpecSelected does not run.
        specView.setOnSpecViewChangeValueListener(null);
        specView.setCartCount(number);
        specView.selectType("SINGLE",false);
        bindSpecListener();

        // Dropping below one package sets the step back to 1, for example packageNumber 6 and
        // quantity 5.
        if (number < product.packageNumber) {
            numberView.setStep(1);
        }

        if (!TextUtils.isEmpty(this.productCode) && productCode.startsWith("ZH")) {
            halfColdRadio.setVisibility(View.GONE);
        } else {
            halfColdRadio.setVisibility(number == 1 ? View.GONE : View.VISIBLE);
        }

        // The stock tip follows the new quantity.
        updateStockTip(number);
    }

    /**
     * Hands the dialog's value to numberView with its notify flag set.
     */
    private void setNumberFromDialog(Integer value) {
        numberView.setNumberNotify(value, true);
    }

    /**
     * Opens the number dialog with the current quantity; the entered value goes to
     * setNumberFromDialog.
     */
    private void showNumberDialog() {
        OrderSubmitHelper.createNumberInputDialog(getActivity(), numberView.getNumber(),
                null, this::setNumberFromDialog);
    }

    /**
     * Switches between PACKAGE and single purchase. Step and quantity both become packageNumber in
     * PACKAGE mode (for example 6) and 1 otherwise, so minus is disabled because the number equals
     * one step. Afterwards the summary, spec view count and half-cold visibility are brought in
     * line.
     */
    private void applyPurchaseMode(String mode) {
        numberView.setStep("PACKAGE".equals(mode) ? product.packageNumber : 1);
        numberView.setNumber("PACKAGE".equals(mode) ? product.packageNumber : 1);
        numberView.getImgSub().setEnabled(false);
        // The slider's max and progress are set with its listener off, so the presets are not
        // remapped from in-between values; the listener is bound again right after.
        coldSeekBar.setOnSeekBarChangeListener(null);
        coldSeekBar.setMax("PACKAGE".equals(mode) ? product.packageNumber : 1);
        coldSeekBar.setProgress(getColdQuantity());
        bindSeekBarListener();

        refreshColdNumberText();
        specView.setCartCount(numberView.getNumber());
        specView.selectType("SINGLE",false);

        if(!TextUtils.isEmpty(this.productCode) &&  productCode.startsWith("ZH")){
            halfColdRadio.setVisibility(View.GONE);
        }else{
            halfColdRadio.setVisibility(numberView.getNumber() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Runs through the login check after a preset radio changes. The ice count implied by the new
     * preset is pushed into the slider, then the presets are set from that count with the radio
     * listener off. For example, all-cold at quantity 3 gives 3 and keeps all-cold checked.
     */
    private void syncColdSelection() {
        // setProgress can also run the seek bar listener, which applies the same mapping.
        coldSeekBar.setProgress(computeColdQuantity(numberView.getNumber()));
        int coldNumber = computeColdQuantity(numberView.getNumber());
        coldGroup.setOnCheckedChangeListener(null);

        if (coldNumber == 0) {
            normalRadio.setChecked(true);
            customColdLayout.setSelected(false);
            customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
        } else if (coldNumber == numberView.getNumber()) {
            allColdRadio.setChecked(true);
            customColdLayout.setSelected(false);
            customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
        } else {
            if (new BigDecimal(numberView.getNumber()).divide(new BigDecimal(2), 0, RoundingMode.UP).intValue() == coldNumber) {
                halfColdRadio.setChecked(true);
                customColdLayout.setSelected(false);
                customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_f9fafc_bg);
            } else {
                customColdLayout.setSelected(true);
                customColdLayout.setBackgroundResource(R.drawable.shape_corner_4dp_3059e7_border_bg);
                coldGroup.clearCheck();
            }
        }

        bindColdListener();
    }

    /**
     * Adds the chosen variant, quantity and ice count as SINGLE, then closes at once without
     * waiting for the cart result. Opened from the cart with a different variant, the two-code
     * call gets both the original and the new code; otherwise the full add is used. Both calls
     * receive source and a fixed page label.
     */
    private void confirmAndExit() {
        setProgressVisible(true);
        if (fromCart && !TextUtils.equals(originalCode, productCode)) {
            cartViewModel.addProductToCart(product, originalCode, productCode, "SINGLE", numberView.getNumber(), getColdQuantity(), productDetailViewModel.isVipFlag(), "购物车",source);
        } else {
            cartViewModel.addProductFull(product, productCode, "SINGLE", numberView.getNumber(), getColdQuantity(), productDetailViewModel.isVipFlag(), "商详页",source);
        }
        onBackPressed();
    }

    /**
     * Same choice as confirmAndExit but with the cart methods that take no source; used by the add
     * button of the paired layout.
     */
    private void addToCartAndExit() {
        setProgressVisible(true);
        if (fromCart && !TextUtils.equals(originalCode, productCode)) {
            cartViewModel.addProduct(product, originalCode, productCode, "SINGLE", numberView.getNumber(), getColdQuantity(), productDetailViewModel.isVipFlag(),"购物车");
        } else {
            cartViewModel.addProductWithOptions(product, productCode, "SINGLE", numberView.getNumber(), getColdQuantity(), productDetailViewModel.isVipFlag(), "商详页");
        }
        onBackPressed();
    }

    /**
     * Returns without action when no product is loaded. Otherwise it adds the selection to the
     * cart, then opens the purchase preview with a buy-now entity built from the product's own
     * code, the quantity, ice count, current spec type and unit, passing the negated VIP flag; the
     * panel then closes.
     */
    private void buyNowAndExit() {
        if (product == null) {
            return;
        }
        cartViewModel.addProductWithOptions(product, productCode, "SINGLE", numberView.getNumber(), getColdQuantity(), productDetailViewModel.isVipFlag(), "商详页");

        ProductBuyNowEntity buyNowEntity = new ProductBuyNowEntity(product.productCode, numberView.getNumber(), getColdQuantity(), specView.getType(), product.unitName);
        BuyNowNavigator.openPreviewWithLogin(getActivity(), true, buyNowEntity, !productDetailViewModel.isVipFlag());
        onBackPressed();
    }

    // -------------- Event Handlers --------------

    private void onOutsideClick(View view) {
        // An outside tap closes the panel without saving.
        onBackPressed();
    }

    /**
     * The close icon also discards the selection.
     */
    private void onCloseClick(Object event) {
        onBackPressed();
    }

    /**
     * Each action button passes its work to UserManager's login check as a callback.
     */
    private void onConfirmClick(Object event) {
        UserManager.getInstance().checkLogin(getActivity(), ()-> confirmAndExit());
    }

    private void onAddToCartClick(Object event){
        UserManager.getInstance().checkLogin(getActivity(), ()-> addToCartAndExit());
    }

    private void onBuyNowClick(Object event){
        UserManager.getInstance().checkLogin(getActivity(), ()-> buyNowAndExit());
    }

    // -------------- Data Binding --------------

    private void bindProductData(ProductEntity data) {
        // Handles product LiveData. The progress indicator is hidden on every emission, but null
        // data or data for another code, such as a late response after a variant switch, is
        // dropped. Accepted data replaces product and is bound as in onViewCreated.
        setProgressVisible(false);
        if (data == null || !TextUtils.equals(productCode, data.productCode)) {
            return;
        }
        product = data;

        Glide.with(this)
                .load(ImageUrls.getImageUrl(product.logo))
                .apply(RequestOptions
                        .fitCenterTransform()
                        .placeholder(R.mipmap.product_placeholder)
                        .override(DensityUtils.dp2px(80), DensityUtils.dp2px(80)))
                .into(this.iconView);

        if (nameText != null) {
            nameText.setText(data.name);
        }
        if (iceTagText != null) {
            iceTagText.setVisibility(product.showIce ? View.VISIBLE : View.GONE);
        }
        if (subtitleText != null) {
            if (TextUtils.isEmpty(product.subTitle)) {
                subtitleText.setVisibility(View.GONE);
            } else {
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(product.subTitle);
            }
        }
        if (tagText != null) {
            if (product.promotionBasicInfoVos != null && product.promotionBasicInfoVos.size() > 2) {
                tagText.setVisibility(View.VISIBLE);
                TagUtils.bindProductDetailTag(tagText, product.promotionBasicInfoVos.subList(0, 2), null, "", "");
            } else if (product.promotionBasicInfoVos == null || product.promotionBasicInfoVos.size() == 0){
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setVisibility(View.VISIBLE);
                TagUtils.bindProductDetailTag(tagText, product.promotionBasicInfoVos, null, "", "");
            }
        }
        //plus价格和会员价的绑定
        if (specView != null) {
            specView.setOnSpecViewChangeValueListener(null);
            Typeface typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");
            Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_regular.ttf");

            if(UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                String memberType = UserManager.getInstance().getUserInfo().memberType;
                switch (memberType) {
                    case "PAN_MEMBER":
                    case "NORMAL_MEMBER":
                    case "ABNORMAL_MEMBER":
                    case "INTERNAL_STAFF_MEMBER":
                        specView.bindSingleLists(ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                                )
                        );
                        specView.updatePrices(product.packageNumber, 0, product.unitName, product.normalFinalPrice, product.fclSinglePrice);
                        if (product.vipFinalPrice != 0 && product.vipFinalPrice < product.normalFinalPrice) {
                            vipPriceText.setVisibility(View.VISIBLE);
                            vipIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(31);
                            vipIcon.setImageResource(R.drawable.icon_plus_logo);
                        } else {
                            vipPriceText.setVisibility(View.GONE);
                            vipIcon.setVisibility(View.GONE);
                        }
                        confirmButton.setTextColor(getColor(com.biz.http.R.color.white));
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_bg);
                        break;
                    case "VIP_MEMBER":
                        specView.bindSingleLists(ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(priceText, vipPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, com.biz.http.R.color.color_111a2c, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, com.biz.http.R.color.color_111a2c, typefaceRegular)
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        PriceFormatter.formatPrice(product.ewalletPrice, 10, 10, 14, com.biz.http.R.color.color_111a2c, typefaceRegular)
                                )
                        );
                        specView.updatePrices(product.packageNumber, 0, product.unitName, product.normalFinalPrice, product.vipFclSinglePrice);
                        if (product.ewalletPrice != 0 && product.ewalletPrice < product.normalFinalPrice) {
                            vipPriceText.setVisibility(View.VISIBLE);
                            vipIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(42);
                            vipIcon.setImageResource(R.drawable.icon_vip_logo);
                        } else {
                            vipPriceText.setVisibility(View.GONE);
                            vipIcon.setVisibility(View.GONE);
                        }
                        confirmButton.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_ffeee5_e5b6a1_gradient_background);
                        break;
                    case "PAID_MEMBER":
                        // data and product refer to the same object after the assignment above, so
                        // mixing them here reads the same values.
                        specView.bindSingleLists(ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(data.vipFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(data.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(data.vipFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(data.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(data.vipFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(data.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                )
                        );
                        specView.updatePrices(product.packageNumber, 0, product.unitName, data.vipFinalPrice, product.plusFclSinglePrice);
                        vipPriceText.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        memberPriceIcon.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) memberPriceIcon.getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(46);
                        memberPriceIcon.setLayoutParams(layoutParams);
                        memberPriceIcon.setImageResource(R.drawable.icon_plus_logo_16dp);
                        memberPriceText.setVisibility(View.VISIBLE);
                        confirmButton.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                        confirmButton.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_8dp_bg);
                        break;
                    case "SVIP_MEMBER":
                    case "FRANCHISEE_MEMBER":
                        specView.bindSingleLists(ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(priceText, memberPriceText),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(data.svipFinalPrice, 12, 12, 24, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(data.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(data.svipFinalPrice, 12, 12, 24, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(data.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                ),
                                ListUtils.listOf(
                                        PriceFormatter.formatPrice(data.svipFinalPrice, 12, 12, 24, R.color.color_ff573e, typefaceMedium),
                                        TextUtils.concat("会员价：",PriceFormatter.formatPrice(data.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, typefaceRegular))
                                )
                        );
                        specView.updatePrices(product.packageNumber, 0, product.unitName, data.svipFinalPrice, product.vipFclSinglePrice);
                        vipPriceText.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        memberPriceIcon.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) memberPriceIcon.getLayoutParams();
                        layoutParams1.width = DensityUtils.dp2px(23);
                        memberPriceIcon.setLayoutParams(layoutParams1);
                        memberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                        memberPriceText.setVisibility(View.VISIBLE);
                        confirmButton.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                        confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_ffeee5_e5b6a1_gradient_background);
                        break;
                }
            } else {
                specView.bindSingleLists(ListUtils.listOf(priceText, vipPriceText),
                        ListUtils.listOf(priceText, vipPriceText),
                        ListUtils.listOf(
                                PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                        ),
                        ListUtils.listOf(
                                PriceFormatter.formatPrice(product.normalFinalPrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                        ),
                        ListUtils.listOf(
                                PriceFormatter.formatPrice(product.fclSinglePrice, 12, 12, 20, R.color.color_ff573e, typefaceMedium),
                                PriceFormatter.formatPrice(product.vipFinalPrice, 10, 10, 14, R.color.color_703600, typefaceRegular)
                        )
                );
                specView.updatePrices(product.packageNumber, 0, product.unitName, product.normalFinalPrice, product.fclSinglePrice);
                if (product.vipFinalPrice != 0 && product.vipFinalPrice < product.normalFinalPrice) {
                    vipPriceText.setVisibility(View.VISIBLE);
                    vipIcon.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vipIcon.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(31);
                    vipIcon.setImageResource(R.drawable.icon_plus_logo);
                } else {
                    vipPriceText.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                }
                confirmButton.setTextColor(getColor(com.biz.http.R.color.white));
                confirmButton.setBackgroundResource(R.drawable.shape_corner_8dp_3059e7_bg);
            }
        }
        // The spec state is rebuilt from the new product's stock and ice flags, then the type
        // buttons are re-synced to productCode.
        refreshSpecState(productCode, false);
        selectCurrentType();
    }

    /**
     * Full cart data arrived: hide progress and refresh with originalCode moved to the current
     * code.
     */
    private void onCartAllChanged(CartAllEntity cartAllEntity) {
        setProgressVisible(false);
        refreshSpecState(productCode, true);
    }

    /**
     * Cart errors refresh the controls from the cart without touching originalCode; the error
     * itself is not shown here.
     */
    private void onCartItemChanged(ErrorInfo error) {
        refreshSpecState(productCode, false);
    }

    /**
     * Quantity changes from numberView are applied only through the login check.
     */
    private void onCountChanged(int number) {
        UserManager.getInstance().checkLogin(getActivity(), ()-> applyCountChange(number));
    }

    /**
     * The number dialog opens only through the login check.
     */
    private void onNumberInputClick(Object event) {
        UserManager.getInstance().checkLogin(getActivity(), ()-> showNumberDialog());
    }

    /**
     * The user picked another variant, and productCode follows the button's tag. Progress is
     * shown, the cart view model is prompted with the new code, and the step returns to 1. The ice
     * presets are cleared with their listener off, so the next refreshSpecState re-derives them
     * from the new variant's cart line. Unlike the other handlers, this one is not login-gated.
     */
    private void onTypeChecked(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        if (radioButton != null && radioButton.getTag() instanceof ProductTypeEntity) {
            productCode = ((ProductTypeEntity) radioButton.getTag()).productCode;
        }
        setProgressVisible(true);
        cartViewModel.postPrompt(productCode);
        numberView.setStep(1);
        coldGroup.setOnCheckedChangeListener(null);
        coldGroup.clearCheck();
    }

    /**
     * Preset changes reach syncColdSelection only through the login check.
     */
    private void onColdChecked(RadioGroup group, int checkedId) {
        UserManager.getInstance().checkLogin(getActivity(), ()-> syncColdSelection());
    }

    /**
     * A spec change switches purchase mode only while the quantity is positive; with a minimum of
     * 1 set in refreshSpecState, that normally holds.
     */
    private void onSpecSelected(String specType) {
        if (numberView.getNumber() > 0) {
            UserManager.getInstance().checkLogin(getActivity(), ()-> applyPurchaseMode(specType));
        }
    }
}
