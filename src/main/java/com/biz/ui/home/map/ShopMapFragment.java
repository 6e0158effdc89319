/*
 * Drives a Baidu map screen that finds depots near the map centre, marks them on the map and shows
 * one ViewPager page per depot. Once the map loads, it requests the device location. Each map
 * status the map reports is reverse-geocoded into the address handed to the pages and, through
 * setLatLng, starts a ShopMapViewModel load whose results onDepotsLoaded pushes into the pager,
 * indicator and markers. Selecting a page or a marker keeps both in step and stores the depot in
 * UserManager. EventBus events from the pages either open address selection or hide this fragment
 * and move on to a category screen or an advertising overlay.
 */
package com.biz.ui.home.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiRequests;
import app.api.UserManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.AddressClickEvent;
import com.biz.event.MessageHolder;
import com.biz.event.ShopClickEvent;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.adapter.ShopViewPagerAdapter;
import com.biz.ui.home.HomeViewModel;
import com.biz.ui.home.adv.AdvertisingFragment;
import com.biz.ui.home.map.livedata.BdLocationLiveData;
import com.biz.ui.home.map.livedata.GeoCoderLiveData;
import com.biz.ui.home.map.livedata.MapLoadCallbackLiveData;
import com.biz.ui.home.map.livedata.MapStatusChangeLiveData;
import com.biz.ui.home.map.overlay.MapMarkerManager;
import com.biz.ui.home.selectaddress.SelectAddressActivity;
import com.biz.ui.product.category.CategoryActivity;
import com.biz.ui.user.message.MessageCenterActivity;
import com.biz.ui.user.message.MessageViewModel;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.widget.BadgeView;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import com.biz.util.LocationHelper2;

@Deprecated
public class ShopMapFragment extends BaseLiveDataFragment<ShopMapViewModel> {
    private BaiduMap baiduMap;
    private TextureMapView mapView;
    private MapMarkerManager markerManager;
    private View btnLocation;
    private View popView;
    private BdLocationLiveData locationLiveData;

    private AppCompatImageView btnZoomIn;
    private AppCompatImageView btnZoomOut;
    private AppCompatImageView msgIcon;
    private BadgeView msgBadge;

    /**
     * Map centre last passed to setLatLng, used as the reference point for depot distances.
     */
    private double curLat;
    private double curLon;

    private CircleIndicator indicator;
    private ViewPager viewPager;
    private ShopViewPagerAdapter pagerAdapter;
    /**
     * Address text handed to the pager adapter. It is set by reverse geocoding, by the location
     * description, or by the address picked in SelectAddressActivity.
     */
    private String address = "";

    private void openMessageCenter() {
        ActivityRouter.create(getActivity(), MessageCenterActivity.class)
                .start();
    }

    /**
     * Request code 10 is matched again in onActivityResult.
     */
    private void openSelectAddress() {
        Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
        startActivityForResult(intent, 10);
    }
    private void setAddress(String address) {
        this.address = address;
        pagerAdapter.applyFilter(address);
    }

    private void onMsgClicked(View view) {
        UserManager.getInstance().checkLogin(getActivity(), this::openMessageCenter);
    }

    /**
     * Only a fix that carries a city name updates address. The pager filter is not reapplied here,
     * so the new text reaches the pages on the next onDepotsLoaded.
     */
    private void onLocationChanged(BDLocation bdLocation) {
        if (bdLocation != null) {
            if (!TextUtils.isEmpty(bdLocation.getCity())) {
                this.address = bdLocation.getLocationDescribe();
            }
        }
    }

    /**
     * Distances are written into the depot objects themselves so the pages can display them. When
     * the list is non-empty it is the view model's own list, so getDepots sees these values too.
     * With no results, one empty DepotEntity is added so the pager and markers still get an entry.
     * The same list goes to both the pager and the marker manager.
     */
    private void onDepotsLoaded(List<DepotEntity> depots) {
        for (DepotEntity entity: depots) {
            entity.distance = LocationHelper2.formatDistance(entity.depotLatitude, entity.depotLongitude, curLat, curLon);
        }

        if (depots.size() == 0) {
            depots.add(new DepotEntity());
        }

        if (pagerAdapter == null) {
            pagerAdapter = new ShopViewPagerAdapter(getChildFragmentManager(),
                    depots, address);
        } else {
            pagerAdapter.updateDepots(address, depots);
        }

        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // The offscreen limit equals the list size, so every page stays created; it is at least 1
        // because of the placeholder.
        viewPager.setOffscreenPageLimit(depots.size());
        markerManager.setDepots(depots);
        markerManager.show();
    }

    /**
     * A successful load posts only to the depots LiveData, so this runs after failed or non-OK
     * loads and hides the progress indicator.
     */
    private void onLoadState(ErrorInfo state) {
        setProgressVisible(false);
        resetOverlays();
    }

    /**
     * The first location request waits until the map has finished loading.
     */
    private void onMapLoaded(Integer aInt) {
        locationLiveData.requestLocation();
    }

    /**
     * Each reported map state starts a reverse geocode of the centre, whose result arrives in
     * setAddress. When the centre is known, it also starts a depot load for that point.
     */
    private void onMapStatusChanged(GeoCoderLiveData geoCoderLiveData, MapStatus status) {
        geoCoderLiveData.reverseGeocode(status.target);
        if (status.target != null) {
            setLatLng(status.target.latitude, status.target.longitude);
        }
        popView.setVisibility(View.GONE);
    }

    /**
     * Touching the map clears the address name stored in UserManager and hides the pop hint.
     */
    private void onMapTouched(MotionEvent motionEvent) {
        UserManager.getInstance().setAddressName(null);
        popView.setVisibility(View.GONE);
    }

    private void onLocateClicked(View v) {
        locationLiveData.requestLocation();
    }

    private void onZoomInClicked(View v) {
        locationLiveData.zoomIn();
    }

    private void onZoomOutClicked(View v) {
        locationLiveData.zoomOut();
    }

    /**
     * The coordinates go into the view model before loadDepots, which reads them. curLat and
     * curLon are set first, so onDepotsLoaded measures distances against the same point.
     */
    private void setLatLng(double curLat, double curLon) {
        this.curLat = curLat;
        this.curLon = curLon;
        viewModel.setLatLng(curLat, curLon);
        viewModel.loadDepots();
    }

    private void resetOverlays() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // For a PoiInfo result, its name becomes the address and the map animates to its
            // location.
            if (data.getParcelableExtra("KEY_INFO") instanceof PoiInfo) {
                PoiInfo info = data.getParcelableExtra("KEY_INFO");
                this.address = info.name;
                pagerAdapter.applyFilter(this.address);

                locationLiveData.animateTo(info.location);
            } else if (data.getParcelableExtra("KEY_INFO") instanceof AddressEntity) {
                AddressEntity info = data.getParcelableExtra("KEY_INFO");

                String address = "";
                if (!TextUtils.isEmpty(info.addressName)) {
                    // indexOf > 0 keeps only the text before the first "&&", so "Main Road 5&&Room
                    // 2" becomes "Main Road 5". When "&&" is at index 0 or absent, the whole
                    // addressName is kept, and an empty name gives "".
                    if (info.addressName.indexOf("&&") > 0) {
                        address = info.addressName.substring(0, info.addressName.indexOf("&&"));
                    } else {
                        address = info.addressName;
                    }
                }
                this.address = address;
                pagerAdapter.applyFilter(this.address);

                locationLiveData.animateTo(info.getLatlng());
            } else {
                // When KEY_INFO holds neither type, code 9000 under KEY_ADDRESS asks for a fresh
                // location. Other codes, including the default -1, do nothing.
                int code = data.getIntExtra("KEY_ADDRESS", -1);
                if (code == 9000) {
                    locationLiveData.requestLocation();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initViewModel(ShopMapViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
        // Undoes the registration made in onViewCreated, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted when a page's address row is tapped. SelectAddressActivity opens only after
     * UserManager's login check.
     */
    public void onEventMainThread(AddressClickEvent event) {
        //open Address choose
        UserManager.getInstance().checkLogin(getActivity(), this::openSelectAddress);
    }

    /**
     * Posted by a page's Shop button. This handler clears the stored depot when the last load
     * found none, saves the map centre with true, and hides this fragment. When UserManager
     * reports no advert shown yet and the popup picture URL is non-empty, it also adds
     * AdvertisingFragment into frame_adv.
     */
    public void onEventMainThread(ShopClickEvent event) {
        if (viewModel.getDepots() == null || viewModel.getDepots().size() == 0) {
            UserManager.getInstance().setDepot(null);
        }
        UserManager.getInstance().saveLocation(true, baiduMap.getMapStatus().target.latitude,
                baiduMap.getMapStatus().target.longitude);

        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .hide(ShopMapFragment.this)
                .commitAllowingStateLoss();
        if (!UserManager.getInstance().hasShownAdvertising() && !TextUtils.isEmpty(ApiRequests.getInstance().getPopupPictureUrl())) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.biz.http.R.anim.alpha_in, 0)
                    .add(R.id.frame_adv, new AdvertisingFragment(), AdvertisingFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Posted by a page's Now button and carries the displayed address. This handler saves the map
     * centre with false, sets the address as the home title, opens CategoryActivity with it under
     * KEY_ADDRESS, and hides this fragment.
     */
    public void onEventMainThread(MessageHolder holder) {
        if (holder != null) {
            UserManager.getInstance().saveLocation(false, baiduMap.getMapStatus().target.latitude,
                    baiduMap.getMapStatus().target.longitude);

            initViewModel(HomeViewModel.class, false).getTitleLiveData().postValue(holder.message);
            ActivityRouter.create(getActivity(), CategoryActivity.class)
                    .putExtra("KEY_ADDRESS", holder.message)
                    .start();
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                    .hide(ShopMapFragment.this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered before any page exists, so events posted from pages always find this handler.
        EventBus.getDefault().register(this);

        // Makes the root clickable so that taps on empty areas don't pass through to views
        // beneath.
        view.setOnClickListener(v-> {
        });

        popView = findViewById(R.id.tv_pop);
        btnLocation = findViewById(R.id.btn_location);
        mapView = (TextureMapView) findViewById(R.id.mapview);
        baiduMap = mapView.getMap();

        btnZoomIn = (AppCompatImageView) findViewById(R.id.btn_map_zoom_in);
        btnZoomOut = (AppCompatImageView) findViewById(R.id.btn_map_zoom_out);
        msgIcon = (AppCompatImageView) findViewById(R.id.iv_msg);
        msgBadge = (BadgeView) findViewById(R.id.tv_msg_count);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAnimationCacheEnabled(false);
        viewPager.setAnimationCacheEnabled(false);
        viewPager.setCurrentItem(0, false);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);

        // Starts with an empty adapter, so the pager has one before the first depot load arrives.
        pagerAdapter = new ShopViewPagerAdapter(getChildFragmentManager(),
                ListUtils.newArrayList(), address);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Resets every marker icon, then gives the selected marker the 30dp location icon.
                // This relies on marker order matching page order, since both get the same list in
                // onDepotsLoaded. The page's depot then becomes UserManager's current depot.
                markerManager.resetIcons();

                MapMarkerManager.MarkerHolder holder = markerManager.getDescriptor();
                holder.icon.setImageResource(R.drawable.vector_location_icon_30dp);
                markerManager.getMarkers().get(position).setIcon(BitmapDescriptorFactory.fromView(holder.view));

                UserManager.getInstance().setDepot(pagerAdapter.getDepot(position));
            }
        });

        resetOverlays();
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        markerManager = new MapMarkerManager(getActivity(), baiduMap);
        // Marker taps select the matching page, and a page change runs onPageSelected above.
        markerManager.setOnShopSelectedListener(position -> viewPager.setCurrentItem(position));

        // Reverse-geocode results flow into setAddress; the status-change observer below captures
        // this same instance.
        GeoCoderLiveData geoCoderLiveData = new GeoCoderLiveData();
        geoCoderLiveData.observe(this, this::setAddress);
        MapLoadCallbackLiveData mapLoadCallbackLiveData = new MapLoadCallbackLiveData(baiduMap);
        mapLoadCallbackLiveData.observe(this, this::onMapLoaded);

        MapStatusChangeLiveData statusChangeLiveData = new MapStatusChangeLiveData(baiduMap);
        statusChangeLiveData.observe(this, mapStatus -> onMapStatusChanged(geoCoderLiveData, mapStatus));

        // Fetches the unread-message count; the result is only logged here.
        MessageViewModel messageViewModel = initViewModel(MessageViewModel.class, true);
        messageViewModel.fetchCount();
        messageViewModel.getActionResult().observe(this, data -> {
            LogUtils.debug(data);
        });

        baiduMap.setOnMapTouchListener(this::onMapTouched);

        // Location requests, zooming and animateTo all go through this object.
        locationLiveData = new BdLocationLiveData(getContext(), baiduMap);

        btnLocation.setOnClickListener(this::onLocateClicked);
        btnZoomIn.setOnClickListener(this::onZoomInClicked);
        btnZoomOut.setOnClickListener(this::onZoomOutClicked);
        msgIcon.setOnClickListener(this::onMsgClicked);

        locationLiveData.observe(this, this::onLocationChanged);
        // onDepotsLoaded uses viewPager, indicator and markerManager, which are all set up above.
        viewModel.getDepotsLiveData().observe(this, this::onDepotsLoaded);
        viewModel.getStateLiveData().observe(this, this::onLoadState);
    }
}
