/*
 * Runs the home screen: it binds header views, a pull-to-refresh layout, a tab strip and a
 * one-page pager, and sends refreshes to HomeViewModel, whose loadHome and loadOther run when a
 * pull refresh fires. Address changes arrive by several routes: the picker's activity result
 * (request 9001), the view model's title and location LiveData, and EventBus events. Each route
 * writes the name into UserManager, updates the address label and the rotating depot text, and
 * starts a refresh. EventBus registration is the last step of onViewCreated and is undone in
 * onDestroyView, so the event handlers run while views are bound. Popup adverts come from the
 * advertisement LiveData and are shown as overlay fragments in the hosting activity.
 */
package com.biz.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiRequests;
import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BaseLazyFragment;
import com.biz.base.ErrorInfo;
import com.biz.base.FragmentAdapter;
import com.biz.event.AdvertisementHolder;
import com.biz.event.DepotChangeEvent;
import com.biz.event.FloatHolder;
import com.biz.event.HomeRefreshEvent;
import com.biz.event.IndexHolder;
import com.biz.event.PageRefreshEvent;
import com.biz.event.ReloadHomeDataEvent;
import com.biz.event.ReturnTopEvent;
import com.biz.event.ScanEvent;
import com.biz.event.SelectAddressEvent;
import com.biz.event.StringHolder;
import com.biz.event.StringPairHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.HomeAdvertisementEntity;
import com.biz.ui.home.adv.AdvertisingFragment;
import com.biz.ui.home.adv.MemberChargeTipAdvFragment;
import com.biz.ui.home.map.ShopMapFragment;
import com.biz.ui.home.selectaddress.SelectAddressActivity;
import com.biz.ui.main.MainActivity;
import com.biz.ui.main.MainViewModel;
import com.biz.ui.product.category.CategoryActivity;
import com.biz.ui.product.search.SearchActivity;
import com.biz.ui.scan.ScanFragment;
import com.biz.ui.user.message.MessageCenterActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.SharedPrefsUtil;
import com.biz.util.TabLayoutUtils;
import com.biz.util.ToastUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.sundeepk.compactcalendarview.AnimationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import app.util.ScreenUtil;
import com.biz.util.DensityUtils;

/**
 * Lazy-loading fragment typed on HomeViewModel; viewModel, initViewModel, getBaseActivity and the
 * lazyLoad hook are inherited from the base class.
 */
public class HomeFragment extends BaseLazyFragment<HomeViewModel> {

    @BindView(R.id.layout_top_info)
    ConstraintLayout layoutTopInfo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_message)
    View ivMessage;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_return_top)
    View ivToTop;
    @BindView(R.id.home_appBarLayout)
    View barLayout;
    @BindView(R.id.view_red_dot)
    View viewRedDot;
    @BindView(R.id.edit_search)
    TextView editSearch;
    @BindView(R.id.title_layout)
    View titleLayout;
    /**
     * Header background image, resized to the screen width by the StringHolder handler.
     */
    @BindView(butterknife.R.id.icon)
    AppCompatImageView ivBg;
    /**
     * Alternates two text rows, the depot short name and the delivery time, filled by
     * setDeliveryInfo.
     */
    @BindView(R.id.loop_view)
    ViewFlipper viewFlipper;
    /**
     * Pushed below the status bar in onViewCreated, with the same margin as the title layout.
     */
    @BindView(com.biz.http.R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    /**
     * Depot code of the last load started here; the DepotChangeEvent handler compares it with the
     * current depot to detect a switch.
     */
    private String depotCode;

    /**
     * Set by ButterKnife in onViewCreated and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Looked up by ShopMapFragment's simple-name tag in the activity's fragment manager; null when
     * no such fragment is attached.
     */
    private Fragment mapFragment;

    /**
     * Used as both the preference file and the key in showPopupAdv; while the stored value reads
     * true, no popup is shown.
     */
    public static String FIRST_OPEN_LOCATION_KEY = "IS_FIRST_OPEN_LOCATION_DIALOG";

    private MainViewModel mainViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both view models are obtained in onAttach so they exist before onViewCreated subscribes
        // to them; MainViewModel is kept for triggerRefresh after address changes.
        initViewModel(HomeViewModel.class, HomeViewModel.class.getName(), true);
        mainViewModel = initViewModel(MainViewModel.class, false);
    }

    private void openMessageCenter() {
        ActivityRouter.create(getActivity(), MessageCenterActivity.class).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; view binding happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_home_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bind and registerSticky in onViewCreated, so events stop reaching handlers
        // that touch views once those views are released.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void showPopupAdv(HomeAdvertisementEntity entity) {
        // The flag is read with true as the fallback argument; while it reads true, the method
        // returns before any popup or AdvertisementHolder post.
        if (SharedPrefsUtil.getBoolean2(getContext(), FIRST_OPEN_LOCATION_KEY, FIRST_OPEN_LOCATION_KEY, true)) {
            return;
        }

        if (entity != null) {
            // Popups show only while the host is MainActivity with tab 0 current; otherwise only
            // the AdvertisementHolder event below is posted.
            if (getBaseActivity() instanceof MainActivity && ((MainActivity) getBaseActivity()).getCurrentTabIndex() == 0) {
                // A non-empty member show type takes priority over the picture popup: an
                // unrecognised type falls to default and shows nothing, and the picture branch is
                // skipped too.
                if (entity.popAdv != null && !TextUtils.isEmpty(entity.popAdv.memberAdvShowTypes)) {
                    switch (entity.popAdv.memberAdvShowTypes) {
                        case "VIP_EXPIRE":
                        case "VIP_ADVENT":
                        case "PLUS_EXPIRE":
                        case "PLUS_ADVENT":
                        case "NOT_OPEN": {
                            // endDays goes in as an int and buttonMoney is cut to an int before
                            // being stored as a long, e.g. 19.90 becomes 19.
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_TYPE", entity.popAdv.memberAdvShowTypes);
                            bundle.putInt("KEY_VALUE1", entity.popAdv.endDays);
                            bundle.putLong("KEY_VALUE2", entity.popAdv.buttonMoney.intValue());
                            // Looks the tip fragment up by its simple class name: an existing one
                            // gets the new arguments and is shown, otherwise a new one is added
                            // into frame_adv. commitAllowingStateLoss lets this commit even after
                            // the activity has saved its state.
                            Fragment injectFragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(MemberChargeTipAdvFragment.class.getSimpleName());
                            if (injectFragment == null) {
                                injectFragment = new MemberChargeTipAdvFragment();
                                injectFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(com.biz.http.R.anim.alpha_in, 0)
                                        .add(R.id.frame_adv, injectFragment, MemberChargeTipAdvFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();
                            } else {
                                injectFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(com.biz.http.R.anim.alpha_in, 0).show(injectFragment)
                                        .commitAllowingStateLoss();
                            }
                        }
                        break;
                        default:
                            break;
                    }
                } else if (!TextUtils.isEmpty(entity.getPopupAdvertisementPictureUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_DATA", entity);
                    // Same reuse-or-add pattern as the member tip, keyed by AdvertisingFragment's
                    // simple name, with the whole entity passed as a parcelable.
                    Fragment injectFragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(AdvertisingFragment.class.getSimpleName());
                    if (injectFragment != null) {
                        injectFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(com.biz.http.R.anim.alpha_in, 0)
                                .show(injectFragment)
                                .commitAllowingStateLoss();
                    } else {
                        injectFragment = new AdvertisingFragment();
                        injectFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(com.biz.http.R.anim.alpha_in, 0)
                                .add(R.id.frame_adv, injectFragment, AdvertisingFragment.class.getSimpleName())
                                .commitAllowingStateLoss();

                    }
                }
            }
            // Posted for every non-null entity that passes the flag check, whether or not a popup
            // was shown.
            EventBus.getDefault().post(new AdvertisementHolder(entity));
        }
    }

    private void handleLoadState(ErrorInfo info) {
        // Any load error only stops the refresh spinner; the ErrorInfo content is not displayed
        // here.
        mSmartRefreshLayout.finishRefresh();
    }

    private void refreshDepotInfo(final RefreshLayout refreshLayout) {
        // For depot code "7777" nothing is loaded and the spinner is stopped at once. Otherwise
        // the code is remembered, the app bar is expanded, both home loads start, and the red dot
        // follows the user's msgRedStatus, hidden when there is no user info. The spinner is left
        // running on this path; handleLoadState stops it on an error. getDepot() is dereferenced,
        // so a depot must already be set.
        if (!TextUtils.equals(UserManager.getInstance().getDepot().depotCode, "7777")) {
            this.depotCode = UserManager.getInstance().getDepot().depotCode;
            setAppBarExpanded(true);
            viewModel.loadHome();
            viewModel.loadOther();
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().msgRedStatus) {
                viewRedDot.setVisibility(View.VISIBLE);
            } else {
                viewRedDot.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private void openSearch(Object o) {
        SearchActivity.start(getContext());
    }


    private void openAddressSelect(Object o) {
        // Request code 9001 ties the picker's result to the first branch of onActivityResult.
        startActivityForResult(new Intent(getActivity(), SelectAddressActivity.class), 9001);
    }

    private void openMessageCenterWithLogin(Object v) {
        // The message center opens through the callback given to UserManager.checkLogin rather
        // than directly.
        UserManager.getInstance().checkLogin(getActivity(), () -> openMessageCenter());
    }

    /**
     * Fed by the title LiveData. Stores the name as both location name and address name, asks
     * MainViewModel to refresh, and auto-refreshes this page, which runs refreshDepotInfo through
     * the refresh listener.
     */
    private void onAddressChanged(String address) {
        UserManager.getInstance().setLocationName(address);

        tvAddress.setText(String.format("送至：%s", address));
        UserManager.getInstance().setAddressName(address);
        mainViewModel.triggerRefresh();
        mSmartRefreshLayout.autoRefresh();
        // Depot rotation and opening hours are shown only for non-shop users; getDepot() is
        // dereferenced here without a null check.
        if (!UserManager.getInstance().isShop()) {
            setDeliveryInfo(UserManager.getInstance().getDepot().shortName, UserManager.getInstance().getDepot().getDeliveriesTimeStr());
            tvOpenTime.setText(String.format("营业时间 %s~%s", UserManager.getInstance().getDepot().beginBusiness, UserManager.getInstance().getDepot().endBusiness));
        }
    }

    /**
     * Fed by the location LiveData after loadByLocation. Clears the stored address entity, then
     * saves the POI's coordinates with the current hasLocation flag, and sets location name,
     * address name and detail address from the POI.
     */
    private void onPoiSelected(PoiInfo info) {
        UserManager.getInstance().setAddress(null);
        UserManager.getInstance().saveLocation(UserManager.getInstance().hasLocation(), info.location.latitude, info.location.longitude);
        UserManager.getInstance().setLocationName(info.name);
        tvAddress.setText(String.format("送至：%s", info.name));
        UserManager.getInstance().setAddressName(info.name);
        UserManager.getInstance().setDetailAddress(info.getAddress());
        mSmartRefreshLayout.autoRefresh();
        // This route checks the depot for null and does not test isShop, unlike onAddressChanged.
        if (UserManager.getInstance().getDepot() != null) {
            setDeliveryInfo(UserManager.getInstance().getDepot().shortName, UserManager.getInstance().getDepot().getDeliveriesTimeStr());
            tvOpenTime.setText(String.format("营业时间 %s~%s", UserManager.getInstance().getDepot().beginBusiness, UserManager.getInstance().getDepot().endBusiness));
        }
    }

    private void hideTabs() {
        // The tab strip is still filled and given a listener, but it stays hidden.
        tabs.setVisibility(View.GONE);
    }

    @Override
    public void lazyLoad() {
        // Skips when views are unbound or a refresh is already running; otherwise it finishes any
        // pending refresh and starts a new one, which runs refreshDepotInfo.
        if (mSmartRefreshLayout != null && !mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before every view access below.
        unbinder = ButterKnife.bind(this, view);

        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        // Title and coordinator are both shifted down by the status bar height plus 9dp, e.g. on a
        // density-3 screen with a 72px status bar: 72 + 27 = 99px.
        titleLayoutParams.topMargin = DensityUtils.getStatusBarHeight(getActivity()) + DensityUtils.dp2px(getActivity(), 9.0F);
        titleLayout.setLayoutParams(titleLayoutParams);

        ConstraintLayout.LayoutParams cdLayoutParams = (ConstraintLayout.LayoutParams) coordinatorLayout.getLayoutParams();
        cdLayoutParams.topMargin = DensityUtils.getStatusBarHeight(getActivity()) + DensityUtils.dp2px(getActivity(), 9.0F);
        coordinatorLayout.setLayoutParams(cdLayoutParams);

        titleLayout.setPadding(DensityUtils.dp2px(getActivity(), 10.0F), 0, 0, DensityUtils.dp2px(getActivity(), 5.0F));
        mSmartRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; load-more is off, although onRefreshComplete still calls
        // finishLoadMore.
        mSmartRefreshLayout.setEnableLoadMore(false);

        // The advert load starts before its observer is attached; LiveData still delivers the
        // latest value to an observer that becomes active later.
        viewModel.loadAdvertisement();

        // Observers are tied to the view lifecycle, so they stop with this view rather than with
        // the fragment.
        viewModel.getAdvertisementLiveData().observe(getViewLifecycleOwner(), entity -> showPopupAdv(entity));
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), loadState -> handleLoadState(loadState));
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshDepotInfo(refreshLayout));
        hideTabs();
        // The pager holds a single HomeChildNewFragment titled promos, while the tab strip gets
        // the promos tab plus one tab per cached category. Pages and tabs are not linked: category
        // tabs launch CategoryActivity instead.
        ArrayList<Fragment> fragments = ListUtils.listOf(new Fragment[]{new HomeChildNewFragment()});
        ArrayList<String> titles = ListUtils.listOf(new String[]{getString(R.string.text_promos)});
        // May be null; then only the promos tab exists.
        ArrayList<CategoriesEntity> categories = ApiRequests.getInstance().getCategories();

        tabs.addTab(tabs.newTab().setText(R.string.text_promos));
        if (categories != null) {
            for (CategoriesEntity entity : categories) {

                tabs.addTab(tabs.newTab().setText(entity.name));
            }
        }

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(1);
        TabLayoutUtils.setTabStripPadding(tabs, DensityUtils.dp2px(8f));
        // More than four tabs scroll, e.g. promos plus four categories gives 5 tabs and scrollable
        // mode; four or fewer share the width in fixed mode.
        tabs.setTabMode(tabs.getTabCount() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        ViewClicks.clicks(editSearch)
                .subscribe(this::openSearch);
        mapFragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(ShopMapFragment.class.getSimpleName());

        ViewClicks.clicks(tvAddress)
                .subscribe(this::openAddressSelect);
        ViewClicks.clicks(ivToTop).subscribe(o -> EventBus.getDefault().post(new ReturnTopEvent()));
        ViewClicks.clicks(ivMessage).subscribe(this::openMessageCenterWithLogin);

        // Drops any listeners already on the tab layout, so exactly one listener handles
        // selection.
        tabs.clearOnTabSelectedListeners();

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is promos; tab n opens CategoryActivity with index n-1, e.g. position 2
                // gives index 1, which follows the order of the categories list.
                if (tab.getPosition() > 0) {
                    ActivityRouter.create(getContext(), CategoryActivity.class)
                            .putExtra("index", tab.getPosition() - 1)
                            .start();

                    // After 500 ms the selection moves back to tab 0. Tapping the same category
                    // tab again then counts as a new selection instead of an ignored reselect.
                    tabs.postDelayed(() -> resetTabs(), 500);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            private void resetTabs() {
                tabs.setScrollPosition(0, 0, true);
                // Selecting tab 0 fires onTabSelected with position 0, which opens nothing.
                tabs.getTabAt(0).select();

            }
        });
        // Restores the saved location name into the label when the view is created; if the name is
        // empty, the label is left as laid out.
        if (!TextUtils.isEmpty(UserManager.getInstance().getLocationName())) {
            tvAddress.setText(String.format("送至：%s", UserManager.getInstance().getLocationName()));
            UserManager.getInstance().setAddressName(UserManager.getInstance().getLocationName());
            if (!UserManager.getInstance().isShop()) {
                setDeliveryInfo(UserManager.getInstance().getDepot().shortName, UserManager.getInstance().getDepot().getDeliveriesTimeStr());
                tvOpenTime.setText(String.format("营业时间 %s~%s", UserManager.getInstance().getDepot().beginBusiness, UserManager.getInstance().getDepot().endBusiness));
            }

        }
        viewModel.getTitleLiveData().observe(getViewLifecycleOwner(), s -> onAddressChanged(s));

        viewModel.getLocationLiveData().observe(getViewLifecycleOwner(), info -> onPoiSelected(info));
        // Sticky registration at once delivers the latest sticky event of each handled type. This
        // is why the StringPairHolder handler removes its event after use. Registering last means
        // every view and observer is ready first.
        EventBus.getDefault().registerSticky(this);

    }

    /**
     * Moves the app bar through its AppBarLayout.Behavior offset: 0 is fully expanded, minus its
     * height is collapsed, e.g. a 300px bar gets -300. Does nothing when the bar has another
     * behavior.
     */
    public void setAppBarExpanded(boolean isExpand) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) barLayout.getLayoutParams();

        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(isExpand ? 0 : -barLayout.getHeight());
        }
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete(String title) {
        // The title argument is ignored; both indicators are stopped when the layout is bound.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Cached as the tag of the flipper's current view by the animation listener in
     * setDeliveryInfo.
     */
    class LoopViewHolder {
        TextView firstText;
        TextView secondText;
    }

    public void setDeliveryInfo(String shopShort, String text) {

        // Each call inflates two new rows and clears the flipper first, so repeated calls replace
        // its children instead of adding more.
        View firstView = View.inflate(getActivity(), R.layout.layout_text_loop, null);

        View secondView = View.inflate(getActivity(), R.layout.layout_text_loop, null);

        viewFlipper.removeAllViews();
        TextView firstText = firstView.findViewById(butterknife.R.id.text);
        TextView secondText = secondView.findViewById(butterknife.R.id.text);
        firstText.setText(shopShort);
        secondText.setText(text);

        viewFlipper.addView(firstView);
        viewFlipper.addView(secondView);

        // Each row stays 2.9 s, with 400 ms in and out animations; the flipper must already have
        // both animations set, since they are dereferenced here.
        viewFlipper.setFlipInterval(2900);
        viewFlipper.getInAnimation().setDuration(400l);
        viewFlipper.getOutAnimation().setDuration(400l);

        viewFlipper.setVisibility(View.VISIBLE);

        // Each call replaces the in-animation listener. On each animation start it rewrites both
        // rows with this call's values through a holder cached on the current view.
        viewFlipper.getInAnimation().setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                LoopViewHolder holder;

                View view = viewFlipper.getCurrentView();
                // A holder is created once per view and reused through the tag afterwards.
                if (view.getTag() == null) {
                    holder = new LoopViewHolder();
                    holder.firstText = (TextView) firstView.findViewById(butterknife.R.id.text);
                    holder.secondText = (TextView) secondView.findViewById(butterknife.R.id.text);
                    view.setTag(holder);
                } else {
                    holder = (LoopViewHolder) view.getTag();
                }
                holder.firstText.setText(shopShort);
                holder.secondText.setText(text);

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the address picker: KEY_INFO holds either a PoiInfo or an AddressEntity, or
        // else KEY_ADDRESS carries 9000.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            if (data.getParcelableExtra("KEY_INFO") instanceof PoiInfo) {
                PoiInfo info = (PoiInfo) data.getParcelableExtra("KEY_INFO");
                // POI results go through the view model; the UI updates later in onPoiSelected
                // through the location LiveData.
                viewModel.loadByLocation(info);
            } else if (data.getParcelableExtra("KEY_INFO") instanceof AddressEntity) {
                AddressEntity info = (AddressEntity) data.getParcelableExtra("KEY_INFO");
                if (info == null) {
                    return;
                }
                String address = "";

                if (TextUtils.isEmpty(info.addressName)) {
                    address = "";
                } else {
                    // Only the text before the first "&&" is shown, e.g. "Room 5&&Block A" becomes
                    // "Room 5". An "&&" at index 0 keeps the whole string.
                    int index = info.addressName.indexOf("&&");
                    address = info.addressName;
                    if (index > 0) {
                        address = address.substring(0, info.addressName.indexOf("&&"));
                    }
                }

                tvAddress.setText(String.format("送至：%s", address));
                UserManager.getInstance().setLocationName(address);
                UserManager.getInstance().setAddressName(address);

                mSmartRefreshLayout.autoRefresh();
                // With no depot, the label and refresh above still take effect before returning.
                if (UserManager.getInstance().getDepot() == null) {
                    return;
                }
                setDeliveryInfo(UserManager.getInstance().getDepot().shortName, UserManager.getInstance().getDepot().getDeliveriesTimeStr());
                tvOpenTime.setText(String.format("营业时间 %s~%s", UserManager.getInstance().getDepot().beginBusiness, UserManager.getInstance().getDepot().endBusiness));
            } else if (data.getIntExtra("KEY_ADDRESS", -1) == 9000) {
                mSmartRefreshLayout.autoRefresh();
                setDeliveryInfo(UserManager.getInstance().getDepot().shortName, UserManager.getInstance().getDepot().getDeliveriesTimeStr());
                tvOpenTime.setText(String.format("营业时间 %s~%s", UserManager.getInstance().getDepot().beginBusiness, UserManager.getInstance().getDepot().endBusiness));
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String scanResult = data.getStringExtra("SCAN_CODE");
                // Only codes that pass isOwnScanUrl are opened; any other code, including a
                // missing one, shows a toast.
                if (scanResult != null && isOwnScanUrl(scanResult)) {
                    UrlOpener.open(getActivity(), scanResult);
                } else {
                    ToastUtils.showShort(getActivity(), "您扫码的页面不属于示例商城管辖哦，请重新扫码");
                }
            }
        }
    }

    private boolean isOwnScanUrl(String url) {
        String expected = getString(R.string.scheme_host).trim().toLowerCase(Locale.ROOT);
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost() == null ? null : uri.getHost().toLowerCase(Locale.ROOT);
        // URLs with no host, and an empty resource, are rejected.
        if (host == null || expected.isEmpty()) {
            return false;
        }
        Uri base = Uri.parse(expected);
        if (base.getHost() != null) {
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                    && base.getHost().equalsIgnoreCase(host);
        }
        return host.equals(expected) || host.endsWith("." + expected);
    }

    public void onEventMainThread(FloatHolder holder) {
        // With ratio r the header fades to alpha 1-r, and the search field narrows from the screen
        // width minus 24dp by r times 38dp. E.g. a 1080px screen at density 3 with r = 0.5:
        // 1080-72 = 1008, minus 114*0.5 = 57, gives 951px.
        layoutTopInfo.setAlpha(1.0F - holder.ratio);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editSearch.getLayoutParams();

        int widthRn = ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(24f);
        int widthEx = DensityUtils.dp2px(38f);
        layoutParams.width = new BigDecimal(widthRn)
                .subtract(new BigDecimal(widthEx).multiply(new BigDecimal(holder.ratio))).intValue();
        editSearch.setLayoutParams(layoutParams);
    }

    public void onEventMainThread(SelectAddressEvent event) {
        // Opens the same picker with request 9001, so the result takes the same branch as a tap on
        // the address.
        startActivityForResult(new Intent(getActivity(), SelectAddressActivity.class), 9001);
    }

    public void onEventMainThread(IndexHolder holder) {
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Sticky address-name update: same steps as onAddressChanged, but the refresh starts only when
     * the layout is idle. The event is then removed, so a later registration does not replay it.
     */
    public void onEventMainThread(StringPairHolder holder) {
        UserManager.getInstance().setLocationName(holder.first);
        UserManager.getInstance().setAddressName(holder.first);
        tvAddress.setText(String.format("送至：%s", holder.first));
        if (!UserManager.getInstance().isShop()) {
            setDeliveryInfo(UserManager.getInstance().getDepot().shortName, UserManager.getInstance().getDepot().getDeliveriesTimeStr());
            tvOpenTime.setText(String.format("营业时间 %s~%s", UserManager.getInstance().getDepot().beginBusiness, UserManager.getInstance().getDepot().endBusiness));
        }
        mainViewModel.triggerRefresh();
        if (mSmartRefreshLayout != null && !mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.autoRefresh();
        }
        EventBus.getDefault().removeStickyEvent(holder);
    }

    public void onEventMainThread(StringHolder holder) {
        // holder.text is loaded by Glide as a bitmap, bound to this fragment; the background is
        // set to the screen width with the height scaled by the bitmap's aspect ratio.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivBg.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
                // Height = screen width * height / width, rounded half-up to one decimal and then
                // truncated, e.g. 1080*301/750 = 433.44, giving 433.4 and then 433.
                layoutParams.height = new BigDecimal(ScreenUtil.getScreenWidth(getActivity())).multiply(new BigDecimal(height)).divide(new BigDecimal(width), 1, BigDecimal.ROUND_HALF_UP).intValue();
                ivBg.setLayoutParams(layoutParams);
                ivBg.setImageDrawable(new BitmapDrawable(getResources(), resource));
            }
        };
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(holder.text)
                .into(target);
    }

    public void onEventMainThread(DepotChangeEvent holder) {
        // Reloads when the layout is bound and idle, or when the current depot differs from the
        // last loaded depotCode. The same "7777" rule as refreshDepotInfo applies. The depot
        // rotation below updates for non-shop users in either case.
        if (mSmartRefreshLayout != null && !mSmartRefreshLayout.isRefreshing()
                || !TextUtils.equals(depotCode, UserManager.getInstance().getDepot().depotCode)) {
            mSmartRefreshLayout.finishRefresh();

            if (!TextUtils.equals(UserManager.getInstance().getDepot().depotCode, "7777")) {
                this.depotCode = UserManager.getInstance().getDepot().depotCode;
                setAppBarExpanded(true);
                viewModel.loadHome();
                viewModel.loadOther();
                if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().msgRedStatus) {
                    viewRedDot.setVisibility(View.VISIBLE);
                } else {
                    viewRedDot.setVisibility(View.GONE);
                }
            }
        }
        if (!UserManager.getInstance().isShop()) {
            setDeliveryInfo(UserManager.getInstance().getDepot().shortName, UserManager.getInstance().getDepot().getDeliveriesTimeStr());
            tvOpenTime.setText(String.format("营业时间 %s~%s", UserManager.getInstance().getDepot().beginBusiness, UserManager.getInstance().getDepot().endBusiness));
        }
    }

    public void onEventMainThread(HomeRefreshEvent holder) {
        // Restarts the refresh only when the layout is bound and idle, the same as lazyLoad and
        // the PageRefreshEvent handler.
        if (mSmartRefreshLayout != null && !mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.autoRefresh();
        }
    }

    public void onEventMainThread(PageRefreshEvent holder) {
        if (mSmartRefreshLayout != null && !mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.autoRefresh();
        }
    }

    public void onEventMainThread(ScanEvent event) {
        // Opens ScanFragment for result 10001, which onActivityResult checks with isOwnScanUrl.
        ActivityRouter.create().startForResult(this, ScanFragment.class, false, 10001);
    }

    public void onEventMainThread(ReloadHomeDataEvent holder) {
        // Requests adverts again; the result arrives through the observer set in onViewCreated and
        // may show a popup.
        this.viewModel.loadAdvertisement();
    }

    public void onEventMainThread(ReturnTopEvent holder) {
        // The return-top button posts this event; this fragment handles it by expanding the app
        // bar.
        setAppBarExpanded(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
