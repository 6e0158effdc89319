/*
 * Shows the order-success screen: a header with the order numbers, a member-specific banner and
 * two buttons, an optional depot-matched payment ad, an optional "guess you like" header, and a
 * two-column grid of recommended products. onAttach reads the order id and code list from the host
 * activity's intent and passes the id to OrderSuccessViewModel. onViewCreated then stacks the
 * header views into topLayout in display order, sets up the grid, registers observers and starts
 * the ad and recommendation loads. Results arrive through LiveData: products fill the adapter, a
 * popup ad is overlaid as an AdvertisingFragment, and results from the shared CartViewModel redraw
 * rows or open a specification sheet.
 */
package com.biz.ui.order.success;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.api.ApiRequests;
import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.model.entity.HomeAdvertisementEntity;
import com.biz.model.entity.PaySuccessAdvEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.product.ProductAndProductTypeEntity;
import com.biz.ui.adapter.HomeGridRecommendProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.CartManager;
import com.biz.ui.home.adv.AdvertisingFragment;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.ui.user.settings.PrivateManageFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ActivityStack;
import com.biz.util.DensityUtils;
import com.biz.util.SharedPrefsUtil;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.biz.widget.decoration.StaggeredGridSpacingItemDecoration;
import com.biz.widget.refresh.RefreshHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.util.List;

/****
 * 下单成功
 */
public class OrderSuccessFragment extends BaseLiveDataFragment<OrderSuccessViewModel> {

    /**
     * Assigned by createHeaderView and unbound in onDestroyView; after unbinding, its view fields
     * are null.
     */
    OrderSuccessViewHolder viewHolder;
    /**
     * Grid adapter built with the shared cartViewModel; it is redrawn on every cart result or cart
     * error.
     */
    private HomeGridRecommendProductAdapter productAdapter;
    private CartViewModel cartViewModel;
    /**
     * Order id from the intent extra KEY_ID; it is also the label and detail key used when
     * orderCodes is null or empty.
     */
    protected String orderId;
    // 多个订单编号
    protected List<String> orderCodes;
    /**
     * Wraps the layout's RecyclerView; it is initialised from the inflated view before its
     * RecyclerView is configured.
     */
    private RefreshHelper refreshHelper;
    /**
     * Holds the stacked header views, which appear in the order they are added.
     */
    private LinearLayout topLayout;

    /**
     * Runs before the view exists, so orderId and orderCodes are ready by onViewCreated.
     * initViewModel sets up viewModel, which setOrderId then uses, so later recommendation and
     * pay-state requests carry this id.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(OrderSuccessViewModel.class);
        orderId = getActivity().getIntent().getStringExtra("KEY_ID");
        viewModel.setOrderId(orderId);
        cartViewModel = initViewModel(CartViewModel.class, CartViewModel.class.getName(), true);
        // May be null when the intent has no KEY_LIST; every reader in this class checks for null
        // and empty first.
        orderCodes = getActivity().getIntent().getStringArrayListExtra("KEY_LIST");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_list_layout, container, false);
    }

    /**
     * Releases the header bindings; each createHeaderView makes a new holder, so each holder is
     * unbound once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewHolder.unbindViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        //状态栏透明样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        topLayout = view.findViewById(R.id.ll_top);
        refreshHelper = new RefreshHelper();
        refreshHelper.init(view);
        productAdapter = new HomeGridRecommendProductAdapter(cartViewModel, "订单成功");
        // The header views are added below in this order: order header, optional ad, optional
        // "guess you like" header.
        refreshHelper.setAdapter(productAdapter);
        //add header
        topLayout.addView(createHeaderView());

        // The ad is added only when a cached advertisement exists, the user has a depot, both
        // depot codes match and the picture URL is non-empty; otherwise nothing is inserted here.
        HomeAdvertisementEntity homeAdvEntityCache = ApiRequests.getInstance().getAdvertisement();
        if (homeAdvEntityCache != null) {
            //首页服务商切换了取消支付成功广告
            if (UserManager.getInstance().getDepot() != null) {
                if (TextUtils.equals(ApiRequests.getInstance().getAdvertisement().depotCode, UserManager.getInstance().getDepot().depotCode)) {
                    //支付成功广告
                    String orderFinishPictureUrl = ApiRequests.getInstance().getAdvertisement().orderFinishPictureUrl;

                    if (!TextUtils.isEmpty(orderFinishPictureUrl)) {
                        View headerView = createAdvView();
                        topLayout.addView(headerView);
                        AppCompatImageView ivAdv = headerView.findViewById(R.id.iv_adv);
                        ivAdv.setScaleType(ImageView.ScaleType.FIT_XY);

                        // Fills the screen width minus the 12dp margins on each side. Example: on
                        // a 1080px screen where 24dp is 24px, the width is 1056.
                        int AdvWidth = ivAdv.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(getContext(), 24.0F);
                        // Keeps a 100:351 height-to-width ratio: the quotient is rounded half-up
                        // to one decimal, then intValue truncates it. For 1056: 105600 / 351 =
                        // 300.85..., which rounds to 300.9 and is stored as 300.
                        int AdvHeight = new BigDecimal(AdvWidth).multiply(new BigDecimal(100)).divide(new BigDecimal(351), 1, BigDecimal.ROUND_HALF_UP).intValue();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( AdvWidth, AdvHeight );
                        params.leftMargin = params.rightMargin = DensityUtils.dp2px(getContext(), 12.0F);
                        params.topMargin = DensityUtils.dp2px(getContext(), 16.0F);
                        ivAdv.setLayoutParams(params);

                        // CenterCrop fills the fixed box first, and RoundedCorners then clips an
                        // 8dp radius on the cropped image.
                        Glide.with(ivAdv)
                                .load(ImageUrls.getImageUrl(orderFinishPictureUrl))
                                .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F))))
                                .into(ivAdv);
                        // The click reads orderFinishUrl again when tapped, not from the value
                        // read here.
                        ivAdv.setOnClickListener(this::openOrderFinishUrl);
                    }
                }
            }

        }
        // 判断是否显示猜你喜欢
        if (SharedPrefsUtil.getBoolean2(getContext(), PrivateManageFragment.recommendKey, PrivateManageFragment.recommendKey, true)) {
            // The same preference, defaulting to true, also gates loadRecommendProducts below, so
            // this header and the product request go together.
            topLayout.addView(createGuessLikeHeader());
        }
        // Returning false from canScrollVertically stops the grid from scrolling on its own;
        // nested scrolling is also turned off below.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        refreshHelper.getRecyclerView().setLayoutManager(staggeredGridLayoutManager);
        refreshHelper.getRecyclerView().setNestedScrollingEnabled(false);
        refreshHelper.getRecyclerView().setHasFixedSize(true);
        refreshHelper.getRecyclerView().setFocusable(false);
        // Two spans match the layout manager's span count; both spacing arguments are 7dp.
        StaggeredGridSpacingItemDecoration staggeredGridSpacingItemDecoration = new StaggeredGridSpacingItemDecoration(2, DensityUtils.dp2px(7.0F), DensityUtils.dp2px(7.0F));
        refreshHelper.getRecyclerView().addItemDecoration(staggeredGridSpacingItemDecoration);
        // A 10dp footer leaves a gap under the last row.
        Space space = new Space(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10.0F));
        space.setLayoutParams(layoutParams);
        productAdapter.addFooterView(space);

        // createHeaderView has just assigned viewHolder, so this block fills the new header.
        if (viewHolder != null) {
            // Each non-empty code becomes its own labelled line, and empty entries are skipped.
            // Example: ["A1", "", "B2"] gives two lines, A1 and then B2.
            String orderCode = "";
            if (orderCodes != null && orderCodes.size() > 0) {
                for (int i = 0; i < orderCodes.size(); i ++) {
                    String code = orderCodes.get(i);
                    if (!TextUtils.isEmpty(code)) {
                        if (!TextUtils.isEmpty(orderCode)) {
                            orderCode += "\n";
                        }
                        orderCode += "订单编号：" + code;
                    }
                }
            }
            // With no usable codes, the header falls back to orderId, or to the bare label when
            // orderId is also null.
            if (!TextUtils.isEmpty(orderCode)) {
                viewHolder.textOrderCode.setText(orderCode);
            } else {
                viewHolder.textOrderCode.setText(String.format( "订单编号：%s", orderId == null ? "" : orderId));
            }

            // The member type picks the header style. The four ordinary kinds show the member
            // card, which links to the member center. PAID_MEMBER and the franchisee/SVIP/VIP
            // group show the pay layout, with a different logo, logo width, background and text
            // colour. A null or unlisted type keeps the layout's defaults.
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                switch (UserManager.getInstance().getUserInfo().memberType) {
                    case "ABNORMAL_MEMBER":
                    case "NORMAL_MEMBER":
                    case "INTERNAL_STAFF_MEMBER":
                    case "PAN_MEMBER"://与普通会员一致
                        viewHolder.cardMember.setVisibility(View.VISIBLE);
                        viewHolder.layoutMemberPay.setVisibility(View.GONE);
                        viewHolder.itemView.setBackgroundResource(R.drawable.shape_e1e9ff_f3f4f9_gradient_bg);
                        // Only these four member types get a click handler on the card.
                        ViewClicks.clicks(viewHolder.cardMember).subscribe(this::onMemberClick);
                        break;
                    case "PAID_MEMBER":
                        viewHolder.cardMember.setVisibility(View.GONE);
                        viewHolder.layoutMemberPay.setVisibility(View.VISIBLE);
                        viewHolder.icon.setImageResource(R.drawable.icon_plus_logo);
                        ((ConstraintLayout.LayoutParams)viewHolder.icon.getLayoutParams()).width = DensityUtils.dp2px(31.0F);
                        viewHolder.layoutMemberPay.setBackgroundResource(R.drawable.shape_corner_8dp_703600_solid_bg);
                        viewHolder.itemView.setBackgroundResource(R.drawable.shape_fff8e7_e0c68f_gradient_bg);
                        viewHolder.tvMemberPayDesc.setTextColor(getColor(R.color.color_e0c68f));
                        break;
                    case "FRANCHISEE_MEMBER":     // 加盟商
                    case "SVIP_MEMBER":
                    case "VIP_MEMBER":
                        viewHolder.cardMember.setVisibility(View.GONE);
                        viewHolder.layoutMemberPay.setVisibility(View.VISIBLE);
                        viewHolder.icon.setImageResource(R.drawable.icon_invite_vip_logo);
                        ((ConstraintLayout.LayoutParams)viewHolder.icon.getLayoutParams()).width = DensityUtils.dp2px(23.0F);
                        viewHolder.layoutMemberPay.setBackgroundResource(R.drawable.icon_vip_member_bg);
                        viewHolder.itemView.setBackgroundResource(R.drawable.shape_ffeee5_e5b6a1_gradient_background);
                        viewHolder.tvMemberPayDesc.setTextColor(getColor(R.color.color_ffe9d6));
                        break;
                }
            }

            ViewClicks.clicks(viewHolder.btnDetail).subscribe(this::onDetailClick);
            // Switches MainActivity to its home tab after 300ms, only when it is the top activity;
            // otherwise the tap does nothing.
            ViewClicks.clicks(viewHolder.btnShopping).subscribe(aVoid -> {
                Activity activity = ActivityStack.getTopActivity();
                if (activity != null && activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.getWindow().getDecorView().postDelayed(mainActivity::switchToHomeTab, 300);
                }
            });
        }

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        viewModel.getProductsLiveData().observe(getViewLifecycleOwner(), this::updateRecommendList);
        viewModel.getAdvLiveData().observe(getViewLifecycleOwner(), this::showAdvertising);
        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), this::onCartChanged);
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::onErrorChanged);
        // A product delivered here opens the specification sheet over the whole screen.
        cartViewModel.getProductLiveData().observe(getViewLifecycleOwner(), this::showSpecification);
        CartManager.getInstance().getCartChanges().observe(getViewLifecycleOwner(), cartChange -> {});

        if (SharedPrefsUtil.getBoolean2(getContext(), PrivateManageFragment.recommendKey, PrivateManageFragment.recommendKey, true)) {
            viewModel.loadRecommendProducts();
        }
        // The popup ad is requested on every view creation, whatever the recommendation
        // preference.
        viewModel.loadAdv();
    }

    /**
     * Inflates with topLayout as the parent for layout params but does not attach the view; the
     * caller adds it.
     */
    private View createAdvView() {
        return getLayoutInflater().inflate(R.layout.item_order_success_adv_layout, topLayout, false);
    }


    private View createGuessLikeHeader() {
        return getLayoutInflater().inflate(R.layout.item_guess_like_header_layout, topLayout, false);
    }


    /**
     * Makes a new viewHolder bound to the header and pads it 48dp at each side, 16dp at the
     * bottom, and 32dp plus the status bar height at the top, which offsets the fullscreen layout
     * set in onViewCreated.
     */
    private View createHeaderView() {
        View itemView = getLayoutInflater().inflate(R.layout.fragment_place_order_success, topLayout, false);
        viewHolder = new OrderSuccessViewHolder(itemView);
        viewHolder.itemView.setPadding( DensityUtils.dp2px(48.0F), DensityUtils.dp2px(32.0F) + DensityUtils.getStatusBarHeight(getActivity()), DensityUtils.dp2px(48.0F), DensityUtils.dp2px(16.0F) );
        return itemView;
    }


    /**
     * Does nothing when the cached advertisement has no finish URL.
     */
    private void openOrderFinishUrl(View view) {
        String orderFinishUrl = ApiRequests.getInstance().getAdvertisement().orderFinishUrl;
        if (!TextUtils.isEmpty(orderFinishUrl)) {
            UrlOpener.open(getContext(), orderFinishUrl);
        }
    }

    /**
     * Opens MemberCenterFragment with KEY_TYPE 1 through ActivityRouter.
     */
    private void onMemberClick(Object o) {
        ActivityStack.getTopActivity();
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    /**
     * Opens the detail for the first order code when a list was passed, else for orderId; only one
     * order is opened even when several codes exist.
     */
    private void onDetailClick(Object o) {
        ActivityStack.getTopActivity();
        String orderCode = orderId;
        if (orderCodes != null && orderCodes.size() > 0) {
            orderCode = orderCodes.get(0);
        }
        ActivityRouter.create(getActivity(), OrderDetailActivity.class)
            .putExtra("KEY_ID", orderCode)
            .start();
    }

    /**
     * Replaces the whole product list and jumps back to the first item.
     */
    private void updateRecommendList(List list) {
        if (productAdapter != null) {
            productAdapter.setNewData(list);
            refreshHelper.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Skips ads with no image; otherwise wraps the image and link into a HomeAdvertisementEntity
     * and overlays it as an AdvertisingFragment.
     */
    private void showAdvertising(PaySuccessAdvEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.img)) {
            return;
        }
        HomeAdvertisementEntity advertisement = new HomeAdvertisementEntity();
        advertisement.popupAdvertisementPictureUrl = entity.img;
        // Picks the same order as onDetailClick, but falls back to an empty string when orderId is
        // null.
        String orderCode = orderId == null ? "" : orderId;
        if (orderCodes != null && orderCodes.size() > 0) {
            orderCode = orderCodes.get(0);
        }
        // Appends orderCode unless the URL already has one: "page" becomes "page?orderCode=A1",
        // and "page?a=1" becomes "page?a=1&orderCode=A1". entity.url itself is changed, so a
        // second delivery of the same entity finds orderCode= and appends nothing. A null url
        // leaves popupAdvertisementUrl unset.
        if (entity.url != null) {
            // 给url增加orderCode参数
            if (!entity.url.contains("orderCode=") && !entity.url.contains("?")) {
                entity.url += "?orderCode=" + orderCode;
            } else if (!entity.url.contains("orderCode=") && entity.url.contains("?")) {
                entity.url += "&orderCode=" + orderCode;
            }
            advertisement.popupAdvertisementUrl = entity.url;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", advertisement);

        // An AdvertisingFragment already added under its simple class name is reused: it gets the
        // new arguments and is shown again. Otherwise a new one is added over android.R.id.content
        // with a fade-in.
        Fragment advFragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(AdvertisingFragment.class.getSimpleName());
        FragmentTransaction transaction;
        if (advFragment == null) {
            // 广告 fragment
            advFragment = new AdvertisingFragment();
            advFragment.setArguments(bundle);
            transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(com.biz.http.R.anim.alpha_in, 0)
                    .add(android.R.id.content, advFragment, AdvertisingFragment.class.getSimpleName());
        } else {
            advFragment.setArguments(bundle);
            transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(com.biz.http.R.anim.alpha_in, 0)
                    .show(advFragment);
        }

        // commitAllowingStateLoss does not throw when the activity state is already saved; the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both a cart result and a cart error hide the progress and redraw every row of the grid.
     */
    private void onCartChanged(CartAllEntity cartEntity) {
        setProgressVisible(false);
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    private void onErrorChanged(ErrorInfo errorInfo) {
        setProgressVisible(false);
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the specification sheet only when the product and a non-empty type list are present;
     * the progress is hidden in every case.
     */
    private void showSpecification(ProductAndProductTypeEntity entity) {
        setProgressVisible(false);
        if (entity == null || entity.productEntity == null) {
            return;
        }
        if (entity.productTypeEntity == null || entity.productTypeEntity.size() <= 0) {
            return;
        }
        Fragment productSpecificationFragment = new ProductSpecificationFragment();
        Bundle bundle = new Bundle();
        // The product code is sent under both KEY_ID and KEY_CODE.
        bundle.putParcelableArrayList("KEY_INFO", entity.productTypeEntity);
        bundle.putString("KEY_ID", entity.productEntity.productCode);
        bundle.putParcelable("KEY_DATA", entity.productEntity);
        bundle.putBoolean("KEY_TYPE", false);
        bundle.putString("KEY_CODE", entity.productEntity.productCode);
        bundle.putBoolean("KEY_BOOLEAN",true);
        productSpecificationFragment.setArguments(bundle);
        // The sheet is added over the whole content view, tagged with the full class name, with
        // fade animations; no back-stack entry is recorded.
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in,
                        com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, productSpecificationFragment,
                        ProductSpecificationFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
