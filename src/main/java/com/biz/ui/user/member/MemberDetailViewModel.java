/*
 * Pages through growth-point change records. refresh resets the page index to 0 and posts its
 * result to firstPageLiveData, while loadMore requests the current index and posts to
 * morePageLiveData. Only a successful response advances the index. A failure is passed to
 * sendError and the same page is requested again next time. For example, refresh fetches page 0
 * and moves the index to 1, then loadMore fetches page 1 and moves it to 2.
 */
package com.biz.ui.user.member;

import androidx.lifecycle.MutableLiveData;

import app.api.MemberApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.MemberGrowDetailEntity;

public class MemberDetailViewModel extends BaseViewModel {

    private MutableLiveData<MemberGrowDetailEntity> firstPageLiveData= new MutableLiveData<>();
    private MutableLiveData<MemberGrowDetailEntity> morePageLiveData= new MutableLiveData<>();

    /**
     * The next page to request. It is reset only by refresh and increased by one only on success.
     */
    private  int pageIndex=0;

    public MutableLiveData<MemberGrowDetailEntity> getFirstPageLiveData() {
        return firstPageLiveData;
    }

    public MutableLiveData<MemberGrowDetailEntity> getMorePageLiveData() {
        return morePageLiveData;
    }

    public void loadMore() {
        submitRequest(MemberApi.getGrowChangeRecords(pageIndex), this::onMoreLoaded);
    }

    public void refresh() {
        pageIndex = 0;
        submitRequest(MemberApi.getGrowChangeRecords(pageIndex), this::onRefreshed);
    }

    private void onRefreshed(ResponseJson<MemberGrowDetailEntity> detailEntity) {
        if (detailEntity.isOk()) {
            pageIndex++;
            firstPageLiveData.postValue(detailEntity.data);
        } else {
            sendError(detailEntity);
        }
    }

    private void onMoreLoaded(ResponseJson<MemberGrowDetailEntity> detailEntity) {

        if (detailEntity.isOk()) {
            pageIndex++;
            morePageLiveData.postValue(detailEntity.data);
        } else {
            sendError(detailEntity);
        }
    }
}
