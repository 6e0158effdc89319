/*
 * Scans a code and hands it back to the host activity as the SCAN_CODE extra with RESULT_OK,
 * vibrating on success. Views come from Butter Knife in onCreateView. onViewCreated makes the
 * status bar transparent, pads the app bar below it, sets the scanner delegate and registers an
 * ambient light sensor. The torch button shows when the sensor reading is under lightThreshold,
 * when the scanner reports darkness, or while the torch is on. torchOn and lowLight are shared by
 * the click handler, the delegate callback and the sensor listener.
 */
package com.biz.ui.scan;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.biz.base.BaseActivity;
import com.biz.base.BaseFragment;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.LogUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;
import com.biz.util.OrderSubmitHelper;

/**
 * 扫描二维码
 */
public class ScanFragment extends BaseFragment implements QRCodeView.Delegate {

    private Unbinder unbinder;
    /**
     * Rebuilt on every onResume and dismissed by requestCameraPermission once the user confirms.
     */
    ConfirmDialog permissionDialog;

    @BindView(R.id.zxingview)
    protected QRCodeView mQRCodeView;

    @BindView(R.id.light_layout)
    protected View mLightLayout;

    /**
     * Compared with the light sensor's first value, which Android reports in lux.
     */
    private int lightThreshold = 40;
    /**
     * The fragment tracks the torch state itself, flipping it after each toggle.
     */
    boolean torchOn = false;
    /**
     * The last darkness flag from the scanner; it keeps the torch button visible even when the
     * sensor reading is bright.
     */
    boolean lowLight = false;


    /**
     * A 200 ms vibration marks a successful scan.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);

    }

    /**
     * On grant, calls startCamera, showScanRect and startSpot on the scanner; on denial, opens this app's settings page and
     * falls back to general settings.
     */
    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            //扫描绑定
            mQRCodeView.startCamera();
            mQRCodeView.showScanRect();
            mQRCodeView.startSpot();
        } else {
            //Hyperlink to App Settings
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getBaseActivity().getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setAction(Settings.ACTION_SETTINGS);
                intent.setData(null);
                try {
                    startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

    }

    private void requestCameraPermission(Object o) {
        getBaseActivity().getRxPermissions().request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this::onCameraPermissionResult);
        permissionDialog.dismiss();
    }

    private void onBackClick(View view) {
        getBaseActivity().onBackPressed();
    }


    /**
     * Calls openFlashlight() while the torch is off and closeFlashlight() while it is on, then flips the flag so the next
     * click does the other.
     */
    private void toggleTorch(Object o) {
        if (!torchOn) {
            mQRCodeView.openFlashlight();
        } else {
            mQRCodeView.closeFlashlight();
        }
        torchOn = !torchOn;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(lightSensorListener);
        if (mQRCodeView != null) {
            mQRCodeView.onDestroy();
        }
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        mQRCodeView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity activity = (BaseActivity)getContext();
        // A fresh dialog is created on each resume, with its confirm action tied to
        // requestCameraPermission, which asks for camera and storage access.
        permissionDialog = OrderSubmitHelper.createTitledDialog(getBaseActivity(), "温馨提示", "\u2018示例应用\u2019想访问您的相机和存储，我们将为您提供条码、二维码扫描服务。",
                "取消", "我知道了", null, this::requestCameraPermission);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getBaseActivity())
                .setDarkStatusBar(true);
        setTitle("扫一扫");

        /* 实现透明状态栏 */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            Window window = getActivity().getWindow();
            // Clears the translucent flag and lays content out under the status bar, then draws
            // the bar itself in transparent so the camera preview shows through.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }



        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setBackgroundResource(R.color.color_transparent);
        // Top padding equal to the status-bar height keeps the toolbar below the bar, now that the
        // layout extends under it.
        appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        appBarLayout.setBackgroundResource(R.color.color_transparent);
        findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
        toolbar.setTitleTextColor(getColor(com.biz.http.R.color.white));
        toolbar.setNavigationIcon(R.drawable.vector_back_white);
        mQRCodeView.setDelegate(this);
        // Each click on the light layout toggles the torch.
        ViewClicks.clicks(mLightLayout).subscribe(this::toggleTorch);
        //注册光感应监听
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Readings arrive at the SENSOR_DELAY_NORMAL rate and drive lightSensorListener.
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.debug("打开相机出错");
    }

    //这里面进行扫描解码成功后的处理
    @Override
    public void onScanQRCodeSuccess(String result) {
        //震动
        vibrate();
        // The scanner's A and z are called before the result is set and finish is called.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        // The host reads the code from the SCAN_CODE extra alongside RESULT_OK.
        getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_CODE", result));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        //为 true 表示当前光线暗
        this.lowLight = isDark;
        // Only shows the button; hiding is left to the sensor listener, which keeps it visible
        // while lowLight or torchOn holds.
        if (isDark) {
            mLightLayout.setVisibility(View.VISIBLE);
        }
    }

    //光感监听
    SensorEventListener lightSensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            // Sensor events can still arrive after unbind has set the view field to null.
            if (mLightLayout == null) {
                return;
            }
            // A reading of 25 is under 40, so the button shows. A reading of 120 with lowLight and
            // torchOn both false hides it. While the torch is on, the button stays visible so the
            // torch can be turned off.
            if (event.values[0] < lightThreshold || lowLight || torchOn) {
                mLightLayout.setVisibility(View.VISIBLE);
            } else {
                mLightLayout.setVisibility(View.GONE);
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
