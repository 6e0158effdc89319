/*
 * Shows one depot's details: it reads a DepotEntity passed in the launching intent, fills in name,
 * phone and address text, loads a fixed header image, and places a marker for the depot on a Baidu
 * map centred on it. onCreate must finish reading the entity before initMap runs, because the map
 * setup dereferences it. Tapping the phone number dials it through AppUtils. The pause, resume and
 * destroy callbacks are forwarded to the map view so it follows the activity lifecycle.
 */
package com.biz.ui.user.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.biz.base.BaseActivity;
import com.biz.model.entity.DepotEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.biz.util.AppUtils;

public class StoreDetailActivity extends BaseActivity {
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(com.biz.http.R.id.scrollView)
    ScrollView scrollView;
    @BindView(com.sytelio.b2c.R.id.txt_name)
    TextView txtName;
    @BindView(com.sytelio.b2c.R.id.txt_phone)
    TextView txtPhone;
    @BindView(com.sytelio.b2c.R.id.txt_address)
    TextView txtAddress;
    @BindView(com.sytelio.b2c.R.id.mapview)
    TextureMapView mMapView;
    /**
     * Set once in onCreate from the "KEY_INFO" extra; it is never null once onCreate gets past its
     * null check.
     */
    private DepotEntity depot;
    private BaiduMap baiduMap;


    /**
     * Locks the map to a flat view by turning off the compass and the rotate and overlook
     * gestures, while keeping the zoom controls and scale bar. It then drops a single marker at
     * the depot and animates the camera to it at zoom 15.5. Each call adds another overlay, so it
     * should run only once for each map view.
     */
    private void initMap() {
        baiduMap = mMapView.getMap();
        UiSettings settings = baiduMap.getUiSettings();
        //隐藏指南针，关闭指南针
        settings.setCompassEnabled(false);
        //Ui控制设置手势是否可用（缩放、平移和旋转等）
        settings.setRotateGesturesEnabled(false);  //关闭旋转
        settings.setOverlookingGesturesEnabled(false);  //关闭俯视
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(true);
        // LatLng takes latitude first, then longitude.
        LatLng pointlocation = new LatLng(depot.depotLatitude, depot.depotLongitude);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromAssetWithDpi("ic_depot_location.png");
        MarkerOptions option = new MarkerOptions()
                .position(pointlocation)
                .icon(icon);

        baiduMap.addOverlay(option);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(pointlocation, 15.5f);
        baiduMap.animateMapStatus(update);
    }

    /**
     * Used as the phone view's click listener; the number comes from the entity, not from the
     * displayed text.
     */
    private void callPhone(View v) {
        AppUtils.callPhone(v.getContext(), depot.telPhone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sytelio.b2c.R.layout.activity_store_detail);
        ButterKnife.bind(this);
        // A missing extra leaves depot null, so the activity closes at once instead of binding
        // empty views or building a map with no position.
        depot = getIntent().getParcelableExtra("KEY_INFO");

        if (depot == null) {
            finish();
            return;
        }

        View line = findViewById(com.biz.http.R.id.line);
        line.setVisibility(View.GONE);
        appBarLayout.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        Glide.with(mIcon)
                .load(com.sytelio.b2c.R.mipmap.header_shop)
                .apply(RequestOptions.centerCropTransform())
                .into(mIcon);

        if (this.txtName != null) {
            String name = depot.name;
            this.txtName.setText(name == null ? "" : name);
        }

        if (this.txtPhone != null) {
            String telPhone = depot.telPhone;
            this.txtPhone.setText(telPhone == null ? "" : telPhone);
            // The phone row is hidden when the number is null or empty; for example, telPhone ""
            // gives GONE, so the listener below cannot be tapped to dial an empty number.
            this.txtPhone.setVisibility(TextUtils.isEmpty(depot.telPhone) ? View.GONE : View.VISIBLE);
            this.txtPhone.setOnClickListener(this::callPhone);
        }

        if (this.txtAddress != null) {
            String address = depot.address;
            this.txtAddress.setText(address == null ? "" : address);
        }
        // Runs last, after the null check has guaranteed that depot is set.
        initMap();
    }

    /**
     * This callback and the two below forward to the map view so its rendering pauses, resumes and
     * releases together with the activity; the null checks skip a map view that was never bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }
}
