/*
 * Three-wheel picker for province, city and district. The constructor flattens the ProvinceEntity
 * tree into three aligned name lists: provinces.get(i) owns cities.get(i), and
 * cities.get(i).get(j) owns districts.get(i).get(j). The stored indexes and names are shared
 * state. The select methods set them, createContent builds the wheels from them and keeps them in
 * step through wheel listeners, and onConfirm reports them. A province change reloads the city and
 * district wheels; a city change reloads the district wheel.
 */
package com.biz.widget.picker;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器
 */
public class AddressPickerDialog extends BackPressable {
    /**
     * Province names in input order; their index is the outer index of cities and districts.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * The current choice. Indexes start at 0 and names start empty until a select method or a
     * wheel listener fills them; onConfirm reports both.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedDistrict = "";
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    /**
     * Both hidden flags are read only in createContent, so they must be set before show.
     */
    private boolean provinceHidden = false;
    private boolean districtHidden;

    private OnAddressSelectedListener listener;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * @param activity 上下文
     * @param items    复杂数据集合
     */
    public AddressPickerDialog(Activity activity, List<ProvinceEntity> items) {
        super(activity);
        provinces = ListUtils.newArrayList();
        for (ProvinceEntity itemP : items) {
            provinces.add(itemP.getName());//add province
            ArrayList<ProvinceEntity.City> cityList = itemP.getCities();
            ArrayList<String> cityStringsForPickers = new ArrayList<String>();//初始化装城市名的容器
            ArrayList<ArrayList<String>> districtsStringsForPickers = new ArrayList<ArrayList<String>>();//所有area的容器


            for (ProvinceEntity.City itemC : cityList) {
                cityStringsForPickers.add(itemC.getName());//add city
                ArrayList<ProvinceEntity.City.Districty> districtList = itemC.getDistricts();//添加city下的所有区域
                ArrayList<String> districtStringsForCities = new ArrayList<String>();//city下所有area的容器

                int size = districtList.size();
                // A city without districts gets its own name as its single district, so every
                // district list has at least one entry and the district wheel is never empty.
                if (size == 0) {
                    // 没有区级数据时用城市名占位，避免区级列表为空
                    districtStringsForCities.add(itemC.getName());
                } else {
                    for (int j = 0; j < size; j++) {
                        districtStringsForCities.add(districtList.get(j).getName());//add districts
                    }
                }

                districtsStringsForPickers.add(districtStringsForCities);//添加city-->area
            }
            cities.add(cityStringsForPickers);//添加province-->city
            districts.add(districtsStringsForPickers);//添加province-->area
        }
    }


    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置省级位置默认选项
     *
     * @param provinceName 省级名字
     * @param cityName     市级名字
     */
    public void selectProvinceCity(String provinceName, String cityName) {
        // Does nothing unless both names are given.
        if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            return;
        }
        //省级item
        for (int i = 0; i < provinces.size(); i++) {
            String provinceItem = provinces.get(i);
            // Matching is by substring and the first hit wins, so a short name stops at the first
            // province containing it. With no hit, provinceIndex keeps its previous value,
            // initially 0, and the city search runs in that province.
            if (provinceItem.contains(provinceName)) {
                selectedProvince = provinceItem;
                provinceIndex = i;
                // The wheels exist only after createContent; before that, the stored index alone
                // decides where the wheel starts.
                if (provinceWheel != null) {
                    provinceWheel.setSelectedItem(provinceItem);
                }
                break;
            }
        }
        //市级item
        ArrayList<String> cityItems = cities.get(provinceIndex);
        for (int j = 0; j < cityItems.size(); j++) {
            String cityItem = cityItems.get(j);
            if (cityItem.contains(cityName)) {
                selectedCity = cityItem;
                cityIndex = j;
                if (cityWheel != null) {
                    cityWheel.setSelectedItem(cityItem);
                }
                break;
            }
        }
    }

    /**
     * 设置省市区默认选项
     *
     * @param provinceName 省级名字
     * @param cityName     市级名字
     * @param districeName 区级名字
     */
    public void selectProvinceCityDistrict(String provinceName, String cityName, String districeName) {
        // Same steps as selectProvinceCity, plus a district search within the found city; all
        // three names must be non-empty.
        if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)
                || TextUtils.isEmpty(districeName)) {
            return;
        }
        //省级item
        for (int i = 0; i < provinces.size(); i++) {
            String provinceItem = provinces.get(i);
            if (provinceItem.contains(provinceName)) {
                selectedProvince = provinceItem;
                provinceIndex = i;
                if (provinceWheel != null) {
                    provinceWheel.setSelectedItem(provinceItem);
                }
                break;
            }
        }
        //市级item
        ArrayList<String> cityItems = cities.get(provinceIndex);
        for (int j = 0; j < cityItems.size(); j++) {
            String cityItem = cityItems.get(j);
            if (cityItem.contains(cityName)) {
                selectedCity = cityItem;
                cityIndex = j;
                if (cityWheel != null) {
                    cityWheel.setSelectedItem(cityItem);
                }
                break;
            }
        }
        if (cityIndex >= cityItems.size()) {
            cityIndex = 0;
        }
        //区级item
        ArrayList<String> districtItems = districts.get(provinceIndex).get(cityIndex);
        for (int k = 0; k < districtItems.size(); k++) {
            String districtItem = districtItems.get(k);
            if (districtItem.contains(districeName)) {
                selectedDistrict = districtItem;
                districtIndex = k;
                if (districtWheel != null) {
                    districtWheel.setSelectedItem(districtItem);

                }
                break;
            }
        }
    }

    /**
     * 查询地址的interface,用于返回地址供给调用者使用
     */
    public interface OnAddressSelectedListener {
        /**
         * 返回地址具体数据
         */
        void onNamesSelected(String province, String city, String distrct);

        void onIndexesSelected(int province, int city, int distrct);
    }

    @NonNull
    @Override
    protected View createContent() {
        // The wheels need at least one province, so an empty list fails here.
        if (provinces.size() == 0) {
            throw new IllegalArgumentException("please initial options at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        //省级
        provinceWheel = new WheelView(activity);
        // Each wheel takes a third of the screen width, whether or not another wheel is hidden.
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(screenWidth / 3,
                WRAP_CONTENT);
        provinceWheel.setLayoutParams(slp);
        //设置样式相关
        provinceWheel.setTextSize(textSize);
        provinceWheel.setTextColors(textColorNormal, textColorFocus);
        provinceWheel.setLineVisible(lineVisible);
        provinceWheel.setLineColor(lineColor);
        provinceWheel.setOffset(offset);
        provinceWheel.setCyclic(cyclic);
        //加进布局实现
        layout.addView(provinceWheel);
        //初始化
        if (provinceHidden) {
            provinceWheel.setVisibility(View.GONE);
        }
        //市级
        cityWheel = new WheelView(activity);
        LinearLayout.LayoutParams cityLp = new LinearLayout.LayoutParams(screenWidth / 3,
                WRAP_CONTENT);
        cityWheel.setLayoutParams(cityLp);
        //设置样式相关
        cityWheel.setTextSize(textSize);
        cityWheel.setTextColors(textColorNormal, textColorFocus);
        cityWheel.setLineVisible(lineVisible);
        cityWheel.setLineColor(lineColor);
        cityWheel.setOffset(offset);
        cityWheel.setCyclic(cyclic);
        //加进布局实现
        layout.addView(cityWheel);

        //区级
        districtWheel = new WheelView(activity);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(screenWidth / 3,
                WRAP_CONTENT);
        districtWheel.setLayoutParams(dlp);
        //设置样式相关
        districtWheel.setTextSize(textSize);
        districtWheel.setTextColors(textColorNormal, textColorFocus);
        districtWheel.setLineVisible(lineVisible);
        districtWheel.setLineColor(lineColor);
        districtWheel.setOffset(offset);
        districtWheel.setCyclic(cyclic);
        //加进布局实现
        layout.addView(districtWheel);
        //初始化
        if (districtHidden) {
            districtWheel.setVisibility(View.GONE);
        }

        /**
         * 省级刷新监听
         */
        provinceWheel.setItems(provinces, provinceIndex);
        //选择监听
        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String text) {
                // Runs on every selection of the province wheel. A user scroll restarts the city
                // and district wheels at 0; otherwise the city wheel keeps the stored cityIndex.
                selectedProvince = text;
                provinceIndex = index;
                if (isUserScroll) {
                    districtIndex = 0;
                }
                //根据省级刷新市级相关信息，数据改变回调给市级刷新数据
                cityWheel.setItems(cities.get(provinceIndex), isUserScroll ?
                        0 : cityIndex);
                //市级改变回调刷新区级的数据
                districtWheel.setItems(districts.get(provinceIndex).get(isUserScroll ? 0 : cityIndex),
                        isUserScroll ? 0 : districtIndex);
            }
        });
        /**
         * 市级刷新监听
         */
        cityWheel.setItems(cities.get(provinceIndex), cityIndex);
        //选择监听
        cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String text) {
                selectedCity = text;
                cityIndex = index;
                // Guards against a cityIndex beyond the current province's cities before reading
                // that city's districts.
                if (provinceIndex < districts.size() && cityIndex < districts.get(provinceIndex).size()) {
                    //市级改变回调刷新区级的数据,寻找区级点击前的坐标
                    districtWheel.setItems(districts.get(provinceIndex).get(cityIndex),
                            isUserScroll ? 0 : districtIndex);
                }
            }
        });

        /**
         * 区级刷新监听
         */
        districtWheel.setItems(districts.get(provinceIndex).get(cityIndex), districtIndex);
        //选择监听
        districtWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String text) {
                selectedDistrict = text;
                districtIndex = index;
            }
        });
        return layout;
    }

    @Override
    public void onConfirm() {
        // Nothing is reported without a listener; names are sent before indexes.
        if (listener != null) {
            //返回数据回调给接口供外界使用
            listener.onNamesSelected(selectedProvince, selectedCity, selectedDistrict);

            listener.onIndexesSelected(provinceIndex, cityIndex, districtIndex);
        }
    }

    /**
     * Only read in createContent, so it takes effect only when called before show.
     */
    public void setDistrictHidden(boolean districtHidden) {
        this.districtHidden = districtHidden;
    }
}
