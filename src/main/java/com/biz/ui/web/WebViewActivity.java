/*
 * Hosts a web page in a WebView under a toolbar and exposes a JavaScript bridge so the page can
 * read user, depot, version and request parameters, and can ask for login, sharing, dialogs or
 * closing. Bridge calls that touch views hand their work to runOnUiThread. Replies go back to the
 * page by calling a named global JavaScript function with JSON. Share data from the page is kept
 * in shareController and shareEntity until a share target is tapped. The file chooser stores the
 * page's callback in a field and launches a gallery-or-camera chooser with request code 1000;
 * onActivityResult compresses the chosen image and completes that callback.
 */
package com.biz.ui.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.biz.app.ImageUrls;
import app.api.UserManager;
import app.base.AppContextHolder;
import com.biz.base.BaseActivity;
import com.biz.event.IntegralMallEvent;
import com.biz.event.LoginSuccessEvent;
import com.biz.http.ParaConfig;
import com.biz.http.R;
import com.biz.http.sign.Signer;
import com.biz.model.entity.js.JSIntegralDepotEntity;
import com.biz.model.entity.js.JSUserEntity;
import com.biz.model.entity.js.JSVersionEntity;
import com.biz.model.entity.js.ShareEntity;
import com.biz.share.ShareController;
import com.biz.ui.bottomsheet.BottomSheetDialogs;
import com.biz.ui.bottomsheet.ShareItem;
import com.biz.util.AppUtils;
import com.biz.util.DialogUtil;
import com.biz.util.UriUtils;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtils;
import com.biz.util.BitmapUtil;
import com.biz.util.NumberUtil;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.UrlOpener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import app.imagecache.SyncStore;

/**
 * Takes its page address from the launching intent's data URI, and takes from the boolean extra
 * KEY_BOOLEAN whether the phone item shows. Subclasses can override finishActivity and
 * handleExternalUrl.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * URL链接
     */
    protected String url = null;
    protected ProgressBar progressBar;
    protected WebView webView;
    private ShareController shareController;
    /**
     * Pending single-file callback from the openFileChooser path. It is completed once, with a URI
     * or null, and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. onActivityResult passes it a one-element array or
     * null, then sets it back to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Output path the camera app is told to write to. launchFileChooser sets it before the chooser
     * starts, and onActivityResult reads it when no data URI comes back.
     */
    String cameraImagePath;

    /**
     * Last share payload parsed by share or toShare. The toolbar share item reads it, and that
     * item is made visible only after share stores a non-null value.
     */
    ShareEntity shareEntity = null;

    /**
     * Written by the bridge's setIntegralDepotCode. When parsing throws, the field keeps its
     * earlier value.
     */
    JSIntegralDepotEntity integralDepotEntity;

    /**
     * Registered under the name tcjk in onCreate, so page scripts call these annotated methods on
     * that object. Work on views is posted through runOnUiThread.
     */
    class JsBridge {

        /**
         * Closes the screen with finish directly, without the RESULT_OK that onBackPressed sets.
         */
        @JavascriptInterface
        public void closeWebview() {
            finish();
        }

        /**
         * Replies asynchronously: the page must define a global setId function. The numeric user
         * id is concatenated with an empty string, so the entity stores it as text.
         */
        @JavascriptInterface
        public void getId() {
            JSUserEntity userEntity = new JSUserEntity();
            userEntity.setUserId(UserManager.getInstance().getUserId() + "");

            runOnUiThread(() -> pushUserId(userEntity));
        }

        /**
         * Below KitKat evaluateJavascript is unavailable, so a javascript: URL is loaded instead.
         * Both forms wrap the JSON in single quotes, so the page receives a string that it must
         * parse itself.
         */
        private void pushUserId(JSUserEntity userEntity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:setId('" + new Gson().toJson(userEntity) + "')");
            } else {
                webView.evaluateJavascript("javascript:setId('" + new Gson().toJson(userEntity) + "')", value -> LogUtils.debug(value));
            }
        }

        /**
         * Called by needUpgrade when the page reports a version higher than the installed one.
         */
        private void showUpgradeTip() {
            DialogUtil.showConfirmDialog(getActivity(), "当前版本不支持该功能，请升级APP");
        }

        /**
         * Reads both depot fields from UserManager and sends them to the page's
         * setIntegralDepotCode function. The Java method setIntegralDepotCode below handles the
         * opposite direction.
         */
        @JavascriptInterface
        public void getIntegralDepotCode() {
            JSIntegralDepotEntity integralDepotEntity = new JSIntegralDepotEntity();
            integralDepotEntity.setDepotCode(UserManager.getInstance().getIntegralDepot().getDepotCode());
            integralDepotEntity.setDepotName(UserManager.getInstance().getIntegralDepot().getDepotName());
            runOnUiThread(() -> pushIntegralDepot(integralDepotEntity));

        }

        private void pushIntegralDepot(JSIntegralDepotEntity integralDepotEntity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:setIntegralDepotCode('" + new Gson().toJson(integralDepotEntity) + "')");
            } else {
                webView.evaluateJavascript("javascript:setIntegralDepotCode('" + new Gson().toJson(integralDepotEntity) + "')", value -> LogUtils.debug(value));
            }
        }

        /**
         * Starts from the map that Signer.toSign builds, overrides identity and location fields,
         * and sends the result to the page's setPublicParams as a quoted JSON string.
         */
        @JavascriptInterface
        public void getPublicParams() {
            HashMap paramsMap = Signer.toSign(ParaConfig.getInstance(), false);
            // A user id of 0 counts as logged out, so userId and memberId keep whatever Signer
            // produced. Otherwise both are set to the same user id.
            if (UserManager.getInstance().getUserId() != 0) {

                if (paramsMap.containsKey("userId")) {
                    paramsMap.remove("userId");
                }

                paramsMap.put("userId", UserManager.getInstance().getUserId());

                if (paramsMap.containsKey("memberId")) {
                    paramsMap.remove("memberId");
                }
                paramsMap.put("memberId", UserManager.getInstance().getUserId());

            }
            // Fallback coordinates, used when neither source below has positive values.
            double lat = 37.889812;
            double lon = 112.567924;
            // The default address's login coordinates win, then the device location from
            // UserManager. A source counts only when both its latitude and longitude are above
            // zero, so an address with lat 0.0 falls through to the next source.
            if (UserManager.getInstance().getDefaultAddress() != null && NumberUtil.isGreater(UserManager.getInstance().getDefaultAddress().loginLat, 0.0) && NumberUtil.isGreater(UserManager.getInstance().getDefaultAddress().loginLon, 0.0)) {
                lat = UserManager.getInstance().getDefaultAddress().loginLat;
                lon = UserManager.getInstance().getDefaultAddress().loginLon;
            } else if (NumberUtil.isGreater(UserManager.getInstance().getLatitude(), 0.0) && NumberUtil.isGreater(UserManager.getInstance().getLongitude(), 0.0)) {
                lat = UserManager.getInstance().getLatitude();
                lon = UserManager.getInstance().getLongitude();
            }
            paramsMap.put("lat", lat);
            paramsMap.put("lon", lon);
            // depotCode and memberType are added only when present, and userToken only when
            // non-empty, so the page must handle their absence.
            if (UserManager.getInstance().getDepot() != null) {
                paramsMap.put("depotCode", UserManager.getInstance().getDepot().depotCode);
            }

            if (!TextUtils.isEmpty(UserManager.getInstance().getUserToken())) {
                paramsMap.put("userToken", UserManager.getInstance().getUserToken());
            }
            // A non-empty customer id from UserManager replaces any customerId that Signer put in.
            if (!TextUtils.isEmpty(UserManager.getInstance().getCustomerId())) {
                if (paramsMap.containsKey("customerId")) {
                    paramsMap.remove("customerId");
                }
                paramsMap.put("customerId", UserManager.getInstance().getCustomerId());
            }
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().memberType != null) {
                paramsMap.put("memberType", UserManager.getInstance().getUserInfo().memberType);
            }

            // The map is filled on the bridge thread and only serialised and sent on the UI
            // thread.
            runOnUiThread(() -> pushPublicParams(paramsMap));
        }

        private void pushPublicParams(HashMap paramsMap) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:setPublicParams('" + new Gson().toJson(paramsMap) + "')");
            } else {
                webView.evaluateJavascript("javascript:setPublicParams('" + new Gson().toJson(paramsMap) + "')", value -> LogUtils.debug(value));
            }
        }

        @JavascriptInterface
        public void getVersion() {
            JSVersionEntity jsVersionEntity = new JSVersionEntity();
            jsVersionEntity.setVersion(AppUtils.getVersionName(WebViewActivity.this));

            runOnUiThread(() -> pushVersion(jsVersionEntity));

        }

        /**
         * Unlike the other push methods, this one passes the JSON as a bare object literal, not a
         * quoted string, so setVersion receives an object. The result callback does nothing.
         */
        private void pushVersion(JSVersionEntity jsVersionEntity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:setVersion(" + new Gson().toJson(jsVersionEntity) + ")");
            } else {
                webView.evaluateJavascript("javascript:setVersion(" + new Gson().toJson(jsVersionEntity) + ")", value -> {
                });
            }
        }

        /**
         * Delegates entirely to UserManager. When a LoginSuccessEvent arrives, onEventMainThread
         * reloads the page.
         */
        @JavascriptInterface
        public void login() {
            UserManager.getInstance().startLoginIfNeeded(getActivity());

        }

        /**
         * Compares versions by deleting the dots and reading the rest as one integer. For example,
         * web 2.1.0 against native 2.0.9 gives 210 against 209, so the tip is shown. An empty or
         * null version is ignored.
         */
        @JavascriptInterface
        public void needUpgrade(String version) {
            if (!TextUtils.isEmpty(version)) {
                int webVerison = Integer.parseInt(version.replace(".", ""));
                int nativeVerison = Integer.parseInt(AppUtils.getVersionName(getActivity()).replace(".", ""));
                if (webVerison > nativeVerison) {
                    runOnUiThread(() -> showUpgradeTip());
                }
            }
        }

        /**
         * Parses depot JSON from the page and writes it into UserManager's integral depot through
         * chained setters. It then posts an IntegralMallEvent on the default EventBus so listeners
         * see the change. Parse exceptions are swallowed.
         */
        @JavascriptInterface
        public void setIntegralDepotCode(String json) {
            try {
                integralDepotEntity = (JSIntegralDepotEntity) GsonUtil.fromJson2(json, new TypeToken<JSIntegralDepotEntity>() {
                }.getType());
            } catch (Exception ignored) {

            }
            if (integralDepotEntity != null) {
                UserManager.getInstance().getIntegralDepot().setDepotName(integralDepotEntity.getDepotName()).setDepotCode(integralDepotEntity.getDepotCode());
                IntegralMallEvent integralMallEvent = new IntegralMallEvent(integralDepotEntity.getDepotCode(), integralDepotEntity.getDepotName());
                EventBus.getDefault().post(integralMallEvent);
            }

        }

        /**
         * Stores the payload and reveals the toolbar share item rather than opening a sheet. When
         * the payload needs login and the user is logged in, the user id is appended unless the
         * URL already contains id=. For example, a.html becomes a.html?id=7 and a.html?x=1 becomes
         * a.html?x=1&id=7.
         */
        @JavascriptInterface
        public void share(String json) {
            try {
                shareEntity = (ShareEntity) GsonUtil.fromJson2(json, new TypeToken<ShareEntity>() {
                }.getType());
            } catch (Exception ignored) {
            }
            if (shareEntity != null) {

                String shareUrlTemp = shareEntity.getUrl();
                if (shareEntity.isLogin() && UserManager.getInstance().isLoggedIn()) {
                    if (!shareUrlTemp.contains("id=") && !shareUrlTemp.contains("?")) {
                        shareUrlTemp = shareUrlTemp + "?id=" + UserManager.getInstance().getUserId();
                    } else if (!shareUrlTemp.contains("id=") && shareUrlTemp.contains("?")) {
                        shareUrlTemp = shareUrlTemp + "&id=" + UserManager.getInstance().getUserId();
                    }
                }
                // The controller keeps these values for the later tap. ImageUrls turns the logo
                // into the image URL.
                shareController
                        .setTitle(shareEntity.getTitle())
                        .setUrl(shareUrlTemp)
                        .setMiniProgramPath(shareEntity.getMiniProgramPath())
                        .setImageUrl(ImageUrls.getImageUrl(shareEntity.getLogo()))
                        .setDescription(shareEntity.getDescription());

                runOnUiThread(() -> showShareMenuItem());
            }

        }

        /**
         * Shows the message in a dialog whose only button is the confirm text.
         */
        @JavascriptInterface
        public void showMessage(String message) {

            runOnUiThread(() -> showConfirmDialog(message));
        }

        /**
         * Opens the share sheet at once. If login is required and startLoginIfNeeded reports true,
         * the call returns without sharing, so the page has to call again. The id is appended by
         * the same rule as in share, and a null URL is left alone.
         */
        @JavascriptInterface
        public void toShare(String json) {
            try {
                shareEntity = (ShareEntity) GsonUtil.fromJson2(json, new TypeToken<ShareEntity>() {
                }.getType());
            } catch (Exception ignored) {
            }
            if (shareEntity != null) {

                if (shareEntity.isLogin() && UserManager.getInstance().startLoginIfNeeded(getActivity())) {
                    return;
                }

                String shareUrlTemp = shareEntity.getUrl();
                if (shareEntity.isLogin() && shareUrlTemp != null) {
                    if (!shareUrlTemp.contains("id=") && !shareUrlTemp.contains("?")) {
                        shareUrlTemp = shareUrlTemp + "?id=" + UserManager.getInstance().getUserId();
                    } else if (!shareUrlTemp.contains("id=") && shareUrlTemp.contains("?")) {
                        shareUrlTemp = shareUrlTemp + "&id=" + UserManager.getInstance().getUserId();
                    }
                }
                shareController
                        .setTitle(shareEntity.getTitle())
                        .setUrl(shareUrlTemp)
                        .setMiniProgramPath(shareEntity.getMiniProgramPath())
                        .setImageUrl(ImageUrls.getImageUrl(shareEntity.getLogo()))
                        .setDescription(shareEntity.getDescription());

                // Taps in this sheet go through showShareSheet to dispatchShareItem, which has no
                // mini program branch, unlike onShareItemClick.
                BottomSheetDialogs.createDefaultShareDialog(getActivity(), 4, (adapter, view, position) -> showShareSheet(adapter, view, position));
            }

        }
    }

    private void showShareSheet(BaseQuickAdapter adapter, View view, int position) {

        runOnUiThread(() -> dispatchShareItem(adapter, position));
    }

    /**
     * Each sheet entry is identified by its item type, which holds the drawable id of its icon. A
     * type that matches none of the four branches does nothing.
     */
    private void dispatchShareItem(BaseQuickAdapter adapter, int position) {
        ShareItem shareItem = (ShareItem) adapter.getItem(position);
        int itemType = shareItem.getItemType();
        if (itemType == R.drawable.ic_wechat_friend) {
            shareController.shareToWechatFriend();
        } else if (itemType == R.drawable.ic_wechat_circle) {
            shareController.shareToWechatMoments();
        } else if (itemType == R.drawable.ic_qq) {
            shareController.shareToQQ();
        } else if (itemType == R.drawable.ic_qq_zone) {
            shareController.shareToQZone();
        }
    }

    /**
     * Item 0 is the share entry added hidden in onCreate.
     */
    private void showShareMenuItem() {
        toolbar.getMenu().getItem(0).setVisible(true);
    }

    private void showConfirmDialog(String message) {
        DialogUtil.showCustomDialog(getActivity(), message, null, getString(com.sytelio.b2c.R.string.text_confirm), null, null);
    }

    /**
     * Ids 0 and 1 are the share and phone items added in onCreate. The share item may first demand
     * login, using the entity that share stored. Every branch returns false.
     */
    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 0) {
            if (shareEntity.isLogin() && UserManager.getInstance().startLoginIfNeeded(getActivity())) {
                return false;
            }
            BottomSheetDialogs.createDefaultShareDialog(getActivity(), 4, (adapter, view, position) -> onShareItemClick(adapter, view, position));

        } else if (item.getItemId() == 1) {
            AppUtils.callPhone(WebViewActivity.this, getString(com.sytelio.b2c.R.string.custom_phone));
        }
        return false;
    }

    /**
     * Used for the toolbar share item. The first target sends a mini program when the page
     * supplied a non-empty path, otherwise a normal link. The other targets match
     * dispatchShareItem.
     */
    private void onShareItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShareItem shareItem = (ShareItem) adapter.getItem(position);
        int itemType = shareItem.getItemType();
        if (itemType == R.drawable.ic_wechat_friend) {
            if (!TextUtils.isEmpty(shareController.getMiniProgramPath())) {

                shareController.shareMiniProgram();
            } else {
                shareController.shareToWechatFriend();
            }


        } else if (itemType == R.drawable.ic_wechat_circle) {
            shareController.shareToWechatMoments();
        } else if (itemType == R.drawable.ic_qq) {
            shareController.shareToQQ();
        } else if (itemType == R.drawable.ic_qq_zone) {
            shareController.shareToQZone();
        }
    }

    private void onNavigationClick(View view) {
        finishActivity();
    }

    /**
     * Back walks the WebView history first. Only when there is no history does it close, reporting
     * RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Called by the toolbar close button. Unlike back, it sets no result.
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * True means UrlOpener took the URL outside the WebView, and ViewClient then stops loading it.
     */
    public boolean handleExternalUrl(Activity activity, String url) {
        return UrlOpener.handleUrl(activity, url);
    }

    /**
     * Views and shareController are created before the bridge is attached, and the page loads
     * last, after both clients and the tcjk interface are in place.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarDarkMode.of(this).setDarkStatusBar(true);
        // Paired with the unregister in onDestroy. Registration lets onEventMainThread receive
        // LoginSuccessEvent.
        EventBus.getDefault().register(this);
        setContentView(com.sytelio.b2c.R.layout.activity_with_toolbar_layout);
        FrameLayout frameLayout = (FrameLayout) findViewById(com.sytelio.b2c.R.id.frame_holder);
        AppBarLayout appbar = (AppBarLayout) findViewById(com.sytelio.b2c.R.id.appbar);

        // Inflated without attaching, then inserted at index 1 of the app bar, after its first
        // child.
        progressBar = (ProgressBar) getLayoutInflater().inflate(com.sytelio.b2c.R.layout.progressbar, appbar, false);
        appbar.addView(progressBar, 1);
        // Built with the application context from AppContextHolder, not this activity.
        webView = new WebView(AppContextHolder.getInstance());
        frameLayout.addView(webView);
        shareController = new ShareController(this);
        Uri data = getIntent().getData();
        if (data != null) {
            url = data.toString();
        }
        toolbar.setNavigationIcon(com.sytelio.b2c.R.drawable.vector_close);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Both items start hidden. Share is shown by the bridge's share method, and the phone item
        // only when the intent carries KEY_BOOLEAN as true. Their ids equal their positions, so
        // getItem(0) and getItem(1) find them.
        toolbar.getMenu().add(0, 0, 0, "分享")
                .setVisible(false)
                .setIcon(com.sytelio.b2c.R.drawable.vector_tool_share)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.getMenu().add(0, 1, 0, "客服")
                .setVisible(false)
                .setIcon(com.sytelio.b2c.R.drawable.vector_custom_phone)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (getIntent().getBooleanExtra("KEY_BOOLEAN", false)) {
            toolbar.getMenu().getItem(1).setVisible(true);
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);// 启用javaScript支持

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 可用JS自动开启

        webView.setWebViewClient(new ViewClient());

        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);

        webSettings.setLoadWithOverviewMode(true); // 自适应屏幕

        webSettings.setUseWideViewPort(true);// 扩大比例的缩放

        webSettings.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebChromeClient(new ChromeClient());
        // Page scripts reach JsBridge through the global name tcjk.
        webView.addJavascriptInterface(new JsBridge(), "tcjk");
        webView.setDownloadListener(new DownloadHandler());
        // A missing intent data URI leaves url null, and that null is passed on unchanged.
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1000 matches the request code in launchFileChooser. A gallery pick returns a data URI.
        // When none comes back, the file at cameraImagePath is used if it exists, and the media
        // scanner is told about it.
        if (requestCode == 1000) {
            Uri imageUri = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                imageUri = intent.getData();
            }
            if (imageUri == null) {
                File cuFile = new File(cameraImagePath);
                if (cuFile.exists()) {
                    imageUri = Uri.fromFile(cuFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                }
            }
            if (imageUri != null) {
                //获取图片路径
                String imagePath = UriUtils.getFilePath(this, imageUri);
                if (!TextUtils.isEmpty(imagePath)) {
                    File imageFile = new File(imagePath);
                    if (imageFile.exists() && imageFile.isFile()) {//判断文件是否是文件，防止有文件夹名与路径一样
                        //压缩
                        Bitmap bitmap = BitmapUtil.compressImage(imagePath, 1000f, 1000f, 60 * 1024);
                        String saveFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "photos" + File.separator + System.currentTimeMillis() + ".jpg";
                        if (SyncStore.saveBitmap(bitmap, saveFilePath) != null) {
                            Uri uri = null;
                            // From Nougat on, a FileProvider content URI is built with the package
                            // name as authority. Older versions get a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(this, getActivity().getPackageName(), new File(saveFilePath));
                            } else {
                                uri = Uri.fromFile(new File(saveFilePath));
                            }
                            // The API level picks which callback kind is completed. Returning
                            // right after it keeps clearFileCallbacks from also sending null to
                            // it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (filePathCallback != null && uri != null) {
                                    filePathCallback.onReceiveValue(new Uri[]{uri});
                                    filePathCallback = null;
                                    return;
                                }
                            } else {
                                if (uploadMessage != null && uri != null) {
                                    uploadMessage.onReceiveValue(uri);
                                    uploadMessage = null;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Any outcome that did not return above, such as a cancel, a missing file or a failed
            // save, completes the pending callbacks with null.
            clearFileCallbacks();

        }
        // Results that did not return early also reach the superclass and shareController.
        super.onActivityResult(requestCode, resultCode, intent);
        if (shareController != null) {
            shareController.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Sends null to whichever callback is pending and clears it, so the next chooser request
     * starts with no pending callback.
     */
    private void clearFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (shareController != null) {
            shareController.release();
        }
        // The WebView is destroyed after the bus unregistration, so no LoginSuccessEvent can
        // reload it afterwards.
        webView.destroy();
    }

    /**
     * Runs on the main thread for each LoginSuccessEvent. The reload lets the page request its
     * parameters again for the new user.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        webView.reload();
    }

    /**
     * Handles both file chooser callback forms, geolocation prompts, loading progress and page
     * titles.
     */
    class ChromeClient extends WebChromeClient {

        /**
         * Stores the callback and launches the chooser. If no activity can handle the chooser, the
         * callback gets null at once. Returning true tells WebView that the callback will be
         * answered.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try {
                WebViewActivity.this.filePathCallback = filePathCallback;
                launchFileChooser();
            } catch (ActivityNotFoundException e) {
                WebViewActivity.this.filePathCallback.onReceiveValue(null);
            }
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "*/*");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            WebViewActivity.this.uploadMessage = uploadMsg;
            launchFileChooser();
        }

        /**
         * Builds a system chooser whose main option is an image pick from external media and whose
         * extra option is the camera, with a result under request code 1000.
         */
        private void launchFileChooser() {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            //拍照
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Each launch picks a new time-stamped path, so onActivityResult looks only for the
            // latest camera shot.
            cameraImagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(WebViewActivity.this, getActivity().getPackageName(), new File(cameraImagePath));
            } else {
                imageUri = Uri.fromFile(new File(cameraImagePath));
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            //选图片
            Intent selectImageIntent = new Intent(Intent.ACTION_CHOOSER);
            selectImageIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
            selectImageIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
            selectImageIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
            startActivityForResult(selectImageIntent, 1000);
        }

        /**
         * Grants geolocation to the requesting origin without asking the user; the false argument
         * means the grant is not retained.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 设置默认允许获取地理位置
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar stays visible while progress is below 100 and is hidden at 100.
            if (progressBar != null && newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
            // An empty title leaves the current toolbar title as it is.
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            }

        }

    }

    /**
     * Hands each download URL to whichever app handles a VIEW intent for it. The agent,
     * disposition, type and length are unused.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mineType, long contentLenght) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    class ViewClient extends WebViewClient {


        /**
         * Disables the view for one second after each navigation request. URLs that UrlOpener
         * handles are stopped and consumed, and other URLs are loaded into this view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            v.setEnabled(false);
            v.postDelayed(() -> v.setEnabled(true), 1000);
            if(handleExternalUrl(getActivity(),url)){
                v.stopLoading();
                return true;
            }

            v.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Errors received here show no page or message.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String error, String failingUrl) {
        }

        /**
         * From Marshmallow on, errors arrive in this form and are converted to the older signature
         * above.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            onReceivedError(webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

    }

}
