/*
 * Runs a camera barcode scanner with two exclusive tabs that decide what a decoded code does. A
 * decode goes to ScanViewModel.fetchProductByCode. Its string result comes back through
 * getScanResult to onScanResult, which either adds the item to the cart after a login check or
 * opens the product detail page. A finished cart add opens ScanCartFragment, and any string on
 * getErrorMessage is opened as a URL; each of these finishes the activity. Camera access is
 * checked in onCreate, and when it is missing a confirm dialog requests it.
 */
package com.biz.ui.scan;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api.UserManager;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.biz.base.BaseLiveDataActivity;
import com.biz.ui.cart.scan.ScanCartFragment;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;
import com.biz.util.OrderSubmitHelper;

/**
 * 扫描二维码
 */
public class ScanActivity extends BaseLiveDataActivity<ScanViewModel> implements QRCodeView.Delegate {

    private ConfirmDialog permissionDialog;
    private TextView scanTab;
    private TextView cartTab;
    private ZXingView zxingView;

    private void onCartScanResult(String code) {
        viewModel.requestCartAdd(code);
    }

    /**
     * The argument is the click payload and is unused; the dialog is dismissed right after the
     * request is subscribed, before the user answers.
     */
    private void requestCameraPermission(Object o) {
        getRxPermissions().request(Manifest.permission.CAMERA).subscribe(this::onCameraPermissionResult);
        permissionDialog.dismiss();
    }

    /**
     * On denial the user is sent to this app's details screen in system settings, since the
     * scanner cannot start without the camera.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            initView();
        } else {
            //Hyperlink to App Settings
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Falls back to the general settings screen when no activity handles the
                // app-details action; a second failure is only printed.
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Called from onCreate when permission is already held, and again after it is granted.
     */
    private void initView() {
        //扫描绑定
        zxingView.startCamera();
        zxingView.setDelegate(this);
        zxingView.showScanRect();
    }

    private void selectScanTab(Object o) {
        cartTab.setSelected(false);
        scanTab.setSelected(true);
    }

    private void selectCartTab(Object o) {
        scanTab.setSelected(false);
        cartTab.setSelected(true);

    }

    /**
     * Hides the progress shown in onScanQRCodeSuccess. An empty result navigates nowhere, and
     * either way zxingView.startSpot() is called afterwards, as in onMessage and on an empty decode.
     */
    private void onScanResult(@Nullable String result) {
        setProgressVisible(false);
        if (!TextUtils.isEmpty(result)) {
            // The tabs' selected flags are the only routing state; the cart path needs a login
            // before the add request is sent.
            if (cartTab.isSelected()) {
                UserManager.getInstance().checkLogin(getActivity(),() -> onCartScanResult(result));
            } else if (scanTab.isSelected()) {
                ProductDetailActivity.startById(getActivity(), result);
                finish();
            }
        }
        zxingView.startSpot();
    }

    /**
     * The posted Boolean is not checked, so any add result opens the scanned-cart screen.
     */
    private void openCart(Boolean success) {
        ActivityRouter.create().startFragment(getActivity(), ScanCartFragment.class);
        finish();
    }

    /**
     * Receives whatever string is posted on the view model's error channel and opens it as a URL.
     */
    private void openScannedUrl(String url) {
        UrlOpener.open(getActivity(), url);
        finish();
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        zxingView.startSpot();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_layout);
        toolbar.setTitle(R.string.action_scan);
        zxingView = findViewById(R.id.zxingview);
        //标签
        cartTab = findViewById(R.id.action_cart);
        scanTab = findViewById(R.id.action_scan);
        initViewModel(ScanViewModel.class);

        // Without permission the scanner is not set up until the dialog's confirm button triggers
        // requestCameraPermission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initView();
        } else {
            permissionDialog = OrderSubmitHelper.createTitledDialog(this, "温馨提示", "\u2018示例应用\u2019想访问您的相机，我们将为您提供条码、二维码扫描服务。",
                    "取消", "我知道了", null, this::requestCameraPermission);
        }

        //默认选中加入购物车
        scanTab.setSelected(false);
        // Cart is the default tab, so a scan adds to the cart unless the user switches tabs.
        cartTab.setSelected(true);
        //按钮事件
        ViewClicks.clicks(cartTab).subscribe(this::selectCartTab);
        ViewClicks.clicks(scanTab).subscribe(this::selectScanTab);

        //监听扫描结果
        viewModel.getScanResult().observe(this, this::onScanResult);
        viewModel.getAddCartResult().observe(this, this::openCart);
        viewModel.getErrorMessage().observe(this, this::openScannedUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause calls stopCamera then hiddenScanRect; resume calls startCamera, startSpot, then
        // showScanRect, which is initView's order with startSpot inserted before showScanRect.
        if (zxingView != null) {
            zxingView.stopCamera();
            zxingView.hiddenScanRect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (zxingView != null) {
            zxingView.startCamera();
            zxingView.startSpot();
            zxingView.showScanRect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放资源
        zxingView.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * Empty decodes call startSpot() at once. Other decodes show progress until onScanResult or a message
     * arrives.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        //处理扫描结果
        if (TextUtils.isEmpty(result)) {
            zxingView.startSpot();
        } else {
            setProgressVisible(true);
            viewModel.fetchProductByCode(result);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

}
