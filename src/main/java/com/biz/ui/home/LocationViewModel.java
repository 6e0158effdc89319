/*
 * Looks up depots near a coordinate and reports through resultLiveData whether one was found.
 * queryNearby submits the request. On success with at least one depot, the first becomes the
 * user's depot and true is posted. An empty list, a failed response or a thrown error all post
 * false, and the last two also send an error.
 */
package com.biz.ui.home;

import androidx.lifecycle.MutableLiveData;

import app.api.DepotApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.DepotEntity;
import com.biz.util.ListUtils;

import java.util.ArrayList;

public class LocationViewModel extends BaseViewModel {

    protected MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

    public void queryNearby(double lat, double lon) {
        submitRequest(DepotApi.getNearbyDepots(lat, lon), this::handleDepots, this::handleError);
    }

    private void handleDepots(ResponseJson<ArrayList<DepotEntity>> responseJson) {
        if(responseJson.isOk()) {
            // A null list is treated as empty, so it leads to false rather than an exception.
            if (responseJson.data == null) {
                responseJson.data = ListUtils.newArrayList();
            }
            if (responseJson.data.size() > 0 ) {
                // Only the first entry is kept, in the order the response gives.
                UserManager.getInstance().setDepot(responseJson.data.get(0));
                // postValue delivers the result on the main thread, whatever thread the handler
                // runs on.
                resultLiveData.postValue(true);
            } else {
                resultLiveData.postValue(false);
            }
        } else {
            resultLiveData.postValue(false);
            sendError(responseJson);
        }
    }

    private void handleError(Throwable throwable) {
        resultLiveData.postValue(false);
        sendError(getErrorInfo(throwable).message);
    }
}
