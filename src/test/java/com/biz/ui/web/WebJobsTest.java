/*
 * Checks the in-app web view and the H5 pay screen under Robolectric by calling the page's "tcjk"
 * JsBridge straight from Java. The test then reads what the activity hands back through
 * ShadowWebView's last evaluated JavaScript. openThroughUrlOpener starts each ordinary page the
 * way a link would, menuButton finds a toolbar item's button, and lastCall with argumentOf turns
 * the last JavaScript call into the JSON it passed. State outlives each test here: the EventBus
 * default bus, the UserManager singleton and ShadowDialog's latest dialog. So the tests reset
 * dialogs before asserting on them and restore or unregister what they change.
 */
package com.biz.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.biz.event.CodedTextHolder;
import com.biz.event.LoginSuccessEvent;
import com.biz.ui.ViewTexts;
import com.biz.ui.login.LoginActivity;
import com.biz.util.UrlOpener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.api.UserManager;
import backend.BackendRule;
import de.greenrobot.event.EventBus;

/** A web link opens the in-app web view, whose "tcjk" bridge serves the page. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static final String PAGE = "https://h5.example.com/activity/index.html";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Goes through UrlOpener rather than opening the activity directly, so the custom action and
     * the target component are checked as well.
     */
    private WebViewActivity openThroughUrlOpener() {
        Application app = RuntimeEnvironment.getApplication();
        UrlOpener.open(app, PAGE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.biz.web.action.VIEW", intent.getAction());
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity activity = BackendRule.open(WebViewActivity.class, intent);
        // Running the main looper's queued work lets the first load and setup land before callers
        // read the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The toolbar's button for the menu item, as the toolbar lays it out. */
    private static View menuButton(Toolbar toolbar, int itemId) {
        ActionMenuView menu = null;
        // Every child is scanned, and the last ActionMenuView found is the one kept.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) menu = (ActionMenuView) toolbar.getChildAt(i);
        }
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The match is by item id, not position, and each menu child is taken to be an
            // ActionMenuItemView.
            if (((ActionMenuItemView) menu.getChildAt(i)).getItemData().getItemId() == itemId) return menu.getChildAt(i);
        }
        // Null means no button carries that item id.
        return null;
    }

    private static String lastCall(WebView webView) {
        // The looper is idled first so that a call posted to the main thread has run before the
        // last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static JsonObject argumentOf(String call, String function) {
        String prefix = "javascript:" + function + "('";
        assertTrue(call, call.startsWith(prefix));
        // For javascript:setId('{"userId":"7"}') the prefix javascript:setId(' is cut from the
        // front and the closing ') from the end, leaving {"userId":"7"} to parse.
        return JsonParser.parseString(call.substring(prefix.length(), call.length() - 2)).getAsJsonObject();
    }

    @Test
    public void pageLoadsWithItsTitleAndTheBridgeSignsInReloadsAndCloses() {
        WebViewActivity activity = openThroughUrlOpener();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The shadow web view renders nothing, so the test itself hands the chrome client the
        // title a page would report.
        web.getWebChromeClient().onReceivedTitle(activity.webView, "新人专享");
        BackendRule.idle();
        assertTrue(ViewTexts.shows(activity.findViewById(R.id.toolbar), "新人专享"));

        // The bridge is looked up by the same name the page's script uses.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) web.getJavascriptInterface("tcjk");
        assertNotNull(bridge);

        // logged out: the page's login opens the login screen; signing in there reloads the page
        bridge.login();
        // The login request is handled on the main looper, so it is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        backend.login();
        // LoginActivity is never run here, so the test signs in through the backend and posts the
        // event that screen would send.
        EventBus.getDefault().post(new LoginSuccessEvent()); // what the login screen announces
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reload is expected, which also shows that the login event reached the web
        // activity once.
        assertEquals(1, web.getReloadInvocations());

        // signed public parameters carry the signed-in user
        bridge.getPublicParams();
        JsonObject params = argumentOf(lastCall(activity.webView), "setPublicParams");
        long userId = UserManager.getInstance().getUserId();
        // A zero id would let both equality checks below pass without a signed-in user.
        assertTrue(userId != 0);
        assertEquals(userId, params.get("userId").getAsLong());
        assertEquals(userId, params.get("memberId").getAsLong());
        assertEquals(UserManager.getInstance().getUserToken(), params.get("userToken").getAsString());
        // Only the sign's presence is checked, not its value.
        assertTrue(params.toString(), params.has("sign"));

        // a tel: link dials instead of loading
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:4000000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());

        assertFalse(activity.isFinishing());
        bridge.closeWebview();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageShareAddsTheShareButtonWhichAsksForLoginFirst() {
        WebViewActivity activity = openThroughUrlOpener();
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("tcjk");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The share item stays hidden until the page asks for sharing.
        assertFalse(toolbar.getMenu().getItem(0).isVisible());
        bridge.share("{\"isLogin\":true,\"title\":\"邀请有礼\",\"url\":\"https://h5.example.com/invite\","
                + "\"description\":\"邀请好友得积分\",\"miniProgramPath\":\"/pages/invite/index\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.getMenu().getItem(0).isVisible());

        // logged out: the share button opens the login screen, not the sheet
        ShadowDialog.reset();
        BackendRule.click(menuButton(toolbar, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // While signed out, no sheet is shown as well as the login screen being started.
        assertNull(ShadowDialog.getLatestDialog());

        // signed in: the sheet opens
        backend.login();
        // Same button, now signed in: a BottomSheetDialog is expected and showing.
        BackendRule.click(menuButton(toolbar, 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bridgeHandsThePageTheUserTheVersionAndThePointsMallStore() {
        backend.login();
        WebViewActivity activity = openThroughUrlOpener();
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("tcjk");

        bridge.getId();
        // The id is compared as a string, so a number sent back as JSON text still matches.
        assertEquals(String.valueOf(UserManager.getInstance().getUserId()), argumentOf(lastCall(activity.webView), "setId").get("userId").getAsString());
        bridge.getVersion();
        // setVersion gets a bare object literal, not a quoted string, so the whole call is
        // compared instead of going through argumentOf.
        assertEquals("javascript:setVersion({\"version\":\"1.0\"})", lastCall(activity.webView));

        // the points mall page picks a store: the app keeps it and hands it back
        String before = UserManager.getInstance().getIntegralDepot().getDepotCode();
        String beforeName = UserManager.getInstance().getIntegralDepot().getDepotName();
        // The points mall store lives in the UserManager singleton, so the finally block puts back
        // the code and name read above for the tests that follow.
        try {
            bridge.setIntegralDepotCode("{\"depotCode\":\"D9\",\"depotName\":\"积分门店\"}");
            bridge.getIntegralDepotCode();
            JsonObject depot = argumentOf(lastCall(activity.webView), "setIntegralDepotCode");
            assertEquals("D9", depot.get("depotCode").getAsString());
            assertEquals("积分门店", depot.get("depotName").getAsString());
        } finally {
            // setDepotCode returns the depot, which is why setDepotName can be chained.
            UserManager.getInstance().getIntegralDepot().setDepotCode(before).setDepotName(beforeName);
        }

        // a page that needs a newer app says so; an older one does not
        ShadowDialog.reset();
        // 0.9 is below the 1.0 that getVersion reports, so no dialog is expected; 9.9 is above it
        // and one must show.
        bridge.needUpgrade("0.9");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        bridge.needUpgrade("9.9");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Collects the H5 pay screen's outcome, as the pay flow does. */
    public static class PayOutcomes {
        /**
         * Events are kept in the order they were posted.
         */
        public final List<CodedTextHolder> posted = new ArrayList<>();

        /**
         * EventBus 2 delivers to public methods named onEvent, chosen by their parameter type, so
         * this receives each CodedTextHolder posted on the bus it is registered with.
         */
        public void onEvent(CodedTextHolder event) {
            posted.add(event);
        }
    }

    @Test
    public void h5PayWithoutAlipayAppEndsUnpaidOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PayWebViewActivity.class)
                .setData(Uri.parse("https://pay.example.com/h5pay?orderCode=O1")).putExtra("KEY_ID", "ORDER_O1");
        H5PayWebViewActivity activity = BackendRule.open(H5PayWebViewActivity.class, intent);
        PayOutcomes outcomes = new PayOutcomes();
        // The receiver joins the default bus after the activity opens and leaves it in the finally
        // block, so it does not collect events in later tests.
        EventBus.getDefault().register(outcomes);
        try {
            ShadowWebView web = shadowOf(activity.webView);
            assertEquals("https://pay.example.com/h5pay?orderCode=O1", web.getLastLoadedUrl());
            // the page hands over to the Alipay app, which is not installed here
            ShadowDialog.reset();
            // The alipays: link is not loaded; with no Alipay app to take it, a dialog shows and
            // the pay is marked started.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "alipays://platformapi/startapp?appId=20000067"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(activity.payStarted);

            // Back after a started pay posts one outcome with code -1 and the order id, then
            // finishes the screen.
            activity.onBackPressed();
            assertEquals(1, outcomes.posted.size());
            assertEquals(-1, outcomes.posted.get(0).code);
            assertEquals("ORDER_O1", outcomes.posted.get(0).text);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(outcomes);
        }
    }

    @Test
    public void h5PayTakesAlipaysUsualStartAppLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PayWebViewActivity.class)
                .setData(Uri.parse("https://pay.example.com/h5pay?orderCode=O2")).putExtra("KEY_ID", "ORDER_O2");
        H5PayWebViewActivity activity = BackendRule.open(H5PayWebViewActivity.class, intent);
        ShadowWebView web = shadowOf(activity.webView);
        // Alipay's page hands over with its link as Alipay spells it, startApp
        ShadowDialog.reset();
        // The same link with startApp in mixed case must be taken just like the lowercase one
        // above.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "alipays://platformapi/startApp?appId=20000067"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.payStarted);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

}
