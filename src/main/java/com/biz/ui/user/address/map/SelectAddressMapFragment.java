/*
 * Lets the user pick a place on a Baidu map, with a city label that opens a picker, a search field
 * and four tabbed child lists that follow the map centre. Starting coordinates come from the host
 * activity's intent extras. The map and the tabs are built in onViewCreated. The view model
 * supplies the location fix, the chosen city and any selected POI. Each camera change pushes the
 * new centre to every child list, but only the visible list reloads. Tapping the search field
 * hides this fragment and shows the search fragment in the same activity, and back either swaps
 * back or finishes the activity.
 */
package com.biz.ui.user.address.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.FragmentAdapter;
import com.biz.http.LocationCache;
import com.biz.ui.home.map.livedata.MapLoadCallbackLiveData;
import com.biz.ui.home.map.livedata.MapStatusChangeLiveData;
import com.biz.ui.home.selectaddress.SelectAddressFragment;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.picker.AddressPickerDialog;
import com.biz.widget.picker.ProvinceEntity;
import com.biz.widget.picker.ProvinceLoader;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectAddressMapFragment extends
        BaseLiveDataFragment<SelectMapAddressViewModel> implements BackPressHandler {

    /**
     * Taken from mapView in initMap, so it stays null until onViewCreated has run.
     */
    private BaiduMap baiduMap;

    private Activity activity;
    private TextView cityTextView;
    private EditText searchEditText;
    private ImageView locationIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextureMapView mapView;

    /**
     * Parallel to titleList by index; both lists are filled once in initTabs and handed to the
     * FragmentAdapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    /**
     * Target from the intent. A zero in either value means there is no target, so
     * onLocationReceived leaves the map where the location fix put it.
     */
    double lat = 0, lon = 0;
    /**
     * Last known administrative names, from a location fix or from the picker; they preselect the
     * picker's wheels.
     */
    private String province, city, district;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Done in onAttach so the view model exists before onViewCreated subscribes to its live
        // data.
        initViewModel(SelectMapAddressViewModel.class, false, true);

        // Bundle.getDouble returns 0.0 for a missing key, which keeps the "no target" meaning.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            lat = getActivity().getIntent().getExtras().getDouble("KEY_LAT");
            lon = getActivity().getIntent().getExtras().getDouble("KEY_LON");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // TextureMapView needs the host lifecycle forwarded to it; the null check covers calls
        // made before any view exists.
        if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity = null;
        // The map is torn down together with the view, not with the fragment.
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_address_map_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mapView = v.findViewById(R.id.mapview);
        searchEditText = (EditText) v.findViewById(R.id.edit_search);
        locationIcon = (ImageView) v.findViewById(R.id.icon_location);
        tabLayout = (TabLayout) v.findViewById(R.id.tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        cityTextView = (TextView) v.findViewById(R.id.tv_city);

        // The cached city is a placeholder until onCityChanged sets the label from a fix or from
        // the picker.
        if (!TextUtils.isEmpty(LocationCache.getInstance().getLocationInfo().cityName)) {
            cityTextView.setText(LocationCache.getInstance().getLocationInfo().cityName);
        }

        ViewClicks.clicks(locationIcon).subscribe(this::onLocationIconClick);
        ViewClicks.clicks(searchEditText).subscribe(this::openSearchPage);
        ViewClicks.clicks(cityTextView).subscribe(this::onCityClick);

        toolbar.setNavigationOnClickListener(this::onBackClick);

        // Observers registered with this lifecycle receive values only once the fragment is
        // started, so the adapter from initTabs is set before updateChildLocation can run.
        this.initMap();
        this.initTabs();

        // Each POI posted to the view model recentres the map on it.
        viewModel.getPoiInfoLiveData().observe(this, this::onPoiSelected);
    }

    private void initMap() {
        this.baiduMap = this.mapView.getMap();
        UiSettings uiSettings = this.baiduMap.getUiSettings();
        // Compass, rotation and tilt are switched off, so the map always stays flat and north-up.
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        this.mapView.showScaleControl(true);
        this.mapView.showZoomControls(true);

        new MapStatusChangeLiveData(this.baiduMap).observe(this, this::onMapStatusChanged);
        new MapLoadCallbackLiveData(baiduMap).observe(this, this::onMapLoaded);

        viewModel.getCityLiveData().observe(this, this::onCityChanged);
        // initLocationWithMap creates the location live data once and returns the same instance
        // later, so onMapLoaded and onLocationIconClick request fixes on this observed source.
        viewModel.initLocationWithMap(getContext(), baiduMap).observe(this, this::onLocationReceived);
    }

    private void onMapStatusChanged(MapStatus status) {
        // status.target is the map centre after a pan or zoom.
        updateChildLocation(status.target.latitude, status.target.longitude);
    }

    private void onMapLoaded(Integer status) {
        viewModel.initLocationWithMap(getContext(), baiduMap).requestLocation();
    }

    private void onCityChanged(String city) {
        // A null city falls back to a fixed city name, so the POI search always has a city scope.
        if (city == null) {
            city = "北京市";
        }

        viewModel.getPoiSearch().setCity(city);
        cityTextView.setText(city);
    }

    private void onLocationReceived(BDLocation location) {

        if (location != null) {
            // postValue delivers asynchronously to onCityChanged, which updates both the label and
            // the POI search city.
            viewModel.getCityLiveData().postValue(location.getCity());
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
        }


        // A target from the intent takes priority over the fix. For example, extras 31.2 and 121.4
        // animate the map there at zoom 15.5. Both values must be non-zero.
        if (lat != 0 && lon != 0) {
            moveMapTo(lat, lon);
        }
    }

    private void showSearchPanel() {
        // Goes through the view model so the search fragment can open its panel.
        viewModel.getSearchTrigger().postValue(true);
    }

    private void onLocationIconClick(Object o) {
        ToastUtils.showShort(getContext(), R.string.text_location);
        // The target is cleared first, so the fix requested here moves the map to the device
        // location instead of jumping back to the intent target.
        lat = lon = 0;
        viewModel.getLocationLiveData().requestLocation();
    }

    private void initTabs() {
        // The resource array needs at least four entries, because the loop below reads indices 0
        // to 3.
        titleList.addAll(Arrays.asList(getResources().getStringArray(R.array.address_type)));

        for (int i = 0; i < 4; i++) {
            // The first tab is created with false and the other three with true.
            fragmentList.add(SelectAddressMapChildFragment.newInstance(titleList.get(i), i == 0 ? false : true));
        }

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so every child stays alive and can take setLocation from
        // updateChildLocation.
        viewPager.setOffscreenPageLimit(titleList.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    private void openSearchPage(Object o) {

        // The activity adds the search fragment under its class name as the tag.
        Fragment fragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(SearchAddressFragment.class.getName());

        getBaseActivity().getSupportFragmentManager().beginTransaction().show(fragment).hide(this).commitAllowingStateLoss();

        // The trigger waits 500 ms, so the show transaction, which is committed asynchronously,
        // has been applied before the panel is asked to open.
        searchEditText.postDelayed(() -> showSearchPanel(), 500);
    }

    private void onCityClick(Object o) {
        hideKeyboard();
        loadProvinceData();
    }

    private void onBackClick(View o) {
        onBackPressed();
    }

    private void onPoiSelected(PoiInfo info) {
        if (info != null) {
            // Zoom 15.5 matches the level used by moveMapTo.
            MapStatusUpdate zoom = MapStatusUpdateFactory.newLatLngZoom(info.location, 15.5f);
            baiduMap.animateMapStatus(zoom);
        }
    }

    private void loadProvinceData() {
        // A failed load is ignored, and the picker is then not shown.
        ProvinceLoader.loadProvinces().subscribe(this::showCityPicker, e -> {});
    }

    private void showCityPicker(List<ProvinceEntity> provinces) {
        AddressPickerDialog addressPickerDialog = new AddressPickerDialog(getBaseActivity(), provinces);
        addressPickerDialog.setCyclic(true);
        // Preselects the last known names, which may be null before any fix.
        addressPickerDialog.selectProvinceCityDistrict(province, city, district);
        addressPickerDialog.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onIndexesSelected(int provinceIndex, int cityIndex, int districtIndex) {
                // The indexes go back into the same province list. A lookup that throws leaves
                // province, city and district unchanged.
                try {
                    String provinceName = provinces.get(provinceIndex).getName();
                    String cityName = provinces.get(provinceIndex).getCities().get(cityIndex).getName();
                    String areaName = provinces.get(provinceIndex).getCities().get(cityIndex).getDistricts().get(districtIndex).getName();

                    province = provinceName;
                    city = cityName;
                    district = areaName;

                    cityTextView.setText(cityName);

                    // Posting also goes through onCityChanged, which retargets the POI search to
                    // the new city.
                    viewModel.getCityLiveData().postValue(cityName);
                } catch (Exception e) {

                }

            }

            @Override
            public void onNamesSelected(String provinceName, String cityName, String areaName) {
            }
        });

        addressPickerDialog.show();
    }

    /**
     * Example: with four tabs and the current item at 1, all four children get the new
     * coordinates, but only child 1 calls refreshData.
     */
    private void updateChildLocation(double lat, double lng) {
        int position = viewPager.getCurrentItem();
        FragmentAdapter adapter = (FragmentAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); ++i) {
            SelectAddressMapChildFragment fragment = (SelectAddressMapChildFragment) adapter.getItem(i);
            fragment.setLocation(lat, lng);
            if (i == position) {
                fragment.refreshData();
            }
        }
    }

    private void moveMapTo(double lat, double lng) {
        // A fix or callback can arrive after the fragment is detached; the isAdded check skips
        // moving the map then.
        if (isAdded()) {
            MapStatusUpdate zoom = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.5f);
            baiduMap.animateMapStatus(zoom);
        }
    }

    @Override
    public boolean onBackPressed() {

        // While hidden, for example behind the search fragment, this returns false so another
        // handler takes the back press.
        if (isVisible()) {

            Fragment fragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(SelectAddressFragment.class.getName());

            // With no SelectAddressFragment, or with one already visible, the host finishes;
            // otherwise that fragment is brought back in place of this one.
            if (fragment == null || !fragment.isHidden()) {
                finish();
            } else {
                getBaseActivity().getSupportFragmentManager().beginTransaction().hide(this).show(fragment).commitAllowingStateLoss();
            }
            return true;
        }
        return false;
    }
}
