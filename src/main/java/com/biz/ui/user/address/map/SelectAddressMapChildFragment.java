/*
 * Shows the places for one tab of the map address picker and returns the one the user taps. A tab
 * either reverse-geocodes the centre passed in through setLocation, or searches the current city
 * for its title. Both kinds feed a PoiSearchLiveData, and each result replaces the list.
 * refreshData runs when the view is made and each time the tab becomes visible, and it does
 * nothing until the view exists. Tapping a row sets the activity's result with that place and then
 * calls finish().
 */
package com.biz.ui.user.address.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.ui.home.map.livedata.PoiSearchLiveData;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

/**
 * One tab under the map of the map address picker. The first tab lists the places around the map
 * centre ({@link #setLocation}); a tab made with byType lists the places of its kind (its title)
 * in the current city. A picked place is the screen's result (KEY_INFO).
 */
public class SelectAddressMapChildFragment extends BaseLiveDataFragment<SelectMapAddressViewModel> {

    /**
     * The tab's label; for a tab by kind it is also the search keyword sent to searchInCity.
     */
    private String title;
    private boolean byType;
    /**
     * The centre from setLocation. When lat and lng are both 0 there is no centre yet, so a nearby
     * tab does not search.
     */
    private double lat;
    private double lng;
    private PoiAdapter adapter;
    /**
     * Made in onViewCreated. While it is null, refreshData returns at once, so a visibility change
     * before the view exists is ignored.
     */
    private PoiSearchLiveData poiSearchLiveData;

    public static SelectAddressMapChildFragment newInstance(String title, boolean byType) {
        SelectAddressMapChildFragment fragment = new SelectAddressMapChildFragment();
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putBoolean("KEY_BOOLEAN", byType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SelectMapAddressViewModel.class, false, false);
        // getArguments() is only filled by newInstance, so the fragment must be made through it.
        title = getArguments().getString("KEY_TITLE");
        byType = getArguments().getBoolean("KEY_BOOLEAN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_address_map_child, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PoiAdapter();
        list.setAdapter(adapter);
        poiSearchLiveData = new PoiSearchLiveData();
        // Each result replaces the whole list rather than adding to it.
        poiSearchLiveData.observe(this, pois -> adapter.setNewData(pois));
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshData();
        }
    }

    /**
     * Only stores the centre; the caller must call refreshData afterwards to search it.
     */
    public void setLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /** Searches again for the current centre (or city, for a tab by kind). */
    public void refreshData() {
        if (poiSearchLiveData == null) {
            return;
        }
        if (byType) {
            String city = viewModel.getCityLiveData().getValue();
            // A city that the shared view model does not know yet is searched as an empty string.
            poiSearchLiveData.setCity(city == null ? "" : city);
            poiSearchLiveData.searchInCity(title);
        } else if (lat != 0 || lng != 0) {
            poiSearchLiveData.reverseGeocode(new LatLng(lat, lng));
        }
    }

    private void onPoiClicked(PoiInfo poi) {
        // The chosen PoiInfo goes back to the caller under KEY_INFO with RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("KEY_INFO", poi));
        finish();
    }

    private class PoiAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
        PoiAdapter() {
            super(R.layout.item_poi_address);
        }

        @Override
        protected void convert(BaseViewHolder holder, PoiInfo item) {
            // A missing name or address shows as empty text instead of failing.
            holder.setText(R.id.tv_name, item.name == null ? "" : item.name);
            holder.setText(R.id.tv_address_desc, item.address == null ? "" : item.address);
            ViewClicks.clicks(holder.itemView).subscribe(e -> onPoiClicked(item));
        }
    }
}
