package com.biz.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.biz.event.LoginSuccessEvent;
import com.biz.ui.login.LoginActivity;
import com.biz.util.UrlOpener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.b2c.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.api.UserManager;
import backend.BackendRule;
import de.greenrobot.event.EventBus;

/** J43: a web link opens the in-app web view, whose "tcjk" bridge serves the page. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static final String PAGE = "https://h5.example.com/activity/index.html";

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<WebViewActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private WebViewActivity openThroughUrlOpener() {
        Application app = RuntimeEnvironment.getApplication();
        UrlOpener.open(app, PAGE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.biz.web.action.VIEW", intent.getAction());
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String lastCall(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static JsonObject argumentOf(String call, String function) {
        String prefix = "javascript:" + function + "('";
        assertTrue(call, call.startsWith(prefix));
        return JsonParser.parseString(call.substring(prefix.length(), call.length() - 2)).getAsJsonObject();
    }

    @Test
    public void pageLoadsWithItsTitleAndTheBridgeSignsInReloadsAndCloses() {
        WebViewActivity activity = openThroughUrlOpener();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        web.getWebChromeClient().onReceivedTitle(activity.webView, "新人专享");
        assertEquals("新人专享", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) web.getJavascriptInterface("tcjk");
        assertNotNull(bridge);

        // logged out: the page's login opens the login screen; signing in there reloads the page
        bridge.login();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        backend.login();
        EventBus.getDefault().post(new LoginSuccessEvent()); // what the login screen announces
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getReloadInvocations());

        // signed public parameters carry the signed-in user
        bridge.getPublicParams();
        JsonObject params = argumentOf(lastCall(activity.webView), "setPublicParams");
        long userId = UserManager.getInstance().getUserId();
        assertTrue(userId != 0);
        assertEquals(userId, params.get("userId").getAsLong());
        assertEquals(userId, params.get("memberId").getAsLong());
        assertEquals(UserManager.getInstance().getUserToken(), params.get("userToken").getAsString());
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
}
