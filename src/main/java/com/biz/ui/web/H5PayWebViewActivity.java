/*
 * Shows an H5 payment page in a WebView, watches the URLs it loads, and reports the outcome by
 * posting a CodedTextHolder on EventBus before the screen closes. handleExternalUrl sets
 * payStarted and orderSubmitted as the page moves through payment. Those flags then decide what
 * onBackPressed and finishActivity post. Alipay links are launched with request code 1109, and
 * onActivityResult treats that return as the end of the flow.
 */
package com.biz.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

import androidx.annotation.Nullable;

import com.biz.event.CodedTextHolder;
import com.biz.util.LogUtils;
import com.biz.util.DialogUtil;

import de.greenrobot.event.EventBus;

public class H5PayWebViewActivity extends WebViewActivity {
    /**
     * Set only when the order-submit servlet URL loads; it chooses code 0 (submitted) or -1 in
     * every two-argument holder posted.
     */
    private boolean orderSubmitted;
    private String orderId = "";

    /**
     * Returns true only when the package manager resolves some activity for a VIEW intent on an
     * alipays scheme link.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        return it.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Once true, back no longer walks the web history; it posts the result and closes.
     */
    public boolean payStarted;

    private void openAlipayIntent(String url) {
        payStarted = true;
        try {
            if (isAlipayInstalled(this)) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // The URL comes from the page, so the BROWSABLE category is added and the explicit
                // component is cleared.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                startActivityForResult(intent, 1109);
            } else {
                // Payment still counts as started even when no handler exists, so a later back
                // press closes the screen.
                DialogUtil.showConfirmDialog(this, "当前手机未安装支付宝！");
            }
        } catch (Exception e) {
            DialogUtil.showConfirmDialog(this, "当前手机未安装支付宝！");
        }
    }

    @Override
    protected void finishActivity() {
        EventBus.getDefault().post(new CodedTextHolder(orderSubmitted ? 0 : -1, orderId));
        super.finishActivity();
    }

    @Override
    public boolean handleExternalUrl(Activity activity, String url) {
        LogUtils.debug("" + url);
        if (!TextUtils.isEmpty(url)) {
            // Returning false lets the WebView load the submit page itself while the submission is
            // recorded.
            if (url.contains("mobilepayment/mobile/PcEfastPayPaymentOrderServlet.action")) {
                payStarted = true;
                orderSubmitted = true;
                return false;
            } else if (url.contains("mobilepayment/mobile/NotifyMchtPayResultServlet.action")) {
                payStarted = true;
                EventBus.getDefault().post(new CodedTextHolder(orderId));
                finish();
                return true;
            }
            // 如果安装链接是由支付宝提供的
            else if (url.contains("t.alipayobjects.com") && url.contains(".apk")) {
                payStarted = true;
                // 打开浏览器下载并安装
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception ignored) {
                }
                return true;
            }
            //如果是调用支付宝
            else if (url.toLowerCase(Locale.ROOT).contains("platformapi/startapp")) {
                openAlipayIntent(url);
                return true;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp")) {
                openAlipayIntent(url);
                return true;
            }
        }
        return super.handleExternalUrl(activity, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1109: returning from the Alipay app
        if (requestCode == 1109) {
            EventBus.getDefault().post(new CodedTextHolder(orderId));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (payStarted) {
            EventBus.getDefault().post(new CodedTextHolder(orderSubmitted ? 0 : -1, orderId));
            finish();
        } else {
            // Before payment starts, back first steps through page history. At the first page it
            // posts the outcome and sets RESULT_OK.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                EventBus.getDefault().post(new CodedTextHolder(orderSubmitted ? 0 : -1, orderId));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, this replaces the empty default with null.
        orderId = getIntent().getStringExtra("KEY_ID");
    }
}
