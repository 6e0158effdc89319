/*
 * Order center screen that switches between product orders and gift-card orders. The product side
 * is a TabLayout bound to a ViewPager of five OrderListFragments, and the gift side is a
 * RecyclerView. The tabs are built by loadData through setupTabs, which needs the views found in
 * onViewCreated. onViewCreated calls loadData directly when the host activity's intent carries
 * KEY_BOOLEAN true. The starting tab also comes from that intent, not from the fragment's
 * arguments.
 */
package com.biz.ui.order.list;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.UserManager;
import app.base.AppContextHolder;

import com.biz.base.BaseLazyFragment;
import com.biz.base.FragmentAdapter;
import com.biz.event.OrderTabEvent;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.web.WebViewActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.TabLayoutUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单列表
 * <p>
 * 含 全部  待付款  待发货  待收货   待评价
 * <p>
 */
public class OrderTabFragment extends BaseLazyFragment {

    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected RecyclerView recyclerView;
    protected TextView productOrderTab;
    protected TextView giftOrderTab;
    protected GiftCardOrderAdapter giftCardAdapter;

    public static OrderTabFragment newInstance(boolean backable) {
        Bundle args = new Bundle();
        OrderTabFragment fragment = new OrderTabFragment();
        args.putBoolean("back", backable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void lazyLoad() {
        setupTabs();
    }

    /**
     * Titles and fragments are listed in the same order, so tab i shows the list for the i-th
     * status.
     */
    protected void setupTabs() {
        setLoaded(true);

        toolbar.setTitle(R.string.text_order_list);
        setupToolbarMenu();

        List<String> titles = ListUtils.listOf(new String[]{getString(R.string.text_order_all)
                , getString(R.string.text_wait_for_pay)
                , getString(R.string.text_wait_for_delivery)
                , getString(R.string.text_wait_for_receive)
                , getString(R.string.text_wait_for_comment)
        });
        List<Fragment> fragments = ListUtils.listOf(new Fragment[]{
                OrderListFragment.newInstance("ALL")
                , OrderListFragment.newInstance("WAIT_PAY")
                , OrderListFragment.newInstance("WAIT_DELIVERY")
                , OrderListFragment.newInstance("WAIT_RECEIVE")
                , OrderListFragment.newInstance("WAITING_COMMENTS")
        });

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all five list fragments alive instead of
        // recreating them while swiping.
        viewPager.setOffscreenPageLimit(fragments.size()); // 预加载
        viewPager.setAnimationCacheEnabled(false);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.setupSimpleTabs(tabLayout, titles, true);
        // KEY_TYPE on the activity's intent picks the first tab and defaults to 0; any exception
        // also leaves 0, and ViewPager clamps out-of-range values to the first or last page.
        int idx = 0;
        try {
            idx = getBaseActivity().getIntent().getIntExtra("KEY_TYPE", 0);
        } catch (Exception e) {
        }

        viewPager.setCurrentItem(idx, false);
    }

    /**
     * Adds one always-visible item with id 0 for invoices; clicks go to onInvoiceMenuClick.
     */
    protected void setupToolbarMenu() {
        toolbar.getMenu().clear();
        toolbar.getMenu().add(0, 0, 0, R.string.text_invoice_title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.getMenu().findItem(0)
                .setTitle(R.string.text_invoice_title);
        toolbar.setOnMenuItemClickListener(item -> onInvoiceMenuClick(item));
    }

    /**
     * The invoice web page opens only when gotoLoginIfNeeded returns false; its URL is the
     * message_scheme_host string plus a fixed path. The listener always returns false.
     */
    private boolean onInvoiceMenuClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0: // 我的发票
                if (!UserManager.getInstance().startLoginIfNeeded(getActivity())) {
                    ActivityRouter.create().setAction("com.biz.web.action.VIEW")
                            .setClass(getActivity(), WebViewActivity.class)
                            .setData(Uri.parse(AppContextHolder.getInstance().getString(R.string.message_scheme_host) + "/index.html?client=android#memberInvoiceList.html"))
                            .start();
                }
                break;
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_tab_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OrderTabEvent e) {
        throw null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the view and unregistered in onDestroyView, so event delivery follows
        // the view's lifetime.
        EventBus.getDefault().register(this);

        // The toolbar height is set to 28 dp, converted to pixels.
        toolbar.getLayoutParams().height = DensityUtils.dp2px(28.0F);

        productOrderTab = (TextView) findViewById(R.id.tv_product_order);
        giftOrderTab = (TextView) findViewById(R.id.tv_gift_order);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // A "back" argument of false removes the navigation icon, and true zeroes the app bar
        // padding; with no arguments, neither change is made.
        if (getArguments() != null) {
            if (!getArguments().getBoolean("back")) {
                toolbar.setNavigationIcon(null);
            } else {
                findViewById(R.id.appbarlayout).setPadding(0, 0, 0, 0);
            }
        }

        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        giftCardAdapter = new GiftCardOrderAdapter();
        recyclerView.setAdapter(giftCardAdapter);

        // The two header labels switch which list is visible, and the white rounded background
        // marks the selected one.
        ViewClicks.clicks(productOrderTab).subscribe(v -> showProductOrderTab(v));
        ViewClicks.clicks(giftOrderTab).subscribe(v -> showGiftOrderTab(v));

        if (getBaseActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false)) {
            lazyLoad();
        }
    }

    private void onNavigationClick(View v) {
        finish();
    }

    /**
     * The gift view hides the tabs and pager and shows the gift-card RecyclerView;
     * showProductOrderTab reverses this.
     */
    private void showGiftOrderTab(Object v) {
        productOrderTab.setBackground(null);
        giftOrderTab.setBackgroundResource(com.biz.http.R.drawable.shape_corner_8dp_white_background);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showProductOrderTab(Object v) {
        productOrderTab.setBackgroundResource(com.biz.http.R.drawable.shape_corner_8dp_white_background);
        giftOrderTab.setBackground(null);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Gift-card rows are bound without their OrderEntity, because bind() takes no argument.
     */
    private class GiftCardOrderAdapter extends BaseQuickAdapter<OrderEntity, GiftCardOrderViewHolder> {
        public GiftCardOrderAdapter() {
            super(R.layout.item_gift_card_order_layout);
        }

        @Override
        protected void convert(GiftCardOrderViewHolder helper, OrderEntity item) {
            helper.bind();
        }
    }
}
