/*
 * Loads a depot list for the depot id given to setQueryArgs and publishes it through the depots
 * LiveData. loadDepots submits the request and onDepotsLoaded handles the reply: on success it
 * posts the list, on failure it hands the response to sendError. setQueryArgs should run before
 * loadDepots, or the request uses the default depot id 0.
 */
package com.biz.ui.order.preview;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.DepotEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;

public class GetAddressViewModel extends BaseViewModel {

    protected MutableLiveData<ArrayList<DepotEntity>> depots = new MutableLiveData<>();

    private int skuId;
    private int count;
    private int depotId;

    /**
     * 加载门店集合
     * Load the store collection
     */
    public void loadDepots() {
        submitRequest(
                DepotApi.getDepotList(depotId),
                json -> onDepotsLoaded(json)
        );
    }



    /**
     * Runs when the request submitted by loadDepots completes.
     */
    private void onDepotsLoaded(ResponseJson json) {
        if (json.isOk()) {
            // On success a null data field is replaced with an empty list, so observers of depots
            // always get a non-null list.
            if (json.data == null) {
                json.data = ListUtils.newArrayList();
            }
            ((MutableLiveData) depots).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    /**
     * 获取服务点列表
     * See service outlets
     */
    public MutableLiveData<ArrayList<DepotEntity>> getDepots() {
        return depots;
    }

    public void setQueryArgs(int skuId, int count, int depotId) {
        this.skuId = skuId;
        this.count = count;
        this.depotId = depotId;
    }

}
