/*
 * Loads wallet detail pages from BeerCardApi.getConsumeDetail and publishes them to two LiveData
 * streams. refresh resets to page 0 and posts to firstPageItems. loadMore requests the current
 * pageIndex and posts to morePageItems. Every failure goes to sendError. pageIndex counts
 * successful loads, so after page 0 succeeds it is 1, and the next loadMore asks for page 1.
 */
package com.biz.ui.user.wallet.beercard;

import androidx.lifecycle.MutableLiveData;

import app.api.BeerCardApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.wallet.WalletDetailEntity;
import com.biz.model.entity.wallet.WalletPageEntity;

import java.util.ArrayList;

/**
 * @Description : 啤酒卡消费明细
 */
public class BeerCardDetailViewModel extends BaseViewModel {
    private MutableLiveData<ArrayList<WalletDetailEntity>> firstPageItems = new MutableLiveData<>();
    private MutableLiveData<ArrayList<WalletDetailEntity>> morePageItems = new MutableLiveData<>();

    /**
     * The next page to request. It rises only on success, so a failed loadMore asks for the same
     * page again.
     */
    private int pageIndex = 0;

    /**
     * The items of the page response are posted with postValue, which allows the request callback
     * to run off the main thread.
     */
    private void handleMorePage(ResponseJson result) {
        if (result.isOk()) {
            pageIndex += 1;
            ((MutableLiveData)morePageItems).postValue(((WalletPageEntity)result.data).items);
        } else {
            sendError(result);
        }
    }

    private void handleFirstPage(ResponseJson result) {
        if (result.isOk()) {
            pageIndex += 1;
            ((MutableLiveData)firstPageItems).postValue(((WalletPageEntity)result.data).items);
        } else {
            sendError(result);
        }
    }

    public MutableLiveData<ArrayList<WalletDetailEntity>> getFirstPageItems() {
        return firstPageItems;
    }

    public MutableLiveData<ArrayList<WalletDetailEntity>> getMorePageItems() {
        return morePageItems;
    }

    public void loadMore() {
        submitRequest(BeerCardApi.getConsumeDetail(pageIndex), this::handleMorePage);
    }

    /**
     * The index is reset before the request, so a refresh always restarts the paging from page 0.
     */
    public void refresh() {
        this.pageIndex = 0;
        submitRequest(BeerCardApi.getConsumeDetail(0), this::handleFirstPage);
    }
}
