/*
 * Holds the points screens' requests and results. Each request method starts a load, and its
 * answer lands in one LiveData that the screens observe through the getters. The history and the
 * cash-products list are paged: a first load resets its page to 0, and a "more" load asks for the
 * next page and advances the counter only when the answer comes. First and later pages go to
 * separate LiveData, so an observer can replace its list from one and append from the other. The
 * region calls form a chain, each taking the id picked from the previous list.
 */
package com.biz.ui.user.integral;

import androidx.lifecycle.MutableLiveData;

import app.api.IntegralApi;

import com.biz.base.BaseViewModel;
import com.biz.model.DepotModel;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.IntegralCenterEntity;
import com.biz.model.entity.IntegralConsumePromotionEntity;
import com.biz.model.entity.IntegralConsumeResp;
import com.biz.model.entity.IntegralMallEntity;
import com.biz.model.entity.IntegralMallPromotionEntity;
import com.biz.model.entity.IntegralRecordsEntity;
import com.biz.model.entity.RegionEntity;

import java.util.List;


/**
 * Points: the history with the balance (/integralAndGrow/integralChangeRecord), the points mall
 * (/pointExchange/head, /pointExchange/prizes), points as cash (/integralConsume/head,
 * /integralConsume/products), the member's points centre (/integralAndGrow/integralMallInfo), and
 * the region/store pickers of the mall's store choice (/depot/allProvinces, allCitiesByProvince,
 * allDistrictsByCity, findDepotsByGeoId).
 */
public class IntegralViewModel extends BaseViewModel {

    /**
     * The page numbers of the last product page and the last record page received; 0 is the first
     * page.
     */
    private int productPage = 0;
    private int recordPage = 0;

    private final MutableLiveData<IntegralRecordsEntity> firstRecords = new MutableLiveData<>();
    /**
     * Holds pages after the first. They are kept apart from firstRecords so that appended pages
     * and a fresh list are not mixed.
     */
    private final MutableLiveData<IntegralRecordsEntity> moreRecords = new MutableLiveData<>();
    /**
     * The available points from the latest loadPoints answer.
     */
    private final MutableLiveData<Integer> pointData = new MutableLiveData<>();
    private final MutableLiveData<IntegralMallEntity> mallResult = new MutableLiveData<>();
    private final MutableLiveData<IntegralMallPromotionEntity> mallPromotionLiveData = new MutableLiveData<>();
    private final MutableLiveData<IntegralCenterEntity> integralCenterLiveData = new MutableLiveData<>();
    private final MutableLiveData<IntegralConsumePromotionEntity> consumePromotionLiveData = new MutableLiveData<>();
    private final MutableLiveData<IntegralConsumeResp> productsLiveData = new MutableLiveData<>();
    private final MutableLiveData<IntegralConsumeResp> moreProductsLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<RegionEntity>> provincesLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<RegionEntity>> citiesLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<RegionEntity>> districtsLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<DepotEntity>> depotsLiveData = new MutableLiveData<>();

    /** The points history (/integralAndGrow/integralChangeRecord, pages from 0) with the available points. */
    public void loadFirstRecords(String filterType) {
        // A new filter starts over, so later "more" loads continue from page 0.
        recordPage = 0;
        load(IntegralApi.fetchIntegralRecords(recordPage, filterType), firstRecords);
    }

    public void loadMoreRecords(String filterType) {
        // Example: with recordPage at 2 this asks for page 3, and recordPage becomes 3 only when
        // that page arrives. If no answer arrives, the next call asks for page 3 again.
        load(IntegralApi.fetchIntegralRecords(recordPage + 1, filterType), records -> {
            recordPage++;
            moreRecords.postValue(records);
        });
    }

    /** The member's available points, with the first page of the history. */
    public void loadPoints(String filterType) {
        // Same request as loadFirstRecords, but one answer feeds both the points figure and the
        // first history page.
        recordPage = 0;
        load(IntegralApi.fetchIntegralRecords(recordPage, filterType), records -> {
            pointData.postValue(records.availableIntegral);
            firstRecords.postValue(records);
        });
    }

    /** The prizes of a points-exchange activity at a store. */
    public void loadMallResult(String depotCode, String promotionId, boolean onlyPointEnough, String sort) {
        // Not paged: each call replaces the whole prize list.
        load(IntegralApi.fetchPointExchangePrizes(depotCode, promotionId, onlyPointEnough, sort), mallResult);
    }

    public void requestMallPromotion() {
        load(IntegralApi.fetchPointExchangeHead(), mallPromotionLiveData);
    }

    public void requestIntegralCenter() {
        load(IntegralApi.fetchIntegralMallInfo(), integralCenterLiveData);
    }

    public void requestConsumePromotions() {
        load(IntegralApi.fetchIntegralHead(), consumePromotionLiveData);
    }

    public void loadProducts(String promotionId, String rootCategory, String sort) {
        // A change of activity, category or sort starts the product list over from page 0.
        productPage = 0;
        load(IntegralApi.fetchIntegralProducts(productPage, promotionId, rootCategory, sort), productsLiveData);
    }

    public void loadMoreProducts(String promotionId, String rootCategory, String sort) {
        // Works like loadMoreRecords: it asks for productPage + 1 and advances the counter only
        // when that page arrives.
        load(IntegralApi.fetchIntegralProducts(productPage + 1, promotionId, rootCategory, sort), resp -> {
            productPage++;
            moreProductsLiveData.postValue(resp);
        });
    }

    public void requestProvinces() {
        // First step of the store picker; the id of the chosen province goes to requestCities.
        load(DepotModel.getProvince(), provincesLiveData);
    }

    public void requestCities(String provinceId) {
        load(DepotModel.getCity(provinceId), citiesLiveData);
    }

    public void requestDistricts(String cityId) {
        load(DepotModel.getDistict(cityId), districtsLiveData);
    }

    public void requestDepots(String districtId) {
        // Last step of the picker: the stores of the chosen district.
        load(DepotModel.getStore(districtId), depotsLiveData);
    }

    /**
     * Each getter hands out the LiveData that its request method fills. An observer that
     * subscribes late still gets the latest value posted.
     */
    public MutableLiveData<IntegralRecordsEntity> getFirstRecords() {
        return firstRecords;
    }

    public MutableLiveData<IntegralRecordsEntity> getMoreRecords() {
        return moreRecords;
    }

    public MutableLiveData<Integer> getPointData() {
        return pointData;
    }

    public MutableLiveData<IntegralMallEntity> getMallResult() {
        return mallResult;
    }

    public MutableLiveData<IntegralMallPromotionEntity> getMallPromotionLiveData() {
        return mallPromotionLiveData;
    }

    public MutableLiveData<IntegralCenterEntity> getIntegralCenterLiveData() {
        return integralCenterLiveData;
    }

    public MutableLiveData<IntegralConsumePromotionEntity> getConsumePromotionLiveData() {
        return consumePromotionLiveData;
    }

    public MutableLiveData<IntegralConsumeResp> getProductsLiveData() {
        return productsLiveData;
    }

    public MutableLiveData<IntegralConsumeResp> getMoreProductsLiveData() {
        return moreProductsLiveData;
    }

    public MutableLiveData<List<RegionEntity>> getProvincesLiveData() {
        return provincesLiveData;
    }

    public MutableLiveData<List<RegionEntity>> getCitiesLiveData() {
        return citiesLiveData;
    }

    public MutableLiveData<List<RegionEntity>> getDistrictsLiveData() {
        return districtsLiveData;
    }

    public MutableLiveData<List<DepotEntity>> getDepotsLiveData() {
        return depotsLiveData;
    }
}
