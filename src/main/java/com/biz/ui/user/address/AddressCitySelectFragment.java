/*
 * Shows a bottom panel for picking a province, then a city, then a district from lists loaded by
 * NewAddressViewModel, all in one RecyclerView with an alphabetical IndexBar and sticky section
 * headers. The level field records which list is active: updateTabStyles sets it, onItemClick uses
 * it to choose the next request, and the adapter uses it to pick which selected id gets a
 * checkmark. Each loaded list is cached, so tapping a tab redisplays it without a new request.
 * onAttach obtains the view model, onCreateView binds views, and onActivityCreated starts the
 * slide-in and calls initViews. Picking a district posts the province and city names on the
 * EventBus and closes the panel.
 */
package com.biz.ui.user.address;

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

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.base.BackPressHandler;
import com.biz.event.TitleBodyHolder;
import com.biz.http.R;
import com.biz.model.entity.RegionSearchEntity;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.biz.util.DensityUtils;

public class AddressCitySelectFragment extends BaseLiveDataFragment<NewAddressViewModel> implements BackPressHandler {
    Unbinder unbinder;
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
    RegionListAdapter adapter;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Cached results of the last load for each level; the tab handlers reuse them, and districts
     * is reset to null when new cities arrive.
     */
    List<RegionSearchEntity> provinces;
    List<RegionSearchEntity> cities;
    List<RegionSearchEntity> districts;

    /**
     * Ids drive the checkmark in RegionListAdapter; names fill the tab labels and the event posted
     * on the final pick.
     */
    String selectedProvinceId;
    String selectedProvinceName;

    String selectedCityId;
    String selectedCityName;

    String selectedDistrictId;
    String selectedDistrictName;

    private IndexBar indexBar;
    private TextView sideBarHint;
    private SuspensionDecoration suspensionDecoration;
    private LinearLayoutManager layoutManager;


    /**
     * Each loader pushes the same list into the adapter, the IndexBar and the header decoration,
     * so index letters, rows and sticky titles stay in step.
     */
    private void onProvincesLoaded(List<RegionSearchEntity> provinces) {
        setProgressVisible(false);

        this.provinces = provinces;

        indexBar.setNeedRealIndex(true)
                .setmSourceDatas(this.provinces)
                .setHeaderViewCount(0)
                .invalidate();

        adapter.setNewData(this.provinces);

        suspensionDecoration.setmDatas(this.provinces);
    }


    private void onCitiesLoaded(List<RegionSearchEntity> cities) {
        setProgressVisible(false);

        this.cities = cities;

        indexBar.setNeedRealIndex(true)
                .setmSourceDatas(this.cities)
                .setHeaderViewCount(0)
                .invalidate();

        adapter.setNewData(this.cities);

        suspensionDecoration.setmDatas(this.cities);

        // New cities mean any earlier district no longer applies, so the district list, its tab
        // text and both the city and district ids are cleared; the city tab still shows the name
        // chosen in onItemClick.
        districts = null;

        tvDistrict.setText("");

        selectedCityId = "";
        selectedDistrictId = "";
    }

    private void onDistrictsLoaded(List<RegionSearchEntity> districts) {
        setProgressVisible(false);

        this.districts = districts;

        indexBar.setNeedRealIndex(true)
                .setmSourceDatas(this.districts)
                .setHeaderViewCount(0)
                .invalidate();

        adapter.setNewData(this.districts);
        suspensionDecoration.setmDatas(this.districts);

        // Clears the district id so no row is checked in the fresh list.
        selectedDistrictId = "";
    }


    /**
     * Levels 1 and 2 store the picked row's id and name, move the tabs to the next level and
     * request its children; break then leads to setProgressVisible(true), which the matching
     * loader undoes. Level 3 returns instead, because no request follows: it posts a
     * TitleBodyHolder of the province and city names and closes the panel.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (level) {
            case 1: {
                selectedProvinceId = ((RegionSearchEntity) adapter.getItem(position)).id;
                selectedProvinceName = ((RegionSearchEntity) adapter.getItem(position)).baiduName;

                tvProvince.setText(selectedProvinceName);
                tvCity.setText("请选择");

                // Called before the request so that level is already 2 when cities arrive and the
                // next tap is treated as a city pick.
                updateTabStyles(2);

                viewModel.requestCities(selectedProvinceId);
            }
            break;
            case 2: {
                selectedCityId = ((RegionSearchEntity) adapter.getItem(position)).id;
                selectedCityName = ((RegionSearchEntity) adapter.getItem(position)).baiduName;

                tvCity.setText(selectedCityName);
                tvDistrict.setText("请选择");

                updateTabStyles(3);

                viewModel.requestDistricts(selectedCityId);
            }
            break;
            case 3: {
                selectedDistrictId = ((RegionSearchEntity) adapter.getItem(position)).id;
                selectedDistrictName = ((RegionSearchEntity) adapter.getItem(position)).baiduName;

                tvDistrict.setText(selectedDistrictName);

                EventBus.getDefault()
                        .post(new TitleBodyHolder(selectedProvinceName, selectedCityName));

                onBackPressed();
            }
            return;
            default:
                return;
        }

        setProgressVisible(true);
    }

    /**
     * The tab handlers switch the list back to the cached data for that level without a request;
     * the click value is unused. For example, after picking a city, tapping the province tab shows
     * provinces again at level 1, so the chosen province row is checked.
     */
    private void showProvinces(Object ignored) {
        mRecyclerView.setAdapter(adapter);

        indexBar.setNeedRealIndex(true)
                .setmSourceDatas(provinces)
                .setHeaderViewCount(0)
                .invalidate();

        suspensionDecoration.setmDatas(provinces);

        adapter.setNewData(provinces);

        updateTabStyles(1);
    }

    private void showCities(Object ignored) {
        mRecyclerView.setAdapter(adapter);

        indexBar.setNeedRealIndex(true)
                .setmSourceDatas(cities)
                .setHeaderViewCount(0)
                .invalidate();

        suspensionDecoration.setmDatas(cities);

        adapter.setNewData(cities);

        updateTabStyles(2);
    }

    private void showDistricts(Object ignored) {
        mRecyclerView.setAdapter(adapter);

        indexBar.setNeedRealIndex(true)
                .setmSourceDatas(districts)
                .setHeaderViewCount(0)
                .invalidate();

        suspensionDecoration.setmDatas(districts);

        adapter.setNewData(districts);

        updateTabStyles(3);
    }

    private void onContentClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(Object ignored) {
        onBackPressed();
    }

    // 1: province, 2: city, 3: district
    int level = 1;

    /**
     * Resets all three tabs to plain style, then underlines and bolds the active one; tabs up to
     * the active level use the dark color and later ones the grey color. For example, level 2
     * gives dark province and city tabs, a grey district tab, and an underlined city tab.
     */
    private void updateTabStyles(int level) {
        // Stored before restyling because the adapter and onItemClick read this field.
        this.level = level;

        tvProvince.setCompoundDrawables(null, null, null, null);
        tvProvince.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tvCity.setCompoundDrawables(null, null, null, null);
        tvCity.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tvDistrict.setCompoundDrawables(null, null, null, null);
        tvDistrict.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        switch (level) {
            case 1: {
                tvProvince.setCompoundDrawables(null, null, null, DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.shape_blue_bottom_line));
                tvProvince.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvProvince.setTextColor(getColor(R.color.color_111a2c));

                tvCity.setTextColor(getColor(com.sytelio.b2c.R.color.color_757d85));

                tvDistrict.setTextColor(getColor(com.sytelio.b2c.R.color.color_757d85));
            }
            break;
            case 2: {
                tvCity.setCompoundDrawables(null, null, null, DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.shape_blue_bottom_line));
                tvCity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvProvince.setTextColor(getColor(R.color.color_111a2c));

                tvCity.setTextColor(getColor(R.color.color_111a2c));

                tvDistrict.setTextColor(getColor(com.sytelio.b2c.R.color.color_757d85));
            }
            break;
            case 3: {
                tvDistrict.setCompoundDrawables(null, null, null, DrawableUtils.loadDrawableWithBounds(getContext(), com.sytelio.b2c.R.drawable.shape_blue_bottom_line));
                tvDistrict.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvProvince.setTextColor(getColor(R.color.color_111a2c));

                tvCity.setTextColor(getColor(R.color.color_111a2c));

                tvDistrict.setTextColor(getColor(R.color.color_111a2c));
            }
            break;
        }
    }

    /**
     * Called from onActivityCreated once ButterKnife has bound the views; it builds the adapter,
     * the list, the headers and the index bar, then requests provinces.
     */
    public void initViews() {
        tvProvince.setText(TextUtils.isEmpty(selectedProvinceName) ? "请选择" : selectedProvinceName);
        tvCity.setText(TextUtils.isEmpty(selectedCityName) ? "" : selectedCityName);
        tvDistrict.setText(TextUtils.isEmpty(selectedDistrictName) ? "" : selectedDistrictName);

        adapter = new RegionListAdapter();

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The same layout manager is handed to the IndexBar so that touching a letter can scroll
        // the list.
        mRecyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // The decoration starts with an empty list and receives real data from each loader; header
        // height and font size are converted from dp.
        mRecyclerView.addItemDecoration(suspensionDecoration = new SuspensionDecoration(getContext(), ListUtils.newArrayList()).setHeaderViewCount(0));
        suspensionDecoration.setmTitleHeight(DensityUtils.dp2px(26.0F));
        suspensionDecoration.setTitleFontSize(DensityUtils.dp2px(10.0F));
        suspensionDecoration.setColorTitleBg(getResources().getColor(R.color.white));
        suspensionDecoration.setColorTitleFont(getResources().getColor(R.color.color_525c67));

        sideBarHint = (TextView) findViewById(com.sytelio.b2c.R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(com.sytelio.b2c.R.id.indexBar);

        indexBar.setmPressedShowTextView(sideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager);

        // The progress shown here is hidden by onProvincesLoaded.
        setProgressVisible(true);

        viewModel.requestProvinces();

        viewModel.getProvinceData()
                .observe(this, this::onProvincesLoaded);

        viewModel.getCityData()
                .observe(this, this::onCitiesLoaded);

        viewModel.getDistrictData()
                .observe(this, this::onDistrictsLoaded);

        // The lambda parameter shadows the adapter field; onItemClick reads items from the adapter
        // that was clicked.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.onItemClick(adapter, view, position);
        });

        ViewClicks.clicks(tvProvince).subscribe(this::showProvinces);
        ViewClicks.clicks(tvCity).subscribe(this::showCities);
        ViewClicks.clicks(tvDistrict).subscribe(this::showDistricts);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The panel slides in from the bottom when the fragment appears and uses outAnimation when
        // it closes.
        inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out_from_top);

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mContentView.startAnimation(inAnimation);

        // Taps that reach the root view close the picker, as the close icon does.
        getView().setOnClickListener(this::onContentClick);

        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClick);

        // initViews runs here, after the views are bound and the view model exists.
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Obtained in onAttach so it exists before initViews requests data.
        viewModel = initViewModel(NewAddressViewModel.class, false, false);
    }

    /**
     * Hides the panel with the slide-out animation and removes the fragment with a fade-out exit;
     * returning true marks the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(outAnimation);

        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.sytelio.b2c.R.layout.fragment_city_select_layout, container, false);

        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Each row shows baiduName, or an empty string when it is null, plus a check icon on the row
     * whose id equals the selected id for the current level.
     */
    class RegionListAdapter extends BaseQuickAdapter<RegionSearchEntity, BaseViewHolder> {

        public RegionListAdapter() {
            super(com.sytelio.b2c.R.layout.item_city_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, RegionSearchEntity item) {
            helper.setText(com.sytelio.b2c.R.id.tv_region,
                    new CharSequence[]{item.baiduName == null ? "" : item.baiduName});

            String regionId = "";

            switch (level) {
                case 1:
                    regionId = selectedProvinceId;
                    break;
                case 2:
                    regionId = selectedCityId;
                    break;
                case 3:
                    regionId = selectedDistrictId;
                    break;
            }

            // TextUtils.equals treats two nulls as equal and null against non-null as different,
            // so a row with a null id matches only a null selection.
            boolean isSelect = TextUtils.equals(item.id, regionId);

            TextView tvRegion = (TextView) helper.getView(com.sytelio.b2c.R.id.tv_region);
            if (isSelect) {
                tvRegion.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.loadDrawableWithBounds(getActivity(), com.sytelio.b2c.R.drawable.vector_check), null, null, null);
            } else {
                tvRegion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
