package com.biz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.selectaddress.SelectAddressActivity;
import com.biz.ui.home.selectaddress.SelectAddressFragment;
import com.biz.ui.user.address.map.SearchAddressFragment;
import com.biz.ui.login.LoginActivity;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.product.category.CategoryActivity;
import com.biz.ui.product.seckill.SeckillListActivity;
import com.biz.ui.product.search.SearchActivity;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.ui.user.collect.CollectListActivity;
import com.biz.util.DateUtils;
import com.biz.util.SharedPrefsUtil;
import com.biz.widget.BottomNavigationViewEx;
import com.biz.widget.NumberView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.UserManager;
import backend.BackendRule;
import backend.Orders;
import com.sytelio.b2c.R;

/** The home tab shows the stand-in's feed (banners, notices, seckill, category products), reloads it on pull, opens links. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the main screen at the seed depot, as the launch does once a depot is found. */
    public static MainActivity openMain() {
        UserManager.getInstance().saveLocation(true, 31.2304, 121.4737);
        BackendRule.atStore();
        UserManager.getInstance().setAddressName("人民广场");
        return BackendRule.open(MainActivity.class, null);
    }

    /** The texts a user sees scrolling the feed from where it is to its end, half a screen at a time. */
    private static List<String> scrolledThrough(RecyclerView feed) {
        List<String> seen = new ArrayList<>(ViewTexts.of(feed));
        while (feed.canScrollVertically(1)) {
            feed.scrollBy(0, feed.getHeight() / 2);
            BackendRule.idle();
            seen.addAll(ViewTexts.of(feed));
        }
        return seen;
    }

    /** The home tab's member pop-up: 立即续费 for a card about to run out opens the member centre; with no card it offers one, and closes. */
    @Test
    public void theMemberPopUpOpensTheMemberCentreAndCloses() {
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        backend.seedUser().addProperty("memberEndTime", System.currentTimeMillis() + 6 * 86400000L - 60000);
        backend.login();
        SharedPrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), HomeFragment.FIRST_OPEN_LOCATION_KEY, HomeFragment.FIRST_OPEN_LOCATION_KEY, false);
        UserManager.getInstance().saveLocation(true, 31.2304, 121.4737);
        BackendRule.atStore();
        MainActivity main = BackendRule.open(MainActivity.class, null);
        BackendRule.await(() -> main.getSupportFragmentManager().findFragmentByTag("MemberChargeTipAdvFragment") != null);
        View pop = main.getSupportFragmentManager().findFragmentByTag("MemberChargeTipAdvFragment").requireView();
        BackendRule.await(() -> ViewTexts.shows(pop, "您的PLUS会员还有6天到期"));
        assertFalse(ViewTexts.shows(pop, "立即开通"));
        BackendRule.click(ViewTexts.containing(pop, "立即续费"));
        assertEquals(MemberCenterFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("KEY_FRAGMENT_CLASS"));
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("MemberChargeTipAdvFragment"));

        // a member with no card, starting the app again, is offered one; the close button takes the pop-up away
        backend.seedUser().addProperty("memberType", "NORMAL_MEMBER");
        backend.seedUser().remove("memberEndTime");
        MainActivity again = BackendRule.open(MainActivity.class, null);
        BackendRule.await(() -> again.getSupportFragmentManager().findFragmentByTag("MemberChargeTipAdvFragment") != null);
        View offer = again.getSupportFragmentManager().findFragmentByTag("MemberChargeTipAdvFragment").requireView();
        // its picture, once loaded, carries its word where the user sees it
        Orders.await(() -> ((ImageView) offer.findViewById(R.id.iv_not_open)).getDrawable() != null);
        Rect picture = new Rect(), word = new Rect();
        ViewTexts.seen(offer.findViewById(R.id.iv_not_open)).getGlobalVisibleRect(picture);
        ViewTexts.find(offer, "立即开通").getGlobalVisibleRect(word);
        assertTrue(picture + " " + word, picture.contains(word));
        BackendRule.click(offer.findViewById(R.id.btn_close));
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("MemberChargeTipAdvFragment"));
    }

    /** Without a store: the fixed place (no location permission) has none, nor has the current place, so the header shows no hours; an address a store reaches loads its feed at once. */
    @Test
    public void withNoStoreTheHeaderShowsNoHoursAndAnAddressAStoreReachesLoadsItsFeed() {
        // the device's fix is in Guangzhou, which no store reaches; the app may not read it
        System.setProperty(LocationClient.FIX_PROPERTY, "23.1291,113.2644,广州市");
        MainActivity main = BackendRule.open(MainActivity.class, null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        BackendRule.await(() -> ViewTexts.shows(home.getView(), "送至：示例中心"));
        BackendRule.settle();
        assertFalse(ViewTexts.of(home.getView()).toString(), ViewTexts.of(home.getView()).toString().contains("null"));

        // the user looks at another tab and comes back (the home tab refreshes, still with no store), then picks an address that D002 reaches
        BottomNavigationViewEx tabs = main.findViewById(com.biz.http.R.id.design_navigation_view);
        BackendRule.click(tabs.getBottomNavigationItemViews()[1]);
        BackendRule.click(tabs.getBottomNavigationItemViews()[0]);
        // the select screen's current place has no store either: the header takes its name and still shows no hours
        SelectAddressActivity select = HomeSelectAddressJobsTest.pickCurrentPlace(main, home);
        View page = select.getSupportFragmentManager().findFragmentByTag(SelectAddressFragment.class.getName()).getView();
        assertEquals("送至：广州市附近地点1", ViewTexts.text(home.getView(), R.id.tv_address));
        assertFalse(ViewTexts.of(home.getView()).toString(), ViewTexts.of(home.getView()).toString().contains("null"));
        // the address search names places around the device's fix, now at Lujiazui (D002)
        System.setProperty(LocationClient.FIX_PROPERTY, "31.2397,121.4998,上海市");
        BackendRule.click(page.findViewById(R.id.edit_search));
        View search = select.getSupportFragmentManager().findFragmentByTag(SearchAddressFragment.class.getName()).getView();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        ((EditText) search.findViewById(R.id.edit_search)).setText("陆家嘴");
        BackendRule.await(() -> results.getAdapter().getItemCount() > 1);
        BackendRule.click(Orders.row(results, 1));
        shadowOf(main).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.shows(child.recyclerView, "啤酒"));
        assertEquals("D002", UserManager.getInstance().getDepot().depotCode);
        assertEquals("送至：陆家嘴2", ViewTexts.text(home.getView(), R.id.tv_address));
        assertEquals("营业时间 09:00~21:00", ViewTexts.text(home.getView(), R.id.tv_open_time));
    }

    /** The host's ViewAnimator shadow flips with no animation; in its place the real ViewAnimator animates each flip, as on a phone. */
    @Implements(android.widget.ViewAnimator.class)
    public static class AnimatedFlips extends ShadowViewGroup {
    }

    @Test
    @Config(shadows = AnimatedFlips.class)
    public void homeShowsTheFeedReloadsOnPullAndOpensAnIconsLink() {
        JsonObject ads = backend.server.db.seed.getAsJsonObject("ads");
        ads.addProperty("popupAdvertisementPictureUrl", "home/pop.png");
        ads.addProperty("popupAdvertisementUrl", "tcjk://app/collect");
        // a store with each category three times: its feed runs well past the 3,000 px where the first tab turns into 返回顶部
        JsonArray categories = backend.server.db.seed.getAsJsonArray("categories");
        JsonArray each = categories.deepCopy();
        categories.addAll(each);
        categories.addAll(each);
        // not the first start: the location prompt has had its turn
        SharedPrefsUtil.putBoolean2(RuntimeEnvironment.getApplication(), HomeFragment.FIRST_OPEN_LOCATION_KEY, HomeFragment.FIRST_OPEN_LOCATION_KEY, false);
        MainActivity activity = openMain();
        // the pop-up ad lies over the home tab, and a tap on its picture, once loaded, opens its link and closes it
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("AdvertisingFragment") != null);
        View ad = activity.getSupportFragmentManager().findFragmentByTag("AdvertisingFragment").getView();
        assertTrue(ad.isShown() && ad.getParent() == activity.findViewById(R.id.frame_adv));
        Orders.await(() -> ((ImageView) ad.findViewById(R.id.icon)).getDrawable() != null);
        BackendRule.click(ad.findViewById(R.id.icon));
        assertEquals(CollectListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("AdvertisingFragment"));
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        // the header's search box opens the search; its bell asks a logged-out user to log in first
        assertEquals("搜索商品", ViewTexts.seen((TextView) home.getView().findViewById(R.id.edit_search)).getHint().toString());
        BackendRule.click(home.getView().findViewById(R.id.edit_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BackendRule.click(home.getView().findViewById(R.id.iv_message));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the category icons, the running seckill and each category's products, scrolling down the feed
        List<String> feed = Arrays.asList("啤酒", "白酒", "葡萄酒", "饮料零食", "抢购中", "五粮液 52度 500ml", "张裕干白 750ml",
                "雪花牛肉干 100g", "雪花纯生 500ml", "青岛啤酒经典 500ml");
        BackendRule.await(() -> ViewTexts.shows(child.recyclerView, "啤酒"));
        List<String> shown = scrolledThrough(child.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(feed));
        // back up at the notices: the flipper holds two notice views, whose texts it fills as it flips (which needs a shown window)
        ViewFlipper notices = row(child, "CityLetters").findViewById(R.id.loop_view);
        assertEquals(2, notices.getChildCount());
        // on a shown window (the host leaves it hidden; its frames come as the clock runs) the two notices show together and stand still
        ShadowChoreographer.setPaused(true);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View shownNotice = notices.getCurrentView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shownNotice == ViewTexts.seen(notices).getCurrentView() && ViewTexts.of(notices).containsAll(Arrays.asList("陆家嘴店开业，全场满99减10", "满99元免配送费")));
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        ShadowChoreographer.setPaused(false);

        // 3,200 px down, the first tab reads 返回顶部, and tapping it brings the feed back to its first row; so does the return-top button
        BottomNavigationViewEx tabs = activity.findViewById(com.biz.http.R.id.design_navigation_view);
        child.recyclerView.scrollBy(0, 3200);
        BackendRule.await(() -> ViewTexts.shows(tabs, "返回顶部"));
        BackendRule.click(tabs.getBottomNavigationItemViews()[0]);
        assertFalse(child.recyclerView.canScrollVertically(-1));
        child.recyclerView.scrollBy(0, 3200);
        BackendRule.click(ViewTexts.find(home.getView(), "回到顶部"));
        assertFalse(child.recyclerView.canScrollVertically(-1));

        // the carousel at the top holds each banner, and a tap opens what the banner's link names
        Banner<?, ?> banner = child.recyclerView.findViewById(R.id.banner);
        assertEquals(3, banner.getRealCount());
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        BackendRule.click(pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P003", detail.getData().getQueryParameter("productCode"));

        JsonObject icon = backend.server.db.seed.getAsJsonArray("icons").get(0).getAsJsonObject();
        icon.addProperty("label", "精酿啤酒");
        home.mSmartRefreshLayout.autoRefresh();
        BackendRule.await(() -> ViewTexts.find(child.recyclerView, "精酿啤酒") != null);

        TextView iconLabel = ViewTexts.find(child.recyclerView, "精酿啤酒");
        BackendRule.click((View) iconLabel.getParent());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getData().getQueryParameter("categoryId"));
        // 更多 on a category's title row opens that category (the row takes the tap)
        BackendRule.click((View) ViewTexts.find(floor(child, "MoreButtonConfig"), "更多").getParent());
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("categoryId"));
    }

    /** A logged-in user who adds a product from the feed sees the cart's count on the feed's cart button. */
    @Test
    public void addingFromTheFeedShowsTheCountOnTheCartButton() {
        backend.login();
        MainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.shows(child.recyclerView, "啤酒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        while (!ViewTexts.shows(child.recyclerView, "雪花纯生 500ml")) {
            child.recyclerView.scrollBy(0, 100);
            BackendRule.idle();
        }
        NumberView number = null;
        for (View v = ViewTexts.find(child.recyclerView, "雪花纯生 500ml"); number == null; v = (View) v.getParent()) number = v.findViewById(R.id.number_view);
        BackendRule.click(number.getImgAdd());
        BackendRule.settle();
        assertEquals("1", ViewTexts.text(child.getView(), R.id.tv_cart_count));
    }

    /** A seckill floor's top picture spans the screen less its margins (360 - 24 px), its height that width over the floor's ratio; its bottom picture, given no ratio, still shows. */
    @Test
    public void aSeckillFloorsTopPictureTakesTheFloorsRatio() {
        JsonObject kill = new JsonObject();
        kill.addProperty("name", "秒杀专场");
        kill.addProperty("type", "Seckill");
        kill.addProperty("topImgUrl", "product/P001.png");
        kill.addProperty("topImgRatio", "4");
        kill.addProperty("bottomImgUrl", "product/P001.png");
        backend.server.db.seed.getAsJsonArray("floors").add(kill);
        MainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.shows(child.recyclerView, "啤酒"));
        int at = 0;
        while (child.adapter.getData().get(at).homeLine.getTopImgUrl() == null) at++;
        child.recyclerView.scrollToPosition(at);
        BackendRule.idle();
        View top = ViewTexts.seen(child.recyclerView.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_up));
        assertEquals(336 + "x" + 84, top.getWidth() + "x" + top.getHeight());
        ImageView bottom = child.recyclerView.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_down);
        BackendRule.await(() -> bottom.getDrawable() != null);
        ViewTexts.seen(bottom);
    }

    /** A user who leaves the main screen as soon as the feed shows: the feed's location check, due 2.5 s on, finds no screen and does nothing. */
    @Test
    public void leavingAsSoonAsTheFeedShowsLeavesNoLateCheckToCrash() {
        UserManager.getInstance().saveLocation(true, 31.2304, 121.4737);
        BackendRule.atStore();
        ActivityController<MainActivity> main = BackendRule.build(MainActivity.class, null).setup();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.shows(child.recyclerView, "啤酒"));
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /** The feed's row of the floor of the type, scrolled to as a user would, which a user sees. */
    private static View floor(HomeChildNewFragment child, String type) {
        return ViewTexts.seen(row(child, type));
    }

    /** The feed's row of the floor of the type, scrolled to (a gap draws nothing, the notices nothing before they flip). */
    private static View row(HomeChildNewFragment child, String type) {
        for (int i = 0; i < child.adapter.getData().size(); i++) {
            if (!type.equals(child.adapter.getData().get(i).homeLine.getType())) continue;
            child.recyclerView.scrollToPosition(i);
            BackendRule.idle();
            return child.recyclerView.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no " + type + " floor");
    }

    /** Taps the picture, loaded where a user sees it, on the view under it that takes taps; the screen it opens and its product. */
    private static String tap(MainActivity main, ImageView picture) {
        BackendRule.await(() -> picture.getDrawable() != null);
        View target = ViewTexts.seen(picture);
        while (!target.hasOnClickListeners()) target = (View) target.getParent();
        BackendRule.click(target);
        Intent opened = shadowOf(main).getNextStartedActivity();
        return opened.getComponent().getClassName() + " " + (opened.getData() == null ? null : opened.getData().getQueryParameter("productCode"));
    }

    /** The picture floors show their pictures (the Kill tile its countdown over its picture, the gap its height) and open their links. */
    @Test
    public void thePictureFloorsShowTheirPicturesAndOpenTheirLinks() {
        // 22:30, the store closed since 22:00
        backend.localTime(22, 30);
        backend.login();
        // a paid pickup is fetched at the store, and a paid 同城配送 reserved for tomorrow at 09:00 is not on its way: the delivery row shows no map
        Orders.createPaid("P002", 1, "USER_TRANSPORT");
        long nine = DateUtils.parse(DateUtils.format(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd") + " 09:00", "yyyy-MM-dd HH:mm");
        Orders.createPaidReserved("P001", nine, nine + 3600000L);
        MainActivity main = openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.shows(child.recyclerView, "啤酒"));
        int at = 0;
        while (!"DeliveryTrajectory".equals(child.adapter.getData().get(at).homeLine.getType())) at++;
        // with no map the row has no height, and just below the screen it is not laid out at all
        View none = Orders.row(child.recyclerView, at);
        assertTrue(none == null || !none.findViewById(R.id.mapview).isShown());
        // a paid 同城配送 for now is on its way: after a pull the feed, back at its top 300 ms later, traces it
        String onItsWay = Orders.createPaid("P001", 1);
        home.mSmartRefreshLayout.autoRefresh();
        BackendRule.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the delivery row holds only the map of the order on its way, and a tap on it opens the order
        View delivery = floor(child, "DeliveryTrajectory");
        assertEquals("[]", ViewTexts.of(delivery).toString());
        BackendRule.click(delivery.findViewById(R.id.mapview));
        assertEquals(onItsWay, shadowOf(main).getNextStartedActivity().getStringExtra("KEY_ID"));
        String detail = ProductDetailActivity.class.getName() + " ";
        assertEquals(detail + "P011", tap(main, floor(child, "SlideBanner").findViewById(R.id.icon)));
        // three tiles, the first the running seckill's with its countdown standing over its picture's bottom edge
        GridView showcase = floor(child, "ImageShowcase").findViewById(R.id.gridview);
        View kill = ViewTexts.together(showcase.getChildAt(0), R.id.icon, R.id.count_down);
        Rect picture = new Rect(), countDown = new Rect();
        kill.findViewById(R.id.icon).getGlobalVisibleRect(picture);
        kill.findViewById(R.id.count_down).getGlobalVisibleRect(countDown);
        assertTrue(picture + " " + countDown, picture.contains(countDown) && countDown.bottom > picture.centerY());
        assertTrue(ViewTexts.text(kill, R.id.tv_second).matches("\\d\\d") && ((TextView) kill.findViewById(R.id.tv_second)).getCurrentTextColor() != 0);
        assertTrue(ViewTexts.text(kill, R.id.tv_day).matches("\\d+") && "天".equals(ViewTexts.text(kill, R.id.tv_day_text)));
        assertEquals(3, showcase.getChildCount());
        assertEquals(detail + "P009", tap(main, showcase.getChildAt(2).findViewById(R.id.icon)));
        assertEquals(SeckillListActivity.class.getName() + " null", tap(main, kill.findViewById(R.id.icon)));
        // the gap between floors has its height (10dp, 10 px here), and draws nothing
        assertEquals(10, row(child, "Interval").getHeight());
        GridView elastic = floor(child, "MultiImageElastic").findViewById(R.id.gridview);
        assertEquals(2, elastic.getChildCount());
        assertEquals(detail + "P015", tap(main, elastic.getChildAt(1).findViewById(R.id.icon)));
        // the slidable row shows three pictures side by side before it is slid
        RecyclerView slidable = floor(child, "MultiImgSlidable").findViewById(R.id.list);
        for (int i = 0; i < 3; i++) ViewTexts.seen(slidable.getChildAt(i).findViewById(R.id.iv_brand));
        assertEquals(0, slidable.computeHorizontalScrollOffset());
        assertEquals(detail + "P017", tap(main, slidable.getChildAt(1).findViewById(R.id.iv_brand)));
    }
}
