/*
 * Screen for choosing a delivery location: it shows the device's current position, nearby points
 * of interest and, for a logged-in user, the saved addresses with a collapsible footer. Location
 * updates go from the view model's location live data into showLocation, which fills the header,
 * sets the city keyword and starts a nearby POI search whose results feed PoiAdapter. Picking a
 * saved address or the current position asks the view model for a depot, and the observed result
 * sets the activity result and finishes; picking a POI returns it directly. The fragment registers
 * with EventBus in onViewCreated and unregisters in onDestroyView.
 */
package com.biz.ui.home.selectaddress;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.LocationPermissionGrantedEvent;
import com.biz.event.RefreshAddressEvent;
import com.biz.event.StringPairHolder;
import com.biz.event.TitleBodyHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.span.SpanItem;
import com.biz.span.SpanUtil;
import com.biz.ui.home.map.livedata.GeoCoderLiveData;
import com.biz.ui.home.map.livedata.PoiSearchLiveData;
import com.biz.ui.user.address.AddressCitySelectFragment;
import com.biz.ui.user.address.AddressEditFragment;
import com.biz.ui.user.address.map.SearchAddressFragment;
import com.biz.ui.user.address.map.SelectMapAddressViewModel;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SelectAddressFragment extends BaseLiveDataFragment<SelectedAddressViewModel> {
    @BindView(R.id.edit_search)
    TextView editSearch;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    private RefreshHelper recyclerConfig;

    SelectAddressFooterViewHolder footerViewHolder;
    SearchHeaderViewHolder searchHeader;
    @BindView(R.id.tv_city)
    TextView mCityText;

    @BindView(R.id.nearby_recyclerview)
    RecyclerView nearbyRecyclerview;
    @BindView(R.id.layout_my_address)
    View layoutMyAddress;
    @BindView(R.id.my_address_title)
    View myAddressTitle;

    SelectMapAddressViewModel mapViewModel;
    /**
     * Posting true on the search trigger tells the map view model to run its search; openSearch
     * calls this after showing the search fragment.
     */
    private void notifyMapAddressChanged() {
        mapViewModel.getSearchTrigger().postValue(true);
    }

    AddressAdapter2 addressAdapter;
    PoiAdapter poiAdapter;
    BDLocation location;
    Unbinder unbinder;
    GeoCoderLiveData geoCoderLiveData;
    PoiSearchLiveData poiSearchLiveData;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 is the request code that openAddressEdit and the edit button in AddressAdapter2
        // start with.
        if (1006 == requestCode &&
                resultCode == Activity.RESULT_OK) {
            // If the editor returns a list, the first entry is used at once to look up a depot. A
            // present but empty list does nothing, and no list at all just reloads the saved
            // addresses.
            if (data != null && data.<AddressEntity>getParcelableArrayListExtra("KEY_LIST") != null) {
                ArrayList<AddressEntity> list = data.getParcelableArrayListExtra("KEY_LIST");
                if (list != null && list.size() > 0) {
                    setProgressVisible(true);
                    viewModel.loadDepotByAddress(list.get(0));
                }
            } else {
                viewModel.loadAddressList();
            }
        }
    }

    private void setCityText(String city) {
        mCityText.setText(city);
    }

    /**
     * The adapter gets the full list first, then the footer replaces it with the collapsed view,
     * for example the first three of five addresses. A null or empty list hides the title and the
     * list itself.
     */
    private void showMyAddresses(ArrayList<AddressEntity> addresses) {
        setProgressVisible(false);
        addressAdapter.setNewData(addresses);
        footerViewHolder.setAddresses(addresses, false);
        if (addresses == null || addresses.size() == 0) {
            myAddressTitle.setVisibility(View.GONE);
            recyclerConfig.getRecyclerView().setVisibility(View.GONE);
        } else {
            myAddressTitle.setVisibility(View.VISIBLE);
            recyclerConfig.getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first view model is kept by the base class as viewModel; the map view model is
        // stored here for notifyMapAddressChanged.
        initViewModel(SelectedAddressViewModel.class, false, true);
        mapViewModel = initViewModel(SelectMapAddressViewModel.class, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_address, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerConfig = new RefreshHelper();
        // Pull-to-refresh is off because this list only changes through explicit reloads;
        // load-more is turned off again in onViewCreated.
        recyclerConfig.setEnableRefresh(false);
        recyclerConfig.init(view);
        recyclerConfig.setEnableLoadMore(true);
        recyclerConfig.setEmptyViewEnabled(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Matches the register call in onViewCreated, so events are not delivered to a fragment
        // without views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; it reloads
     * both the saved addresses and the location.
     */
    public void onEventMainThread(RefreshAddressEvent event) {
        viewModel.loadAddressList();
        viewModel.getLocationLiveData(getBaseActivity()).requestLocation();
    }

    /**
     * title becomes the selected province name and body becomes the keyword, which the keyword
     * observer shows as the city label. Any failure is swallowed.
     */
    public void onEventMainThread(TitleBodyHolder event) {
        try {
            viewModel.setSelectedName(event.title);
            viewModel.setKeyword(event.body);
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<SpanItem> titleSpans = ListUtils.newArrayList();
        titleSpans.add(new SpanItem.SpanItemBuilder(getString(R.string.text_select_address))
                .setAbsoluteSize(16)
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .build());
        toolbar.setTitle(SpanUtil.toSpannable(titleSpans));
        // Registered here, after the views are bound, because the event handlers touch views and
        // the view model.
        EventBus.getDefault().register(this);

        if (toolbar != null){
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }

        viewModel.getLocationLiveData(getBaseActivity()).requestLocation();
        this.searchHeader = new SearchHeaderViewHolder(view);
        // Overrides the load-more setting made in onCreateView, because the saved addresses are
        // loaded all at once.
        recyclerConfig.setEnableLoadMore(false);
        addressAdapter = new AddressAdapter2();
        recyclerConfig.setAdapter(addressAdapter);
        recyclerConfig.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getBaseActivity())
                .colorResId(R.color.color_f9fafc)
                .size(1)
                .margin(DensityUtils.dp2px(28), DensityUtils.dp2px(12))
                .build());

        // Vertical scrolling is disabled on this list and on the nearby list, so neither scrolls
        // by itself.
        recyclerConfig.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The footer shares addressAdapter so it can swap the adapter's data between three items
        // and the full list.
        footerViewHolder = SelectAddressFooterViewHolder.create(getActivity(), addressAdapter);
        if (footerViewHolder != null) {
            addressAdapter.setFooterView(footerViewHolder.itemView);
        }

        poiAdapter = new PoiAdapter();
        nearbyRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        nearbyRecyclerview.setAdapter(poiAdapter);

        viewModel.getLocationLiveData(getBaseActivity()).observe(this, this::showLocation);
        viewModel.getAddressLiveData().observe(this, this::onAddressPicked);
        ViewClicks.clicks(mCityText).subscribe(this::openCitySelect);
        ViewClicks.clicks(searchHeader.buttonRelocation).subscribe(this::relocate);
        ViewClicks.clicks(searchHeader.layoutLocationAddress).subscribe(this::onLocationAddressClicked);
        geoCoderLiveData = new GeoCoderLiveData();
        // A reverse-geocode result is passed on to other screens as a StringPairHolder event.
        geoCoderLiveData.observe(this, e -> EventBus.getDefault().post(new StringPairHolder(e)));
        poiSearchLiveData = new PoiSearchLiveData();
        poiSearchLiveData.observe(this, this::showNearbyPois);
        ViewClicks.clicks(editSearch).subscribe(this::openSearch);
        ViewClicks.clicks(tvAddAddress).subscribe(this::onAddClicked);
        // The keyword, set from the located city or from a TitleBodyHolder event, drives the city
        // label.
        viewModel.getKeywordLiveData().observe(this, this::setCityText);
        viewModel.getAddressList().observe(this, this::showMyAddresses);
        // Guests never load saved addresses, so the whole section stays hidden for them.
        if (UserManager.getInstance().isLoggedIn()) {
            setProgressVisible(true);
            viewModel.loadAddressList();
            myAddressTitle.setVisibility(View.VISIBLE);
        } else {
            myAddressTitle.setVisibility(View.GONE);
        }
        // The section container copies the title's visibility only here; later, showMyAddresses
        // changes only the title.
        layoutMyAddress.setVisibility(myAddressTitle.getVisibility());
    }

    private void onNavigationClick(final View v) {
        getBaseActivity().onBackPressed();
    }

    private void showLocation(BDLocation location) {
        // A missing location or missing city counts as failure. The header says plainly that
        // location failed when both location permissions are granted; otherwise it says the
        // service is not authorised or not enabled.
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            mCityText.setText("定位失败");
            if (getBaseActivity().getRxPermissions().isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                    && getBaseActivity().getRxPermissions().isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                searchHeader.textAddress.setText("定位失败");
            } else {
                searchHeader.textAddress.setText("定位服务未授权/未开启");
            }
            searchHeader.tvAddressDesc.setVisibility(View.GONE);
            return;
        }
        this.location = location;
        searchHeader.textAddress.setText(location.getLocationDescribe());
        // District, town and street are joined with no separator, for example "A" + "B" + "C"
        // gives "ABC".
        searchHeader.tvAddressDesc.setText(String.format("%s%s%s", location.getDistrict(), location.getTown(), location.getStreet()));
        searchHeader.tvAddressDesc.setVisibility(View.VISIBLE);
        // Setting the keyword updates the city label through its observer.
        viewModel.setKeyword(location.getCity());
        viewModel.setSelectedName(location.getProvince());
        // Starts the nearby POI search; its results arrive in showNearbyPois.
        poiSearchLiveData.reverseGeocode(new LatLng(this.location.getLatitude(), this.location.getLongitude()));
    }

    PopupWindow permissionPopup;
    private void showLocationRationale(AtomicBoolean showRationale) {
        // The flag is still true only if the permission result has not arrived yet.
        if (showRationale.get()) {
            permissionPopup = DialogUtil.showTopTip(getActivity(),
                    "访问地理位置信息权限说明", "用于为您匹配最近的门店，包括但不限于商品、库存、服务或促销活动，提升用户体验。");
        }
    }

    private void onLocationPermissionResult(AtomicBoolean showRationale, Boolean requested) {
        // Clearing the flag first stops a delayed rationale callback that has not run yet from
        // opening the popup after the dialog is already answered.
        showRationale.set(false);
        // On true, other listeners are told permission was granted and a fresh location is
        // requested. On false, a toast asks the user to enable location in settings.
        if (requested) {
            EventBus.getDefault().post(new LocationPermissionGrantedEvent());
            viewModel.getLocationLiveData(getBaseActivity()).requestLocation();
        } else {
            ToastUtils.showShort(getActivity(), "请在设置中打开位置权限");
        }
        if (permissionPopup != null) {
            permissionPopup.dismiss();
        }
    }

    private void relocate(Object event) {
        // Both coarse and fine location must be granted before a location is requested directly.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            viewModel.getLocationLiveData(getBaseActivity()).requestLocation();
        } else {
            // the rationale popup only appears if the request is still pending after the delay
            AtomicBoolean showRationale = new AtomicBoolean(true);
            // The same AtomicBoolean is shared by the delayed rationale task and the result
            // callback. A result within 500 ms means the popup never appears; a later result
            // dismisses it.
            getView().postDelayed(() -> showLocationRationale(showRationale), 500);
            getBaseActivity().getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(result -> onLocationPermissionResult(showRationale, result));
        }
    }

    private void showNearbyPois(List<PoiInfo> pois) {
        poiAdapter.setNewData(pois);
    }

    private void openSearch(Object event) {
        // The search fragment is expected to exist already under its class-name tag and is only
        // shown, never created here.
        Fragment search = getBaseActivity().getSupportFragmentManager().
                findFragmentByTag(SearchAddressFragment.class.getName());
        // Acts only when the search fragment is hidden, so taps while it is visible do nothing.
        if (search.isHidden()) {
            Bundle args = new Bundle();
            // The search receives the current city label as KEY_DATA.
            args.putString("KEY_DATA", mCityText.getText().toString());
            search.setArguments(args);
            getBaseActivity().getSupportFragmentManager().beginTransaction().show(search).commitAllowingStateLoss();
            // The 300 ms delay lets the show transaction take effect before the map search is
            // triggered.
            editSearch.postDelayed(this::notifyMapAddressChanged, 300);
        }
    }

    private void onAddClicked(Object event) {
        // checkLogin runs openAddressEdit, presumably once the user is logged in.
        UserManager.getInstance().checkLogin(this.getActivity(), this::openAddressEdit);
    }

    private void openCitySelect(Object event) {
        AddressCitySelectFragment fragment = new AddressCitySelectFragment();
        // The city picker is added on top of the activity content, not in place of this fragment.
        // Its state is committed even after the state is saved.
        getBaseActivity().getSupportFragmentManager().
                beginTransaction().
                setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out,
                        com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out).
                add(android.R.id.content, fragment, AddressCitySelectFragment.class.getName()).
                commitAllowingStateLoss();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
    }

    private void openAddressEdit() {
        // KEY_BOOLEAN_OVERLAY is set to true here, while the edit button passes the existing
        // address as KEY_INFO instead.
        ActivityRouter.create().putExtra("KEY_BOOLEAN_OVERLAY", true)
                .startForResult(this, AddressEditFragment.class, false, 1006);
    }

    /**
     * Runs when the view model's address live data emits. A non-null address is returned as
     * KEY_INFO, saved on UserManager, and ends this screen.
     */
    private void onAddressPicked(AddressEntity address) {
        if (address != null) {
            setProgressVisible(false);
            getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("KEY_INFO", (Parcelable) address));
            UserManager.getInstance().setAddress(address);
            finish();
        }
    }

    private void onLocationAddressClicked(Object event) {
        // Does nothing until a located city is known.
        if (this.location == null || TextUtils.isEmpty(this.location.getCity())) {
            return;
        }
        geoCoderLiveData.reverseGeocode(new LatLng(this.location.getLatitude(), this.location.getLongitude()));
        // Clears the saved address and stores the coordinates, so the location, not a saved
        // address, becomes the current position.
        UserManager.getInstance().setAddress(null);
        UserManager.getInstance().saveLocation(true, this.location.getLatitude(), this.location.getLongitude());
        viewModel.loadDepotByLocation(this.location.getLatitude(), this.location.getLongitude());
        // Removing earlier observers first keeps repeated taps from adding more than one
        // onAddressSelectedResult callback.
        viewModel.getDepotFoundLiveData().removeObservers(this);
        viewModel.getDepotFoundLiveData().observe(this, this::onAddressSelectedResult);
    }

    private void onAddressSelectedResult(Boolean result) {
        // Only true finishes the screen; on false the user stays here.
        if (result) {
            getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("KEY_ADDRESS", 9000));
            finish();
        }
    }

    /**
     * Shows saved addresses; an item tap asks for a depot for that address, and the edit icon
     * opens the editor with request code 1006.
     */
    private class AddressAdapter2 extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
        AddressAdapter2() {
            super(R.layout.item_address_layout6);
        }
        @Override
        protected void convert(BaseViewHolder holder, AddressEntity item) {
            holder.setText(R.id.tv_name, item.consigneeName == null ? "": item.consigneeName);
            holder.setText(R.id.tv_phone, item.mobile == null ? "" : item.mobile);
            // The stored address uses "&&" between parts, for example "A&&B" is shown as "A - B".
            holder.setText(R.id.tv_address, item.addressName == null ? "" : item.addressName.replace("&&", " - "));
            TextView labels = holder.getView(R.id.labels);
            if (labels != null) {
                labels.setText(item.labelName==null? "" :item.labelName);
                // A missing or empty label hides the label view, so no blank tag is shown.
                labels.setVisibility(TextUtils.isEmpty(item.labelName) ? View.GONE : View.VISIBLE);
            }
            // Click subscriptions are attached on every bind of the holder.
            ViewClicks.clicks(holder.getView(R.id.iv_edit)).subscribe(e -> onEditClicked(item, e));
            ViewClicks.clicks(holder.itemView).subscribe(e -> onItemClicked(item, e));
        }

        private void onEditClicked(AddressEntity item, Object event) {
            ActivityRouter.create().putExtra("KEY_INFO", item)
                    .startForResult(SelectAddressFragment.this, AddressEditFragment.class, false, 1006);
        }
        private void onItemClicked(AddressEntity item, Object event) {
            SelectAddressFragment.this.viewModel.loadDepotByAddress(item);
        }
    }

    /**
     * Nearby POIs from the reverse-geocode search; a tap returns the chosen PoiInfo as KEY_INFO.
     */
    private class PoiAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
        PoiAdapter() {
            super(R.layout.item_poi_address);
        }

        @Override
        protected void convert(BaseViewHolder holder, PoiInfo item) {
            holder.setText(R.id.tv_name, item.name == null ? "": item.name);
            holder.setText(R.id.tv_address_desc, item.address == null ? "": item.address);
            ViewClicks.clicks(holder.itemView).subscribe(e -> onPoiClicked(item, e));
        }

        private void onPoiClicked(PoiInfo poi, Object e) {
            Intent result = new Intent();
            result.putExtra("KEY_INFO", poi);
            // The result is set on the activity before going back, so the caller receives it; this
            // path skips the depot lookup.
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().onBackPressed();
        }
    }
}
