package com.biz.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sytelio.b2c.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Opens a URL the app was handed (banners, ads, messages, scans, deep links, web pages).
 * <ul>
 * <li>In-app links (starting with R.string.scheme_host, or any non-web scheme whose screen is known)
 * open the screen named by the link's last path segment (or its host when it has no path); the
 * screen reads its parameters (productCode, categoryId, brandId, orderCode, index, tabIndex) from the
 * intent data, e.g. {@code <scheme_host>/productDetail?productCode=123}. Links of the main screen
 * (main, sign) go to the running MainActivity, which dispatches them (handleDeepLink).</li>
 * <li>http(s) links open the in-app web view.</li>
 * <li>Other schemes (tel:, mailto:, other apps) go to the system.</li>
 * </ul>
 */
public final class UrlOpener {

    public static final String ACTION_WEB_VIEW = "com.biz.web.action.VIEW";
    static final String WEB_VIEW_ACTIVITY = "com.biz.ui.web.WebViewActivity";

    /** Link path (lower case) -> screen. Screens are named so that this class compiles without them. */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        SCREENS.put("productdetail", "com.biz.ui.product.detail.ProductDetailActivity");
        SCREENS.put("category", "com.biz.ui.product.category.CategoryActivity");
        SCREENS.put("orderdetail", "com.biz.ui.order.detail.OrderDetailActivity");
        SCREENS.put("orderlist", "com.biz.ui.order.list.OrderTabActivity");
        SCREENS.put("customerleave", "com.biz.ui.order.customerleave.CustomerLeaveActivity");
        SCREENS.put("customerleaveorderdetail", "com.biz.ui.order.customerleave.CustomerLeaveOrderDetailActivity");
        SCREENS.put("comment", "com.biz.ui.order.comment.CommentAndShowOrderActivity");
        SCREENS.put("membercenter", "com.biz.ui.user.member.MemberCenterActivity");
        SCREENS.put("coupon", "com.biz.ui.user.coupon.CouponTabActivity");
        SCREENS.put("getcoupon", "com.biz.ui.user.coupon.GetCouponTabActivity");
        SCREENS.put("integral", "com.biz.ui.user.integral.IntegralActivity");
        SCREENS.put("integralmall", "com.biz.ui.user.integral.IntegralMallActivity");
        SCREENS.put("wallet", "com.biz.ui.user.wallet.WalletActivity");
        SCREENS.put("seckill", "com.biz.ui.product.seckill.SeckillListActivity");
        SCREENS.put("presale", "com.biz.ui.product.presale.PreSaleListActivity");
        SCREENS.put("cutprice", "com.biz.ui.product.cutprice.CutPriceListActivity");
        SCREENS.put("search", "com.biz.ui.product.search.SearchActivity");
        SCREENS.put("collect", "com.biz.ui.user.collect.CollectListActivity");
        SCREENS.put("giftcard", "com.biz.ui.product.card.GiftCardActivity");
        SCREENS.put("scan", "com.biz.ui.scan.ScanActivity");
        SCREENS.put("main", SchemeUtil.MAIN_ACTIVITY);
        SCREENS.put("sign", SchemeUtil.MAIN_ACTIVITY);
    }

    private UrlOpener() {
    }

    /**
     * Opens the URL in the screen it names, in the web view, or in the system.
     */
    public static void open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        if (!handleUrl(context, url) && isWebUrl(url)) {
            Intent intent = new Intent(ACTION_WEB_VIEW, Uri.parse(url));
            intent.setClassName(context, WEB_VIEW_ACTIVITY);
            start(context, intent);
        }
    }

    /**
     * Handles an in-app or non-web link and says so; web links are left to the caller (the web
     * view keeps loading them).
     */
    public static boolean handleUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String screen = screenOf(context, url.trim(), uri);
        if (SchemeUtil.MAIN_ACTIVITY.equals(screen)) {
            SchemeUtil.startMainUri(context, url.trim());
            return true;
        }
        if (screen != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName(context, screen);
            start(context, intent);
            return true;
        }
        if (isWebUrl(url.trim()) || uri.getScheme() == null) {
            return false;
        }
        try {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("UrlOpener", "no app for " + url);
        }
        return true;
    }

    private static String screenOf(Context context, String url, Uri uri) {
        String schemeHost = context.getString(R.string.scheme_host).trim();
        boolean inApp = !TextUtils.isEmpty(schemeHost) && url.toLowerCase(Locale.ROOT).startsWith(schemeHost.toLowerCase(Locale.ROOT));
        if (!inApp && isWebUrl(url)) {
            return null;
        }
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = uri.getHost();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        name = name.toLowerCase(Locale.ROOT);
        int dot = name.indexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return SCREENS.get(name);
    }

    private static boolean isWebUrl(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
