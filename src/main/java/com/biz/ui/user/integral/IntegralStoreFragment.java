/*
 * Shows a cascading picker overlay for province, city, district and then depot, listed in one
 * RecyclerView that switches between a region adapter and a depot adapter, with four tab labels at
 * the top. Arguments may carry an earlier IntegralMallEvent that restores the previous choice and
 * its loaded lists. Each region tap records the choice, moves currentLevel on and asks the view
 * model for the next level, and each loaded callback replaces the list and clears choices below
 * it. Picking a depot posts an IntegralMallEvent with the full selection and all lists, then
 * closes through onBackPressed.
 */
package com.biz.ui.user.integral;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.IntegralMallEvent;
import com.biz.http.R;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.RegionEntity;
import com.biz.util.DrawableUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IntegralStoreFragment extends BaseLiveDataFragment<IntegralViewModel> implements BackPressHandler {
    /**
     * This view uses the com.biz.http resource class imported at the top, while the other bound
     * views use the app package's ids.
     */
    @BindView(R.id.content)
    protected View mContentView;

    @BindView(com.sytelio.b2c.R.id.icon_close)
    View mImgClose;

    @BindView(com.sytelio.b2c.R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(com.sytelio.b2c.R.id.tv_province)
    TextView tvProvince;
    @BindView(com.sytelio.b2c.R.id.tv_city)
    TextView tvCity;
    @BindView(com.sytelio.b2c.R.id.tv_district)
    TextView tvDistrict;

    @BindView(com.sytelio.b2c.R.id.tv_store)
    TextView tvStore;

    /**
     * The current selection at each level. Empty or null means not chosen yet; values are restored
     * from arguments, set by taps and cleared when a level above is reloaded.
     */
    String depotName;
    String depotCode;
    String provinceName;
    String provinceId;
    String cityId;
    String cityName;
    String districtId;
    String districtName;

    /**
     * Cached lists per level, so tapping a tab can show a level again without a request; all four
     * are also sent back in the posted event.
     */
    List<RegionEntity> provinces;
    List<RegionEntity> cities;
    List<RegionEntity> districts;
    List<DepotEntity> depots;

    Unbinder unbinder;
    private Animation enterAnimation;
    private Animation exitAnimation;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded here, after onCreateView has bound mContentView, so the enter animation can start
        // at once.
        enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in_from_bottom);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out_from_top);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(enterAnimation);
        // A click that reaches the root view, outside the content panel, closes the picker the
        // same way as back.
        getView().setOnClickListener(this::onContentClick);

        ViewClicks.clicks(mImgClose).subscribe(this::onCloseIconClick);
        // initView needs the bound views and the arguments read in onAttach, both ready by this
        // point.
        initView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the view model this fragment requests regions and depots from and observes in
        // initView.
        viewModel = initViewModel(IntegralViewModel.class, true, false);
        if (getArguments() != null) {
            IntegralMallEvent event = getArguments().getParcelable("KEY_DATA");
            // The earlier choice is restored only when both province and city ids are present;
            // otherwise every field stays null and initView starts at the province list.
            if(event != null && !TextUtils.isEmpty(event.provinceId) && !TextUtils.isEmpty(event.cityId)) {
                provinceId = event.provinceId;
                provinceName = event.provinceName;
                cityId = event.cityId;
                cityName = event.cityName;
                districtId = event.districtId;
                districtName = event.districtName;
                depotCode = event.depotCode;
                depotName = event.depotName;
                provinces = event.provinces;
                cities = event.cities;
                districts = event.districts;
                depots = event.depots;
            }
        }
    }

    /**
     * Hides the panel with the exit animation, then removes this fragment with a fade-out.
     * commitAllowingStateLoss lets the removal happen even after the activity saved its state.
     * Returning true tells the host the back press was handled.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(exitAnimation);
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
        return true;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.sytelio.b2c.R.layout.fragment_store_select_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Hides progress and caches the list, so the province tab can show it later without a new
     * request.
     */
    private void onProvincesLoaded(List<RegionEntity> list) {
        setProgressVisible(false);
        provinces = list;
        regionAdapter.setNewData(list);
    }

    /**
     * A new city list means a new province, so district and depot choices no longer apply: their
     * lists, labels and ids are cleared, along with cityId. For example, after switching from
     * province A to B, a city picked under A is no longer marked.
     */
    private void onCitiesLoaded(List<RegionEntity> list) {
        setProgressVisible(false);
        cities = list;
        regionAdapter.setNewData(list);
        districts = null;
        depots = null;
        tvDistrict.setText("");
        tvStore.setText("");
        cityId = "";
        districtId = "";
        depotCode = "";
    }

    /**
     * Same reset one level down: a new district list clears the depot list, label and choice.
     */
    private void onDistrictsLoaded(List<RegionEntity> list) {
        setProgressVisible(false);
        districts = list;
        regionAdapter.setNewData(list);
        depots = null;
        tvStore.setText("");
        districtId = "";
        depotCode = "";
    }

    /**
     * Depots use a different row type, so the list switches to the depot adapter here. Clearing
     * depotCode means no depot row shows as checked until the user taps one.
     */
    private void onStoresLoaded(List<DepotEntity> list) {
        setProgressVisible(false);
        depots = list;
        mRecyclerView.setAdapter(depotAdapter);
        depotAdapter.setNewData(depots);
        depotCode = "";
    }

    /**
     * Both adapters are created in initView and reused whenever the list switches levels.
     */
    RegionAdapter regionAdapter;
    DepotAdapter depotAdapter;

    /**
     * currentLevel decides what a tap means. Each case sets this level's label, puts the
     * placeholder on the next label, and calls updateTabStyles with the next level before the
     * request, so rows drawn for the reply use the new level. Level 4 falls to default, which
     * returns without showing progress.
     */
    private void onRegionClick(BaseQuickAdapter adapter, View view, int position) {
        switch (currentLevel) {
            case 1: //点中省，加载城市
                provinceId = ((RegionEntity) adapter.getItem(position)).id;
                provinceName = ((RegionEntity) adapter.getItem(position)).name;
                tvProvince.setText(provinceName);
                tvCity.setText("请选择");
                updateTabStyles(2);
                viewModel.requestCities(provinceId);
                break;
            case 2: //点中城市，加载区域
                cityId = ((RegionEntity) adapter.getItem(position)).id;
                cityName = ((RegionEntity) adapter.getItem(position)).name;
                tvCity.setText(cityName);
                tvDistrict.setText("请选择");
                updateTabStyles(3);
                viewModel.requestDistricts(cityId);
                break;
            case 3: //点中区域，加载集合点
                districtId = ((RegionEntity) adapter.getItem(position)).id;
                districtName = ((RegionEntity) adapter.getItem(position)).name;
                tvDistrict.setText(districtName);
                tvStore.setText("请选择");
                updateTabStyles(4);
                viewModel.requestDepots(districtId);
                break;
            default:
                return;
        }
        // Reached only from the three request cases; the matching loaded callback hides progress
        // again.
        setProgressVisible(true);
    }

    /**
     * The posted event carries the whole selection and all cached lists, so the picker can later
     * be reopened on the same choice. Closing goes through onBackPressed to reuse its animation
     * and removal.
     */
    private void onDepotClick(BaseQuickAdapter adapter, View view, int position) {
        depotCode = ((DepotEntity) adapter.getItem(position)).depotCode;
        depotName = ((DepotEntity) adapter.getItem(position)).name;
        EventBus.getDefault().post(new IntegralMallEvent(provinceId, provinceName,
                cityId, cityName, districtId, districtName, depotCode, depotName,
                provinces, cities, districts, depots));
        onBackPressed();
    }

    /**
     * The four tab handlers show a cached list again without any request and set currentLevel to
     * match, so check marks compare against that level's id.
     */
    private void showProvinces(Object o) {
        mRecyclerView.setAdapter(regionAdapter);
        regionAdapter.setNewData(provinces);
        regionAdapter.notifyDataSetChanged();
        updateTabStyles(1);
    }

    private void showCities(Object o) {
        mRecyclerView.setAdapter(regionAdapter);
        regionAdapter.setNewData(cities);
        regionAdapter.notifyDataSetChanged();
        updateTabStyles(2);
    }

    private void showDistricts(Object o) {
        mRecyclerView.setAdapter(regionAdapter);
        regionAdapter.setNewData(districts);
        regionAdapter.notifyDataSetChanged();
        updateTabStyles(3);
    }

    private void showStores(Object o) {
        mRecyclerView.setAdapter(depotAdapter);
        depotAdapter.setNewData(depots);
        depotAdapter.notifyDataSetChanged();
        updateTabStyles(4);
    }

    private void onContentClick(View v) {
        onBackPressed();
    }

    private void onCloseIconClick(Object o) {
        onBackPressed();
    }

    /**
     * Holds 1 to 4 for province, city, district and depot. onRegionClick and RegionAdapter.convert
     * both read it, and only updateTabStyles changes it.
     */
    int currentLevel = 1;

    /**
     * Resets all four labels to plain text with no drawable, then gives only the chosen level a
     * blue bottom line and bold text; level 3, for example, underlines only the district label.
     */
    private void updateTabStyles(int level) {
        currentLevel = level;
        tvProvince.setCompoundDrawables(null, null, null, null);
        tvProvince.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvCity.setCompoundDrawables(null, null, null, null);
        tvCity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvDistrict.setCompoundDrawables(null, null, null, null);
        tvDistrict.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvStore.setCompoundDrawables(null, null, null, null);
        tvStore.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (level) {
            case 4: //集合点
                tvStore.setCompoundDrawables(null, null, null, DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.shape_blue_bottom_line));
                tvStore.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 3: //区域
                tvDistrict.setCompoundDrawables(null, null, null, DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.shape_blue_bottom_line));
                tvDistrict.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                tvCity.setCompoundDrawables(null, null, null, DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.shape_blue_bottom_line));
                tvCity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 1:
                tvProvince.setCompoundDrawables(null, null, null, DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.shape_blue_bottom_line));
                tvProvince.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Labels fall back to the placeholder for province and to empty text for the rest. With a
     * restored depot name, the cached depots are shown at level 4 and no request is made;
     * otherwise provinces are requested. Observers use the fragment itself as lifecycle owner.
     */
    public void initView() {
        tvProvince.setText(TextUtils.isEmpty(provinceName)? "请选择": provinceName);
        tvCity.setText(TextUtils.isEmpty(cityName)? "": cityName);
        tvDistrict.setText(TextUtils.isEmpty(districtName)? "": districtName);
        tvStore.setText(TextUtils.isEmpty(depotName)? "": depotName);
        regionAdapter = new RegionAdapter();
        depotAdapter = new DepotAdapter();
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(TextUtils.isEmpty(depotName)) {
            mRecyclerView.setAdapter(regionAdapter);
            setProgressVisible(true);
            viewModel.requestProvinces();
        } else {
            mRecyclerView.setAdapter(depotAdapter);
            depotAdapter.setNewData(depots);
            updateTabStyles(4);
        }
        viewModel.getProvincesLiveData().observe(this, this::onProvincesLoaded);
        viewModel.getCitiesLiveData().observe(this, this::onCitiesLoaded);
        viewModel.getDistrictsLiveData().observe(this, this::onDistrictsLoaded);
        viewModel.getDepotsLiveData().observe(this, this::onStoresLoaded);
        regionAdapter.setOnItemClickListener(this::onRegionClick);
        depotAdapter.setOnItemClickListener(this::onDepotClick);

        ViewClicks.clicks(tvProvince).subscribe(this::showProvinces);
        ViewClicks.clicks(tvCity).subscribe(this::showCities);
        ViewClicks.clicks(tvDistrict).subscribe(this::showDistricts);
        ViewClicks.clicks(tvStore).subscribe(this::showStores);
    }

    /**
     * An inner class, so it reads the outer currentLevel and selected ids each time a row is
     * drawn.
     */
    class RegionAdapter extends BaseQuickAdapter<RegionEntity, BaseViewHolder> {
        public RegionAdapter() {
            super(com.sytelio.b2c.R.layout.item_addr_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, RegionEntity item) {
            helper.setText(com.sytelio.b2c.R.id.tv_region, new CharSequence[]{item.name == null ? "" : item.name});

            // Level 4 matches no case, so selectedId stays empty and no region row is marked.
            String selectedId = "";
            switch (currentLevel) {
                case 1:
                    selectedId = provinceId;
                    break;
                case 2:
                    selectedId = cityId;
                    break;
                case 3:
                    selectedId = districtId;
                    break;
            }
            // At level 2, for example, only the city whose id equals cityId gets the check icon on
            // its left.
            boolean checked = TextUtils.equals(item.id, selectedId);
            TextView textView = helper.getView(com.sytelio.b2c.R.id.tv_region);
            if (checked) {
                textView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.loadDrawableWithBounds(getActivity(), com.sytelio.b2c.R.drawable.vector_pay_checked), null, null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Marks the depot whose code equals the outer depotCode, which onStoresLoaded clears and
     * onDepotClick sets.
     */
    class DepotAdapter extends BaseQuickAdapter<DepotEntity, BaseViewHolder> {
        public DepotAdapter() {
            super(com.sytelio.b2c.R.layout.item_store);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepotEntity item) {
            helper.setText(com.sytelio.b2c.R.id.tv_store_name, new CharSequence[]{item.name == null ? "" : item.name});
            helper.setText(com.sytelio.b2c.R.id.tv_address, new CharSequence[]{item.address == null ? "" : item.address});
            // TextUtils.equals compares the two codes and accepts null on either side.
            boolean checked = TextUtils.equals(item.depotCode, depotCode);
            TextView textView = helper.getView(com.sytelio.b2c.R.id.tv_store_name);
            if (checked) {
                textView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.loadDrawableWithBounds(getActivity(), com.sytelio.b2c.R.drawable.vector_pay_checked), null, null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
