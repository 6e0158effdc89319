/*
 * Opens MainActivity against the backend rule and checks its bottom tabs, cart badge, sign deep
 * link, location prompt, paid-member banner and double back press. Tests that need a user call
 * backend.login() before the activity opens. Tests that need a location grant both location
 * permissions on the shadow application first, so that the state is in place when the screen
 * starts. Results that come from the backend are polled with BackendRule.await. Direct effects,
 * such as tab switches and back presses, are asserted at once.
 */
package com.biz.ui.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.baidu.location.LocationClient;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.LocationFragment;
import com.biz.ui.user.sign.DialogCalenderFragment;
import com.biz.widget.BottomNavigationViewEx;
import com.google.gson.JsonObject;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.viewpager.widget.ViewPager;
import app.api.CartApi;
import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs, cart badge, location prompt, member banner and back press (deep links: PushJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void tabsSwitchAndTheCartBadgeShowsTheCartCount() {
        backend.login();
        // Two of P001 are added before the screen opens; the badge on the third tab (index 2) must
        // later show 2.
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        MainActivity main = BackendRule.open(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.viewpager);
        BottomNavigationViewEx tabs = main.findViewById(com.biz.http.R.id.design_navigation_view);
        // The tabs are clicked from the last (index 3) down to the first. After each click, the
        // pager's current item must equal the clicked index.
        for (int i = 3; i >= 0; i--) {
            BackendRule.click(tabs.getBottomNavigationItemViews()[i]);
            assertEquals(i, pager.getCurrentItem());
        }
        // The badge is awaited because the cart count arrives from the backend after the screen
        // has opened.
        BackendRule.await(() -> ViewTexts.shows(tabs.getBottomNavigationItemViews()[2], "2"));
    }

    @Test
    public void aSignLinkWithoutTheLoginFlagOpensTheSignCalendarOnTheMyTab() {
        backend.login();
        // The link is the app's scheme_host string followed by /sign, with no login flag in it.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.scheme_host) + "/sign"));
        MainActivity main = BackendRule.open(MainActivity.class, link);
        BottomNavigationViewEx tabs = main.findViewById(com.biz.http.R.id.design_navigation_view);
        BackendRule.click(tabs.getBottomNavigationItemViews()[3]);
        // The calendar dialog fragment is looked up by its simple class name once the My tab
        // (index 3) has been tapped.
        BackendRule.await(() -> main.getSupportFragmentManager().findFragmentByTag(DialogCalenderFragment.class.getSimpleName()) != null);
    }

    @Test
    public void withoutALocationTheLocationPromptShows() {
        // location allowed: the prompt locates the user (without it, its fixed place is beyond every store)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = BackendRule.open(MainActivity.class, null);
        // The prompt must be attached as soon as the activity opens, before any location has been
        // found.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getSimpleName()));
        // the overlay finds a store and the home tab loads that store's feed
        View home = main.findViewById(R.id.viewpager);
        // Both texts must show together. The opening hours prove that a store was chosen, and the
        // product name proves that its feed loaded.
        BackendRule.await(() -> ViewTexts.find(home, "营业时间 08:00~22:00") != null && ViewTexts.find(home, "啤酒") != null);
    }

    @Test
    public void withNoStoreNearTheFixTheLocationPromptSaysWhatToDo() {
        // located in Beijing, which no store reaches: the prompt stays over the tabs and says what happened and what to do
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix uses the same system property format: latitude, longitude and city.
        System.setProperty(LocationClient.FIX_PROPERTY, "39.9042,116.4074,北京市");
        MainActivity main = BackendRule.open(MainActivity.class, null);
        // requireView fails at once if the prompt fragment has no view, instead of returning null.
        View prompt = main.getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getSimpleName()).requireView();
        BackendRule.await(() -> prompt.findViewById(R.id.tv_result).isShown());
        // The result line, the tip and both button labels are checked word for word.
        assertEquals("没有定位到您附近的门店", ViewTexts.text(prompt, R.id.tv_result));
        assertEquals("请点“选择地址”选一个收货地址，或打开定位权限后点“定位”重试", ViewTexts.text(prompt, R.id.tv_tip));
        assertEquals("选择地址", ViewTexts.text(prompt, R.id.btn_select_addr));
        assertEquals("定位", ViewTexts.text(prompt, R.id.btn_location));
        View content = main.findViewById(android.R.id.content);
        // The prompt must be as tall as the whole content view and fully opaque (alpha 255), so
        // none of the tabs shows through.
        assertEquals(content.getHeight(), prompt.getHeight());
        assertEquals(255, ((ColorDrawable) prompt.getBackground()).getAlpha());
    }

    @Test
    public void aPaidMemberSeesTheRenewBanner() {
        JsonObject user = backend.seedUser();
        // The seeded user's JSON is changed before logging in, so the logged-in user carries
        // PAID_MEMBER and the label PLUS.
        user.addProperty("memberType", "PAID_MEMBER");
        user.addProperty("labelName", "PLUS");
        backend.login();
        MainActivity main = BackendRule.open(MainActivity.class, null);
        View banner = main.findViewById(R.id.layout_plus_upgrade_vip);
        BackendRule.await(() -> banner.getVisibility() == View.VISIBLE);
        ViewTexts.seen(banner);
    }

    @Test
    public void firstBackPressWarnsAndTheSecondLeaves() {
        MainActivity main = BackendRule.open(MainActivity.class, null);
        // The first back press only shows the toast and keeps the activity; the second, right
        // after it, finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
