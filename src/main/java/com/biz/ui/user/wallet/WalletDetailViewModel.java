/*
 * Loads pages of wallet expense records and publishes them to two LiveData streams, one that
 * replaces the list and one that appends to it. pageIndex tracks the next page to request. Refresh
 * resets it to 0, and each successful response moves it forward by one. Failed responses go to
 * sendError and leave pageIndex where it was.
 */
package com.biz.ui.user.wallet;

import androidx.lifecycle.MutableLiveData;

import app.api.WalletApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.wallet.WalletDetailEntity;
import com.biz.model.entity.wallet.WalletPageEntity;

import java.util.ArrayList;

public class WalletDetailViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<WalletDetailEntity>> refreshLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<WalletDetailEntity>> moreLiveData = new MutableLiveData<>();

    /**
     * For example, refresh requests page 0 and a success sets this to 1; loadMore then requests
     * page 1, and a success sets it to 2.
     */
    private int pageIndex = 0;

    /**
     * pageIndex only moves forward on success, so a failed load-more asks for the same page again
     * next time.
     */
    private void onMoreLoaded(ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>> json) {
        if (json.isOk()) {
            pageIndex++;
            // postValue can be called from any thread, so this works whichever thread
            // submitRequest uses for its callback.
            moreLiveData.postValue(json.data.items);
        } else {
            sendError(json);
        }
    }

    private void onRefreshLoaded(ResponseJson<WalletPageEntity<ArrayList<WalletDetailEntity>>> json) {
        if (json.isOk()) {
            pageIndex++;
            refreshLiveData.postValue(json.data.items);
        } else {
            sendError(json);
        }
    }

    public MutableLiveData<ArrayList<WalletDetailEntity>> getRefreshData() {
        return refreshLiveData;
    }

    public MutableLiveData<ArrayList<WalletDetailEntity>> getMoreData() {
        return moreLiveData;
    }

    public void loadMore() {
        submitRequest(WalletApi.getConsumeDetail(pageIndex), this::onMoreLoaded);
    }

    public void refresh() {
        // The index resets before the request is sent, so a load-more issued after this call
        // starts again from page 0's successor.
        pageIndex = 0;
        submitRequest(WalletApi.getConsumeDetail(0), this::onRefreshLoaded);
    }

}
