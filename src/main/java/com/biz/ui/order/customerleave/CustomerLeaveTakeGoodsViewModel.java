/*
 * Holds the state of a pickup or delivery order form for a guest order and talks to GuestOrderApi.
 * requestDetail loads a preview for guestOrderCode and the current address, applyPreview copies
 * its address, contact, depot and items into the fields, and previewSuccess reports the outcome.
 * The screen then fills delivery type, times, phone, items and remark through setters.
 * validateSelection checks these, and requestPreview sends buildRequestParams to
 * createPickupOrder, posting the reply to previewLiveData or requestError. Because the parameters
 * read the fields at call time, requestDetail should succeed before requestPreview.
 */
package com.biz.ui.order.customerleave;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.GuestOrderApi;
import app.api.UserManager;

import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.LocationEntity;
import com.biz.model.entity.order.customerleave.CustomerLeavePreviewEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductReqEntity;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.MapUtils;
import com.biz.util.DateUtils;

import java.util.List;
import java.util.Map;

public class CustomerLeaveTakeGoodsViewModel extends BaseViewModel {

    /**
     * Set to true when the detail request succeeds and to false on a rejected response or a failed
     * call.
     */
    protected MutableLiveData<Boolean> previewSuccess = new MutableLiveData<>();
    /**
     * Receives errors from requestPreview only; detail failures go to detailError.
     */
    protected MutableLiveData<ErrorInfo> requestError = new MutableLiveData<>();
    protected MutableLiveData<ErrorInfo> detailError = new MutableLiveData<>();
    protected MutableLiveData<LocationEntity> locationLiveData = new MutableLiveData<>();
    /**
     * Receives the entity returned by createPickupOrder, not the one from the detail request.
     */
    protected MutableLiveData<CustomerLeavePreviewEntity> previewLiveData = new MutableLiveData<>();

    /**
     * "USER_TRANSPORT" means pickup and "STORE_TRANSPORT" means delivery; any other non-empty
     * value passes validation and adds only the type to deliveryReq.
     */
    public String deliverType;
    protected String pickupPhone;
    /**
     * Overwritten by applyPreview from the preview's consignee; its id is sent as consigneeId only
     * when greater than zero.
     */
    public AddressEntity address;
    public String consigneeName;
    public String consigneeMobile;
    public String depotServiceTitle;
    public List<CustomerLeaveProductEntity> products;
    protected String guestOrderCode;
    public DepotEntity depot;
    protected String userRemark;


    /**
     * Start and end of the delivery window as timestamps for DateUtils; zero or less means no
     * window has been chosen.
     */
    protected long reserveTime;
    protected long reserveTimeRight;
    /**
     * Chosen pickup time; zero or less means none, which validateSelection rejects for pickup.
     */
    protected long selectedFetchTime;

    /**
     * Sent as "items" only when the list holds at least one entry.
     */
    protected List<CustomerLeaveProductReqEntity> selectedItems;

    /**
     * A rejected response is turned into an ErrorInfo and posted to requestError; previewLiveData
     * keeps its old value.
     */
    private void handlePreviewResult(ResponseJson<CustomerLeavePreviewEntity> json) {
        if (json.isOk()) {
            previewLiveData.postValue(json.data);
            return;
        }
        postError(requestError, json);
    }

    private void handlePreviewError(Throwable throwable) {
        postError(requestError, getErrorInfo(throwable));
    }

    /**
     * On success the fields are filled before previewSuccess fires, so observers of true can read
     * them at once. applyPreview(null) changes nothing, so a failure keeps earlier values.
     */
    private void handleDetailResult(ResponseJson<CustomerLeavePreviewEntity> json) {
        if (json.isOk()) {
            applyPreview(json.data);
            previewSuccess.postValue(true);
            return;
        }
        applyPreview(null);
        previewSuccess.postValue(false);
        postError(detailError, json);
    }

    private void handleDetailError(Throwable throwable) {
        applyPreview(null);
        previewSuccess.postValue(false);
        postError(detailError, getErrorInfo(throwable));
    }

    /**
     * Parameters are built when this is called, so setters must run first; the call and both
     * handlers go to the base class's submitRequest.
     */
    public void requestPreview() {
        submitRequest(
            GuestOrderApi.createPickupOrder(buildRequestParams()),
            this::handlePreviewResult,
            this::handlePreviewError
        );
    }


    public MutableLiveData<LocationEntity> getLocationLiveData() {
        return locationLiveData;
    }

    public MutableLiveData<ErrorInfo> getRequestError() {
        return requestError;
    }

    public MutableLiveData<CustomerLeavePreviewEntity> getPreviewLiveData() {
        return previewLiveData;
    }

    public long getReserveTime() {
        return reserveTime;
    }

    /**
     * Builds the delivery window label. For a window starting today at 14:xx and ending at 16:xx
     * it gives "MM-dd(今天) 14:00-16:00", and minutes always show as 00. Other days use the weekday
     * name with 星期 shortened to 周. It returns "" when reserveTime is zero or less, but
     * reserveTimeRight is never checked.
     */
    public String formatReserveTimeDisplay() {
        if (reserveTime > 0) {
            StringBuilder sb = new StringBuilder();
            if (DateUtils.isToday(reserveTime)) {
                sb.append(DateUtils.format(reserveTime, "MM-dd")).append("(").append("今天").append(")")
                    .append(DateUtils.format(reserveTime, " HH:00"));
            } else if (DateUtils.isTomorrow(reserveTime)) {
                sb.append(DateUtils.format(reserveTime, "MM-dd")).append("(").append("明天").append(")")
                    .append(DateUtils.format(reserveTime, " HH:00"));
            } else {
                sb.append(DateUtils.format(reserveTime, "MM-dd(EEEE) HH:00")
                    .replace("星期", "周"));
            }
            sb.append(DateUtils.format(reserveTimeRight, "-HH:00"));
            return sb.toString();
        }
        return "";
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getDepotCode() {
        return depot != null ? depot.depotCode : "";
    }

    public MutableLiveData<ErrorInfo> getDetailError() {
        return detailError;
    }

    public MutableLiveData<Boolean> getPreviewSuccess() {
        return previewSuccess;
    }

    /**
     * Gives the pickup date followed by the depot's business hours, e.g. "MM月dd日(明天)" plus
     * start-end as DeliveryTimeUtils.formatTime renders them. Without a depot the hours reduce to
     * "-".
     */
    public String formatFetchDateRange() {
        String start = depot != null ? DeliveryTimeUtils.formatTime(depot.getBeginBusiness()) : "";
        String end = depot != null ? DeliveryTimeUtils.formatTime(depot.getEndBusiness()) : "";
        String businessHours = start + "-" + end;
        String dateText = "";
        if (DateUtils.isToday(selectedFetchTime)) {
            dateText = dateText + DateUtils.format(selectedFetchTime, "MM月dd日") + "(" + "今天" + ")";
        } else if (DateUtils.isTomorrow(selectedFetchTime)) {
            dateText = dateText + DateUtils.format(selectedFetchTime, "MM月dd日") + "(" + "明天" + ")";
        } else {
            dateText = dateText + DateUtils.format(selectedFetchTime, "MM月dd日(EEEE)").replace("星期", "周");
        }
        return dateText + businessHours;
    }

    public long getSelectedFetchTime() {
        return selectedFetchTime;
    }

    /**
     * Builds the createPickupOrder body: contact fields, a nested deliveryReq, the depot and a
     * "gp" block, the guest order code, the items, the user id and the remark.
     */
    public Map<String, Object> buildRequestParams() {
        Map<String, Object> params = MapUtils.newHashMap();
        if (address != null) {
            if (address.id > 0) {
                params.put("consigneeId", address.id);
            }
        }
        // 当选择自提点自提时,用填写的手机号
        if ("USER_TRANSPORT".equals(getDeliverType())) {
            // Pickup sends only the typed phone number and no consignee name.
            params.put("consigneeMobile", getPickupPhone());
        } else if ("STORE_TRANSPORT".equals(getDeliverType()) && address != null) {
            params.put("consigneeMobile", address.consigneeMobile);
            params.put("consigneeName", address.consigneeName);
        }


        // Without a delivery type the whole deliveryReq block is left out.
        if (!TextUtils.isEmpty(getDeliverType())) {
            Map<String, Object> deliverParams = MapUtils.newHashMap();
            // 配送方式（自提-USER_TRANSPORT，配送-STORE_TRANSPORT）
            deliverParams.put("deliverType", getDeliverType());
            if ("USER_TRANSPORT".equals(getDeliverType())) {
                // A pickup time of zero or less is simply not sent.
                if (getSelectedFetchTime() > 0) {
                    deliverParams.put("selectedFetchTime", getSelectedFetchTime());
                }
            } else if ("STORE_TRANSPORT".equals(getDeliverType())) {
                // Delivery is always sent as an appointment with both window bounds, even when
                // they are still zero.
                deliverParams.put("isAppointment", true);
                deliverParams.put("reserveTime", reserveTime);
                deliverParams.put("reserveTimeRight", reserveTimeRight);
            }
            params.put("deliveryReq", deliverParams);
        }


        // Put without any null check, unlike the depot entries below.
        params.put("depotServiceTitle", depotServiceTitle);
        if (depot != null) {
            Map<String, Object> depotParams = MapUtils.newHashMap();
            depotParams.put("depotCode", depot.depotCode);
            params.put("depot", depotParams);
            // The gp block repeats the depot code together with its coordinates and the current
            // user id as memberId.
            Map<String, Object> gp = MapUtils.newHashMap();
            gp.put("depotCode", depot.depotCode);
            gp.put("lat", depot.depotLatitude);
            gp.put("lon", depot.depotLongitude);
            gp.put("memberId", UserManager.getInstance().getUserId());

            params.put("gp", gp);
        }
        // These three entries are put unconditionally, whatever their values.
        params.put("guestOrderCode", guestOrderCode);
        if (selectedItems != null && selectedItems.size() > 0) {
            params.put("items", selectedItems);
        }
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("userRemark", userRemark);


        return params;
    }

    public String getPickupPhone() {
        return pickupPhone;
    }

    /**
     * Uses the current guestOrderCode and address, so setGuestOrderCode must run first.
     */
    public void requestDetail() {
        submitRequest(
            GuestOrderApi.previewFirstPickupOrder(guestOrderCode, address),
            this::handleDetailResult,
            this::handleDetailError
        );
    }

    public void setReserveTimes(long reserveTime, long reserveTimeRight) {
        this.reserveTime = reserveTime;
        this.reserveTimeRight = reserveTimeRight;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public void setGuestOrderCode(String guestOrderCode) {
        this.guestOrderCode = guestOrderCode;
    }

    public void setSelectedFetchTime(long selectedFetchTime) {
        this.selectedFetchTime = selectedFetchTime;
    }

    /**
     * A null argument leaves every field as it was. Otherwise six fields are overwritten with
     * server values, and delivery type, times, phone and remark are kept.
     */
    public void applyPreview(CustomerLeavePreviewEntity data) {
        if (data != null) {
            this.address = data.consignee;
            this.consigneeName = data.consigneeName;
            this.consigneeMobile = data.consigneeMobile;
            this.depotServiceTitle = data.depotServiceTitle;
            this.products = data.items;
            this.depot = data.depot;
        }
    }

    public void setSelectedItems(List<CustomerLeaveProductReqEntity> items) {
        this.selectedItems = items;
    }

    public void setPickupPhone(String phone) {
        this.pickupPhone = phone;
    }

    public void setUserRemark(String remark) {
        this.userRemark = remark;
    }

    /**
     * Checks the selection in a fixed order and reports only the first problem. For example,
     * pickup with a depot code but selectedFetchTime 0 sends "请选择自提时间" and returns false. A
     * missing type gives "请选择配送方式", and an unknown non-empty type returns true.
     */
    public boolean validateSelection() {
        String error = "";
        if (!TextUtils.isEmpty(getDeliverType())) {
            if ("USER_TRANSPORT".equals(getDeliverType())) {
                if (depot == null || TextUtils.isEmpty(this.depot.depotCode)) {
                    error = "请选择自提地点";
                } else if (getSelectedFetchTime() <= 0) {
                    error = "请选择自提时间";
                } else {
                    return true;
                }
            } else if ("STORE_TRANSPORT".equals(getDeliverType())) {
                if (this.reserveTime <= 0) {
                    error = "请选择配送时间";
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            error = "请选择配送方式";
        }
        // Reached only when one of the checks above set a message.
        sendError(error);
        return false;
    }
}
