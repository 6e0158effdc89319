/*
 * Runs the app's four-tab main screen: a ViewPager of home, category, cart and user fragments
 * driven by a bottom navigation bar. On the home tab it adds a location-permission banner and a
 * membership upgrade/renewal banner. onCreate wires the views, three view models and the EventBus
 * registration. After that the screen reacts to LiveData (cart results refresh the cart badge,
 * member charge results can reveal the upgrade banner) and to EventBus events posted elsewhere.
 * The banner's visibility is decided jointly by the flags canShowUpgrade, hasMemberCards and
 * hasFloatAdv. onMemberChargeLoaded, the advertisement handler, onNavItemSelected and the close
 * button all read or write those flags. Intents, both at creation and through onNewIntent, pass
 * through handleDeepLink, which either posts the URL to MainViewModel or opens it directly.
 */
package com.biz.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiRequests;
import app.api.UserManager;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.ErrorInfo;
import com.biz.base.FragmentAdapter;
import com.biz.event.AdvertisementHolder;
import com.biz.event.CartTabSelectedEvent;
import com.biz.event.ClearUserBadgeEvent;
import com.biz.event.ForceLogoutEvent;
import com.biz.event.ReturnTopEvent;
import com.biz.event.IndexHolder;
import com.biz.event.LocationPermissionEvent;
import com.biz.event.MemberChargeRefreshEvent;
import com.biz.event.CartChangeEvent;
import com.biz.event.RefreshMainDataEvent;
import com.biz.event.ShowUserBadgeEvent;
import com.biz.event.UrlHolder;
import com.biz.model.entity.MemberChargeEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartFragment;
import com.biz.ui.home.HomeFragment;
import com.biz.ui.home.LocationFragment;
import com.biz.ui.login.LoginActivity;
import com.biz.ui.product.category.CategoryFragment;
import com.biz.ui.user.UserNewFragment;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.ui.user.member.MemberCenterViewModel;
import com.biz.util.ActivityRouter;
import com.biz.util.ActivityStack;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.BadgeView;
import com.biz.widget.BottomNavigationViewEx;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseLiveDataActivity<CartViewModel> implements ActivityStack.LoginStateListener {

    /**
     * True means the next back press only shows the "press again" toast. That press sets it false,
     * and resetWarnOnBack sets it true again 3500 ms later.
     */
    protected Boolean warnOnBack = true;
    private BottomNavigationViewEx bottomNavigation;
    /**
     * Holds the back-press reset timer. It is cleared in onPause.
     */
    private CompositeSubscription subscriptions;

    private MainViewModel mainViewModel;
    private MemberCenterViewModel memberCenterViewModel;
    private LocationFragment locationFragment;
    private ViewPager viewPager;
    private BadgeView cartBadge;
    private BadgeView userBadge;

    private View openLocationLayout, openLocationButton;
    private View plusUpgradeLayout;
    private View upgradeCloseView;
    private View containerLayout;
    private TextView upgradeOpenView, upgradeTitleView, upgradeDescView;
    private TextView orderBubble;
    /**
     * The permission rationale popup from showLocationRationale. onLocationPermissionResult
     * dismisses it.
     */
    private PopupWindow locationPopup;

    /**
     * Set false only by the banner's close button, and nothing in this class sets it back. Once
     * the user closes the upgrade banner, it stays hidden for this activity's lifetime.
     */
    private boolean canShowUpgrade = true;
    /**
     * Set true once a member charge result has a non-empty card list, and never reset here.
     */
    private boolean hasMemberCards = false;
    /**
     * True after an advertisement event with a recognised show type, false after one with no float
     * ad. An unrecognised non-empty show type leaves it unchanged.
     */
    private boolean hasFloatAdv = false;

    /**
     * Any login state change hides the base class's progress indicator. The channel is not used.
     */
    @Override
    public void onLoginStateChanged(String channel) {
        setProgressVisible(false);
    }

    /**
     * The tick emitted by the delay timer is ignored; only the flag matters.
     */
    private void resetWarnOnBack(Integer tick) {
        warnOnBack = true;
    }

    /**
     * Tab indexes follow the fragment order built in onCreate: 0 home, 1 category, 2 cart, 3 user.
     */
    public void switchToCategoryTab() {
        bottomNavigation.setCurrentItem(1);
    }

    public void switchToCartTab() {
        // The event is posted after the switch, so subscribers run once the cart tab is already
        // current.
        bottomNavigation.setCurrentItem(2);
        EventBus.getDefault().post(new CartTabSelectedEvent());
    }

    public void switchToHomeTab() {
        bottomNavigation.setCurrentItem(0);
    }

    public int getCurrentTabIndex() {
        return bottomNavigation.getCurrentItem();
    }

    /**
     * Listeners are asked newest-first, from the last index down, and the first one returning true
     * consumes the press. Otherwise a double press is required. For example, a press at 0 ms shows
     * the toast, and a second press at 2000 ms exits. A second press at 4000 ms only shows the
     * toast again, because the timer has already reset the flag.
     */
    @Override
    public void onBackPressed() {
        for (int i = backPressedListeners.size() - 1; i > -1; i--) {
            if (backPressedListeners.get(i).onBackPressed()) {
                return;
            }}
        if(warnOnBack) {
            showToast(R.string.toast_back_again);
            warnOnBack = false;
            subscriptions.add(Observable.just(1).delay(3500L, TimeUnit.MILLISECONDS).subscribe(this::resetWarnOnBack));
            return;
        }
        // finishAffinity closes this activity and those below it in the task. Starting the HOME
        // intent then brings up the launcher instead of leaving a blank task.
        ActivityCompat.finishAffinity(this);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
        overridePendingTransition(com.biz.http.R.anim.abc_fade_in, com.biz.http.R.anim.abc_fade_out);
        // These reset the app-started flag, the cached user data and the request-loaded flag, so
        // that the next launch starts from scratch.
        UserManager.getInstance().setAppStarted(false);
        UserManager.getInstance().setCachedData(null);
        ApiRequests.getInstance().setLoaded(false);
    }

    /**
     * The theme is set before super.onCreate so it applies to the window and the views created
     * from it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_Home);
        super.onCreate(savedInstanceState);

        initViewModel(CartViewModel.class, CartViewModel.class.getName(), false);
        mainViewModel = initViewModel(MainViewModel.class, false);
        memberCenterViewModel = initViewModel(MemberCenterViewModel.class, true, false);

        EventBus.getDefault().register(this);
        subscriptions = new CompositeSubscription();
        // requestFeature must run before setContentView, otherwise Android throws. That is why
        // this precedes the layout inflation below.
        getActivity().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On Lollipop and later, the layout flags let content draw behind the status bar. The
        // transparent colour (alpha 0) lets that content show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
        }

        setContentView(R.layout.activity_main_layout);

        //find views
        bottomNavigation = (BottomNavigationViewEx) findViewById(com.biz.http.R.id.design_navigation_view);
        openLocationLayout = findViewById(R.id.layout_open_location);
        openLocationButton = findViewById(R.id.tv_open);

        plusUpgradeLayout = findViewById(R.id.layout_plus_upgrade_vip);
        containerLayout = findViewById(R.id.layout_container);
        upgradeCloseView = findViewById(R.id.tv_upgrade_close);
        upgradeOpenView = (TextView) findViewById(R.id.tv_upgrade_open);
        upgradeTitleView = (TextView) findViewById(R.id.tv_upgrade_title);
        upgradeDescView = (TextView) findViewById(R.id.tv_upgrade_desc);
        orderBubble = findViewById(R.id.order_bubble);

        //configure views
        bottomNavigation.enableAnimation(false);
        bottomNavigation.enableItemShiftingMode(false);
        bottomNavigation.enableShiftingMode(false);
        bottomNavigation.setItemIconTintList(null);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Item views 2 and 3 are the cart and user tabs, following the order of titles and
        // fragments below. Reordering the tabs means changing these indexes and the switchTo
        // methods as well.
        cartBadge = (BadgeView) bottomNavigation.getBottomNavigationItemViews()[2].findViewById(R.id.text_unread);
        userBadge = (BadgeView) bottomNavigation.getBottomNavigationItemViews()[3].findViewById(R.id.text_unread);
        final ArrayList<String> titles = ListUtils.listOf(new String[] { getString(R.string.action_home), getString(R.string.action_category), getString(R.string.action_cart), getString(R.string.action_my) });
        final List<Fragment> fragments = ListUtils.listOf(new Fragment[] { new HomeFragment(), new CategoryFragment(), new NowCartFragment(), new UserNewFragment() });
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        bottomNavigation.setupWithViewPager(viewPager);
        // The limit counts pages on each side of the current one. With four pages, a limit of 4
        // keeps every fragment created and alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAnimationCacheEnabled(false);

        //update views
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openLocationLayout.setVisibility(View.GONE);
        } else {
            openLocationLayout.setVisibility(View.VISIBLE);
        }

        // Charge data is requested at start only for users whose memberType is PAID_MEMBER and
        // whose labelName is not 体验. TextUtils.equals tolerates null fields.
        if (UserManager.getInstance().getUserInfo() != null && TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAID_MEMBER") && !TextUtils.equals("体验", UserManager.getInstance().getUserInfo().labelName)) {
            memberCenterViewModel.loadChargeByLocation(UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude());
        }

        //Register click events
        ViewClicks.clicks(openLocationButton).subscribe(this::onOpenLocationClicked);
        ViewClicks.clicks(upgradeCloseView).subscribe(this::onUpgradeCloseClicked);
        ViewClicks.clicks(plusUpgradeLayout).subscribe(o -> { });
        bottomNavigation.setOnNavigationItemSelectedListener(this::onNavItemSelected);
        // Reselecting the home item posts ReturnTopEvent; reselecting any other tab does nothing.
        bottomNavigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.action_home) {
                    EventBus.getDefault().post(new ReturnTopEvent());
                }
            }
        });

        // With no stored location, the location fragment is laid over the content.
        if(!UserManager.getInstance().hasLocation()) {
            showLocationFragment();
        }

        // This runs after the view models exist, because handleDeepLink may post to mainViewModel.
        handleDeepLink(getIntent());

        // The cart is fetched only when logged in and a depot is known. CartChangeEvent uses the
        // same guard.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getDepot() != null) {
            viewModel.refreshCart();
        }

        orderBubble.setVisibility(View.GONE);
        // The badge is filled at once from the view model's current state, before any LiveData
        // result arrives.
        updateCartBadge();

        // Both error results and cart data results recompute the badge, so it is refreshed even
        // after a failed request.
        viewModel.getErrorLiveData().observe(this, this::onCartCountChanged);
        viewModel.getCartDataLiveData().observe(this, this::onCartAllChanged);
        memberCenterViewModel.getChargeByLocation().observe(this, this::onMemberChargeLoaded);

        // Gray out the whole UI on December 13
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so December reads 11 and becomes 12 after the +1.
        int month= calendar.get(Calendar.MONTH) + 1;
        if (month == 12 && day == 13) {
            View view = getActivity().getWindow().getDecorView();
            ColorMatrix colorMatrix = new ColorMatrix();
            // A saturation of 0 removes all colour. Putting the filter on a hardware layer of the
            // decor view grays out every view in the window.
            colorMatrix.setSaturation(0f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in onCreate. Without it, EventBus would keep
        // delivering events to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both LiveData handlers ignore their payload and only recompute the badge from viewModel.
     */
    private void onCartCountChanged(ErrorInfo info) {
        updateCartBadge();
    }

    private void onCartAllChanged(CartAllEntity entity) {
        updateCartBadge();
    }

    private void onMemberChargeLoaded(MemberChargeEntity entity) {
        // The banner is shown only if the user hasn't closed it and the card list is non-empty.
        // The hasMemberCards flag set here also feeds onNavItemSelected and the advertisement
        // handler.
        if (canShowUpgrade && entity.cardList != null && entity.cardList.size() > 0) {
            hasMemberCards = true;
            plusUpgradeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A depot with presell uses getCartCount, and any other case uses getCartTotalQuantity. If
     * viewModel is null the count stays 0, so the badge reads "0".
     */
    private void updateCartBadge() {
        int orderCount = 0;
        if(null != UserManager.getInstance().getDepot() && UserManager.getInstance().getDepot().havePresell) {
           if(null != viewModel){
               orderCount = viewModel.getCartCount();
           }
        } else {
            if(null != viewModel){orderCount = viewModel.getCartTotalQuantity();}
        }

        if (cartBadge != null) {
            cartBadge.setText("" + orderCount);
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward, so onNewIntent receives the id as
     * the tab index and the url as the deep link.
     */
    public static final void start(Activity context, int id, String url) {
        ActivityRouter.create().setClass(context, MainActivity.class).setData(Uri.parse(url)).setAnim(R.anim.left_in, R.anim.right_out).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).putExtra("KEY_ID", id).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        // A missing KEY_ID defaults to 0, the home tab.
        int id = intent.getIntExtra("KEY_ID", 0);
        bottomNavigation.setCurrentItem(id);
        handleDeepLink(intent);
        // Clearing the stored intent keeps the handled link from being read again through
        // getIntent.
        setIntent(null);
    }

    /**
     * Links containing both the scheme_host and sign_scheme_path strings are posted to
     * MainViewModel; every other URL goes to UrlOpener. For a matching link with needLogin=true,
     * posting waits for checkLogin's callback. If the parameter is absent, it defaults to false
     * and the URL is posted at once.
     */
    private void handleDeepLink(Intent intent) {
        if (intent.getData() != null) {
            String url = intent.getData().toString();
            Uri uri = Uri.parse(url);
            if (url.contains(getString(R.string.scheme_host)) && url.contains(getString(R.string.sign_scheme_path))) {
                if (uri.getBooleanQueryParameter("needLogin", false)) {
                    UserManager.getInstance().checkLogin(getActivity(), () -> {
                        postPendingUrl(url);
                    });
                } else {
                    postPendingUrl(url);
                }
            } else {
                UrlOpener.open(getActivity(), url);
            }
        }
    }

    private void postPendingUrl(String url) {
        // postValue delivers on the main thread. If several values are posted before dispatch,
        // observers see only the last one.
        mainViewModel.getPendingUrl().postValue(url);
    }

    private void openMemberCenterPlus() {
        // KEY_TYPE is 1 for the plus, vip and upgrade entries and 2 for renew.
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    private void openMemberCenterVip() {
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    private void openMemberCenterRenew() {
        ActivityRouter.create().putExtra("KEY_TYPE", 2).startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    private void openMemberCenterUpgrade() {
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    /**
     * With EventBus event inheritance, this receives every posted event; the body does nothing.
     */
    public void onEventMainThread(Object event) {
    }

    /**
     * An existing fragment found by tag is shown again. Otherwise a new one is added over
     * android.R.id.content and kept in locationFragment. commitAllowingStateLoss lets this run
     * from event callbacks even after state has been saved.
     */
    private void showLocationFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getSimpleName());
        ((fragment != null) ? getSupportFragmentManager().beginTransaction().show(fragment) : getSupportFragmentManager().beginTransaction().add(android.R.id.content, locationFragment = new LocationFragment(), LocationFragment.class.getSimpleName())).commitAllowingStateLoss();
    }

    public void onEventMainThread(IndexHolder event) {
        // At an index of 3000 or more, the home item turns into a "return to top" item; below that
        // it is restored. onNavItemSelected also restores it on every selection.
        if (event.index >= 3000) {
            bottomNavigation.getMenu().getItem(0).setTitle("返回顶部");
            bottomNavigation.getMenu().getItem(0).setIcon(R.drawable.vector_return_top);
        } else {
            bottomNavigation.getMenu().getItem(0).setTitle("首页");
            bottomNavigation.getMenu().getItem(0).setIcon(R.drawable.ic_home_selector);
        }
    }

    public void onEventMainThread(ClearUserBadgeEvent event) {
        userBadge.setVisibility(View.GONE);
    }

    /**
     * This activity posts this event itself when permission is granted, so the banner is re-synced
     * here as well.
     */
    public void onEventMainThread(LocationPermissionEvent event) {
        showLocationFragment();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openLocationLayout.setVisibility(View.GONE);
        } else {
            openLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every tracked activity is closed, and login opens carrying the event's url as its tag.
     */
    public void onEventMainThread(UrlHolder event) {
        ActivityStack.finishAll();
        LoginActivity.startLoginWithTag(getActivity(), event.url);
    }

    public void onEventMainThread(ForceLogoutEvent event) {
        // Same path as UrlHolder, but the tag is a forced-logout message.
        ActivityStack.finishAll();
        LoginActivity.startLoginWithTag(getActivity(), "已在其它设备登录，您被迫下线！");
    }

    public void onEventMainThread(ShowUserBadgeEvent event) {
        if (event != null) {
            userBadge.setVisibility(View.VISIBLE);
        }
        userBadge.setStrText("");
    }

    public void onEventMainThread(RefreshMainDataEvent event) {
        // The result goes into MainViewModel's memberChargeData, not the memberCenterViewModel
        // charge LiveData observed in onCreate.
        mainViewModel.loadMemberCharge();
    }

    public void onEventMainThread(CartChangeEvent event) {
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getDepot() != null) {
            viewModel.refreshCart();
        }
    }

    public void onEventMainThread(MemberChargeRefreshEvent event) {
        // Same member check as in onCreate, but the reload happens only while the home tab is
        // current.
        if (UserManager.getInstance().getUserInfo() != null && TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAID_MEMBER") && !TextUtils.equals("体验", UserManager.getInstance().getUserInfo().labelName) && bottomNavigation.getCurrentItem() == 0) {
            memberCenterViewModel.loadChargeByLocation(UserManager.getInstance().getLatitude(), UserManager.getInstance().getLongitude());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // clear, unlike unsubscribe, leaves the composite able to accept new subscriptions after
        // resume. It also cancels a pending back-press reset.
        subscriptions.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(AdvertisementHolder advertisementHolder) {
        // Only a non-empty memberAdvShowTypes enters the switch. A null advertisement, a null
        // floatAdv or an empty type takes the else branch.
        if (advertisementHolder.advertisement != null && advertisementHolder.advertisement.floatAdv != null && !TextUtils.isEmpty(advertisementHolder.advertisement.floatAdv.memberAdvShowTypes)) {
            if (TextUtils.isEmpty(advertisementHolder.advertisement.floatAdv.memberAdvShowTypes)) {
                return;
            }
            // The VIP cases bind the button to renew (KEY_TYPE 2), the PLUS cases to the vip
            // entry, and NOT_OPEN to the plus entry. An unrecognised type matches no case and
            // changes nothing. Each case shows the banner only if it hasn't been closed and the
            // home tab is current.
            switch (advertisementHolder.advertisement.floatAdv.memberAdvShowTypes) {
                case "VIP_EXPIRE" :
                case "VIP_ADVENT" :
                    hasFloatAdv = true;
                    if (canShowUpgrade && bottomNavigation.getCurrentItem() == 0) {
                        plusUpgradeLayout.setVisibility(View.VISIBLE);
                    }
                    containerLayout.setBackgroundResource(R.drawable.member_vip_charge_bg);
                    upgradeTitleView.setTextColor(getColor(com.biz.http.R.color.white));
                    if (TextUtils.equals(advertisementHolder.advertisement.floatAdv.memberAdvShowTypes, "VIP_EXPIRE")) {
                        // endDays fills %d; for example, 5 yields "付费VIP已失去陪伴5天".
                        upgradeTitleView.setText(String.format("付费VIP已失去陪伴%d天", advertisementHolder.advertisement.floatAdv.endDays));
                    } else {
                        upgradeTitleView.setText(String.format("付费VIP还有%d天到期", advertisementHolder.advertisement.floatAdv.endDays));
                    }
                    upgradeDescView.setTextColor(getColor(com.biz.http.R.color.white));
                    upgradeDescView.setText("立即续费，可继续尊享多项特权");
                    upgradeOpenView.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
                    upgradeOpenView.setText("立即续费");
                    upgradeOpenView.setBackgroundResource(R.drawable.shape_ffe5d8_f2c0aa_gradient_6dp_bg);
                    ViewClicks.clicks(upgradeOpenView).subscribe(this::loginThenRenewMember);
                    break;
                case "PLUS_EXPIRE" :
                case "PLUS_ADVENT" :
                    hasFloatAdv = true;
                    if (canShowUpgrade && bottomNavigation.getCurrentItem() == 0) {
                        plusUpgradeLayout.setVisibility(View.VISIBLE);
                    }
                    containerLayout.setBackgroundResource(R.drawable.icon_plus_member_bg);
                    upgradeTitleView.setTextColor(getColor(R.color.color_703600));
                    if (TextUtils.equals(advertisementHolder.advertisement.floatAdv.memberAdvShowTypes, "PLUS_EXPIRE")) {
                        upgradeTitleView.setText(String.format("PLUS会员已失去陪伴%d天", advertisementHolder.advertisement.floatAdv.endDays));
                    } else {
                        upgradeTitleView.setText(String.format("PLUS会员还有%d天到期", advertisementHolder.advertisement.floatAdv.endDays));
                    }
                    upgradeDescView.setTextColor(getColor(R.color.color_703600));
                    upgradeDescView.setText("立即续费，可继续尊享多项特权");
                    upgradeOpenView.setTextColor(getColor(com.biz.http.R.color.white));
                    upgradeOpenView.setText("立即续费");
                    upgradeOpenView.setBackgroundResource(R.drawable.shape_703600_8a4708_gradient_8dp_bg);
                    ViewClicks.clicks(upgradeOpenView).subscribe(this::loginThenOpenMemberCenterVip);
                    break;
                case "NOT_OPEN" :
                    hasFloatAdv = true;
                    if (canShowUpgrade && bottomNavigation.getCurrentItem() == 0) {
                        plusUpgradeLayout.setVisibility(View.VISIBLE);
                    }
                    containerLayout.setBackgroundResource(R.drawable.icon_plus_member_bg);
                    upgradeTitleView.setTextColor(getColor(R.color.color_703600));
                    upgradeTitleView.setText("开通PLUS会员，尊享特权");
                    upgradeDescView.setTextColor(getColor(R.color.color_703600));
                    upgradeDescView.setText("开卡即送满减优惠券或精美礼品");
                    upgradeOpenView.setTextColor(getColor(com.biz.http.R.color.white));
                    upgradeOpenView.setText("立即开通");
                    upgradeOpenView.setBackgroundResource(R.drawable.shape_703600_8a4708_gradient_8dp_bg);
                    ViewClicks.clicks(upgradeOpenView).subscribe(this::loginThenOpenMemberCenter);
                    break;
            }
        } else {
            // With no float ad, the banner hides unless member cards were loaded. If cards were
            // loaded, it switches to the default upgrade content.
            hasFloatAdv = false;
            if (!hasMemberCards) {
                plusUpgradeLayout.setVisibility(View.GONE);
                return;
            }
            if (canShowUpgrade && bottomNavigation.getCurrentItem() == 0) {
                plusUpgradeLayout.setVisibility(View.VISIBLE);
            }
            containerLayout.setBackgroundResource(R.drawable.member_vip_charge_bg);
            upgradeTitleView.setTextColor(getColor(com.biz.http.R.color.white));
            upgradeTitleView.setText("付费VIP重磅来袭");
            upgradeDescView.setTextColor(getColor(com.biz.http.R.color.white));
            upgradeDescView.setText("限时补差升级！");
            upgradeOpenView.setTextColor(getColor(com.biz.http.R.color.color_111a2c));
            upgradeOpenView.setText("立即升级");
            upgradeOpenView.setBackgroundResource(R.drawable.shape_ffe5d8_f2c0aa_gradient_6dp_bg);
            ViewClicks.clicks(upgradeOpenView).subscribe(this::loginThenUpgradeMember);
        }
    }

    /**
     * Each wrapper ignores the click object and passes the matching open action to checkLogin.
     */
    private void loginThenOpenMemberCenter(Object obj) {
        UserManager.getInstance().checkLogin(getActivity(), this::openMemberCenterPlus);
    }

    private void loginThenOpenMemberCenterVip(Object obj) {
        UserManager.getInstance().checkLogin(getActivity(), this::openMemberCenterVip);
    }

    private void loginThenRenewMember(Object obj) {
        UserManager.getInstance().checkLogin(getActivity(), this::openMemberCenterRenew);
    }

    private void loginThenUpgradeMember(Object obj) {
        UserManager.getInstance().checkLogin(getActivity(), this::openMemberCenterUpgrade);
    }

    private void showLocationRationale(final AtomicBoolean shouldShow) {
        // The popup appears only if the permission result hasn't already arrived and cleared the
        // flag.
        if (shouldShow.get()) {
            locationPopup = DialogUtil.showTopTip(this, "访问地理位置信息权限说明", "用于为您匹配最近的门店，包括但不限于商品、库存、服务或促销活动，提升用户体验。");
        }
    }

    private void onOpenLocationClicked(Object obj) {
        // The flag is shared by the delayed rationale and the permission callback. If the result
        // comes within 500 ms, for example when already granted, the flag is false and no popup
        // appears. Otherwise the popup shows and onLocationPermissionResult dismisses it.
        final AtomicBoolean shouldShow = new AtomicBoolean(true);
        openLocationButton.postDelayed(() -> { showLocationRationale(shouldShow); }, 500);
        getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe((result) -> { onLocationPermissionResult(shouldShow, result); });
    }

    private boolean onNavItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                openLocationLayout.setVisibility(View.GONE);
            } else {
                openLocationLayout.setVisibility(View.VISIBLE);
            }

            // The banner shows if it hasn't been closed and either a paid member has cards or a
            // float ad is active.
            boolean needShowUpgrade = hasMemberCards && canShowUpgrade && UserManager.getInstance().getUserInfo() != null && TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAID_MEMBER");
            if (hasFloatAdv && canShowUpgrade) {
                needShowUpgrade = true;
            }

            if (needShowUpgrade) {
                plusUpgradeLayout.setVisibility(View.VISIBLE);
            } else {
                plusUpgradeLayout.setVisibility(View.GONE);
            }
        } else {
            // Both banners belong only to the home tab, so every other tab hides them.
            openLocationLayout.setVisibility(View.GONE);
            plusUpgradeLayout.setVisibility(View.GONE);
        }
        // Any selection restores the home item's title and icon, undoing the return-to-top state
        // set by the IndexHolder handler.
        bottomNavigation.getMenu().getItem(0).setTitle("首页");
        bottomNavigation.getMenu().getItem(0).setIcon(R.drawable.ic_home_selector);
        // Returning true accepts the selection, so the bar marks the item as selected.
        return true;
    }

    private void onUpgradeCloseClicked(Object obj) {
        plusUpgradeLayout.setVisibility(View.GONE);
        canShowUpgrade = false;
    }

    private void onLocationPermissionResult(AtomicBoolean shouldShow, Boolean granted) {
        // The flag is cleared first so a still-pending delayed rationale will not open.
        shouldShow.set(false);
        if (granted) {
            // The posted event comes back to this activity's LocationPermissionEvent handler,
            // among other subscribers.
            EventBus.getDefault().post(new LocationPermissionEvent());
            openLocationLayout.setVisibility(View.GONE);
        } else {
            ToastUtils.showShort(getActivity(), "请在设置中打开位置权限");
        }
        // The field is read once into a local before the null check and dismiss.
        PopupWindow locationPopup = this.locationPopup;
        if (locationPopup != null) {
            locationPopup.dismiss();
        }
    }
}
