/*
 * Holds the state of one return request and talks to OrderApi: loadRefundDetail fetches the
 * order's refund detail and keeps it, the setters collect return type, description and image URLs
 * from the screen, and submitRefund sends them in one request. Results reach the screen through
 * three LiveData values: uploaded image paths, the loaded detail and a success flag. setOrderCode
 * must run before loadRefundDetail, and the detail must have loaded for items to be sent.
 */
package com.biz.ui.order.aftersales;

import androidx.lifecycle.MutableLiveData;

import app.api.OrderApi;

import com.biz.event.OrderChangedEvent;
import com.biz.http.ResponseJson;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.order.OrderApplyRefundEntity;
import com.biz.ui.BaseUploadImageViewModel;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class ApplyRefundViewModel extends BaseUploadImageViewModel {
    private String orderCode;
    private String returnType;
    private String description;
    private List<String> images;
    private OrderApplyRefundEntity refundOrder;
    private void onSubmitResponse(ResponseJson json)
    {
        if(json.isOk())
        {
            // Listeners of OrderChangedEvent are told before the screen hears of success.
            EventBus.getDefault().post(new OrderChangedEvent());
            successLive.postValue(true);
        }
        else
        {
            sendError(json);
        }
    }
    public void submitRefund()
    {
        Map<String, Object> paramMap = MapUtils.newHashMap();
        // Each item becomes a map of itemCode, productCode, quantity and scale, so two items give
        // an items list of two maps. Without a loaded detail or with no items the key is left out.
        if(refundOrder != null && refundOrder.items != null)
        {
            List<Map<String, Object>> list = ListUtils.newArrayList();
            for(CartItemEntity item : refundOrder.items)
            {
                Map<String, Object> orderItem = MapUtils.newHashMap();
                orderItem.put("itemCode", item.itemCode);
                orderItem.put("productCode", item.productCode);
                orderItem.put("quantity", item.getQuantity());
                orderItem.put("scale", item.scale);
                list.add(orderItem);
            }
            if(list.size() > 0)
            {
                paramMap.put("items", list);
            }
        }
        // These four keys are added on every call, whatever has been set so far.
        paramMap.put("orderCode", orderCode);
        paramMap.put("returnType", returnType);
        paramMap.put("returnUserDescription", description);
        paramMap.put("returnUserImages", images);
        submitRequest(OrderApi.applyReturnOrder(paramMap), this::onSubmitResponse);
    }
    private void onDetailResponse(ResponseJson json)
    {
        if(json.isOk())
        {
            // Kept so a later submitRefund can send its items.
            refundOrder = (OrderApplyRefundEntity) json.data;
            refundLive.postValue((OrderApplyRefundEntity) json.data);
        }
        else
        {
            sendError(json);
        }
    }
    private void onUploadSuccess(String path)
    {
        // postValue lets this callback run off the main thread; observers still receive the path
        // on the main thread.
        messageLive.postValue(path);
    }
    public void uploadImage(String file)
    {
        uploadImage(file, this::onUploadSuccess);
    }
    public void loadRefundDetail()
    {
        submitRequest(OrderApi.queryApplyRefundByOrderCode(orderCode), this::onDetailResponse);
    }

    private MutableLiveData<String> messageLive = new MutableLiveData<>();
    private MutableLiveData<OrderApplyRefundEntity> refundLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> successLive = new MutableLiveData<>();

    public MutableLiveData<String> getMessageLive() {
        return messageLive;
    }

    public MutableLiveData<OrderApplyRefundEntity> getRefundLive() {
        return refundLive;
    }

    public MutableLiveData<Boolean> getSuccessLive() {
        return successLive;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
