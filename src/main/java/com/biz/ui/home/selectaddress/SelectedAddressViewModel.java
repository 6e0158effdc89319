/*
 * Looks up the serving depot for a chosen location and reports the outcome through LiveData for
 * the address-selection screens. The three load methods send the same depot request with different
 * coordinates: a device fix, a saved address's loginLat/loginLon, or a search result's POI
 * location. Each matching handler turns a null data list into an empty one. Only when at least one
 * depot comes back does it store the first depot with UserManager and post to its own LiveData, so
 * an empty list posts nothing. Failed responses go to the inherited showResponseError and thrown
 * errors to showError, while keyword and selected name are plain state kept for the view.
 */
package com.biz.ui.home.selectaddress;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;
import app.api.UserManager;

import com.baidu.mapapi.model.LatLng;
import com.biz.http.ResponseJson;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.home.map.livedata.BdLocationLiveData;
import com.biz.ui.home.map.livedata.PoiSearchLiveData;
import com.biz.ui.user.address.map.SearchAddressFragment;
import com.biz.ui.user.address.AddressListViewModel;
import com.biz.util.ListUtils;

import java.util.ArrayList;

public class SelectedAddressViewModel extends AddressListViewModel {

    /**
     * Receives the saved address once a depot is found for it; postValue works from any thread, so
     * the request callbacks need not run on the main thread.
     */
    protected MutableLiveData<AddressEntity> addressLiveData = new MutableLiveData<>();
    protected MutableLiveData<SearchAddressFragment.AddressItem> searchResultLiveData = new MutableLiveData<>();
    /**
     * This class only ever posts true here, so observers see no new value when a lookup finds no
     * depot.
     */
    protected MutableLiveData<Boolean> depotFoundLiveData = new MutableLiveData<>();

    private String selectedName;
    private String keyword;
    private MutableLiveData<String> keywordLiveData;
    private PoiSearchLiveData poiSearchLiveData;
    private BdLocationLiveData locationLiveData;

    public SelectedAddressViewModel() {
        // The fields start null, so these checks always create both objects; the location LiveData
        // is built lazily in getLocationLiveData instead because it needs a Context.
        if (null == keywordLiveData) {
            keywordLiveData = new MutableLiveData<>();
        }
        if (null == poiSearchLiveData) {
            poiSearchLiveData = new PoiSearchLiveData();
        }
    }

    public BdLocationLiveData getLocationLiveData(Context context) {
        // Created on the first call and reused afterwards, so the Context passed on later calls is
        // ignored.
        if (null == locationLiveData) {
            locationLiveData = new BdLocationLiveData(context);
        }
        return locationLiveData;
    }

    public MutableLiveData<AddressEntity> getAddressLiveData() {
        return addressLiveData;
    }

    public MutableLiveData<SearchAddressFragment.AddressItem> getSearchResultLiveData() {
        return searchResultLiveData;
    }

    public MutableLiveData<Boolean> getDepotFoundLiveData() {
        return depotFoundLiveData;
    }

    public String getKeyword() {
        return keyword;
    }

    public MutableLiveData<String> getKeywordLiveData() {
        return keywordLiveData;
    }

    public PoiSearchLiveData getPoiSearchLiveData() {
        return poiSearchLiveData;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void loadDepotByLocation(double lat, double lon) {
        submitRequest(DepotApi.getNearbyDepots(lat, lon), this::handleDepotResult, this::handleDepotError);
    }

    private void handleDepotResult(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            // A successful response may carry no data; swapping in an empty list lets the size
            // check below run without its own null check.
            if (null == responseJson.data) {
                responseJson.data = ListUtils.newArrayList();
            }
            // Example: a response with two depots posts true and saves the first one; an empty
            // list leaves both the LiveData and UserManager untouched.
            if (((ArrayList<DepotEntity>) responseJson.data).size() > 0) {
                depotFoundLiveData.postValue(true);
                UserManager.getInstance().setDepot(((ArrayList<DepotEntity>) responseJson.data).get(0));
            }
        } else {
            sendError(responseJson);
        }
    }

    private void handleDepotError(Throwable throwable) {
        sendError(getErrorInfo(throwable).message);
    }

    public void loadDepotByAddress(AddressEntity addressEntity) {
        // addressEntity is read for its coordinates before the request is sent, so callers must
        // pass a non-null address.
        submitRequest(DepotApi.getNearbyDepots(addressEntity.loginLat, addressEntity.loginLon),
                responseJson -> handleAddressResult(addressEntity, responseJson), this::handleAddressError);
    }

    private void handleAddressResult(AddressEntity addressEntity, ResponseJson responseJson) {
        if (responseJson.isOk()) {
            if (null == responseJson.data) {
                responseJson.data = ListUtils.newArrayList();
            }
            if (((ArrayList<DepotEntity>) responseJson.data).size() > 0) {
                // The address is saved as selected only together with a found depot, so the saved
                // address and saved depot stay in step.
                if (null != addressEntity) {
                    UserManager.getInstance().setAddress(addressEntity);
                }
                addressLiveData.postValue(addressEntity);
                UserManager.getInstance().setDepot(((ArrayList<DepotEntity>) responseJson.data).get(0));
            }
        } else {
            sendError(responseJson);
        }
    }

    private void handleAddressError(Throwable throwable) {
        sendError(getErrorInfo(throwable).message);
    }

    public void loadDepotBySearchResult(SearchAddressFragment.AddressItem addressItem) {
        // The search result's POI must carry a location, because its latitude and longitude are
        // what get checked for a depot.
        LatLng latLng = addressItem.poi.location;
        submitRequest(DepotApi.getNearbyDepots(latLng.latitude, latLng.longitude),
                responseJson -> handleSearchResult(addressItem, responseJson), this::handleSearchError);
    }

    private void handleSearchResult(SearchAddressFragment.AddressItem addressItem, ResponseJson responseJson) {
        if (responseJson.isOk()) {
            if (null == responseJson.data) {
                responseJson.data = ListUtils.newArrayList();
            }
            if (((ArrayList<DepotEntity>) responseJson.data).size() > 0) {
                searchResultLiveData.postValue(addressItem);
                UserManager.getInstance().setDepot(((ArrayList<DepotEntity>) responseJson.data).get(0));
            }
        } else {
            sendError(responseJson);
        }
    }

    private void handleSearchError(Throwable throwable) {
        sendError(getErrorInfo(throwable).message);
    }

    public void setKeyword(String keyword) {
        // The keyword is kept for direct reads through getKeyword and also posted, so observers of
        // keywordLiveData react to each change.
        this.keyword = keyword;
        keywordLiveData.postValue(keyword);
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

}
