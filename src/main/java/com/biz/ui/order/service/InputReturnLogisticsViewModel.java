/*
 * Holds the return-logistics form's values, sends them to the server and reports the outcomes
 * through LiveData. The fragment fills in the company, tracking number, note, images and order id
 * through setters, then calls submit. submit checks the two required fields before calling
 * OrderApi.addLogisticsInfo. Image uploads go through the inherited uploadImage, and each
 * resulting path is posted to imagePath.
 */
package com.biz.ui.order.service;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;

import com.biz.http.ResponseJson;
import com.biz.ui.BaseUploadImageViewModel;

import java.util.List;

/**
 * 输入退回快递信息
 */
public class InputReturnLogisticsViewModel extends BaseUploadImageViewModel {

    public MutableLiveData<String> imagePath = new MutableLiveData<>();
    public MutableLiveData<Object> submitResult = new MutableLiveData<>();

    private String serviceOrderId;
    private String company, logisticsNo, explain;
    private List<String> images;


    /**
     * A successful response posts true to submitResult; any other response goes to the shared
     * error channel.
     */
    private void onSubmitResponse(ResponseJson responseJson) {
        if (responseJson.isOk()) {
            submitResult.postValue(true);
        } else {
            sendError(responseJson);
        }
    }


    /**
     * 上传成功的图片地址
     */
    private void postImagePath(String path) {
        // postValue lets the upload callback run off the main thread; several quick posts can
        // merge into the last value.
        imagePath.postValue(path);
    }

    public MutableLiveData<Object> getSubmitResult() {
        return submitResult;
    }

    public MutableLiveData<String> getImagePath() {
        return imagePath;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    /**
     * 提交
     */
    public void submit() {
        // A null or empty company or tracking number stops here with an error and sends no
        // request; explain and images may be empty.
        if (TextUtils.isEmpty(company)) {
            sendError("请填写物流公司名称");
            return;
        }

        if (TextUtils.isEmpty(logisticsNo)) {
            sendError("请填写物流单编号");
            return;
        }

        submitRequest(OrderApi.addLogisticsInfo(serviceOrderId, company, logisticsNo, explain, images), this::onSubmitResponse);
    }

    /**
     * 上传本地图片
     */
    public void uploadLocalImage(String path) {
        uploadImage(path, imagePath -> {
            postImagePath(imagePath);
        });
    }
}
