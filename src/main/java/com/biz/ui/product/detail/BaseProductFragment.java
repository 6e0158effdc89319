/*
 * Provides the shared shell for product detail screens: the toolbar share action, a tabbed
 * ViewPager whose pages and titles come from subclasses, and a bottom bar with add-to-cart, cart
 * entry, delivery hint and cart total. It uses two view models. ProductDetailViewModel serves
 * share data and product types, and CartViewModel is obtained in onAttach and feeds
 * updateCartSummary through its LiveData. The lifecycle order matters: onAttach supplies
 * cartViewModel before onViewCreated registers observers, and onViewCreated finds viewPager and
 * tabLayout before onActivityCreated wires the adapter into them. Buy and cart clicks pass through
 * a login check before any action.
 */
package com.biz.ui.product.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.base.FragmentAdapter;
import com.biz.http.R;
import com.biz.model.entity.ShareEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.span.SpanItem;
import com.biz.span.SpanUtil;
import com.biz.ui.bottomsheet.BottomSheetDialogs;
import com.biz.ui.bottomsheet.ShareItem;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.BadgeView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public abstract class BaseProductFragment extends BaseLiveDataFragment<ProductDetailViewModel> {
    /**
     * Hidden in onViewCreated; this base class never shows it again.
     */
    protected FrameLayout frameHolder;
    protected FrameLayout bottomLayout;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected FragmentAdapter fragmentAdapter;

    protected TextView totalPriceView;
    protected Button buyButton;

    protected View cartLayout;
    protected BadgeView cartBadgeView;
    protected TextView descView;
    /**
     * Set in onAttach; it is null until then, so anything that reads it must run at onViewCreated
     * or later.
     */
    private CartViewModel cartViewModel;

    /**
     * The fallback delivery hint: three 10-size spans with a bold middle part, used when depot
     * data is missing or unusable.
     */
    private CharSequence buildDefaultDeliveryText() {
        List<SpanItem> items = ListUtils.newArrayList();
        items.add(new SpanItem.SpanItemBuilder("最快")
                .setAbsoluteSize(10)
                .setForegroundColor(getActivity().getResources().getColor(R.color.color_666666))
                .build());
        items.add(new SpanItem.SpanItemBuilder("24小时")
                .setAbsoluteSize(10)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .setForegroundColor(getActivity().getResources().getColor(R.color.color_333333))
                .build());
        items.add(new SpanItem.SpanItemBuilder("发货")
                .setAbsoluteSize(10)
                .setForegroundColor(getActivity().getResources().getColor(R.color.color_666666))
                .build());
        return SpanUtil.toSpannable(items);
    }

    /**
     * Reads depot.deliverPrice and deliveriesTime directly, so it assumes a non-null depot;
     * initBottomBar calls it only after checking that.
     */
    private CharSequence buildDeliveryPriceText() {
        List<SpanItem> items = ListUtils.newArrayList();
        items.add(new SpanItem.SpanItemBuilder(PriceFormatter.formatPrice(UserManager.getInstance().getDepot().deliverPrice) + "元起送，" + "最快")
                .setAbsoluteSize(10)
                .setForegroundColor(getActivity().getResources().getColor(R.color.color_666666))
                .build());
        items.add(new SpanItem.SpanItemBuilder(UserManager.getInstance().getDepot().deliveriesTime)
                .setAbsoluteSize(10)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .setForegroundColor(getActivity().getResources().getColor(R.color.color_333333))
                .build());
        return SpanUtil.toSpannable(items);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sytelio.b2c.R.layout.activity_product_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Item id 0 is the id that onMenuItemClick checks to start sharing.
        toolbar.getMenu().add(Menu.NONE, 0, Menu.NONE, com.sytelio.b2c.R.string.text_share)
                .setIcon(com.sytelio.b2c.R.drawable.vector_tool_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setNavigationOnClickListener((v) -> onBackClick(v));
        frameHolder = findViewById(com.sytelio.b2c.R.id.frame_holder);
        frameHolder.setVisibility(View.GONE);
        bottomLayout = findViewById(com.sytelio.b2c.R.id.layout_bottom);
        viewPager = findViewById(com.sytelio.b2c.R.id.viewpager);
        tabLayout = findViewById(com.sytelio.b2c.R.id.tab);
        // Must come after bottomLayout is found, because initBottomBar inflates the bar into it.
        initBottomBar();

        toolbar.setOnMenuItemClickListener((menuItem -> onMenuItemClick(menuItem)));
        viewModel.getShareLiveData().observe(getViewLifecycleOwner(), shareEntity -> showShareDialog(shareEntity));
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), errorInfo -> onCartEvent(errorInfo));

        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), cartAllEntity -> {
            onCartAllChanged(cartAllEntity);
        });
        // Fills the bar from the current cart values right away, without waiting for the first
        // cart LiveData emission.
        updateCartSummary(cartViewModel.getTotalAmount(), cartViewModel.getCartCount());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here instead of onViewCreated so subclass lists are built only after the view
        // hierarchy, including viewPager and tabLayout, exists.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), createFragments(), createTitles());
        // The offscreen limit equals the page count, so every page stays alive; with 3 pages, none
        // is destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public abstract List<Fragment> createFragments();

    public abstract List<String> createTitles();

    protected void initBottomBar() {
        getLayoutInflater().inflate(com.sytelio.b2c.R.layout.item_product_cart_bottom_layout, bottomLayout);
        totalPriceView = findViewById(com.sytelio.b2c.R.id.tv_total);
        buyButton = findViewById(com.sytelio.b2c.R.id.btn_buy);
        buyButton.setText(com.sytelio.b2c.R.string.text_add_to_cart_btn);
        // Clicks are handled through ViewClicks subscriptions, and the bar's optional views are
        // null-checked so layouts without them still inflate.
        if (buyButton != null) {
            ViewClicks.clicks(buyButton).subscribe((o) -> onBuyClick(o));
        }
        cartLayout = findViewById(com.sytelio.b2c.R.id.layout_cart);
        if (cartLayout != null) {
            ViewClicks.clicks(cartLayout).subscribe((o) -> onCartClick(o));
        }
        cartBadgeView = findViewById(com.sytelio.b2c.R.id.tv_cart_count);
        descView = findViewById(com.sytelio.b2c.R.id.tv_desc);
        // Shows the fallback text when the depot is null, deliverPrice is 0 or deliveriesTime is
        // null. Any exception while reading depot data also gives the fallback, so the hint is
        // always set.
        try {
            if (UserManager.getInstance().getDepot() == null ||
                    UserManager.getInstance().getDepot().deliverPrice == 0 ||
                    UserManager.getInstance().getDepot().deliveriesTime == null) {
                descView.setText(buildDefaultDeliveryText());
            } else {
                descView.setText(buildDeliveryPriceText());
            }
        } catch (Exception ex) {
            descView.setText(buildDefaultDeliveryText());
        }
    }

    private void onBuyClick(Object o) {
        // checkLogin receives addToCart as its callback, so the cart flow starts only through the
        // login check.
        UserManager.getInstance().checkLogin(getActivity(), () -> addToCart());
    }

    private void addToCart() {
        // Progress is shown before product types are requested; nothing in this class hides it
        // again for this request.
        setProgressVisible(true);
        viewModel.loadProductTypes();
    }

    private void onCartClick(Object o) {
        UserManager.getInstance().checkLogin(getActivity(), () -> openCart());
    }

    private void openCart() {
        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }

    private void onBackClick(View view) {
        getBaseActivity().onBackPressed();
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // Only the share item (id 0) triggers loading; false is returned for every item.
        if (menuItem.getItemId() == 0) {
            setProgressVisible(true);
            viewModel.loadShare();
        }
        return false;
    }

    private void showShareDialog(ShareEntity shareEntity) {
        // Hides the progress that onMenuItemClick showed; a null entity only hides progress and
        // opens no dialog.
        setProgressVisible(false);
        if (shareEntity != null) {
            // Fills the share helper before the dialog opens, so the share actions called from
            // onShareItemClick use this entity's title, url, image and description.
            viewModel.getShareHelper()
                    .setTitle(shareEntity.name)
                    .setUrl(shareEntity.url)
                    .setImageUrl(ImageUrls.getImageUrl(shareEntity.logo))
                    .setDescription(shareEntity.desc);
            BottomSheetDialogs.createDefaultShareDialog(getActivity(),
                    4, (adapter, view, position) -> onShareItemClick(adapter, view, position));
        }
    }

    private void onShareItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShareItem shareItem = (ShareItem) adapter.getItem(position);
        // Each share item's type is a drawable id, so the branches match the item by its icon; an
        // item with any other icon does nothing.
        int iconRes = shareItem.getItemType();
        if (iconRes == R.drawable.ic_wechat_friend) {
            viewModel.getShareHelper().shareToWechatFriend();
        } else if (iconRes == R.drawable.ic_wechat_circle) {
            viewModel.getShareHelper().shareToWechatMoments();
        } else if (iconRes == R.drawable.ic_qq) {
            viewModel.getShareHelper().shareToQQ();
        } else if (iconRes == R.drawable.ic_qq_zone) {
            viewModel.getShareHelper().shareToQZone();
        }
    }


    private void onCartEvent(ErrorInfo error) {
        // Shows the error message only while the fragment is visible; otherwise it just hides
        // progress. In both cases the summary is refreshed from the cart view model.
        if (isVisible()) {
            onError(error.message);
        } else {
            setProgressVisible(false);
        }
        updateCartSummary(cartViewModel.getTotalAmount(), cartViewModel.getCartCount());
    }


    /**
     * The emitted entity is not read; totals and count come from cartViewModel, as in every other
     * update path.
     */
    private void onCartAllChanged(CartAllEntity cartAllEntity) {
        updateCartSummary(cartViewModel.getTotalAmount(), cartViewModel.getCartCount());
    }

    /**
     * Null checks allow layouts without a total or badge view; a count of 3 shows as "3".
     */
    protected void updateCartSummary(long totalPrice, int count) {
        if (totalPriceView != null) {
            totalPriceView.setText(PriceFormatter.formatPrice(totalPrice));
        }
        if (cartBadgeView != null) {
            cartBadgeView.setText(count + "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Obtained here, before onViewCreated subscribes to its error and cart LiveData.
        cartViewModel = CartViewModel.obtainForFragment(this);
    }
}
