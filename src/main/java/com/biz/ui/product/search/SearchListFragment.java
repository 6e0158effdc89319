/*
 * Shows product search results in a pull-to-refresh RecyclerView, with a category dropdown and a
 * sort dropdown above it and a floating cart button with a count badge. SearchViewModel LiveData
 * drives the list: a full result set replaces the adapter data, a further page is appended, the
 * category list wires up both dropdowns, and a keyword starts a new search. Picking a dropdown
 * entry writes a category id or sort code into the view model and reloads. The inner adapter picks
 * each row's prices and cashback badge from the logged-in user's member type. Its plus button goes
 * through a login check to CartViewModel, whose LiveData then drives a detail load or a
 * specification sheet. EventBus events either reload the search or fly a dot along a curve to the
 * cart badge; all view setup happens in onViewCreated, which the click and event handlers depend
 * on.
 */
package com.biz.ui.product.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.app.App;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.RefreshEvent;
import com.biz.event.ViewHolder;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.SortFilter;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductAndProductTypeEntity;
import com.biz.model.entity.product.ProductCashBackEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.ProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.ui.user.integral.IntegralFilterAdapter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DrawableUtils;
import com.biz.util.TagUtils;
import com.biz.widget.BadgeView;
import com.biz.widget.anim.BezierEvaluator;
import com.biz.widget.decoration.GridSpacingItemDecoration;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.biz.util.DensityUtils;

/**
 * 搜索结果列表页面
 */
public class SearchListFragment extends BaseLiveDataFragment<SearchViewModel> {

    /**
     * Container that briefly holds the flying dot of the add-to-cart animation; its window y
     * offset is subtracted from the start and end points so the dot is placed in its coordinates.
     */
    private LinearLayout layoutContent;

    /**
     * Anchor below which the category and sort popups drop down.
     */
    private ConstraintLayout headerLayout;
    /**
     * Category dropdown; its tag holds the label currently chosen, and resetFilterStyle styles it
     * from whether that tag is empty.
     */
    private FrameLayout categoryLayout;
    private TextView categoryText;
    /**
     * Overlays made visible while the left or right popup is open and hidden again by the popup's
     * dismiss listener.
     */
    private View leftClickBg;
    private View rightClickBg;
    /**
     * Sort dropdown; like the category one, its tag stores the chosen label.
     */
    private FrameLayout filterLayout;
    private TextView filterText;
    /**
     * Created in onViewCreated; wraps the refresh layout and the RecyclerView that every list,
     * skeleton and layout-toggle method works on.
     */
    private RefreshHelper refreshHelper;
    /**
     * Replaced with a new ProductItemAdapter on every layout toggle, so other code must read the
     * field again rather than keep an old instance.
     */
    private ProductAdapter productAdapter;

    /**
     * Both view models are obtained in onAttach, before any view is created, because the adapter
     * built in onViewCreated is handed cartViewModel.
     */
    private CartViewModel cartViewModel;
    private ProductDetailViewModel detailViewModel;

    /**
     * Scaled by the add-to-cart animation; the badge shows the total cart count and is the
     * animation's end point.
     */
    private View cartFab;
    private BadgeView cartBadge;
    /**
     * Tapping it switches between the one-column list and the two-column grid.
     */
    private View changeLayoutView;
    /**
     * Installed on the RecyclerView instead of productAdapter when a search returns no products.
     */
    private SearchOverlayAdapter overlayAdapter;
    /**
     * False for the initial single-column list; toggleLayoutMode flips it, so it is true while the
     * two-column grid is shown, and convert then squares the product image.
     */
    private boolean listMode = false;
    /**
     * The list last shown; toggleLayoutMode hands it to each new adapter so results survive a
     * layout switch.
     */
    private List<ProductEntity> products = ListUtils.newArrayList();
    /**
     * Filled with four sort options in onViewCreated; each option's name is the label and its code
     * is sent to the view model.
     */
    private List<SortFilter> sortFilters = ListUtils.newArrayList();

    /**
     * Builds a label-to-id map in server order for the popup. A repeated name keeps its first
     * position but the last id. Type 0 makes onFilterItemSelected treat the choice as a category.
     */
    private void showCategoryPopup(List categories, Object o) {
        LinkedHashMap<String, String> categoryMap = new LinkedHashMap();
        for (CategoriesEntity entity : (List<CategoriesEntity>) categories) {
            categoryMap.put(entity.name, entity.id);
        }
        showFilterPopup(categoryMap, categoryText, leftClickBg, categoryLayout, 0);
    }

    /**
     * Same as the category popup but maps sort labels to sort codes and passes type 1.
     */
    private void showSortFilterPopup(Object o) {
        if (sortFilters != null) {
            LinkedHashMap<String, String> sortMap = new LinkedHashMap();
            for (SortFilter filter : sortFilters) {
                sortMap.put(filter.name, filter.code);
            }
            showFilterPopup(sortMap, filterText, rightClickBg, filterLayout, 1);
        }
    }

    /**
     * Row adapter for search results; binds the base product view, then overrides padding,
     * subtitle, prices, cashback badge, tags, click handlers and the per-item cart count.
     */
    class ProductItemAdapter extends ProductAdapter {
        private CartViewModel cartViewModel;


        public ProductItemAdapter(int layoutResId, CartViewModel cartViewModel) {
            super(layoutResId);
            this.cartViewModel = cartViewModel;
        }


        /**
         * convert stores the bound ProductEntity in the row's tag. The instanceof check skips rows
         * whose tag holds anything else, and otherwise the detail screen opens by product id.
         */
        private void onItemClick(final ProductItemViewHolder helper, Object o) {
            Object tag = helper.itemView.getTag();
            if (tag instanceof ProductEntity) {
                ProductEntity entity = (ProductEntity) helper.itemView.getTag();
                ProductDetailActivity.startById(getActivity(), entity.getProductId());
            }
        }

        /**
         * The add action is passed to UserManager.checkLogin as a callback rather than run
         * directly.
         */
        private void onAddClick(final ProductItemViewHolder helper, final ProductEntity entity, Object o) {
            UserManager.getInstance().checkLogin(helper.getActivity(), () -> addToCart(entity));
        }

        /**
         * Asks the cart view model to load the product; its answers come back through the prompt,
         * product, cart-data and error LiveData observed in onViewCreated.
         */
        private void addToCart(final ProductEntity entity) {
            cartViewModel.loadProduct(entity.productCode, false);
        }

        /**
         * Rows are bound on every scroll and data change, and views are recycled, so each branch
         * sets visibility explicitly for the views it uses. The price and member price shown
         * depend on whether the user is logged in and on the memberType string.
         */
        @Override
        protected void convert(final ProductItemViewHolder holder, final ProductEntity entity) {
            // In grid mode the image becomes a square half of the screen width less 28dp. For
            // example, at a density of 3, a 1080px screen gives (1080 - 84) / 2 = 498px per side.
            if (listMode) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.icon.getLayoutParams();
                layoutParams.width = layoutParams.height = (App.getScreenWidth() - DensityUtils.dp2px(28.0F)) / 2;
                holder.icon.setLayoutParams(layoutParams);
            }
            // The base binding runs first so the padding, prices and badges set below take effect
            // after it.
            super.convert(holder, entity);
            holder.itemView.setPadding(0, DensityUtils.dp2px(14.0F), 0, DensityUtils.dp2px(14.0F));
            holder.bindProductDefault(entity, cartViewModel, holder.getActivity(), "搜索页");

            // The subtitle row shows when the product has the ice flag or a non-empty subtitle;
            // the ice tag and the subtitle text are then set separately.
            if (holder.layoutSubtitle != null) {
                if (entity.showIce || !TextUtils.isEmpty(entity.subTitle)) {
                    holder.layoutSubtitle.setVisibility(View.VISIBLE);
                    if (holder.tvIceTag != null) {
                        holder.tvIceTag.setVisibility(entity.showIce ? View.VISIBLE : View.GONE);
                    }

                    if (holder.tvSubtitle != null) {
                        holder.tvSubtitle.setText(entity.subTitle);
                    }
                } else {
                    holder.layoutSubtitle.setVisibility(View.GONE);
                }
            }
            // Both typefaces are read from the app assets for each bound row and passed to
            // PriceFormatter for the main and secondary prices.
            Typeface typefaceMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_medium.ttf");
            Typeface typefaceRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/golos_ui_regular.ttf");
            // Logged in: the secondary price row, its icon and the member-price line are hidden
            // first, and each member type case shows again only what it needs. A null or unmatched
            // memberType leaves all three hidden.
            if (UserManager.getInstance().isLoggedIn()) {
                holder.textVipPrice.setVisibility(View.GONE);
                holder.ivVipIcon.setVisibility(View.GONE);
                holder.tvMemberPrice.setVisibility(View.GONE);
                if (UserManager.getInstance().getUserInfo().memberType != null) {
                    switch (UserManager.getInstance().getUserInfo().memberType) {
                        // VIP members see normalFinalPrice as the main price. The e-wallet price
                        // appears, with a 42dp-wide VIP logo, only when it is non-zero and below
                        // the normal price. For example, normal 100 with e-wallet 90 is shown,
                        // while e-wallet 0 or 120 is hidden.
                        case "VIP_MEMBER":
                            if (holder.textPrice != null) {
                                holder.textPrice.setText(PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 8, 16, R.color.color_ff573e, typefaceMedium));
                            }
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                if (entity.ewalletPrice != 0 && entity.ewalletPrice < entity.normalFinalPrice) {
                                    holder.textVipPrice.setVisibility(View.VISIBLE);
                                    holder.ivVipIcon.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ivVipIcon.getLayoutParams();
                                    params.width = DensityUtils.dp2px(42.0F);
                                    holder.ivVipIcon.setImageResource(R.drawable.icon_vip_logo);
                                    holder.textVipPrice.setText(PriceFormatter.formatPrice(entity.ewalletPrice, 10, 10, 12, com.biz.http.R.color.color_111a2c, typefaceRegular));
                                } else {
                                    holder.textVipPrice.setVisibility(View.GONE);
                                    holder.ivVipIcon.setVisibility(View.GONE);

                                }
                            }
                            //4、返利商品
                            if (entity.cashbackPriceVo != null && entity.cashbackPriceVo.vipCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                holder.tvMemberType.setText("VIP");
                                holder.tvMemberType.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(entity.cashbackPriceVo.vipCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_ffe9d6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);

                            }
                            break;
                        // These member types share one branch: normalFinalPrice as the main price,
                        // plus vipFinalPrice with a 31dp plus logo when it is non-zero and lower.
                        case "NORMAL_MEMBER":
                        case "ABNORMAL_MEMBER":
                        case "INTERNAL_STAFF_MEMBER":
                        case "PAN_MEMBER"://普通用户
                            if (holder.textPrice != null) {
                                holder.textPrice.setText(PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 8, 16, R.color.color_ff573e, typefaceMedium));
                            }
                            //2、会员价
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                if (entity.vipFinalPrice != 0 && entity.vipFinalPrice < entity.normalFinalPrice) {
                                    holder.textVipPrice.setVisibility(View.VISIBLE);
                                    holder.ivVipIcon.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ivVipIcon.getLayoutParams();
                                    params.width = DensityUtils.dp2px(31.0F);
                                    holder.ivVipIcon.setImageResource(R.drawable.icon_plus_logo);
                                    holder.textVipPrice.setText(PriceFormatter.formatPrice(entity.vipFinalPrice, 10, 10, 12, R.color.color_703600, typefaceRegular));
                                } else {
                                    holder.textVipPrice.setVisibility(View.GONE);
                                    holder.ivVipIcon.setVisibility(View.GONE);

                                }
                            }
                            //4、返利商品
                            if (entity.cashbackPriceVo != null && entity.cashbackPriceVo.plusCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                holder.tvMemberType.setText("PLUS");
                                holder.tvMemberType.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(entity.cashbackPriceVo.plusCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_fff1c6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);

                            }
                            break;
                        // Paid members see vipFinalPrice as the main price. The secondary price
                        // row is hidden, and the normal price moves to the member-price line,
                        // labelled 会员价, beside a 31dp plus logo.
                        case "PAID_MEMBER"://付费用户
                            if (holder.textPrice != null) {
                                holder.textPrice.setText(PriceFormatter.formatPrice(entity.vipFinalPrice, 10, 8, 16, R.color.color_ff573e, typefaceMedium));
                            }
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                holder.textVipPrice.setVisibility(View.GONE);
                                holder.ivVipIcon.setVisibility(View.GONE);
                            }

                            // Unlike the other views here, this icon and the member-price line get
                            // no null check, so the layout used must contain them.
                            holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
                            params.width = DensityUtils.dp2px(31.0F);
                            holder.ivMemberPriceIcon.setLayoutParams(params);
                            holder.ivMemberPriceIcon.setImageResource(R.drawable.icon_plus_logo);
                            holder.tvMemberPrice.setVisibility(View.VISIBLE);
                            holder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 10, 12, com.biz.http.R.color.color_525c67, typefaceRegular)));
                            if (entity.cashbackPriceVo != null && entity.cashbackPriceVo.plusCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                                holder.tvMemberType.setText("PLUS");
                                holder.tvMemberType.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(R.color.color_703600));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(entity.cashbackPriceVo.plusCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_fff1c6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);

                            }
                            break;
                        // Franchisees see svipFinalPrice as the main price and normalFinalPrice on
                        // the member-price line next to a 23dp logo. Their cashback comes from
                        // franchiseeCashbackPrice with VIP styling.
                        case "FRANCHISEE_MEMBER"://加盟商
                            if (holder.textPrice != null) {
                                holder.textPrice.setText(PriceFormatter.formatPrice(entity.svipFinalPrice, 10, 8, 16, R.color.color_ff573e, typefaceMedium));
                            }
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                holder.textVipPrice.setVisibility(View.GONE);
                                holder.ivVipIcon.setVisibility(View.GONE);
                            }

                            holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams params_1 = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
                            params_1.width = DensityUtils.dp2px(23.0F);
                            holder.ivMemberPriceIcon.setLayoutParams(params_1);
                            holder.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                            holder.tvMemberPrice.setVisibility(View.VISIBLE);
                            holder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 10, 12, com.biz.http.R.color.color_525c67, typefaceRegular)));
                            if (entity.cashbackPriceVo != null && entity.cashbackPriceVo.franchiseeCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                holder.tvMemberType.setText("VIP");
                                holder.tvMemberType.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(entity.cashbackPriceVo.franchiseeCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_ffe9d6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);

                            }
                            break;
                        // Same layout as the franchisee case, but the cashback amount is
                        // svipCashbackPrice.
                        case "SVIP_MEMBER":
                            if (holder.textPrice != null) {
                                holder.textPrice.setText(PriceFormatter.formatPrice(entity.svipFinalPrice, 10, 8, 16, R.color.color_ff573e, typefaceMedium));
                            }
                            if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                                holder.textVipPrice.setVisibility(View.GONE);
                                holder.ivVipIcon.setVisibility(View.GONE);
                            }

                            holder.ivMemberPriceIcon.setVisibility(View.VISIBLE);
                            ConstraintLayout.LayoutParams params_2 = (ConstraintLayout.LayoutParams) holder.ivMemberPriceIcon.getLayoutParams();
                            params_2.width = DensityUtils.dp2px(23.0F);
                            holder.ivMemberPriceIcon.setLayoutParams(params_2);
                            holder.ivMemberPriceIcon.setImageResource(R.drawable.icon_invite_vip_logo);
                            holder.tvMemberPrice.setVisibility(View.VISIBLE);
                            holder.tvMemberPrice.setText(TextUtils.concat("会员价：", PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 10, 12, com.biz.http.R.color.color_525c67, typefaceRegular)));
                            if (entity.cashbackPriceVo != null && entity.cashbackPriceVo.svipCashbackPrice > 0) {
                                holder.layoutGiveBack.setVisibility(View.VISIBLE);
                                holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_ffe9d6_bg);
                                holder.tvMemberType.setText("VIP");
                                holder.tvMemberType.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvDesc.setText("会员随机返现");
                                holder.tvDesc.setTextColor(holder.getColor(com.biz.http.R.color.color_111a2c));
                                holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(entity.cashbackPriceVo.svipCashbackPrice)));
                                holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_ffe9d6));
                                holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_111a2c_solid_bg);

                            }
                            break;

                    }
                }
            } else {
                // Logged out: the normal price, then the VIP price when it is non-zero and lower.
                // The icon's image and width are not set in this branch, and the plus cashback
                // amount is used for the badge.
                if (holder.textPrice != null) {
                    holder.textPrice.setText(PriceFormatter.formatPrice(entity.normalFinalPrice, 10, 8, 16, R.color.color_ff573e, typefaceMedium));
                }
                //2、会员价
                if (holder.textVipPrice != null && holder.ivVipIcon != null) {
                    if (entity.vipFinalPrice != 0 && entity.vipFinalPrice < entity.normalFinalPrice) {
                        holder.textVipPrice.setVisibility(View.VISIBLE);
                        holder.ivVipIcon.setVisibility(View.VISIBLE);
                        holder.textVipPrice.setText(PriceFormatter.formatPrice(entity.vipFinalPrice, 10, 10, 12, R.color.color_703600, typefaceRegular));
                    } else {
                        holder.textVipPrice.setVisibility(View.GONE);
                        holder.ivVipIcon.setVisibility(View.GONE);

                    }
                }
                //4、返利商品
                if (entity.cashbackPriceVo != null && entity.cashbackPriceVo.plusCashbackPrice > 0) {
                    holder.layoutGiveBack.setVisibility(View.VISIBLE);
                    holder.layoutGiveBack.setBackgroundResource(R.drawable.shape_corner_8dp_fff1c6_bg);
                    holder.tvMemberType.setText("PLUS");
                    holder.tvMemberType.setTextColor(holder.getColor(R.color.color_703600));
                    holder.tvDesc.setText("会员随机返现");
                    holder.tvDesc.setTextColor(holder.getColor(R.color.color_703600));
                    holder.tvGiveBackPrice.setText(String.format("0-%s元", PriceFormatter.formatPrice(entity.cashbackPriceVo.plusCashbackPrice)));
                    holder.tvGiveBackPrice.setTextColor(holder.getColor(R.color.color_fff1c6));
                    holder.tvGiveBackPrice.setBackgroundResource(R.drawable.shape_corner_2dp_703600_solid_bg);

                }
            }


            // The entity stored in the tag is what onItemClick reads back when the row is tapped.
            if (holder.itemView != null) {
                holder.itemView.setTag(entity);
                ViewClicks.clicks(holder.itemView).subscribe(o -> {
                    onItemClick(holder, o);


                });
            }

            // Promotion tags are capped at two. Five tags show the first two through subList(0,
            // 2), one or two tags show all of them, and a null or empty list hides the tag view.
            if (holder.tagView != null) {
                if (entity.productPromotionTag != null && entity.productPromotionTag.size() > 2) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    TagUtils.bindProductTag(holder.tagView, entity.productPromotionTag.subList(0, 2), null, "", "");
                } else if (entity.productPromotionTag == null || entity.productPromotionTag.size() == 0) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    holder.tagView.setVisibility(View.VISIBLE);
                    TagUtils.bindProductTag(holder.tagView, entity.productPromotionTag, null, "", "");
                }
            }


            //为加号按钮添加点击事件
            ViewClicks.clicks(holder.imageAdd).subscribe(o -> onAddClick(holder, entity, o));

            // Each row's badge shows that product's merged cart quantity, or empty text when the
            // product is not in the cart.
            BadgeView cartBadge = holder.getView(R.id.tv_cart_count);
            //获取购物车中的数量
            CartItemEntity itemEntity = cartViewModel.findCartItem(entity.productCode);
            if (itemEntity != null) {
                cartBadge.setStrText(String.valueOf(itemEntity.getMergeQuantity()));
            } else {
                cartBadge.setText("");
            }

        }
    }

    /**
     * Redraws every row so per-item cart counts are read again, then hides the progress indicator
     * and updates the total badge.
     */
    private void onCartUpdated(CartAllEntity entity) {
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        setProgressVisible(false);
        updateCartBadge();
    }

    /**
     * Refreshes rows and the badge as after a cart update. The message is shown through the base
     * class's onError, skipping this class's override, and only when info is non-null and the
     * fragment is visible.
     */
    private void onErrorReceived(ErrorInfo info) {
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        updateCartBadge();
        setProgressVisible(false);
        if (info != null && isVisible()) {
            super.onError(info.message);
        }
    }

    /**
     * Triggered by the cart view model's prompt LiveData; the progress indicator stays until one
     * of the cart callbacks hides it.
     */
    private void requestProductDetail(String productCode) {
        setProgressVisible(true);
        detailViewModel.loadProduct(productCode);

    }

    /**
     * Progress is hidden first, whatever the payload. The specification sheet opens only when
     * there is a product and at least one product type.
     */
    private void showSpecificationDialog(ProductAndProductTypeEntity entity) {
        setProgressVisible(false);

        if (entity != null && entity.productEntity != null) {
            if (entity.productTypeEntity != null && entity.productTypeEntity.size() > 0) {
                Fragment fragment = new ProductSpecificationFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("KEY_INFO", entity.productTypeEntity);
                bundle.putString("KEY_ID", entity.productEntity.productCode);
                bundle.putParcelable("KEY_DATA", entity.productEntity);
                bundle.putBoolean("KEY_TYPE", false);
                bundle.putString("KEY_CODE", entity.productEntity.productCode);
                bundle.putBoolean("KEY_BOOLEAN", true);
                fragment.setArguments(bundle);
                // The sheet is added on top of the activity content with fade animations.
                // commitAllowingStateLoss lets the commit go ahead even after the activity has
                // saved its state.
                FragmentManager fragmentManager = getBaseActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                        .add(android.R.id.content, fragment, ProductSpecificationFragment.class.getName())
                        .commitAllowingStateLoss();

            }
        }
    }

    /**
     * Reassigned by each Skeleton.bind call; show and hide act on the RecyclerView through the
     * most recent binding.
     */
    com.ethanhua.skeleton.SkeletonScreen skeletonScreen;

    /**
     * Pull-to-refresh restarts the search from its first page.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        viewModel.refreshProducts();
    }

    /**
     * Load-more asks the view model for the next page; the result arrives through the paged
     * LiveData into appendProducts.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        viewModel.loadNextPage();
    }

    /**
     * Stops both refresh indicators before appending a page to the adapter.
     */
    private void appendProducts(List products) {
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        setProgressVisible(false);
        productAdapter.addData((List<ProductEntity>) products);
        // After showProducts, this.products and the adapter may hold the same list object, which
        // addData has already grown. Adding again in that case would duplicate every item of the
        // page.
        if (this.products != productAdapter.getData()) {
            this.products.addAll((List<ProductEntity>) products);
        }
    }

    /**
     * Handles a full result set. The skeleton is bound and then hidden at once, which leaves its
     * adapter on the RecyclerView: the overlay adapter when the list is null or empty, the product
     * adapter otherwise.
     */
    private void showProducts(List products) {
        if (products == null || products.size() == 0) {
            skeletonScreen = Skeleton.bind(refreshHelper.getRecyclerView())
                    .adapter(overlayAdapter)
                    .shimmer(false)
                    .angle(30)
                    .frozen(true)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_category_skeleton)
                    .show();
        } else {
            skeletonScreen = Skeleton.bind(refreshHelper.getRecyclerView())
                    .adapter(productAdapter)
                    .shimmer(false)
                    .angle(30)
                    .frozen(true)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_category_skeleton)
                    .show();
        }

        skeletonScreen.hide();
        refreshHelper.finishRefresh();
        refreshHelper.finishLoadMore();
        setProgressVisible(false);
        // The product adapter gets the new data even when the overlay adapter is the one
        // installed, and the field keeps the same list for later layout toggles.
        productAdapter.setNewData(products);
        this.products = products;

        skeletonScreen.hide();
    }

    /**
     * The first category becomes the initial label and tag. Both dropdown click handlers are
     * subscribed only here, so neither popup opens until categories have arrived, and each
     * delivery subscribes again.
     */
    private void showCategories(List categories) {
        if (categories != null) {
            categoryText.setText(((CategoriesEntity) categories.get(0)).name);
            categoryLayout.setTag(((CategoriesEntity) categories.get(0)).name);
            ViewClicks.clicks(categoryLayout).subscribe(o -> showCategoryPopup(categories, o));
            ViewClicks.clicks(filterLayout).subscribe(o -> showSortFilterPopup(o));
        }
    }

    /**
     * Runs when a popup is dismissed. It hides the overlay and restyles the dropdown: grey on a
     * filled background when its tag is empty, bold blue with an outline when a label is stored.
     */
    private void resetFilterStyle(final TextView textView, View bg, View parentView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        bg.setVisibility(View.GONE);
        GradientDrawable drawable;
        if (TextUtils.isEmpty((String) parentView.getTag())) {
            textView.setTextColor(getColor(R.color.color_1a1a1a));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
            drawable = DrawableUtils.createSolidRoundedDrawable(R.color.color_f9fafc, 8);

        } else {
            textView.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
            drawable = DrawableUtils.createStrokedDrawableWithWidth(R.color.color_edf1ff, com.biz.http.R.color.color_3059e7, 1, 8);
        }
        parentView.setBackground(drawable);
    }

    /**
     * The popup lists labels, so the tapped label is looked up in the map to get a category id
     * (type 0) or a sort code (type 1). Any other type only restyles.
     */
    private void onFilterItemSelected(int type, Map cates, View parentView, TextView textView, PopupWindow popupWindow, BaseQuickAdapter adapter, View view, int position) {
        String pullStr = (String) adapter.getData().get(position);
        switch (type) {
            case 0:
                String categoryId = (String) cates.get(pullStr);
                viewModel.setCategoryId(categoryId);
                break;
            case 1:
                String sortCode = (String) cates.get(pullStr);
                viewModel.setSortType(sortCode);
                break;
        }
        // The tag is set before dismiss because dismissing triggers resetFilterStyle, which reads
        // the tag to keep the selected style.
        parentView.setTag(pullStr);
        textView.setText(pullStr);
        textView.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
        parentView.setBackground(DrawableUtils.createStrokedDrawableWithWidth(R.color.color_edf1ff, com.biz.http.R.color.color_3059e7, 1, 8));
        popupWindow.dismiss();

        // The skeleton shown here stays up until the new results reach showProducts, which hides
        // it.
        setProgressVisible(true);
        reloadSearch();
        skeletonScreen.show();

    }

    /**
     * Shows progress and restarts the search with the view model's current keyword, category and
     * sort settings.
     */
    private void reloadSearch() {
        setProgressVisible(true);
        viewModel.refreshProducts();

    }

    /**
     * Only stops the refresh and load-more indicators; no message is shown from this path.
     */
    @Override
    public void onError(String message) {
        refreshHelper.finishLoadMore();
        refreshHelper.finishRefresh();
    }

    /**
     * Writes the cart's total count as text, so a count of 3 displays "3"; it does nothing before
     * the view model or badge exists.
     */
    private void updateCartBadge() {
        if (cartViewModel != null) {
            int count = cartViewModel.getCartCount();
            if (cartBadge != null) {
                cartBadge.setText("" + count);
            }
        }
    }

    /**
     * Marks the dropdown as open, with a bold label, a neutral background and the overlay shown,
     * then builds a full-width popup listing the map's keys in insertion order in two columns.
     */
    private void showFilterPopup(Map maps, final TextView textView, View clickBg, View parentView, final int type) {
        textView.setTextColor(getColor(R.color.color_1a1a1a));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vector_arrow_down_bbbdc1_12dp), null);
        parentView.setBackground(DrawableUtils.createSolidRoundedDrawable(R.color.color_f9fafc, 8));
        clickBg.setVisibility(View.VISIBLE);

        //加载布局
        View mPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.integral_filter_pop_layout, null, false);
        mPopupView.setBackgroundResource(R.drawable.shape_bottom_corner_8dp_f9fafc_bg);

        final PopupWindow popupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击窗口外面，popupWindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.setOnDismissListener(() -> {
            resetFilterStyle(textView, clickBg, parentView);
        });
        final RecyclerView mRecyclerView = (RecyclerView) mPopupView.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives the dropdown's current label text along with the list of options.
        BaseQuickAdapter adapter = new IntegralFilterAdapter(textView.getText().toString());
        mRecyclerView.setAdapter(adapter);

        List<String> filterData = new ArrayList(maps.keySet());
        adapter.setNewData(filterData);

        // The popup drops from the header and is raised 2dp, so it overlaps the header's bottom
        // edge.
        popupWindow.showAsDropDown(headerLayout, 0, -DensityUtils.dp2px(2.0F));

        // The listener captures the type, map and views so the selection handler knows which
        // dropdown it is updating.
        adapter.setOnItemClickListener((adapter1, view, i) -> onFilterItemSelected(type, maps, parentView, textView, popupWindow, adapter1, view, i));
    }

    /**
     * The view models are set up here because onViewCreated builds the adapter and observers from
     * them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        viewModel = SearchViewModel.forFragment(this);
        initViewModel(viewModel);
        cartViewModel = CartViewModel.obtainForFragment(this);
        detailViewModel = initViewModel(ProductDetailViewModel.class, true, true);
    }

    /**
     * Only inflates and finds the cart and toggle views. The toggle handler uses refreshHelper and
     * products, which onViewCreated sets up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list_layout, container, false);
        cartFab = view.findViewById(R.id.fab_cart);
        cartBadge = view.findViewById(R.id.tv_cart_count);
        changeLayoutView = view.findViewById(R.id.iv_change_layout);
        ViewClicks.clicks(changeLayoutView).subscribe(o -> toggleLayoutMode(o));
        return view;

    }

    /**
     * Switches between the one-column list and the two-column grid by building a new adapter with
     * the matching row layout. Binding a skeleton and hiding it right away installs that adapter
     * on the RecyclerView.
     */
    private void toggleLayoutMode(Object obj) {
        if (listMode) {
            productAdapter = new ProductItemAdapter(R.layout.item_product_item_for_category_layout, cartViewModel);
            skeletonScreen = Skeleton.bind(refreshHelper.getRecyclerView())
                    .adapter(productAdapter)
                    .shimmer(false)
                    .angle(30)
                    .frozen(true)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_category_skeleton)
                    .show();
            skeletonScreen.hide();

            // The list restores zero padding, swaps the first decoration for a horizontal divider
            // and uses a LinearLayoutManager.
            refreshHelper.getRecyclerView().setPadding(0, 0, 0, 0);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            refreshHelper.getRecyclerView().setLayoutManager(layoutManager);
            // Decorations are swapped only when one is already attached, and only the one at index
            // 0 is removed.
            if (refreshHelper.getRecyclerView().getItemDecorationCount() > 0) {
                refreshHelper.getRecyclerView().removeItemDecorationAt(0);
                HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext())
                        .colorResId(R.color.color_divider)
                        .size(1)
                        .margin(DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 10.0F))
                        .build();
                refreshHelper.addItemDecoration(decoration);
            }
        } else {
            productAdapter = new ProductItemAdapter(R.layout.item_product_item_for_category_grid_layout, cartViewModel);
            skeletonScreen = Skeleton.bind(refreshHelper.getRecyclerView())
                    .adapter(productAdapter)
                    .shimmer(false)
                    .angle(30)
                    .frozen(true)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_quality_skeleton)
                    .show();
            skeletonScreen.hide();

            // The cast requires the RecyclerView's parent to be a FrameLayout; the same params are
            // set back unchanged.
            FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) refreshHelper.getRecyclerView().getLayoutParams();

            // The grid gets 10dp side padding, 8dp top padding, two columns and 5dp spacing
            // between cells.
            refreshHelper.getRecyclerView().setPadding(DensityUtils.dp2px(10.0F), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(10.0F), 0);
            refreshHelper.getRecyclerView().setLayoutParams(linearLayoutParams);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
            refreshHelper.getRecyclerView().setLayoutManager(mGridLayoutManager);
            if (refreshHelper.getRecyclerView().getItemDecorationCount() > 0) {
                refreshHelper.getRecyclerView().removeItemDecorationAt(0);
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
                refreshHelper.getRecyclerView().addItemDecoration(decoration);
            }
        }
        // The retained products move to the new adapter. The flag flips last, and rows are bound
        // on the next layout pass, so convert already sees the new mode.
        productAdapter.setNewData(products);
        listMode = !listMode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A refresh event repeats the current search and shows the skeleton until results arrive.
     */
    public void onEventMainThread(RefreshEvent event) {
        reloadSearch();
        skeletonScreen.show();
    }

    /**
     * Add-to-cart events carry the view the dot should start from; they are ignored while the
     * fragment is not visible.
     */
    public void onEventMainThread(ViewHolder viewHolder) {
        if (isVisible()) {
            playAddToCartAnimation(viewHolder.view);
        }
    }


    /**
     * Each keyword delivered by the view model sets the keyword and starts a fresh search with the
     * skeleton showing.
     */
    private void applyKeyword(String keyword) {
        viewModel.setKeyword(keyword);
        reloadSearch();
        skeletonScreen.show();
    }

    /**
     * Setup order matters: the views and refreshHelper must exist before the skeleton, adapters
     * and observers use them, and observers are attached before categories are requested.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);

        view.setBackgroundColor(getColor(com.biz.http.R.color.color_f3f4f9));
        layoutContent = findViewById(R.id.linearLayout);
        headerLayout = findViewById(R.id.layout_header);
        categoryLayout = findViewById(R.id.layout_category);
        categoryText = findViewById(R.id.tv_category);
        leftClickBg = findViewById(R.id.view_left_click_bg);
        rightClickBg = findViewById(R.id.view_right_click_bg);
        filterLayout = findViewById(R.id.layout_filter);
        filterText = findViewById(R.id.tv_filter);

        // The first sort option becomes the default label and tag, so the sort dropdown starts in
        // the selected style.
        sortFilters.add(new SortFilter("DEFAULT_SORT", "匹配度排序"));
        sortFilters.add(new SortFilter("SALES_VOLUME_DESC", "销售量排序"));
        sortFilters.add(new SortFilter("SALE_PRICE_DESC", "价格从高到低"));
        sortFilters.add(new SortFilter("SALE_PRICE_ASC", "价格从低到高"));

        if (sortFilters != null && sortFilters.size() > 0) {
            filterText.setText(sortFilters.get(0).name);
            filterLayout.setTag(sortFilters.get(0).name);
        }

        // Load-more is enabled but not automatic, and pull-to-refresh is enabled.
        refreshHelper = new RefreshHelper();
        refreshHelper.setEnableAutoLoadMore(false);
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableLoadMore(true);
        // Starts in the single-column row layout, matching listMode being false.
        productAdapter = new ProductItemAdapter(R.layout.item_product_item_for_category_layout, cartViewModel);
        // This skeleton stays visible until the first full result set reaches showProducts.
        skeletonScreen = Skeleton.bind(refreshHelper.getRecyclerView())
                .adapter(productAdapter)
                .shimmer(false)
                .angle(30)
                .frozen(true)
                .duration(1200)
                .count(10)
                .load(R.layout.item_category_skeleton)
                .show();

        // The 10dp bottom padding with clipping off lets the last row scroll above the bottom
        // edge; switching back from the grid resets it to zero.
        refreshHelper.getRecyclerView().setPadding(0, 0, 0, DensityUtils.dp2px(10.0F));
        refreshHelper.getRecyclerView().setClipToPadding(false);
        refreshHelper.getRecyclerView().setClipChildren(false);

        // The initial list divider is the decoration that toggleLayoutMode later replaces at index
        // 0.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_divider)
                .size(1)
                .margin(DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 10.0F))
                .build();
        refreshHelper.addItemDecoration(decoration);
        refreshHelper.getRecyclerView().setBackgroundResource(com.biz.http.R.color.color_f3f4f9);
        refreshHelper.getRecyclerView().setVerticalScrollBarEnabled(false);

        // The empty-results adapter gets the view model, the RecyclerView and the view's lifecycle
        // owner.
        overlayAdapter = new SearchOverlayAdapter(viewModel, refreshHelper.getRecyclerView(), getViewLifecycleOwner(), true);

        refreshHelper.setOnRefreshListener(this::onRefresh);

        refreshHelper.setOnLoadMoreListener(this::onLoadMore);

        // Paged results are appended, while full result sets replace the list.
        viewModel.getPagedProductsLiveData().observe(getViewLifecycleOwner(), this::appendProducts);

        viewModel.getProductsLiveData().observe(getViewLifecycleOwner(), this::showProducts);

        // Categories arrive through loadCategories, called at the end of this method.
        viewModel.getCategoriesLiveData().observe(getViewLifecycleOwner(), this::showCategories);

        viewModel.getKeywordLiveData().observe(getViewLifecycleOwner(), this::applyKeyword);

        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), this::onCartUpdated);

        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::onErrorReceived);

        // The cart's prompt LiveData carries a product code that triggers a detail load, and its
        // product LiveData opens the specification sheet.
        cartViewModel.getPromptLiveData().observe(getViewLifecycleOwner(), this::requestProductDetail);

        cartViewModel.getProductLiveData().observe(getViewLifecycleOwner(), this::showSpecificationDialog);

        // Registers for RefreshEvent and ViewHolder events; onDestroyView unregisters.
        EventBus.getDefault().register(this);

        updateCartBadge();

        viewModel.loadCategories();
    }

    /**
     * Flies a 12dp red dot from the tapped view to the cart badge along a quadratic curve, then
     * makes the cart button grow back from 60% size.
     */
    public void playAddToCartAnimation(View view) {
        //起点
        int[] start_location = new int[2];
        //设置动画结束点
        int[] end_location = new int[2];
        //容器在窗口中的位置
        int[] location_layout = new int[2];

        view.getLocationInWindow(start_location);
        cartBadge.getLocationInWindow(end_location);
        layoutContent.getLocationInWindow(location_layout);

        PointF startP = new PointF();
        PointF endP = new PointF();
        PointF controlP = new PointF();

        // Only the y values are offset by the container's window position. The control point takes
        // the end's x and the start's y, so the path leaves sideways and bends toward the badge.
        // For example, start (100, 900) and end (900, 1600) give control (900, 900).
        startP.x = start_location[0];
        startP.y = start_location[1] - location_layout[1];
        endP.x = end_location[0];
        endP.y = end_location[1] - location_layout[1];
        controlP.x = endP.x;
        controlP.y = startP.y;

        // The dot is added to the container for the duration of the flight, moved on each frame,
        // and removed when the flight ends.
        ImageView img = new ImageView(getActivity());
        layoutContent.addView(img);
        img.setImageResource(R.drawable.shape_round_red_bg);
        int mAddSize = DensityUtils.dp2px(getActivity(), 12.0F);
        img.getLayoutParams().width = mAddSize;
        img.getLayoutParams().height = mAddSize;
        img.setVisibility(View.VISIBLE);
        img.setX(startP.x);
        img.setY(startP.y);

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlP), startP, endP);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                img.setX(pointF.x);
                img.setY(pointF.y);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                img.setVisibility(View.GONE);
                layoutContent.removeView(img);
            }
        });


        // The scale animators play together after the flight. setDuration on the set applies 700ms
        // to each child, so the flight and the scale-up take 700ms apiece.
        ObjectAnimator alpha = new ObjectAnimator();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cartFab, "scaleX", new float[]{0.6f, 1.0f});
        alpha = new ObjectAnimator();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cartFab, "scaleY", new float[]{0.6f, 1.0f});
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).after(valueAnimator);
        set.setDuration(700);
        set.start();
    }

}
