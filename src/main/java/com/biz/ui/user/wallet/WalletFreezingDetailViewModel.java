/*
 * Pages through the frozen wallet entries, keeping the next page number in pageIndex.
 * reloadFirstPage resets the index to 0 and publishes to firstPageFreezings; loadNextPage requests
 * the current index and publishes to nextPageFreezings, so observers can tell a replacement list
 * from an appended one. A successful response advances the index by one. A failed response leaves
 * it unchanged, so the same page is requested again next time.
 */
package com.biz.ui.user.wallet;

import androidx.lifecycle.MutableLiveData;

import app.api.WalletApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.wallet.WalletFreezingEntity;
import com.biz.model.entity.wallet.WalletFreezingListEntity;

import java.util.List;

public class WalletFreezingDetailViewModel extends BaseViewModel {
    private MutableLiveData<List<WalletFreezingEntity>> firstPageFreezings = new MutableLiveData<>();

    private MutableLiveData<List<WalletFreezingEntity>> nextPageFreezings = new MutableLiveData<>();
    private int pageIndex = 0;

    /**
     * Example: reload fetches page 0 and leaves pageIndex at 1, then this handler fetches page 1
     * and leaves it at 2. Errors go through postJson instead.
     */
    private void onNextPageLoaded(ResponseJson json) {
        if (json.isOk()) {
            pageIndex++;
            nextPageFreezings.postValue(((WalletFreezingListEntity) json.data).getContent());
        } else {
            sendError(json);
        }
    }

    private void onFirstPageLoaded(ResponseJson json) {
        if (json.isOk()) {
            pageIndex++;
            firstPageFreezings.postValue(((WalletFreezingListEntity) json.data).getContent());
        } else {
            sendError(json);
        }
    }

    public MutableLiveData<List<WalletFreezingEntity>> getFirstPageFreezings() {
        return firstPageFreezings;
    }

    public MutableLiveData<List<WalletFreezingEntity>> getNextPageFreezings() {
        return nextPageFreezings;
    }

    public void loadNextPage() {
        submitRequest(WalletApi.getFrozenList(pageIndex), json -> onNextPageLoaded(json));
    }

    public void reloadFirstPage() {
        pageIndex = 0;
        submitRequest(WalletApi.getFrozenList(pageIndex), json -> onFirstPageLoaded(json));
    }
}
