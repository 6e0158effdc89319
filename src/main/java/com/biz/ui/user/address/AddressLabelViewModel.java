/*
 * Sends save and delete requests for address labels and publishes the data of each successful
 * response into one of two LiveData streams. Save results go to labelList and delete results go to
 * selectedLabelList, while failed responses go to sendError instead. Observers should take their
 * updates from these getters.
 */
package com.biz.ui.user.address;

import androidx.lifecycle.MutableLiveData;

import app.api.AddressApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.LabelInfo;

import java.util.List;

public class AddressLabelViewModel extends BaseViewModel {
    private MutableLiveData<List<LabelInfo>> labelList = new MutableLiveData<>();
    private MutableLiveData<List<LabelInfo>> selectedLabelList = new MutableLiveData<>();


    private void onSaveLabelResult(ResponseJson json) {
        // postValue hands the value to the main thread, so this callback may run on any thread.
        // The raw cast lets json.data be posted without a generic type check.
        if(json.isOk()){
            ((MutableLiveData) labelList).postValue(json.data);
        } else {
            sendError(json);
        }
    }

    /**
     * A successful delete replaces selectedLabelList with the response data, not with a list
     * edited locally.
     */
    private void onDeleteLabelResult(ResponseJson json) {
        if(json.isOk()){
            ((MutableLiveData) selectedLabelList).postValue(json.data);
        } else {
            sendError(json);
        }
    }


    public void saveLabel(LabelInfo labelInfo) {
        submitRequest(AddressApi.saveLabel(labelInfo), (ResponseJson responseJson) ->{
            onSaveLabelResult(responseJson);
        });

    }


    public void deleteLabel(long id){

        submitRequest(AddressApi.deleteLabel(id), (ResponseJson responseJson)->{
            onDeleteLabelResult(responseJson);
        });
    }

    public MutableLiveData<List<LabelInfo>> getLabelList() {
        return labelList;
    }

    public MutableLiveData<List<LabelInfo>> getSelectedLabelList() {
        return selectedLabelList;
    }
}
