/*
 * Holds the scan screen's three LiveData channels and the two network calls that feed them.
 * fetchProductByCode sends the code to CartApi.scanCode. An ok response has its data posted as a
 * String to scanResult; otherwise the whole response goes to postJson. requestCartAdd adds one
 * unit of the barcode through CartApi.addToCart and posts the Boolean outcome to addCartResult.
 */
package com.biz.ui.scan;

import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;

public class ScanViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> addCartResult = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private MutableLiveData<String> scanResult = new MutableLiveData<>();

    private void postAddCartResult(Boolean success) {
        addCartResult.postValue(success);
    }

    public MutableLiveData<Boolean> getAddCartResult() {
        return addCartResult;
    }

    public void requestCartAdd(String barcode) {
        submitRequest(CartApi.increaseCartCount(barcode, 1), this::postAddCartResult);
    }

    public MutableLiveData<String> getScanResult() {
        return scanResult;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void fetchProductByCode(String code) {
        submitRequest(CartApi.findProductCodeByBarCode(code), this::onScanResponse);
    }

    private void onScanResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            // postValue can be called from any thread and delivers the value to observers on the
            // main thread.
            scanResult.postValue((String) responseJson.data);
        } else {
            // Failed responses never reach scanResult, so the activity's onScanResult does not run
            // for them.
            sendError(responseJson);
        }
    }

}
