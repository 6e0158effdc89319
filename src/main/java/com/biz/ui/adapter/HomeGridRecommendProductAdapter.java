/*
 * Binds a mixed list of product cards (item type 1) and advertisement banners (item type 2) for a
 * recommendation grid. The constructor registers a layout per type in layoutIdByType, and
 * onCreateDefViewHolder reads that map to inflate a ProductItemViewHolder for type 1 or a plain
 * BaseViewHolder for type 2; convert relies on that pairing when it casts. Product cards pick
 * which price fields to show from the logged-in user's memberType and route add and specification
 * taps through a login check into cartViewModel.loadProduct. Banner cards take the same width as a
 * product card, derive a 172:232 height, and rotate through the item's Advcon images every three
 * seconds.
 */
package com.biz.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.UserManager;

import com.biz.app.App;
import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.HomeChannelAdvEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.UrlOpener;
import com.biz.util.TagUtils;
import com.biz.widget.banner.BannerNormalAdapter;
import com.biz.widget.banner.BannerImage;
import com.biz.widget.banner.viewholder.ImageHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.math.BigDecimal;
import java.util.List;
import com.biz.util.DensityUtils;

/**
 * Each ProductEntity can be either a product or an advertisement holder; getItemType on the entity
 * picks which branch of convert and which view holder is used.
 */
public class HomeGridRecommendProductAdapter extends BaseMultiItemQuickAdapter<ProductEntity, BaseViewHolder> {
    /**
     * Maps item type to layout resource id; only addItemType writes it and getLayoutId reads it.
     */
    private SparseArray<Integer> layoutIdByType;
    /**
     * Forwarded to each product card's numberView on every bind, so a change takes effect only
     * when rows are rebound.
     */
    private boolean showEdit;

    /**
     * Receives the product code from both the add button and the specification button once the
     * login check passes.
     */
    CartViewModel cartViewModel;
    /**
     * Passed into bindProductDefault and compared against the page labels "商品详情" and "首页" to
     * decide which cart buttons a card shows.
     */
    String sourcePage;

    /**
     * Starts from an empty list; type 1 uses the grid product card layout and type 2 the channel
     * advertisement layout.
     */
    public HomeGridRecommendProductAdapter(CartViewModel cartViewModel, String sourcePage) {
        super(ListUtils.newArrayList());
        this.cartViewModel = cartViewModel;
        this.sourcePage = sourcePage;
        addItemType(1, R.layout.item_guess_like_product_grid_layout_new);
        addItemType(2, R.layout.item_home_channel_adv);
    }

    /**
     * Returns -404 for a type that was never registered; onCreateDefViewHolder only passes the
     * result on for types 1 and 2, which the constructor registers.
     */
    private int getLayoutId(int type) {
        return layoutIdByType.get(type, Integer.valueOf(-404));
    }

    /**
     * Creates the map on first use because the field has no initializer. This override does not
     * call super, so registrations land only in layoutIdByType and are read back through
     * getLayoutId.
     */
    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (this.layoutIdByType == null) {
            this.layoutIdByType = new SparseArray();
        }

        this.layoutIdByType.put(type, layoutResId);
    }


    /**
     * Hands addToCart to UserManager.checkLogin as a callback instead of calling it directly; the
     * click event o is not used.
     */
    private void onImageAddClick(ProductItemViewHolder viewHolder,ProductEntity productEntity, Object o) {
        UserManager.getInstance().checkLogin(viewHolder.getContext(), ()->addToCart(productEntity));
    }
    /**
     * Same pattern as onImageAddClick, but for the specification button.
     */
    private void onSpecificationClick(ProductItemViewHolder viewHolder,ProductEntity productEntity, Object o) {
        UserManager.getInstance().checkLogin(viewHolder.getContext(), ()->addSpecificationToCart(productEntity));
    }


    /**
     * Asks the cart view model to load the product by its code with the flag false; productCode
     * may be null and is passed on as is.
     */
    private void addToCart(ProductEntity productEntity) {
        cartViewModel.loadProduct(productEntity.productCode,false);
    }
    /**
     * Sends the same request as addToCart, so both buttons end in an identical loadProduct call.
     */
    private void addSpecificationToCart(ProductEntity productEntity) {
        cartViewModel.loadProduct(productEntity.productCode,false);
    }





    /**
     * Dispatches on the entity's item type; a type other than 1 or 2 binds nothing.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, ProductEntity item) {
        int itemType = item.getItemType();

        switch (itemType){
            case 1:
                // Safe only because onCreateDefViewHolder builds a ProductItemViewHolder for every
                // type 1 row.
                ProductItemViewHolder productHolder = (ProductItemViewHolder) viewHolder;
                productHolder.bindProduct(item);
                productHolder.bindProductDefault(item,cartViewModel, productHolder.getContext(), sourcePage);
                // numberView is optional in the card layout, so it is checked before use.
                if (productHolder.numberView != null) productHolder.numberView.setShowEdit(showEdit);

                // Makes the image square at half of the screen width less 31dp, and only when the
                // icon sits in a ConstraintLayout. Example: a 1080px screen at density 3 gives
                // 31dp = 93px, so (1080 - 93) / 2 = 493px per side with integer division.
                if (productHolder.icon.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) productHolder.icon.getLayoutParams();
                    layoutParams.width = (App.getScreenWidth() - DensityUtils.dp2px(31)) / 2;
                    layoutParams.height = layoutParams.width;
                    productHolder.icon.setLayoutParams(layoutParams);
                }

                // Loads the logo through the shared URL builder with fit-center scaling and shows
                // the product placeholder until the image arrives.
                Glide.with(productHolder.icon)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder))
                        .into(productHolder.icon);

                // A null name becomes an empty string so a recycled view does not keep the
                // previous product's title.
                productHolder.textName.setText((item.name == null) ? "" : item.name);
                // Both fonts are read from assets on every bind; the medium face styles the main
                // price and the regular face the secondary prices.
                Typeface boldTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
                Typeface lightTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_regular.ttf");

                // The price layout depends on the member tier. Both user info and memberType must
                // be non-null, otherwise the guest branch below is used; a memberType matching
                // none of the cases sets no price views during this bind.
                if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                    String memberType = UserManager.getInstance().getUserInfo().memberType;

                    switch (memberType) {
                        // These four tiers share one layout: the main price is normalFinalPrice
                        // and the secondary PLUS price is shown only when it is cheaper.
                        case "NORMAL_MEMBER":
                        case "PAN_MEMBER":
                        case "INTERNAL_STAFF_MEMBER":
                        case "ABNORMAL_MEMBER":
                            if (productHolder.textPrice != null) {
                                productHolder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//普通
                            }
                            if (productHolder.textVipPrice != null && productHolder.ivVipIcon != null) {
                                // Example: normal 99 and vip 89 show the PLUS row; a vip price of
                                // 0 or 99 hides both the text and its icon.
                                if (item.vipFinalPrice != 0 && item.vipFinalPrice < item.normalFinalPrice) {
                                    productHolder.textVipPrice.setVisibility(View.VISIBLE);
                                    productHolder.ivVipIcon.setVisibility(View.VISIBLE);

                                    // The PLUS icon slot is reused by the VIP tier at 42dp, so its
                                    // width and image are reset here to the 31dp PLUS logo.
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) productHolder.ivVipIcon.getLayoutParams();
                                    layoutParams.width = DensityUtils.dp2px(31);
                                    productHolder.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);
                                    productHolder.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10, 10, 14, R.color.color_703600, lightTypeface));
                                } else {
                                    productHolder.textVipPrice.setVisibility(View.GONE);
                                    productHolder.ivVipIcon.setVisibility(View.GONE);
                                }
                            }

                            //普通 + 返现金额大于0
                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                                productHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                productHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                productHolder.tvMemberType.setText("PLUS");
                                productHolder.tvMemberType.setTextColor(productHolder.getColor(R.color.color_703600));
                                productHolder.tvDesc.setText("会员随机返现");
                                productHolder.tvDesc.setTextColor(productHolder.getColor(R.color.color_703600));
                                productHolder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                productHolder.tvGiveBackPrice.setTextColor(productHolder.getColor(R.color.color_fff1c6));
                                productHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                            }
                            break;
                        // Paid members see vipFinalPrice as the main price; the secondary PLUS row
                        // is hidden and the normal price moves to the member price row under a
                        // 31dp PLUS icon.
                        case "PAID_MEMBER":
                            if (productHolder.textPrice != null) {
                                productHolder.textPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//平台会员
                            }
                            if (productHolder.textVipPrice != null && productHolder.ivVipIcon != null) {
                                productHolder.textVipPrice.setVisibility(View.GONE);
                                productHolder.ivVipIcon.setVisibility(View.GONE);
                            }

                            productHolder.ivMemberPriceIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams memberPriceIconLayoutParams = (ConstraintLayout.LayoutParams) productHolder.ivMemberPriceIcon.getLayoutParams();
                            memberPriceIconLayoutParams.width = DensityUtils.dp2px(31);
                            productHolder.ivMemberPriceIcon.setLayoutParams(memberPriceIconLayoutParams);

                            productHolder.ivMemberPriceIcon.setImageResource(R.drawable.icon_plus_logo);
                            productHolder.tvMemberPrice.setVisibility(View.VISIBLE);
                            productHolder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, lightTypeface)));//会员价显示普通价格

                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                                productHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                productHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                productHolder.tvMemberType.setText("PLUS");
                                productHolder.tvMemberType.setTextColor(productHolder.getColor(R.color.color_703600));
                                productHolder.tvDesc.setText("会员随机返现");
                                productHolder.tvDesc.setTextColor(productHolder.getColor(R.color.color_703600));
                                productHolder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                productHolder.tvGiveBackPrice.setTextColor(productHolder.getColor(R.color.color_fff1c6));
                                productHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                            }
                            break;
                        // VIP members keep normalFinalPrice as the main price, and the secondary
                        // slot is reused for ewalletPrice.
                        case "VIP_MEMBER":
                            if (productHolder.textPrice != null) {
                                productHolder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));
                            }
                            if (productHolder.textVipPrice != null && productHolder.ivVipIcon != null) {
                                // When ewalletPrice is non-zero and below the normal price, the
                                // member price row is hidden and the secondary slot shows the
                                // wallet price beside a 42dp VIP logo. Otherwise only the
                                // secondary slot is hidden, and the member price row keeps
                                // whatever state it had.
                                if (item.ewalletPrice != 0 && item.ewalletPrice < item.normalFinalPrice) {
                                    productHolder.ivMemberPriceIcon.setVisibility(View.GONE);
                                    productHolder.tvMemberPrice.setVisibility(View.GONE);

                                    productHolder.textVipPrice.setVisibility(View.VISIBLE);
                                    productHolder.ivVipIcon.setVisibility(View.VISIBLE);

                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) productHolder.ivVipIcon.getLayoutParams();
                                    layoutParams.width = DensityUtils.dp2px(42);
                                    productHolder.ivVipIcon.setImageResource(R.drawable.icon_vip_logo);
                                    productHolder.textVipPrice.setText(PriceFormatter.formatPrice(item.ewalletPrice, 8, 8, 12, com.biz.http.R.color.color_111a2c, lightTypeface));
                                } else {
                                    productHolder.textVipPrice.setVisibility(View.GONE);
                                    productHolder.ivVipIcon.setVisibility(View.GONE);
                                }
                            }


                            //VIP * 返现金额大于0
                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.vipCashbackPrice > 0) {
                                productHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                productHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                productHolder.tvMemberType.setText("VIP");
                                productHolder.tvMemberType.setTextColor(productHolder.getColor(com.biz.http.R.color.color_111a2c));
                                productHolder.tvDesc.setText("会员随机返现");
                                productHolder.tvDesc.setTextColor(productHolder.getColor(com.biz.http.R.color.color_111a2c));
                                productHolder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.vipCashbackPrice)));
                                productHolder.tvGiveBackPrice.setTextColor(productHolder.getColor(R.color.color_ffe9d6));
                                productHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                            }


                            break;
                        // This tier's main price is svipFinalPrice, and the member price row shows
                        // the normal price beside the narrower 23dp invite icon.
                        case "SVIP_MEMBER":
                            if (productHolder.textPrice != null) {
                                productHolder.textPrice.setText(PriceFormatter.formatPrice(item.svipFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//邀请vip
                            }
                            if (productHolder.textVipPrice != null && productHolder.ivVipIcon != null) {
                                productHolder.textVipPrice.setVisibility(View.GONE);
                                productHolder.ivVipIcon.setVisibility(View.GONE);
                            }

                            productHolder.ivMemberPriceIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams memberPriceIconLayoutParams3 = (ConstraintLayout.LayoutParams) productHolder.ivMemberPriceIcon.getLayoutParams();
                            memberPriceIconLayoutParams3.width = DensityUtils.dp2px(23);
                            productHolder.ivMemberPriceIcon.setLayoutParams(memberPriceIconLayoutParams3);

                            productHolder.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                            productHolder.tvMemberPrice.setVisibility(View.VISIBLE);
                            productHolder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, lightTypeface))); //会员价显示普通价格

                            // Keyed on svipCashbackPrice but labelled "VIP" with the same colours
                            // as the VIP tier.
                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.svipCashbackPrice > 0) {
                                productHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                productHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                productHolder.tvMemberType.setText("VIP");
                                productHolder.tvMemberType.setTextColor(productHolder.getColor(com.biz.http.R.color.color_111a2c));
                                productHolder.tvDesc.setText("会员随机返现");
                                productHolder.tvDesc.setTextColor(productHolder.getColor(com.biz.http.R.color.color_111a2c));
                                productHolder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.svipCashbackPrice)));
                                productHolder.tvGiveBackPrice.setTextColor(productHolder.getColor(R.color.color_ffe9d6));
                                productHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                            }
                            break;
                        // Laid out exactly like SVIP_MEMBER: svipFinalPrice as the main price and
                        // the 23dp invite icon. Only the cashback field differs.
                        case "FRANCHISEE_MEMBER":
                            if (productHolder.textPrice != null) {
                                productHolder.textPrice.setText(PriceFormatter.formatPrice(item.svipFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//加盟商
                            }
                            if (productHolder.textVipPrice != null && productHolder.ivVipIcon != null) {
                                productHolder.textVipPrice.setVisibility(View.GONE);
                                productHolder.ivVipIcon.setVisibility(View.GONE);
                            }

                            productHolder.ivMemberPriceIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams memberPriceIconLayoutParams2 = (ConstraintLayout.LayoutParams) productHolder.ivMemberPriceIcon.getLayoutParams();
                            memberPriceIconLayoutParams2.width = DensityUtils.dp2px(23);
                            productHolder.ivMemberPriceIcon.setLayoutParams(memberPriceIconLayoutParams2);

                            productHolder.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                            productHolder.tvMemberPrice.setVisibility(View.VISIBLE);
                            productHolder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, lightTypeface)));//会员价显示普通价格

                            //加盟商 * 返现金额大于0
                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.franchiseeCashbackPrice > 0) {
                                productHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                                productHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                productHolder.tvMemberType.setText("VIP");
                                productHolder.tvMemberType.setTextColor(productHolder.getColor(com.biz.http.R.color.color_111a2c));
                                productHolder.tvDesc.setText("会员随机返现");
                                productHolder.tvDesc.setTextColor(productHolder.getColor(com.biz.http.R.color.color_111a2c));
                                productHolder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.franchiseeCashbackPrice)));
                                productHolder.tvGiveBackPrice.setTextColor(productHolder.getColor(R.color.color_ffe9d6));
                                productHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                            }
                            break;//加盟商
                    }
                } else {
                    // With no user info or no member type, the card is laid out like the first
                    // member group: normal price plus an optional cheaper PLUS price.
                    if (productHolder.textPrice != null) {
                        productHolder.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));
                    }
                    if (productHolder.textVipPrice != null && productHolder.ivVipIcon != null) {
                        if (item.vipFinalPrice != 0 && item.vipFinalPrice < item.normalFinalPrice) {
                            productHolder.textVipPrice.setVisibility(View.VISIBLE);
                            productHolder.ivVipIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) productHolder.ivVipIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(31);
                            productHolder.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);
                            productHolder.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10, 10, 14, R.color.color_703600, lightTypeface));
                        } else {
                            productHolder.textVipPrice.setVisibility(View.GONE);
                            productHolder.ivVipIcon.setVisibility(View.GONE);
                        }
                    }

                    // Guests are shown the PLUS cashback amount, in the same style as the first
                    // member group.
                    if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                        productHolder.layoutGiveBack.setVisibility(View.VISIBLE);
                        productHolder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                        productHolder.tvMemberType.setText("PLUS");
                        productHolder.tvMemberType.setTextColor(productHolder.getColor(R.color.color_703600));
                        productHolder.tvDesc.setText("会员随机返现");
                        productHolder.tvDesc.setTextColor(productHolder.getColor(R.color.color_703600));
                        productHolder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                        productHolder.tvGiveBackPrice.setTextColor(productHolder.getColor(R.color.color_fff1c6));
                        productHolder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);

                    }
                }


                // The bound product is stored as the view's tag, so the click handler opens
                // whichever product the row was last bound to rather than relying on a captured
                // variable.
                if (productHolder.itemView != null) {
                    productHolder.itemView.setTag(item);
                    ViewClicks
                            .clicks(productHolder.itemView)
                            .subscribe(v -> {
                                // The instanceof check also skips the tap if the tag was cleared
                                // or replaced with another type.
                                if (productHolder.itemView.getTag() instanceof ProductEntity) {
                                    ProductEntity product = (ProductEntity) productHolder.itemView.getTag();
                                    ProductDetailActivity.startById(productHolder.getActivity(), product.getProductId());
                                }
                            });
                }

                //是否需要显示副标题
                if (item.showIce || !TextUtils.isEmpty(item.subTitle)){
                    productHolder.tvIceTag.setVisibility(item.showIce ? View.VISIBLE : View.GONE);
                    productHolder.tvSubtitle.setText(item.subTitle);
                }else {
                    productHolder.layoutSubtitle.setVisibility(View.GONE);
                }

                // On the product detail page both cart buttons become INVISIBLE, so they keep
                // their space. On the home page, codes starting with "ZH" get the direct add
                // button and every other code, including null, gets the specification button. Any
                // other page leaves both buttons as they are.
                if (TextUtils.equals("商品详情", sourcePage)){
                    productHolder.imageAdd.setVisibility(View.INVISIBLE);
                    productHolder.ivSpecification.setVisibility(View.INVISIBLE);
                }else if (TextUtils.equals("首页", sourcePage)){
                    if (item.productCode != null && item.productCode.startsWith("ZH")) {
                        productHolder.imageAdd.setVisibility(View.VISIBLE);
                        productHolder.ivSpecification.setVisibility(View.GONE);
                    }else{
                        productHolder.imageAdd.setVisibility(View.GONE);
                        productHolder.ivSpecification.setVisibility(View.VISIBLE);
                    }
                }

                // The tag row is visible only with at least one promotion tag, and at most the
                // first two are bound. Example: three tags bind tags 0 and 1; a null list hides
                // the row but is still passed to bindProductTag.
                if (productHolder.tagView != null) {
                    productHolder.tagView.setVisibility(item.productPromotionTag != null && item.productPromotionTag.size() > 0 ? View.VISIBLE:View.GONE);
                    if (item.productPromotionTag != null && item.productPromotionTag.size() > 2) {
                        TagUtils.bindProductTag(productHolder.tagView, item.productPromotionTag.subList(0, 2), null, "", "");
                    } else {
                        TagUtils.bindProductTag(productHolder.tagView, item.productPromotionTag, null, "", "");
                    }
                }

                // The item is captured at bind time and reaches onImageAddClick together with the
                // holder.
                ViewClicks
                        .clicks(productHolder.imageAdd)
                        .subscribe(o -> {
                            onImageAddClick(productHolder,item,o);
                        });

                // Follows the same path as the add button, but the callback is
                // addSpecificationToCart.
                ViewClicks
                        .clicks(productHolder.ivSpecification)
                        .subscribe(o -> {
                            onSpecificationClick(productHolder,item,o);
                        });

                break;
            case 2:
                // Banner rows take the same width as a product card. The height is width × 232 /
                // 172, rounded half up to one decimal and then truncated by intValue. Example:
                // 493px → 114376 / 172 ≈ 664.98 → 665.0 → 665px.
                Banner<BannerImage, BannerNormalAdapter> bannerAdv = viewHolder.getView(R.id.banner_adv);

                FrameLayout.LayoutParams bannerAdvLayoutParams = (FrameLayout.LayoutParams) bannerAdv.getLayoutParams();
                bannerAdvLayoutParams.width = (App.getScreenWidth() - DensityUtils.dp2px(31)) / 2;
                bannerAdvLayoutParams.height = new BigDecimal(bannerAdvLayoutParams.width)
                        .multiply(new BigDecimal(232))
                        .divide(new BigDecimal(172), 1, BigDecimal.ROUND_HALF_UP)
                        .intValue();
                bannerAdv.setLayoutParams(bannerAdvLayoutParams);

                // When Advcon is null the banner is still resized, but it gets no adapter,
                // indicator or autoplay.
                List<HomeChannelAdvEntity> advcon = item.Advcon;
                if (null != advcon){
                    List<BannerImage> bannerImageList = ListUtils.newArrayList();

                    // Builds the image list in the same order as advcon, so a banner position
                    // later indexes advcon directly.
                    for (HomeChannelAdvEntity homeChannelAdvEntity : advcon) {
                        bannerImageList.add(new BannerImage(ImageUrls.getImageUrl(homeChannelAdvEntity.Pic), 1));
                    }

                    bannerAdv.setAdapter(new BannerNormalAdapter(bannerImageList) {
                        @Override
                        public void onBindView(ImageHolder holder, BannerImage data, int position, int size) {
                            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                            int height = new BigDecimal(bannerAdvLayoutParams.width)
                                    .multiply(new BigDecimal(232))
                                    .divide(new BigDecimal(172), 1, BigDecimal.ROUND_HALF_UP)
                                    .intValue();
                            RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                            imageViewLayoutParams.width = bannerAdvLayoutParams.width;
                            imageViewLayoutParams.height = height;
                            holder.imageView.setLayoutParams(imageViewLayoutParams);

                            Glide.with(holder.imageView)
                                    .load(data.url)
                                    .apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(8))))
                                    .into(holder.imageView);
                        }
                    });

                    // Pages advance every 3000 ms. The indicator draws square-cornered 8dp by 3dp
                    // bars, white when idle and an opaque yellow when selected.
                    bannerAdv.setIndicator(new RectangleIndicator(viewHolder.getContext()));
                    bannerAdv.setLoopTime(3000);

                    bannerAdv.getIndicator().getIndicatorConfig().setRadius(0);
                    bannerAdv.getIndicator().getIndicatorConfig().setSelectedWidth(DensityUtils.dp2px(8));
                    bannerAdv.getIndicator().getIndicatorConfig().setNormalWidth(DensityUtils.dp2px(8));
                    bannerAdv.getIndicator().getIndicatorConfig().setHeight(DensityUtils.dp2px(3));
                    bannerAdv.getIndicator().getIndicatorConfig().setNormalColor(Color.WHITE);
                    bannerAdv.getIndicator().getIndicatorConfig().setSelectedColor(0xFFFFD01C);


                    // The click maps position straight back to advcon. An empty or null Link is
                    // ignored, and any exception raised while looking up or opening the link is
                    // logged instead of crashing the list.
                    bannerAdv.setOnBannerListener((data, position) -> {
                        try {
                            HomeChannelAdvEntity itemAdv = advcon.get(position);
                            if (!TextUtils.isEmpty(itemAdv.Link)){
                                UrlOpener.open(bannerAdv.getContext(), itemAdv.Link);
                            }
                        } catch (Exception e) {
                            Log.e("HomeGridRecommend", "Failed to open banner link at position " + position, e);
                        }
                    });


                    // Autoplay is started anew on every bind of a row whose Advcon list is
                    // non-null.
                    bannerAdv.start();
                }
            break;
        }



    }

    /**
     * Type 1 needs ProductItemViewHolder because convert casts to it; type 2 only needs getView,
     * so a plain BaseViewHolder is enough. Any other type falls back to the base adapter.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int itemlayoutId = getLayoutId(viewType);
        switch (viewType){
            case 1:
                return new ProductItemViewHolder(this.getItemView(itemlayoutId, parent));
            case 2:
                return new BaseViewHolder(this.getItemView(itemlayoutId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

}
