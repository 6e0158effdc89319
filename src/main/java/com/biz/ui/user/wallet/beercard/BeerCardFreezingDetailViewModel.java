/*
 * Loads frozen-balance pages from BeerCardApi.getFrozenList and publishes each page's content to
 * one of two LiveData streams. refresh resets to page 0 and posts to firstPageItems. loadMore asks
 * for the current pageIndex and posts to morePageItems. Failures go to sendError. Each success
 * adds one to pageIndex, so after the first page the next loadMore requests page 1.
 */
package com.biz.ui.user.wallet.beercard;

import androidx.lifecycle.MutableLiveData;

import app.api.BeerCardApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.wallet.WalletFreezingEntity;
import com.biz.model.entity.wallet.WalletFreezingListEntity;

import java.util.List;

public class BeerCardFreezingDetailViewModel extends BaseViewModel {
    private MutableLiveData<List<WalletFreezingEntity>> firstPageItems = new MutableLiveData<>();
    private MutableLiveData<List<WalletFreezingEntity>> morePageItems = new MutableLiveData<>();

    /**
     * Rises only when a request succeeds, so a failed loadMore repeats the same page on the next
     * attempt.
     */
    private int pageIndex = 0;

    private void handleMorePage(ResponseJson result) {
        if (result.isOk()) {
            pageIndex += 1;
            // getContent of the list entity is posted with postValue, which is safe to call from a
            // background callback.
            morePageItems.postValue(((WalletFreezingListEntity)result.data).getContent());
        } else {
            sendError(result);
        }
    }

    private void handleFirstPage(ResponseJson result) {
        if (result.isOk()) {
            pageIndex += 1;
            firstPageItems.postValue(((WalletFreezingListEntity)result.data).getContent());
        } else {
            sendError(result);
        }
    }

    public MutableLiveData<List<WalletFreezingEntity>> getFirstPageItems() {
        return firstPageItems;
    }

    public MutableLiveData<List<WalletFreezingEntity>> getMorePageItems() {
        return morePageItems;
    }

    public void loadMore() {
        submitRequest(BeerCardApi.getFrozenList(pageIndex), this::handleMorePage);
    }

    /**
     * The index is reset to 0 before the request, so paging restarts from the beginning on every
     * refresh.
     */
    public void refresh() {
        this.pageIndex = 0;
        submitRequest(BeerCardApi.getFrozenList(0), this::handleFirstPage);
    }
}
