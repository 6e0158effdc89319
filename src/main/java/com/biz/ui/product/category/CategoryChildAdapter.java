/*
 * Binds a category screen's RecyclerView list of ProductEntity rows, mixing brand title rows (type
 * 0) with product cards (type 1). Layout ids live in a private SparseArray filled by the
 * overridden addItemType. onCreateDefViewHolder reads that map to inflate either a plain
 * BaseViewHolder or a ProductItemViewHolder, and switchToGridLayout and switchToListLayout swap
 * the product layout together with the gridMode flag used while binding. For each product card,
 * convert shapes the card's bottom edge from the item that follows it, then picks the prices,
 * member icons and cashback badge to show from the logged-in user's memberType. The add button
 * passes through a login check to the shared CartViewModel, which also supplies the cart quantity
 * badge, so setCartViewModel must be called before product rows are bound.
 */
package com.biz.ui.product.category;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import app.api.UserManager;

import com.biz.app.App;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductCashBackEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.TagUtils;
import com.biz.util.DensityUtils;
import com.biz.widget.BadgeView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class CategoryChildAdapter extends BaseMultiItemQuickAdapter<ProductEntity, BaseViewHolder> {
    /**
     * Shared cart state used for both the quantity badge and add-to-cart. It is null until
     * setCartViewModel is called, and convert dereferences it for every product row.
     */
    protected CartViewModel cartViewModel;
    /**
     * Starts with an empty list and registers the list-mode layouts. layoutIds has no initializer,
     * so the overridden addItemType creates the SparseArray on the first of these two calls, which
     * run after the super constructor has returned.
     */
    public CategoryChildAdapter() {
        super(ListUtils.newArrayList());
        addItemType(0, R.layout.item_brand_sticky_title);
        addItemType(1, R.layout.item_product_item_for_category_layout);
    }
    private boolean selected = false;

    /**
     * When true, convert resizes product images into squares for the two-column layout. Only the
     * two switch methods change it.
     */
    private boolean gridMode = false;
    /**
     * Dispatches on the item type fixed at registration: 1 binds a full product card and 0 fills a
     * brand title row. Any other type matches no case and nothing is bound.
     */
    @Override
    protected void convert(BaseViewHolder holder, final ProductEntity item) {
        switch (item.getItemType()) {
            case 1:
                ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder)holder;
                // Index in getData() of the item after this one: the layout position minus the
                // header rows gives this item's own index, and one is added. With no headers, data
                // of size 5 and this row at position 3, position becomes 4 and the check looks at
                // data[4]. The row at position 4 gives 5, which equals the size and so marks the
                // last item.
                int position = productItemViewHolder.getLayoutPosition() - getHeaderLayoutCount() + 1;
                // Background, bottom margin and layout params are reset first because holders are
                // recycled. Without this, a closing-card style left from an earlier bind would
                // stay on a row in the middle of a group.
                productItemViewHolder.itemView.setBackgroundResource(com.biz.http.R.color.white);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) productItemViewHolder.itemView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                productItemViewHolder.itemView.setLayoutParams(layoutParams);
                if (position < getData().size( )) {
                    // If the next row is a title, this product ends its brand group. It then gets
                    // the rounded bottom card background, 16dp bottom padding and an 8dp gap
                    // before the next group. Otherwise the card continues with 8dp padding on the
                    // white background.
                    if (!getData().get(position).isTitle){
                        productItemViewHolder.itemView.setPadding(0,0,0,DensityUtils.dp2px(8));
                    } else {
                        productItemViewHolder.itemView.setBackgroundResource(R.drawable.shape_bottom_corner_8dp_white_bg);
                        productItemViewHolder.itemView.setPadding(0,0,0,DensityUtils.dp2px(16));
                        layoutParams = (GridLayoutManager.LayoutParams) productItemViewHolder.itemView.getLayoutParams();
                        layoutParams.bottomMargin = DensityUtils.dp2px(8);
                        productItemViewHolder.itemView.setLayoutParams(layoutParams);
                    }
                } else if (position == getData().size()) {
                    productItemViewHolder.itemView.setBackgroundResource(R.drawable.shape_bottom_corner_8dp_white_bg);
                    productItemViewHolder.itemView.setPadding(0,0,0,DensityUtils.dp2px(16));
                    layoutParams = (GridLayoutManager.LayoutParams) productItemViewHolder.itemView.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtils.dp2px(8);
                    productItemViewHolder.itemView.setLayoutParams(layoutParams);
                }
                if (gridMode){
                    // In grid mode the icon becomes a square whose side is half of the screen
                    // width minus 88dp. For example, on a 1080-pixel-wide screen where dp2px(88)
                    // returns 264, each side is (1080 - 264) / 2 = 408 pixels.
                    ConstraintLayout.LayoutParams imageParam = (ConstraintLayout.LayoutParams) productItemViewHolder.icon.getLayoutParams();
                    imageParam.width = imageParam.height = (App.getScreenWidth() - DensityUtils.dp2px(88))/2;
                    productItemViewHolder.icon.setLayoutParams(imageParam);
                }
                // The two shared binders run first, so everything set below on subtitle, prices
                // and cashback views is applied after them.
                productItemViewHolder.bindProduct(item);
                // The page label string is passed through to bindProductDefault together with the
                // cart view model and the holder's activity.
                productItemViewHolder.bindProductDefault(item,cartViewModel,productItemViewHolder.getActivity(),"分类页");
                if (productItemViewHolder.layoutSubtitle != null) {
                    // The subtitle row is hidden only when there is neither an ice tag nor a
                    // subtitle. When it is shown, the ice tag and the subtitle text are set
                    // independently, so an empty subtitle can sit next to a visible ice tag.
                    if (!item.showIce && TextUtils.isEmpty(item.subTitle)) {
                        productItemViewHolder.layoutSubtitle.setVisibility(View.GONE);
                    } else {
                        productItemViewHolder.layoutSubtitle.setVisibility(View.VISIBLE);
                        if (productItemViewHolder.tvIceTag != null) {
                            productItemViewHolder.tvIceTag.setVisibility(item.showIce ? View.VISIBLE : View.GONE);
                        }
                        if (productItemViewHolder.tvSubtitle != null) {
                            productItemViewHolder.tvSubtitle.setText(item.subTitle);
                        }
                    }
                }
                // Both font faces are loaded from the app assets on every bind and passed to
                // PriceFormatter. The medium face is used for the main price and the regular face
                // for secondary prices.
                Typeface mediumFonts = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
                Typeface regularFonts = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_regular.ttf");

                // For a logged-in user, the secondary price, its icon and the member-price line
                // are hidden first, and each memberType branch below turns back on only what it
                // needs. With a null or unlisted memberType no branch runs, so only these three
                // views change in this bind.
                if (UserManager.getInstance().isLoggedIn()){
                    productItemViewHolder.textVipPrice.setVisibility(View.GONE);
                    productItemViewHolder.ivVipIcon.setVisibility(View.GONE);
                    productItemViewHolder.tvMemberPrice.setVisibility(View.GONE);
                    if (UserManager.getInstance().getUserInfo().memberType != null){
                        // Members are grouped by which price is the main one. Normal, abnormal,
                        // pan and internal staff members see normalFinalPrice with an optional
                        // PLUS price, and VIP members see normalFinalPrice with an optional
                        // e-wallet price. Franchisee and SVIP members see svipFinalPrice, and paid
                        // members see vipFinalPrice. Franchisee, SVIP and paid members also see
                        // normalFinalPrice as a labelled member price.
                        switch (UserManager.getInstance().getUserInfo().memberType) {
                            case "NORMAL_MEMBER"://普通会员
                            case "ABNORMAL_MEMBER"://异常会员
                            case "PAN_MEMBER"://泛会员
                            case "INTERNAL_STAFF_MEMBER"://内部员工
                                if (productItemViewHolder.textPrice != null) {
                                    // The numeric arguments are passed to PriceFormatter as they
                                    // stand. This main-price call uses the same 10, 8, 16 as the
                                    // VIP, franchisee, paid and logged-out branches, while SVIP
                                    // uses 12, 12, 16.
                                    productItemViewHolder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 10,8,16,R.color.color_ff573e, mediumFonts));
                                }
                                if (productItemViewHolder.textVipPrice !=null && productItemViewHolder.ivVipIcon !=null){
                                    // The PLUS price is shown only when it is set and strictly
                                    // cheaper; a vipFinalPrice of 0, or one equal to
                                    // normalFinalPrice, hides it. For example 1990 against 2290
                                    // shows it, and 2290 against 2290 does not.
                                    if (item.vipFinalPrice!=0 && item.vipFinalPrice<item.normalFinalPrice){
                                        productItemViewHolder.textVipPrice.setVisibility(View.VISIBLE);
                                        productItemViewHolder.ivVipIcon.setVisibility(View.VISIBLE);
                                        // The icon width is changed on the existing params object.
                                        // The PLUS logo is 31dp wide here and the VIP logo is 42dp
                                        // in the VIP branch.
                                        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) productItemViewHolder.ivVipIcon.getLayoutParams();
                                        param.width = DensityUtils.dp2px(31);
                                        productItemViewHolder.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);
                                        productItemViewHolder.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10,10,12,R.color.color_703600, regularFonts));
                                    }else {
                                        productItemViewHolder.textVipPrice.setVisibility(View.GONE);
                                        productItemViewHolder.ivVipIcon.setVisibility(View.GONE);
                                    }
                                }

                                // The cashback badge appears only for a positive plusCashbackPrice
                                // and reads as a range from zero to that amount. If
                                // PriceFormatter.formatPrice returns "5", the text is "0-5元". A
                                // null cashbackPriceVo or a zero amount hides the badge.
                                if (item.cashbackPriceVo!=null && item.cashbackPriceVo.plusCashbackPrice>0){//plus会员返现大于0
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                    productItemViewHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                    productItemViewHolder.tvMemberType.setText("PLUS");
                                    productItemViewHolder.tvMemberType.setTextColor(productItemViewHolder.getColor(R.color.color_703600));
                                    productItemViewHolder.tvDesc.setText("会员随机返现");
                                    productItemViewHolder.tvDesc.setTextColor(productItemViewHolder.getColor(R.color.color_703600));
                                    productItemViewHolder.tvGiveBackPrice.setText(String.format("0-%s元",PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                    productItemViewHolder.tvGiveBackPrice.setTextColor(productItemViewHolder.getColor(R.color.color_fff1c6));
                                    productItemViewHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                                }else {
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.GONE);
                                }
                                break;
                            // VIP members compare ewalletPrice instead of vipFinalPrice, under the
                            // same rule: it must be non-zero and strictly below normalFinalPrice,
                            // otherwise the secondary price and icon are hidden.
                            case "VIP_MEMBER"://vip会员
                                if (productItemViewHolder.textPrice != null) {
                                    productItemViewHolder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 10,8,16,R.color.color_ff573e, mediumFonts));
                                }
                                if (productItemViewHolder.textVipPrice !=null && productItemViewHolder.ivVipIcon !=null){
                                    if (item.ewalletPrice!=0 && item.ewalletPrice<item.normalFinalPrice){
                                        productItemViewHolder.textVipPrice.setVisibility(View.VISIBLE);
                                        productItemViewHolder.ivVipIcon.setVisibility(View.VISIBLE);
                                        ConstraintLayout.LayoutParams vipParam = (ConstraintLayout.LayoutParams) productItemViewHolder.ivVipIcon.getLayoutParams();
                                        vipParam.width = DensityUtils.dp2px(42);
                                        productItemViewHolder.ivVipIcon.setImageResource(R.drawable.icon_vip_logo);
                                        productItemViewHolder.textVipPrice.setText(PriceFormatter.formatPrice(item.ewalletPrice, 10,10,12,com.biz.http.R.color.color_111a2c, regularFonts));
                                    }else {
                                        productItemViewHolder.textVipPrice.setVisibility(View.GONE);
                                        productItemViewHolder.ivVipIcon.setVisibility(View.GONE);
                                    }
                                }
                                // VIP cashback reads vipCashbackPrice and uses the VIP background
                                // and colour resources instead of the PLUS ones, with the same
                                // zero-to-amount text.
                                if (item.cashbackPriceVo!=null && item.cashbackPriceVo.vipCashbackPrice>0){//vip会员返现大于0
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                    productItemViewHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                    productItemViewHolder.tvMemberType.setText("VIP");
                                    productItemViewHolder.tvMemberType.setTextColor(productItemViewHolder.getColor(com.biz.http.R.color.color_111a2c));
                                    productItemViewHolder.tvDesc.setText("会员随机返现");
                                    productItemViewHolder.tvDesc.setTextColor(productItemViewHolder.getColor(com.biz.http.R.color.color_111a2c));
                                    productItemViewHolder.tvGiveBackPrice.setText(String.format("0-%s元",PriceFormatter.formatPrice(item.cashbackPriceVo.vipCashbackPrice)));
                                    productItemViewHolder.tvGiveBackPrice.setTextColor(productItemViewHolder.getColor(R.color.color_ffe9d6));
                                    productItemViewHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                                }else {
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.GONE);
                                }
                                break;
                            // Franchisee members get svipFinalPrice as the main price and have the
                            // secondary price row hidden. Instead they get the 23dp member-price
                            // icon, with normalFinalPrice labelled as the member price. Their
                            // cashback badge reads franchiseeCashbackPrice but is labelled and
                            // styled as VIP.
                            case "FRANCHISEE_MEMBER"://加盟商会员
                                if (productItemViewHolder.textPrice != null) {
                                    productItemViewHolder.textPrice.setText(PriceFormatter.formatPrice(item.svipFinalPrice, 10,8,16,R.color.color_ff573e, mediumFonts));
                                }
                                if (productItemViewHolder.textVipPrice !=null && productItemViewHolder.ivVipIcon !=null){
                                    productItemViewHolder.textVipPrice.setVisibility(View.GONE);
                                    productItemViewHolder.ivVipIcon.setVisibility(View.GONE);
                                }
                                // ivMemberPriceIcon, tvMemberPrice and layoutGiveBack are used
                                // without null checks, unlike textPrice and textVipPrice, so the
                                // product layout in use must contain them.
                                productItemViewHolder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                                ConstraintLayout.LayoutParams memberParamFranchisee = (ConstraintLayout.LayoutParams) productItemViewHolder.ivMemberPriceIcon.getLayoutParams();
                                memberParamFranchisee.width = DensityUtils.dp2px(23);
                                productItemViewHolder.ivMemberPriceIcon.setLayoutParams(memberParamFranchisee);
                                productItemViewHolder.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                                productItemViewHolder.tvMemberPrice.setVisibility(View.VISIBLE);
                                productItemViewHolder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 10,10,12,com.biz.http.R.color.color_525c67,regularFonts)));
                                if (item.cashbackPriceVo!=null && item.cashbackPriceVo.franchiseeCashbackPrice>0){//加盟会员返现大于0
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                    productItemViewHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                    productItemViewHolder.tvMemberType.setText("VIP");
                                    productItemViewHolder.tvMemberType.setTextColor(productItemViewHolder.getColor(com.biz.http.R.color.color_111a2c));
                                    productItemViewHolder.tvDesc.setText("会员随机返现");
                                    productItemViewHolder.tvDesc.setTextColor(productItemViewHolder.getColor(com.biz.http.R.color.color_111a2c));
                                    productItemViewHolder.tvGiveBackPrice.setText(String.format("0-%s元",PriceFormatter.formatPrice(item.cashbackPriceVo.franchiseeCashbackPrice)));
                                    productItemViewHolder.tvGiveBackPrice.setTextColor(productItemViewHolder.getColor(R.color.color_ffe9d6));
                                    productItemViewHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                                }else {
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.GONE);
                                }
                                break;
                            // SVIP binds like the franchisee branch, but with different size
                            // arguments for both prices (12, 12, 16 for the main price and 8, 8,
                            // 12 for the member price). Its badge reads svipCashbackPrice.
                            case "SVIP_MEMBER"://svip会员
                                if (productItemViewHolder.textPrice != null) {
                                    productItemViewHolder.textPrice.setText(PriceFormatter.formatPrice(item.svipFinalPrice, 12,12,16,R.color.color_ff573e, mediumFonts));
                                }
                                if (productItemViewHolder.textVipPrice !=null && productItemViewHolder.ivVipIcon !=null){
                                    productItemViewHolder.textVipPrice.setVisibility(View.GONE);
                                    productItemViewHolder.ivVipIcon.setVisibility(View.GONE);
                                }
                                productItemViewHolder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                                ConstraintLayout.LayoutParams memberParam = (ConstraintLayout.LayoutParams) productItemViewHolder.ivMemberPriceIcon.getLayoutParams();
                                memberParam.width = DensityUtils.dp2px(23);
                                productItemViewHolder.ivMemberPriceIcon.setLayoutParams(memberParam);
                                productItemViewHolder.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                                productItemViewHolder.tvMemberPrice.setVisibility(View.VISIBLE);
                                productItemViewHolder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice,8,8,12,com.biz.http.R.color.color_525c67,regularFonts)));
                                if (item.cashbackPriceVo!=null && item.cashbackPriceVo.svipCashbackPrice>0){//svip会员返现大于0
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                    productItemViewHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                    productItemViewHolder.tvMemberType.setText("VIP");
                                    productItemViewHolder.tvMemberType.setTextColor(productItemViewHolder.getColor(com.biz.http.R.color.color_111a2c));
                                    productItemViewHolder.tvDesc.setText("会员随机返现");
                                    productItemViewHolder.tvDesc.setTextColor(productItemViewHolder.getColor(com.biz.http.R.color.color_111a2c));
                                    productItemViewHolder.tvGiveBackPrice.setText(String.format("0-%s元",PriceFormatter.formatPrice(item.cashbackPriceVo.svipCashbackPrice)));
                                    productItemViewHolder.tvGiveBackPrice.setTextColor(productItemViewHolder.getColor(R.color.color_ffe9d6));
                                    productItemViewHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                                }else {
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.GONE);
                                }
                                break;
                            // Paid members see vipFinalPrice as the main price and
                            // normalFinalPrice as the member price, marked with the 31dp PLUS
                            // logo. They get the PLUS-styled badge from plusCashbackPrice, as
                            // ordinary members do.
                            case "PAID_MEMBER"://付费plus会员
                                if (productItemViewHolder.textPrice != null) {
                                    productItemViewHolder.textPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10,8,16,R.color.color_ff573e, mediumFonts));
                                }
                                if (productItemViewHolder.textVipPrice !=null && productItemViewHolder.ivVipIcon !=null){
                                    productItemViewHolder.textVipPrice.setVisibility(View.GONE);
                                    productItemViewHolder.ivVipIcon.setVisibility(View.GONE);
                                }
                                productItemViewHolder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                                ConstraintLayout.LayoutParams memberParam1 = (ConstraintLayout.LayoutParams) productItemViewHolder.ivMemberPriceIcon.getLayoutParams();
                                memberParam1.width = DensityUtils.dp2px(31);
                                productItemViewHolder.ivMemberPriceIcon.setLayoutParams(memberParam1);
                                productItemViewHolder.ivMemberPriceIcon.setImageResource(R.drawable.icon_plus_logo);
                                productItemViewHolder.tvMemberPrice.setVisibility(View.VISIBLE);
                                productItemViewHolder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 10,10,12,com.biz.http.R.color.color_525c67,regularFonts)));
                                if (item.cashbackPriceVo!=null && item.cashbackPriceVo.plusCashbackPrice>0){//plus会员返现大于0
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                    productItemViewHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                    productItemViewHolder.tvMemberType.setText("PLUS");
                                    productItemViewHolder.tvMemberType.setTextColor(productItemViewHolder.getColor(R.color.color_703600));
                                    productItemViewHolder.tvDesc.setText("会员随机返现");
                                    productItemViewHolder.tvDesc.setTextColor(productItemViewHolder.getColor(R.color.color_703600));
                                    productItemViewHolder.tvGiveBackPrice.setText(String.format("0-%s元",PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                    productItemViewHolder.tvGiveBackPrice.setTextColor(productItemViewHolder.getColor(R.color.color_fff1c6));
                                    productItemViewHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                                }else {
                                    productItemViewHolder.layoutGiveBack.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }else {
                    // Logged-out users get the ordinary-member pricing: normalFinalPrice as the
                    // main price, vipFinalPrice only when it is non-zero and lower, and the PLUS
                    // cashback badge when plusCashbackPrice is positive.
                    if (productItemViewHolder.textPrice != null) {
                        productItemViewHolder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 10,8,16,R.color.color_ff573e, mediumFonts));
                    }
                    if (productItemViewHolder.textVipPrice !=null && productItemViewHolder.ivVipIcon !=null){
                        if (item.vipFinalPrice!=0 && item.vipFinalPrice< item.normalFinalPrice){
                            productItemViewHolder.textVipPrice.setVisibility(View.VISIBLE);
                            productItemViewHolder.ivVipIcon.setVisibility(View.VISIBLE);
                            productItemViewHolder.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10,10,12,R.color.color_703600,regularFonts));
                        }else {
                            productItemViewHolder.textVipPrice.setVisibility(View.GONE);
                            productItemViewHolder.ivVipIcon.setVisibility(View.GONE);
                        }
                    }
                    if (item.cashbackPriceVo!=null && item.cashbackPriceVo.plusCashbackPrice>0){//plus会员返现大于0
                        productItemViewHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                        productItemViewHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                        productItemViewHolder.tvMemberType.setText("PLUS");
                        productItemViewHolder.tvMemberType.setTextColor(productItemViewHolder.getColor(R.color.color_703600));
                        productItemViewHolder.tvDesc.setText("会员随机返现");
                        productItemViewHolder.tvDesc.setTextColor(productItemViewHolder.getColor(R.color.color_703600));
                        productItemViewHolder.tvGiveBackPrice.setText(String.format("0-%s元",PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                        productItemViewHolder.tvGiveBackPrice.setTextColor(productItemViewHolder.getColor(R.color.color_fff1c6));
                        productItemViewHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                    }else {
                        productItemViewHolder.layoutGiveBack.setVisibility(View.GONE);
                    }
                }
                View itemView = ((ProductItemViewHolder) holder).itemView;
                if (itemView != null) {
                    // The product is stored in the view's tag and read back when the view is
                    // clicked. A recycled view therefore opens the product it shows at click time,
                    // not one captured by an earlier bind.
                    itemView.setTag(item);
                    ViewClicks.clicks(((ProductItemViewHolder) holder).itemView).subscribe(unit -> {
                        if (((ProductItemViewHolder) holder).itemView.getTag() instanceof ProductEntity) {
                            ProductEntity tagEntity = (ProductEntity) ((ProductItemViewHolder) holder).itemView.getTag();
                            ProductDetailActivity.startById(holder.getActivity(), tagEntity.getProductId());
                        }
                    });
                }
                if (((ProductItemViewHolder) holder).tagView != null) {
                    // At most two promotion tags are shown. More than two are cut to the first two
                    // with subList(0, 2), one or two are passed whole, and a null or empty list
                    // hides the tag view. For example, five tags show tags 0 and 1.
                    if (item.productPromotionTag != null && item.productPromotionTag.size() > 2) {
                        ((ProductItemViewHolder) holder).tagView.setVisibility(View.VISIBLE);
                        TagUtils.bindProductTag(((ProductItemViewHolder) holder).tagView, item.productPromotionTag.subList(0, 2), null, "", "");
                    } else if (item.productPromotionTag == null || item.productPromotionTag.size() == 0) {
                        ((ProductItemViewHolder) holder).tagView.setVisibility(View.GONE);
                    } else {
                        ((ProductItemViewHolder) holder).tagView.setVisibility(View.VISIBLE);
                        TagUtils.bindProductTag(((ProductItemViewHolder) holder).tagView, item.productPromotionTag, null, "", "");
                    }
                }
                // The add button is wired on each bind, so a click runs onAddButtonClick with the
                // item bound in this call.
                ViewClicks.clicks(((ProductItemViewHolder) holder).imageAdd).subscribe(x -> onAddButtonClick((ProductItemViewHolder) holder, item, x));
                BadgeView tv_cart_count =  ((ProductItemViewHolder) holder).getView(R.id.tv_cart_count);
                // The badge shows the cart's merged quantity for this productCode, or empty text
                // when the product is not in the cart.
                CartItemEntity cartItemEntity = cartViewModel.findCartItem(item.productCode);
                if (cartItemEntity != null) {
                    tv_cart_count.setStrText(String.valueOf(cartItemEntity.getMergeQuantity()));
                } else {
                    tv_cart_count.setText("");
                }
                break;
            // Title rows fill in the brand name and the count in parentheses; a brandTagCount of
            // 12 gives " (12)". Any exception from finding or filling the views is swallowed and
            // the row is left as it is.
            case 0:
                try {
                    TextView tvBrandName = holder.itemView.findViewById(R.id.tv_brand_name);
                    TextView tvCount = holder.itemView.findViewById(R.id.tv_count);
                    tvBrandName.setText(item.brandTagName);
                    tvCount.setText(" ("+item.brandTagCount+")");
                    break;
                }catch (Exception e){

                }
                break;
        }
    }

    /**
     * Runs addToCart only through UserManager.checkLogin with the holder's activity.
     */
    private void onAddButtonClick(ProductItemViewHolder holder, ProductEntity item, Object x) {
        UserManager.getInstance().checkLogin(holder.getActivity(), () -> addToCart(item));
    }

    /**
     * Adds the product by asking the shared CartViewModel to load it by productCode. The second
     * argument is passed as false as it stands.
     */
    private void addToCart(ProductEntity item) {
        cartViewModel.loadProduct(item.productCode, false);
    }

    /**
     * Maps view type to layout resource. It is filled through addItemType and read only when a
     * holder is created, so a layout switch affects only holders created afterwards.
     */
    private SparseArray<Integer> layoutIds;

    /**
     * Returns -404 for a type with no registered layout. onCreateDefViewHolder inflates from the
     * result itself only for types 0 and 1.
     */
    private int getLayoutId(int type) {
        return layoutIds.get(type, -404);
    }

    /**
     * Builds a plain BaseViewHolder for title rows and a ProductItemViewHolder for product rows,
     * which is the class convert casts product holders to. Any other type goes to the base
     * adapter.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        if (viewType == 0) {
            return new BaseViewHolder(getItemView(layoutId, parent));
        }
        if (viewType == 1) {
            return new ProductItemViewHolder(getItemView(layoutId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Overridden to keep layouts in this class's own SparseArray, created on the first call.
     * Registering a type again replaces its layout.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(type, layoutResId);
    }

    /**
     * Must be called before product rows are bound, since convert looks up cart items through this
     * model.
     */
    public void setCartViewModel(CartViewModel cartViewModel) {
        this.cartViewModel = cartViewModel;
    }


    /**
     * Switches product rows to the grid layout and square images. Only the layout map and the flag
     * change here, so rows already created keep their old layout until new holders are made.
     */
    public void switchToGridLayout() {
        layoutIds.clear();
        addItemType(0, R.layout.item_brand_sticky_title);
        addItemType(1, R.layout.item_product_item_for_category_grid_layout);
        gridMode = true;
    }

    /**
     * Restores the list layout. The title layout has to be registered again because clear()
     * removed it as well.
     */
    public void switchToListLayout() {
        layoutIds.clear();
        addItemType(0, R.layout.item_brand_sticky_title);
        addItemType(1, R.layout.item_product_item_for_category_layout);
        gridMode = false;
    }
}
