/*
 * Lets the user choose a depot by region and returns it to the calling activity. On attach, a view
 * model and a location helper are created. Once the view exists, a location request starts, and
 * its province, city and district later preselect the region picker. Picking a region stores its
 * ids in the view model and loads depots, which arrive through a LiveData observer and fill the
 * list. Tapping a row sets the chosen DepotEntity as the activity result under KEY_INFO and closes
 * the screen. Location is stopped when the view is destroyed.
 */
package com.biz.ui.order.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.DepotEntity;
import com.biz.util.LocationHelper2;
import com.biz.util.ViewClicks;
import com.biz.widget.picker.AddressPickerDialog;
import com.biz.widget.picker.ProvinceEntity;
import com.biz.widget.picker.ProvinceLoader;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GetAddressFragment extends BaseLiveDataFragment<GetAddressViewModel> {

    /**
     * Set in onCreateView and released in onDestroyView, so the bound fields below are only valid
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    private RefreshHelper listHelper;

    private AddressAdapter2 depotAdapter;

    /**
     * Region names from the last location fix or picker choice. They preselect the picker and stay
     * null until one of those happens.
     */
    private String province;
    private String city;
    private String district;
    private LocationHelper2 locationHelper;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both are created in onAttach, so they exist before onViewCreated subscribes to the view
        // model and requests a location.
        initViewModel(GetAddressViewModel.class);
        locationHelper = new LocationHelper2(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_address, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls textAddress and layoutAddress. Location updates are stopped together
        // with the view.
        unbinder.unbind();
        locationHelper.stopLocation();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_address_since);
        listHelper = new RefreshHelper();
        listHelper.setEnableRefresh(false);
        listHelper.init(view);
        listHelper.setEnableLoadMore(false);
        listHelper.setEmptyViewEnabled(false);
        listHelper.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listHelper.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.color_eeeeee)
                .showLastDivider()
                .build());
        listHelper.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    GetAddressFragment.this.hideKeyboard();
                }
            }
        });
        depotAdapter = new AddressAdapter2();
        // The adapter is attached to the list directly, not through listHelper.setAdapter.
        listHelper.getRecyclerView().setAdapter(depotAdapter);
        depotAdapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
        ViewClicks.clicks(layoutAddress).subscribe(this::onAddressClick);
        // The observer is tied to the fragment's lifecycle, so depot results reach showDepots only
        // while the fragment is at least started.
        viewModel.getDepots().observe(this, this::showDepots);
        // The spinner stays on until the location callback runs; a later depot load turns it on
        // again.
        setProgressVisible(true);
        locationHelper.requestLocation(this::onLocationReceived);

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data. In that case no result is set, but
        // the screen still closes.
        DepotEntity entity = depotAdapter.getItem(position);
        if (entity != null) {
            Intent data = new Intent();
            data.putExtra("KEY_INFO", entity);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    private void onAddressClick(Object o) {
        showAddressPicker();
    }

    private void showDepots(ArrayList<DepotEntity> list) {
        // Ends the spinner started by refreshAddress, whether or not any depots came back.
        setProgressVisible(false);
        if (depotAdapter != null) {
            depotAdapter.setNewData(list);
        }
    }

    private void onLocationReceived(BDLocation location) {
        // A null fix keeps the previously stored names but still ends the spinner.
        if (location != null) {
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
        }
        setProgressVisible(false);
    }

    private void refreshAddress() {
        // The only call in this class that requests depots, and it comes after setQueryArgs in the
        // picker callback.
        setProgressVisible(true);
        viewModel.loadDepots();
    }

    private void showAddressPicker() {
        // Once the province tree has been loaded, a picker dialog is built over it.
        ProvinceLoader.loadProvinces().subscribe(new Action1<List<ProvinceEntity>>() {
            @Override
            public void call(List<ProvinceEntity> provinceEntities) {
                AddressPickerDialog fragment = new AddressPickerDialog(getActivity(),provinceEntities );
                fragment.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
                    @Override
                    public void onIndexesSelected(int provinceIndex, int cityIndex, int districtIndex) {
                        province = provinceEntities.get(provinceIndex).getName();
                        int provinceId = provinceEntities.get(provinceIndex).getId();
                        city = provinceEntities.get(provinceIndex).getCities().get(cityIndex).getName();
                        int cityId = provinceEntities.get(provinceIndex).getCities().get(cityIndex).getId();
                        district = provinceEntities.get(provinceIndex).getCities().get(cityIndex).getDistricts().get(districtIndex).getName();
                        int districtyId = provinceEntities.get(provinceIndex).getCities().get(cityIndex).getDistricts().get(districtIndex).getId();

                        viewModel.setQueryArgs(provinceId, cityId, districtyId);
                        // Joins the three names with single spaces for display, so the chosen
                        // region appears as province, city and district in that order.
                        StringBuffer builder = new StringBuffer();
                        builder.append(province).append(" ").append(city).append(" ").append(district);
                        textAddress.setText(builder.toString());
                        refreshAddress();
                    }

                    @Override
                    public void onNamesSelected(String proviceName, String cityName, String areaName) {

                    }
                });
                fragment.show();
                // Called after show with the stored names, so the dialog opens on the region from
                // the last location fix or pick.
                fragment.selectProvinceCityDistrict(province, city, district);

            }
        });

    }

    /**
     * Each row shows the depot name, blank when the name is null, followed by its address after a
     * fixed prefix.
     */
    class AddressAdapter2 extends BaseQuickAdapter<DepotEntity, BaseViewHolder> {

        public AddressAdapter2() {
            super(R.layout.item_get_address);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepotEntity item) {
            String name = item.name;
            helper.setText(R.id.text_name, name != null ? name : "");
            helper.setText(R.id.text_address,"门店地址："+item.address);
        }
    }
}
