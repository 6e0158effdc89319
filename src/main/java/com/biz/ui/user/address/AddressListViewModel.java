/*
 * Loads, searches and deletes delivery addresses through AddressApi, and posts the data of every
 * successful response into the single addressList LiveData. Because of that, observers treat load,
 * search and delete results alike as the new full list. Failed responses go to sendError instead.
 */
package com.biz.ui.user.address;

import androidx.lifecycle.MutableLiveData;

import app.api.AddressApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.AddressEntity;

import java.util.ArrayList;

public class AddressListViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<AddressEntity>> addressList = new MutableLiveData<>();

    /**
     * After a delete, the response data is posted as the whole new list, so the screen shows it
     * without a separate reload.
     */
    private void onDeleteResult(ResponseJson json) {
        if (json.isOk()) {
            ((MutableLiveData) addressList).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    /**
     * A search result replaces the whole list in the same LiveData, so observers cannot tell it
     * apart from a full load.
     */
    private void onSearchResult(ResponseJson json) {
        if (json.isOk()) {
            ((MutableLiveData) addressList).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    private void onListResult(ResponseJson json) {
        if (json.isOk()) {
            ((MutableLiveData) addressList).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    public void deleteAddress(long id) {
        submitRequest(AddressApi.deleteAddress(id), (ResponseJson responseJson) -> {
            onDeleteResult(responseJson);
        });
    }

    /**
     * Searches through the guest address endpoint, with the query string passed unchanged.
     */
    public void searchAddress(String str) {
        submitRequest(AddressApi.getAllAddressesForGuest(str), (ResponseJson responseJson) -> {
            onSearchResult(responseJson);
        });
    }

    public MutableLiveData<ArrayList<AddressEntity>> getAddressList() {
        return addressList;
    }

    public void loadAddressList() {
        submitRequest(AddressApi.getAllAddresses(), (ResponseJson responseJson) -> {
            onListResult(responseJson);
        });
    }
}
