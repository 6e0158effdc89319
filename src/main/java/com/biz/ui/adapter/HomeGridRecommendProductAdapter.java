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

public class HomeGridRecommendProductAdapter extends BaseMultiItemQuickAdapter<ProductEntity, BaseViewHolder> {
    private SparseArray<Integer> layoutIdByType;
    private boolean showEdit;

    CartViewModel cartViewModel;
    String sourcePage;

    public HomeGridRecommendProductAdapter(CartViewModel cartViewModel, String sourcePage) {
        super(ListUtils.newArrayList());
        this.cartViewModel = cartViewModel;
        this.sourcePage = sourcePage;
        addItemType(1, R.layout.item_guess_like_product_grid_layout_new);
        addItemType(2, R.layout.item_home_channel_adv);
    }

    private int getLayoutId(int type) {
        return layoutIdByType.get(type, Integer.valueOf(-404));
    }

    @Override
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (this.layoutIdByType == null) {
            this.layoutIdByType = new SparseArray();
        }

        this.layoutIdByType.put(type, layoutResId);
    }


    private void onImageAddClick(ProductItemViewHolder viewHolder,ProductEntity productEntity, Object o) {
        UserManager.getInstance().checkLogin(viewHolder.getContext(), ()->addToCart(productEntity));
    }
    private void onSpecificationClick(ProductItemViewHolder viewHolder,ProductEntity productEntity, Object o) {
        UserManager.getInstance().checkLogin(viewHolder.getContext(), ()->addSpecificationToCart(productEntity));
    }


    private void addToCart(ProductEntity productEntity) {
        cartViewModel.loadProduct(productEntity.productCode,false);
    }
    private void addSpecificationToCart(ProductEntity productEntity) {
        cartViewModel.loadProduct(productEntity.productCode,false);
    }





    @Override
    protected void convert(BaseViewHolder viewHolder, ProductEntity item) {
        int itemType = item.getItemType();

        switch (itemType){
            case 1:
                ProductItemViewHolder viewHolder1 = (ProductItemViewHolder) viewHolder;
                viewHolder1.bindProduct(item);
                viewHolder1.bindProductDefault(item,cartViewModel, viewHolder1.getContext(), sourcePage);
                if (viewHolder1.numberView != null) viewHolder1.numberView.setShowEdit(showEdit);

                if (viewHolder1.icon.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder1.icon.getLayoutParams();
                    layoutParams.width = (App.getScreenWidth() - DensityUtils.dp2px(31)) / 2;
                    layoutParams.height = layoutParams.width;
                    viewHolder1.icon.setLayoutParams(layoutParams);
                }

                Glide.with(viewHolder1.icon)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder))
                        .into(viewHolder1.icon);

                viewHolder1.textName.setText((item.name == null) ? "" : item.name);
                Typeface boldTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
                Typeface lightTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_regular.ttf");

                if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                    String memberType = UserManager.getInstance().getUserInfo().memberType;

                    switch (memberType) {
                        case "NORMAL_MEMBER":
                        case "PAN_MEMBER":
                        case "INTERNAL_STAFF_MEMBER":
                        case "ABNORMAL_MEMBER":
                            if (viewHolder1.textPrice != null) {
                                viewHolder1.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//普通
                            }
                            if (viewHolder1.textVipPrice != null && viewHolder1.ivVipIcon != null) {
                                if (item.vipFinalPrice != 0 && item.vipFinalPrice < item.normalFinalPrice) {
                                    viewHolder1.textVipPrice.setVisibility(View.VISIBLE);
                                    viewHolder1.ivVipIcon.setVisibility(View.VISIBLE);

                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder1.ivVipIcon.getLayoutParams();
                                    layoutParams.width = DensityUtils.dp2px(31);
                                    viewHolder1.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);
                                    viewHolder1.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10, 10, 14, R.color.color_703600, lightTypeface));
                                } else {
                                    viewHolder1.textVipPrice.setVisibility(View.GONE);
                                    viewHolder1.ivVipIcon.setVisibility(View.GONE);
                                }
                            }

                            //普通 + 返现金额大于0
                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                                viewHolder1.layoutGiveBack.setVisibility(View.VISIBLE);
                                viewHolder1.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                viewHolder1.tvMemberType.setText("PLUS");
                                viewHolder1.tvMemberType.setTextColor(viewHolder1.getColor(R.color.color_703600));
                                viewHolder1.tvDesc.setText("会员随机返现");
                                viewHolder1.tvDesc.setTextColor(viewHolder1.getColor(R.color.color_703600));
                                viewHolder1.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                viewHolder1.tvGiveBackPrice.setTextColor(viewHolder1.getColor(R.color.color_fff1c6));
                                viewHolder1.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                            }
                            break;
                        case "PAID_MEMBER":
                            if (viewHolder1.textPrice != null) {
                                viewHolder1.textPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//平台会员
                            }
                            if (viewHolder1.textVipPrice != null && viewHolder1.ivVipIcon != null) {
                                viewHolder1.textVipPrice.setVisibility(View.GONE);
                                viewHolder1.ivVipIcon.setVisibility(View.GONE);
                            }

                            viewHolder1.ivMemberPriceIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams memberPriceIconLayoutParams = (ConstraintLayout.LayoutParams) viewHolder1.ivMemberPriceIcon.getLayoutParams();
                            memberPriceIconLayoutParams.width = DensityUtils.dp2px(31);
                            viewHolder1.ivMemberPriceIcon.setLayoutParams(memberPriceIconLayoutParams);

                            viewHolder1.ivMemberPriceIcon.setImageResource(R.drawable.icon_plus_logo);
                            viewHolder1.tvMemberPrice.setVisibility(View.VISIBLE);
                            viewHolder1.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, lightTypeface)));//会员价显示普通价格

                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                                viewHolder1.layoutGiveBack.setVisibility(View.VISIBLE);
                                viewHolder1.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                viewHolder1.tvMemberType.setText("PLUS");
                                viewHolder1.tvMemberType.setTextColor(viewHolder1.getColor(R.color.color_703600));
                                viewHolder1.tvDesc.setText("会员随机返现");
                                viewHolder1.tvDesc.setTextColor(viewHolder1.getColor(R.color.color_703600));
                                viewHolder1.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                                viewHolder1.tvGiveBackPrice.setTextColor(viewHolder1.getColor(R.color.color_fff1c6));
                                viewHolder1.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);
                            }
                            break;
                        case "VIP_MEMBER":
                            if (viewHolder1.textPrice != null) {
                                viewHolder1.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));
                            }
                            if (viewHolder1.textVipPrice != null && viewHolder1.ivVipIcon != null) {
                                if (item.ewalletPrice != 0 && item.ewalletPrice < item.normalFinalPrice) {
                                    viewHolder1.ivMemberPriceIcon.setVisibility(View.GONE);
                                    viewHolder1.tvMemberPrice.setVisibility(View.GONE);

                                    viewHolder1.textVipPrice.setVisibility(View.VISIBLE);
                                    viewHolder1.ivVipIcon.setVisibility(View.VISIBLE);

                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder1.ivVipIcon.getLayoutParams();
                                    layoutParams.width = DensityUtils.dp2px(42);
                                    viewHolder1.ivVipIcon.setImageResource(R.drawable.icon_vip_logo);
                                    viewHolder1.textVipPrice.setText(PriceFormatter.formatPrice(item.ewalletPrice, 8, 8, 12, com.biz.http.R.color.color_111a2c, lightTypeface));
                                } else {
                                    viewHolder1.textVipPrice.setVisibility(View.GONE);
                                    viewHolder1.ivVipIcon.setVisibility(View.GONE);
                                }
                            }


                            //VIP * 返现金额大于0
                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.vipCashbackPrice > 0) {
                                viewHolder1.layoutGiveBack.setVisibility(View.VISIBLE);
                                viewHolder1.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                viewHolder1.tvMemberType.setText("VIP");
                                viewHolder1.tvMemberType.setTextColor(viewHolder1.getColor(com.biz.http.R.color.color_111a2c));
                                viewHolder1.tvDesc.setText("会员随机返现");
                                viewHolder1.tvDesc.setTextColor(viewHolder1.getColor(com.biz.http.R.color.color_111a2c));
                                viewHolder1.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.vipCashbackPrice)));
                                viewHolder1.tvGiveBackPrice.setTextColor(viewHolder1.getColor(R.color.color_ffe9d6));
                                viewHolder1.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                            }


                            break;
                        case "SVIP_MEMBER":
                            if (viewHolder1.textPrice != null) {
                                viewHolder1.textPrice.setText(PriceFormatter.formatPrice(item.svipFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//邀请vip
                            }
                            if (viewHolder1.textVipPrice != null && viewHolder1.ivVipIcon != null) {
                                viewHolder1.textVipPrice.setVisibility(View.GONE);
                                viewHolder1.ivVipIcon.setVisibility(View.GONE);
                            }

                            viewHolder1.ivMemberPriceIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams memberPriceIconLayoutParams3 = (ConstraintLayout.LayoutParams) viewHolder1.ivMemberPriceIcon.getLayoutParams();
                            memberPriceIconLayoutParams3.width = DensityUtils.dp2px(23);
                            viewHolder1.ivMemberPriceIcon.setLayoutParams(memberPriceIconLayoutParams3);

                            viewHolder1.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                            viewHolder1.tvMemberPrice.setVisibility(View.VISIBLE);
                            viewHolder1.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, lightTypeface))); //会员价显示普通价格

                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.svipCashbackPrice > 0) {
                                viewHolder1.layoutGiveBack.setVisibility(View.VISIBLE);
                                viewHolder1.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                viewHolder1.tvMemberType.setText("VIP");
                                viewHolder1.tvMemberType.setTextColor(viewHolder1.getColor(com.biz.http.R.color.color_111a2c));
                                viewHolder1.tvDesc.setText("会员随机返现");
                                viewHolder1.tvDesc.setTextColor(viewHolder1.getColor(com.biz.http.R.color.color_111a2c));
                                viewHolder1.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.svipCashbackPrice)));
                                viewHolder1.tvGiveBackPrice.setTextColor(viewHolder1.getColor(R.color.color_ffe9d6));
                                viewHolder1.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                            }
                            break;
                        case "FRANCHISEE_MEMBER":
                            if (viewHolder1.textPrice != null) {
                                viewHolder1.textPrice.setText(PriceFormatter.formatPrice(item.svipFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));//加盟商
                            }
                            if (viewHolder1.textVipPrice != null && viewHolder1.ivVipIcon != null) {
                                viewHolder1.textVipPrice.setVisibility(View.GONE);
                                viewHolder1.ivVipIcon.setVisibility(View.GONE);
                            }

                            viewHolder1.ivMemberPriceIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams memberPriceIconLayoutParams2 = (ConstraintLayout.LayoutParams) viewHolder1.ivMemberPriceIcon.getLayoutParams();
                            memberPriceIconLayoutParams2.width = DensityUtils.dp2px(23);
                            viewHolder1.ivMemberPriceIcon.setLayoutParams(memberPriceIconLayoutParams2);

                            viewHolder1.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                            viewHolder1.tvMemberPrice.setVisibility(View.VISIBLE);
                            viewHolder1.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(item.normalFinalPrice, 8, 8, 12, com.biz.http.R.color.color_525c67, lightTypeface)));//会员价显示普通价格

                            //加盟商 * 返现金额大于0
                            if (item.cashbackPriceVo != null && item.cashbackPriceVo.franchiseeCashbackPrice > 0) {
                                viewHolder1.layoutGiveBack.setVisibility(View.VISIBLE);
                                viewHolder1.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                viewHolder1.tvMemberType.setText("VIP");
                                viewHolder1.tvMemberType.setTextColor(viewHolder1.getColor(com.biz.http.R.color.color_111a2c));
                                viewHolder1.tvDesc.setText("会员随机返现");
                                viewHolder1.tvDesc.setTextColor(viewHolder1.getColor(com.biz.http.R.color.color_111a2c));
                                viewHolder1.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.franchiseeCashbackPrice)));
                                viewHolder1.tvGiveBackPrice.setTextColor(viewHolder1.getColor(R.color.color_ffe9d6));
                                viewHolder1.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);
                            }
                            break;//加盟商
                    }
                } else {
                    if (viewHolder1.textPrice != null) {
                        viewHolder1.textPrice.setText(PriceFormatter.formatPrice(item.normalFinalPrice, 12, 12, 16, R.color.color_ff573e, boldTypeface));
                    }
                    if (viewHolder1.textVipPrice != null && viewHolder1.ivVipIcon != null) {
                        if (item.vipFinalPrice != 0 && item.vipFinalPrice < item.normalFinalPrice) {
                            viewHolder1.textVipPrice.setVisibility(View.VISIBLE);
                            viewHolder1.ivVipIcon.setVisibility(View.VISIBLE);

                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder1.ivVipIcon.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(31);
                            viewHolder1.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);
                            viewHolder1.textVipPrice.setText(PriceFormatter.formatPrice(item.vipFinalPrice, 10, 10, 14, R.color.color_703600, lightTypeface));
                        } else {
                            viewHolder1.textVipPrice.setVisibility(View.GONE);
                            viewHolder1.ivVipIcon.setVisibility(View.GONE);
                        }
                    }

                    if (item.cashbackPriceVo != null && item.cashbackPriceVo.plusCashbackPrice > 0) {
                        viewHolder1.layoutGiveBack.setVisibility(View.VISIBLE);
                        viewHolder1.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                        viewHolder1.tvMemberType.setText("PLUS");
                        viewHolder1.tvMemberType.setTextColor(viewHolder1.getColor(R.color.color_703600));
                        viewHolder1.tvDesc.setText("会员随机返现");
                        viewHolder1.tvDesc.setTextColor(viewHolder1.getColor(R.color.color_703600));
                        viewHolder1.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(item.cashbackPriceVo.plusCashbackPrice)));
                        viewHolder1.tvGiveBackPrice.setTextColor(viewHolder1.getColor(R.color.color_fff1c6));
                        viewHolder1.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);

                    }
                }


                if (viewHolder1.itemView != null) {
                    viewHolder1.itemView.setTag(item);
                    ViewClicks
                            .clicks(viewHolder1.itemView)
                            .subscribe(v -> {
                                if (viewHolder1.itemView.getTag() instanceof ProductEntity) {
                                    ProductEntity s = (ProductEntity) viewHolder1.itemView.getTag();
                                    ProductDetailActivity.startById(viewHolder1.getActivity(), s.getProductId());
                                }
                            });
                }

                //是否需要显示副标题
                if (item.showIce || !TextUtils.isEmpty(item.subTitle)){
                    viewHolder1.tvIceTag.setVisibility(item.showIce ? View.VISIBLE : View.GONE);
                    viewHolder1.tvSubtitle.setText(item.subTitle);
                }else {
                    viewHolder1.layoutSubtitle.setVisibility(View.GONE);
                }

                if (TextUtils.equals("商品详情", sourcePage)){
                    viewHolder1.imageAdd.setVisibility(View.INVISIBLE);
                    viewHolder1.ivSpecification.setVisibility(View.INVISIBLE);
                }else if (TextUtils.equals("首页", sourcePage)){
                    if (item.productCode != null && item.productCode.startsWith("ZH")) {
                        viewHolder1.imageAdd.setVisibility(View.VISIBLE);
                        viewHolder1.ivSpecification.setVisibility(View.GONE);
                    }else{
                        viewHolder1.imageAdd.setVisibility(View.GONE);
                        viewHolder1.ivSpecification.setVisibility(View.VISIBLE);
                    }
                }

                if (viewHolder1.tagView != null) {
                    viewHolder1.tagView.setVisibility(item.productPromotionTag != null && item.productPromotionTag.size() > 0 ? View.VISIBLE:View.GONE);
                    if (item.productPromotionTag != null && item.productPromotionTag.size() > 2) {
                        TagUtils.bindProductTag(viewHolder1.tagView, item.productPromotionTag.subList(0, 2), null, "", "");
                    } else {
                        TagUtils.bindProductTag(viewHolder1.tagView, item.productPromotionTag, null, "", "");
                    }
                }

                ViewClicks
                        .clicks(viewHolder1.imageAdd)
                        .subscribe(o -> {
                            onImageAddClick(viewHolder1,item,o);
                        });

                ViewClicks
                        .clicks(viewHolder1.ivSpecification)
                        .subscribe(o -> {
                            onSpecificationClick(viewHolder1,item,o);
                        });

                break;
            case 2:
                Banner<BannerImage, BannerNormalAdapter> bannerAdv = viewHolder.getView(R.id.banner_adv);

                FrameLayout.LayoutParams bannerAdvLayoutParams = (FrameLayout.LayoutParams) bannerAdv.getLayoutParams();
                bannerAdvLayoutParams.width = (App.getScreenWidth() - DensityUtils.dp2px(31)) / 2;
                bannerAdvLayoutParams.height = new BigDecimal(bannerAdvLayoutParams.width)
                        .multiply(new BigDecimal(232))
                        .divide(new BigDecimal(172), 1, BigDecimal.ROUND_HALF_UP)
                        .intValue();
                bannerAdv.setLayoutParams(bannerAdvLayoutParams);

                List<HomeChannelAdvEntity> advcon = item.Advcon;
                if (null != advcon){
                    List<BannerImage> bannerImageList = ListUtils.newArrayList();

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

                    bannerAdv.setIndicator(new RectangleIndicator(viewHolder.getContext()));
                    bannerAdv.setLoopTime(3000);

                    bannerAdv.getIndicator().getIndicatorConfig().setRadius(0);
                    bannerAdv.getIndicator().getIndicatorConfig().setSelectedWidth(DensityUtils.dp2px(8));
                    bannerAdv.getIndicator().getIndicatorConfig().setNormalWidth(DensityUtils.dp2px(8));
                    bannerAdv.getIndicator().getIndicatorConfig().setHeight(DensityUtils.dp2px(3));
                    bannerAdv.getIndicator().getIndicatorConfig().setNormalColor(Color.WHITE);
                    bannerAdv.getIndicator().getIndicatorConfig().setSelectedColor(0xFFFFD01C);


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


                    bannerAdv.start();
                }
            break;
        }



    }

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
