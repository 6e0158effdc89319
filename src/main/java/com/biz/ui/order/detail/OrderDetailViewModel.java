/*
 * Backs an order detail screen: each public action sends one request from OrderApi or CartApi
 * through the inherited submitRequest and routes the response to a private handler. That handler
 * posts the outcome to one of the LiveData fields, which observers read through the getters, or
 * passes the failure to sendError. setDetailOrderCode has to be called before loadOrderDetail,
 * because that method reads the stored code instead of taking an argument. Successful cancel,
 * delete and receipt confirmation post OrderChangedEvent on EventBus, and a receipt reward can
 * also update the stored user. loadCancelCauses differs from the others: it shows a fragment
 * directly on the caller's activity.
 */
package com.biz.ui.order.detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.api.CartApi;
import app.api.OrderApi;
import app.api.UserManager;

import com.biz.base.BaseFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.OrderChangedEvent;
import com.biz.event.UserInfoUpdatedEvent;
import com.biz.http.R;
import com.biz.http.ResponseJson;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.order.ConformDeliveryEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderReturnValidateEntity;
import com.biz.ui.cart.CartManager;
import com.biz.ui.order.PayViewModel;
import com.biz.ui.order.list.OrderCancelCauseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderDetailViewModel extends PayViewModel {
    protected MutableLiveData<OrderEntity> orderDetail = new MutableLiveData<>();
    protected MutableLiveData<ErrorInfo> generalError = new MutableLiveData<>();
    protected MutableLiveData<ConformDeliveryEntity> deliveryConfirm = new MutableLiveData<>();
    protected MutableLiveData<Boolean> cartUpdated = new MutableLiveData<>();
    protected MutableLiveData<OrderReturnValidateEntity> returnValidate = new MutableLiveData<>();
    protected MutableLiveData<ErrorInfo> cartError = new MutableLiveData<>();
    protected MutableLiveData<Boolean> submitResult = new MutableLiveData<>();
    /**
     * Read only by loadOrderDetail; while it is unset, that request is built with a null code.
     */
    private String detailOrderCode;
    public void setDetailOrderCode(String detailOrderCode) {
        this.detailOrderCode = detailOrderCode;
    }
    /**
     * A successful buy-again response replaces the cart through CartManager and posts true to
     * cartUpdated. A failure, whether a non-ok response or a throwable, is reported both through
     * sendError and as an ErrorInfo on cartError.
     */
    public void loadCart(final String orderCode){
        this.submitRequest(CartApi.buyAgain(orderCode), this::handleCartResult,this::handleCartError);
    }
    private void handleCartResult(ResponseJson<CartAllEntity> responseJson) {
        if(responseJson.isOk()){
            CartManager.getInstance().load(responseJson.data);
            cartUpdated.postValue(true);
        }else {
            sendError(responseJson);
            postError(cartError, responseJson);
        }
    }
    private void handleCartError(Throwable e) {
        sendError(getErrorInfo(e));
        postError(cartError, getErrorInfo(e));
    }
    /**
     * No throwable handler is passed here, so within this class submitResult gets a value only
     * when a response reaches handleSubmitResult.
     */
    public void submitAction(final String orderCode, String returnReason) {
        submitRequest(OrderApi.cancelOrder(orderCode,returnReason), this::handleSubmitResult);
    }
    /**
     * Observers of submitResult see both outcomes: true plus an OrderChangedEvent broadcast on
     * success, and false plus sendError otherwise.
     */
    private void handleSubmitResult(ResponseJson<Object> responseJson) {
        if (responseJson.isOk()) {
            submitResult.postValue(true);
            EventBus.getDefault().post(new OrderChangedEvent());
        }else{
            submitResult.postValue(false);
            sendError(responseJson);
        }
    }
    public MutableLiveData<Boolean> getSubmitResult() {
        return submitResult;
    }

    /**
     * The order code is captured in the lambda so handleDeliveryConfirm can stamp it onto the
     * result before posting.
     */
    public void confirmDelivery(final String orderCode) {
        submitRequest(OrderApi.confirmReceipt(orderCode), m -> handleDeliveryConfirm(orderCode,m));
    }
    private void handleDeliveryConfirm(String orderCode,ResponseJson<ConformDeliveryEntity> responseJson){
        if(responseJson.isOk()){
            // An ok response with no body gets an empty entity, so the orderCode assignment and
            // the deliveryConfirm post below still have an object.
            if(responseJson.data==null){
                responseJson.data=new ConformDeliveryEntity();
            }
            if(responseJson.data!=null&&responseJson.data.luckyOrderPromotionRspVo!=null){
                // A point reward adds pointQuantity to the stored user; for example, 120 points
                // plus a gift of 30 saves 150, and then UserInfoUpdatedEvent is posted.
                if("MEMBER_POINT".equals(responseJson.data.luckyOrderPromotionRspVo.giftType)){
                    UserEntity userEntity= UserManager.getInstance().getUserInfo();
                    // When no user is stored, the reward is not applied locally, but the
                    // confirmation is still posted below.
                    if(userEntity!=null){
                        userEntity.point+=responseJson.data.luckyOrderPromotionRspVo.pointQuantity;
                        UserManager.getInstance().saveUser(userEntity);
                        EventBus.getDefault().post(new UserInfoUpdatedEvent());
                    }
                }else if("COUPON".equals(responseJson.data.luckyOrderPromotionRspVo.giftType)){
                    UserEntity userEntity= UserManager.getInstance().getUserInfo();
                    if(userEntity!=null){
                        // A coupon reward adds the number of gift coupons, counting a null list as
                        // 0; two coupons raise couponQuantity from 5 to 7.
                        userEntity.couponQuantity+=responseJson.data.luckyOrderPromotionRspVo.giftCoupons==null?0
                                :responseJson.data.luckyOrderPromotionRspVo.giftCoupons.size();
                        UserManager.getInstance().saveUser(userEntity);
                        EventBus.getDefault().post(new UserInfoUpdatedEvent());
                    }
                }
            }
            // Stamps the requested code so observers of deliveryConfirm know which order was
            // confirmed.
            responseJson.data.orderCode=orderCode;
            deliveryConfirm.postValue(responseJson.data);
            EventBus.getDefault().post(new OrderChangedEvent());
        }else {
            sendError(responseJson);
        }
    }
    /**
     * Sends OrderApi.deleteOrder, while the cancel request with a reason goes through
     * submitAction. Success only broadcasts OrderChangedEvent and posts nothing to the LiveData
     * fields.
     */
    public void cancelOrder(final String orderCode){
        submitRequest(OrderApi.deleteOrder(orderCode), m -> handleCancelResult(m));
    }
    private void handleCancelResult(ResponseJson<Object> responseJson){
        if(responseJson.isOk()){
            EventBus.getDefault().post(new OrderChangedEvent());
        }else {
            sendError(responseJson);
        }
    }
    /**
     * A non-ok response and a thrown error both end on generalError; success ends on orderDetail.
     */
    public void loadOrderDetail() {
        this.submitRequest(OrderApi.findOrderByCode(detailOrderCode), this::handleDetailResult,this::handleDetailError);
    }
    private void handleDetailResult(ResponseJson<OrderEntity> responseJson) {
        if (responseJson.isOk()) {
            orderDetail.postValue(responseJson.data);
        }else{
            postError(generalError, responseJson);
        }
    }
    private void handleDetailError(Throwable e) {
        postError(generalError, getErrorInfo(e));
    }
    public MutableLiveData<OrderEntity> getOrderDetail() {
        return orderDetail;
    }
    public MutableLiveData<ErrorInfo> getGeneralError() {
        return generalError;
    }
    public MutableLiveData<ConformDeliveryEntity> getDeliveryConfirm() {
        return deliveryConfirm;
    }
    public MutableLiveData<Boolean> getCartUpdated() {
        return cartUpdated;
    }
    /**
     * Overrides the PayViewModel hook with a fixed false for this view model.
     */
    @Override
    public boolean isSummaryOrder() {
        return false;
    }
    /**
     * Fetches the list of cancel reasons, then opens OrderCancelCauseFragment with that list and
     * the order code on the host fragment's activity.
     */
    public void loadCancelCauses(final BaseFragment baseFragment, final String orderCode){
        submitRequest(OrderApi.findCancelOrderCause(), m -> showCancelCauseFragment(baseFragment,orderCode,m));
    }
    private void showCancelCauseFragment(BaseFragment baseFragment, String orderCode, ResponseJson<ArrayList<String>> responseJson){
        // The progress indicator is hidden before the result is checked, so it disappears for both
        // ok and failed responses.
        baseFragment.setProgressVisible(false);
        if(responseJson.isOk()){
            // Looking the fragment up by its class's simple name as tag lets an existing instance
            // be reused instead of stacking a second one over android.R.id.content.
            Fragment fragment=baseFragment.getBaseActivity().getSupportFragmentManager().findFragmentByTag(OrderCancelCauseFragment.class.getSimpleName());
            Bundle bundle=new Bundle();
            // The new fragment and a reused one both receive the same keys: KEY_DATA carries the
            // reason list and KEY_CODE carries the order.
            bundle.putStringArrayList("KEY_DATA",responseJson.data);
            bundle.putString("KEY_CODE",orderCode);
            if(fragment==null){
                fragment=new OrderCancelCauseFragment();
                fragment.setArguments(bundle);
                // The fragment is added over the activity's whole content view with a fade-in.
                // commitAllowingStateLoss lets the commit run even after the activity's state was
                // saved.
                baseFragment.getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.alpha_in,0)
                        .add(android.R.id.content, fragment,OrderCancelCauseFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            }else {
                // A reused fragment gets the new arguments and is shown again rather than added
                // again, because adding an already added fragment throws.
                fragment.setArguments(bundle);
                baseFragment.getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.alpha_in,0)
                        .show(fragment).commitAllowingStateLoss();
            }
        }else {
            sendError(responseJson);
        }
    }
    public MutableLiveData<OrderReturnValidateEntity> getReturnValidate() {
        return returnValidate;
    }
    public MutableLiveData<ErrorInfo> getCartError() {
        return cartError;
    }
}
