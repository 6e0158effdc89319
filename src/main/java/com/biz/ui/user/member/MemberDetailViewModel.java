package com.biz.ui.user.member;

import androidx.lifecycle.MutableLiveData;

import app.api.MemberApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.MemberGrowDetailEntity;

public class MemberDetailViewModel extends BaseViewModel {

    private MutableLiveData<MemberGrowDetailEntity> sixLiveData= new MutableLiveData<>();
    private MutableLiveData<MemberGrowDetailEntity> sixBeforeLiveData= new MutableLiveData<>();

    private  int pageIndex=0;

    public MutableLiveData<MemberGrowDetailEntity> getSixLiveData() {
        return sixLiveData;
    }

    public MutableLiveData<MemberGrowDetailEntity> getSixBeforeLiveData() {
        return sixBeforeLiveData;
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
            sixLiveData.postValue(detailEntity.data);
        } else {
            sendError(detailEntity);
        }
    }

    private void onMoreLoaded(ResponseJson<MemberGrowDetailEntity> detailEntity) {

        if (detailEntity.isOk()) {
            pageIndex++;
            sixBeforeLiveData.postValue(detailEntity.data);
        } else {
            sendError(detailEntity);
        }
    }
}
