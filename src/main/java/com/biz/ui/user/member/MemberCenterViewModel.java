/*
 * Backs the member-center screens and their checkout. Each public load or submit method sends one
 * MemberApi or WalletApi request through the inherited submitRequest and names a private handler
 * that receives the ResponseJson. A handler posts result.data to its own MutableLiveData when
 * result.isOk() and otherwise passes the response to sendError, so screens observe the getter
 * fields and see failures on the inherited error channel. The three submit methods share one
 * response path: it records the order code, then hands either a WeChat pay entity or a pay-info
 * string to the inherited pay LiveData. The payment-type list is kept in a field and reused while
 * it is non-empty.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.MemberApi;
import app.api.WalletApi;

import com.biz.http.ResponseJson;
import com.biz.model.entity.MemberCenterEntity;
import com.biz.model.entity.MemberChargeEntity;
import com.biz.model.entity.MemberGiftEntity;
import com.biz.model.entity.MemberSaveMoneyChartEntity;
import com.biz.model.entity.MemberSaveMoneyListEntity;
import com.biz.model.entity.MemberTaskInfoEntity;
import com.biz.model.entity.MonthCouponEntity;
import com.biz.model.entity.WeiXinPayEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.ui.home.map.livedata.BdLocationLiveData;
import com.biz.ui.order.PayViewModel;
import com.biz.util.ListUtils;

import java.util.List;

/**
 * Extends PayViewModel, so the order code, order ids, errorLiveData, weiXinPayLiveData and
 * payInfoLiveData written below belong to the parent class.
 */
public class MemberCenterViewModel extends PayViewModel {
  /**
   * Private and never reassigned in this class, so both paged statistics requests send page 0.
   */
  private int page = 0;
  /**
   * Created on the first getLocationLiveData call and reused afterwards.
   */
  private BdLocationLiveData locationLiveData;
  private MutableLiveData<MemberCenterEntity> memberCenter = new MutableLiveData<>();
  private MutableLiveData<MemberTaskInfoEntity> memberTask = new MutableLiveData<>();
  /**
   * Receives whatever changeGrowForTask returns, typed only as Object.
   */
  private MutableLiveData<Object> userData = new MutableLiveData<>();
  private MutableLiveData<MemberChargeEntity> chargeInfo = new MutableLiveData<>();
  private MutableLiveData<MemberChargeEntity> chargeDetail = new MutableLiveData<>();
  private MutableLiveData<MemberChargeEntity> chargeByLocation = new MutableLiveData<>();
  private MutableLiveData<List<String>> paymentTypesLiveData = new MutableLiveData<>();
  /**
   * Chart and list of discount statistics with no month filter, filled by loadSaveMoneyChartData
   * and loadSaveMoneyListData.
   */
  private MutableLiveData<MemberSaveMoneyChartEntity> saveMoneyChartData = new MutableLiveData<>();
  private MutableLiveData<MemberSaveMoneyListEntity> saveMoneyListData = new MutableLiveData<>();
  /**
   * Month-filtered counterparts of the two fields above, filled by loadSaveMoneyChart and
   * loadSaveMoneyList(month).
   */
  private MutableLiveData<MemberSaveMoneyChartEntity> saveMoneyChart = new MutableLiveData<>();
  private MutableLiveData<MemberSaveMoneyListEntity> saveMoneyList = new MutableLiveData<>();
  private MutableLiveData<Object> statusData = new MutableLiveData<>();
  private MutableLiveData<List<MonthCouponEntity>> monthCoupons = new MutableLiveData<>();
  private MutableLiveData<Object> giftsResult = new MutableLiveData<>();
  private MutableLiveData<Object> payResult = new MutableLiveData<>();
  private MutableLiveData<Object> withdrawResult = new MutableLiveData<>();
  /**
   * Last successful payment-type response, reused by loadPaymentTypes while it holds at least one
   * entry.
   */
  private List<String> paymentTypes;

  /**
   * One of three coordinate-based member-card lookups; each hits a different endpoint and posts to
   * its own LiveData (chargeInfo here, chargeByLocation and chargeDetail below).
   */
  public void loadChargeInfo(double latitude, double longitude) {
    submitRequest(MemberApi.findMemberCard(latitude, longitude), this::onChargeInfoLoaded);
  }

  /**
   * Sends the current page together with the month string; the result lands in saveMoneyList, not
   * saveMoneyListData.
   */
  public void loadSaveMoneyList(String month) {
    submitRequest(MemberApi.getDiscountStatisticsPage(page, month), this::onSaveMoneyListPageLoaded);
  }

  public void loadSaveMoneyChart(String month) {
    submitRequest(MemberApi.getDiscountStatisticsByType(month), this::onSaveMoneyChartLoaded);
  }

  public void loadChargeByLocation(double latitude, double longitude) {
    submitRequest(MemberApi.findMemberVipCardPro(latitude, longitude), this::onChargeByLocationLoaded);
  }

  public void loadMonthCoupons() {
    submitRequest(MemberApi.getMonthCouponStatusList(), this::onMonthCouponsLoaded);
  }

  public void submitGifts(List<String> phones) {
    submitRequest(MemberApi.sendMonthCoupon(phones), this::onGiftsSubmitted);
  }

  public void loadMemberCenter() {
    submitRequest(MemberApi.getMemberEquity(), this::onMemberCenterLoaded);
  }

  public void loadMemberTask() {
    submitRequest(MemberApi.getMemberTaskInfo(), this::onMemberTaskLoaded);
  }

  public void loadChargeDetail(double latitude, double longitude) {
    submitRequest(MemberApi.findMemberVipCard(latitude, longitude), this::onChargeDetailLoaded);
  }

  /**
   * The value is passed straight to changeGrowForTask, and the response data is posted to
   * userData.
   */
  public void loadUserData(String value) {
    submitRequest(MemberApi.changeGrowForTask(value), this::onUserDataLoaded);
  }

  public void loadSaveMoneyChartData() {
    submitRequest(MemberApi.getDiscountStatistics(), this::onSaveMoneyChartDataLoaded);
  }

  public void loadSaveMoneyListData() {
    submitRequest(MemberApi.getDiscountStatisticsPageByMember(page), this::onSaveMoneyListDataLoaded);
  }

  /**
   * A cached non-empty list is posted with no request. A null or empty cache triggers
   * WalletApi.getPayment. A successful empty response is stored but still counts as empty, so the
   * next call fetches again.
   */
  public void loadPaymentTypes() {
    if (paymentTypes != null && paymentTypes.size() > 0) {
      paymentTypesLiveData.postValue(paymentTypes);
    } else {
      submitRequest(WalletApi.getPayment(), this::onPaymentTypesLoaded);
    }
  }

  public void loadStatus() {
    submitRequest(MemberApi.sendBirthdayCoupon(), this::onStatusLoaded);
  }

  /**
   * Calls refundExpiredVip and posts the outcome to withdrawResult.
   */
  public void loadWithdraw() {
    submitRequest(MemberApi.refundExpiredVip(), this::onWithdrawLoaded);
  }

  /**
   * Calls refundExpiredPlus and posts the outcome to payResult, despite the method name.
   */
  public void loadPayResult() {
    submitRequest(MemberApi.refundExpiredPlus(), this::onPayResultLoaded);
  }

  public MutableLiveData<MemberCenterEntity> getMemberCenter() {
    return memberCenter;
  }

  public MutableLiveData<MemberTaskInfoEntity> getMemberTask() {
    return memberTask;
  }

  public MutableLiveData<Object> getUserData() {
    return userData;
  }

  public MutableLiveData<MemberChargeEntity> getChargeInfo() {
    return chargeInfo;
  }

  public MutableLiveData<MemberChargeEntity> getChargeDetail() {
    return chargeDetail;
  }

  public MutableLiveData<MemberChargeEntity> getChargeByLocation() {
    return chargeByLocation;
  }

  public MutableLiveData<Object> getPayResult() {
    return payResult;
  }

  public MutableLiveData<Object> getWithdrawResult() {
    return withdrawResult;
  }

  public MutableLiveData<MemberSaveMoneyChartEntity> getSaveMoneyChartData() {
    return saveMoneyChartData;
  }

  public MutableLiveData<MemberSaveMoneyListEntity> getSaveMoneyListData() {
    return saveMoneyListData;
  }

  public MutableLiveData<List<String>> getPaymentTypesLiveData() {
    return paymentTypesLiveData;
  }

  public MutableLiveData<Object> getStatusData() {
    return statusData;
  }

  public MutableLiveData<MemberSaveMoneyChartEntity> getSaveMoneyChart() {
    return saveMoneyChart;
  }

  public MutableLiveData<MemberSaveMoneyListEntity> getSaveMoneyList() {
    return saveMoneyList;
  }

  /**
   * The first caller's context builds the instance; contexts passed on later calls are ignored.
   */
  public BdLocationLiveData getLocationLiveData(Context context) {
    if (locationLiveData == null) {
      locationLiveData = new BdLocationLiveData(context);
    }
    return locationLiveData;
  }

  /**
   * Regular recharge through MemberApi.recharge. The success lambda captures payType so the
   * handler can choose the WeChat or pay-info branch, and transport failures go to
   * onSubmitPayOrderError.
   */
  public void submitPayOrder(String payType, long amount, String subject, String goodId,
      int goodNumber, List<MemberGiftEntity> gifts) {
    submitRequest(MemberApi.recharge(payType, amount, subject, goodId, goodNumber, gifts),
        result -> handleSubmitPayOrder(payType, result), this::onSubmitPayOrderError);
  }

  /**
   * Same flow as submitPayOrder, but sent to MemberApi.payMember; the checkout fragment picks it
   * when its member-price flag is set.
   */
  public void submitPayOrderForMember(String payType, long amount, String subject, String goodId,
      int goodNumber, List<MemberGiftEntity> gifts) {
    submitRequest(MemberApi.payMember(payType, amount, subject, goodId, goodNumber, gifts),
        result -> handleSubmitPayOrderForMember(payType, result),
        this::onSubmitPayOrderForMemberError);
  }

  /**
   * Same flow sent to MemberApi.payMemberPro; the checkout fragment uses it for pay flow 6001.
   */
  public void submitPayOrderForGift(String payType, long amount, String subject, String goodId,
      int goodNumber, List<MemberGiftEntity> gifts) {
    submitRequest(MemberApi.payMemberPro(payType, amount, subject, goodId, goodNumber, gifts),
        result -> handleSubmitPayOrderForGift(payType, result),
        this::onSubmitPayOrderForGiftError);
  }

  /**
   * Every handler from here down follows the same pattern: when isOk, post result.data to the
   * matching LiveData; otherwise report the whole response through sendError.
   */
  private void onStatusLoaded(ResponseJson result) {
    if (result.isOk()) {
      statusData.postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onPayResultLoaded(ResponseJson result) {
    if (result.isOk()) {
      payResult.postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onWithdrawLoaded(ResponseJson result) {
    if (result.isOk()) {
      withdrawResult.postValue(result.data);
    } else {
      sendError(result);
    }
  }

  /**
   * The raw cast lets the untyped result.data be posted; observers depend on the server returning
   * the entity type that the field declares.
   */
  private void onSaveMoneyChartDataLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) saveMoneyChartData).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onSaveMoneyListDataLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) saveMoneyListData).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onSaveMoneyChartLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) saveMoneyChart).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onSaveMoneyListPageLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) saveMoneyList).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onUserDataLoaded(ResponseJson result) {
    if (result.isOk()) {
      userData.postValue(result.data);
    } else {
      sendError(result);
    }
  }

  /**
   * The raw List cast stores the response unchecked, and the same reference is both cached and
   * posted, so later loadPaymentTypes calls return that list.
   */
  private void onPaymentTypesLoaded(ResponseJson result) {
    if (result.isOk()) {
      paymentTypes = (List) result.data;
      paymentTypesLiveData.postValue(paymentTypes);
    } else {
      sendError(result);
    }
  }

  private void onChargeByLocationLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) chargeByLocation).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onChargeDetailLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) chargeDetail).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onChargeInfoLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) chargeInfo).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onMonthCouponsLoaded(ResponseJson result) {
    // Posts the raw data into a List<MonthCouponEntity> LiveData, so its element type is never
    // checked here.
    if (result.isOk()) {
      ((MutableLiveData) monthCoupons).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  public MutableLiveData<List<MonthCouponEntity>> getMonthCoupons() {
    return monthCoupons;
  }

  public MutableLiveData<Object> getGiftsResult() {
    return giftsResult;
  }

  private void onGiftsSubmitted(ResponseJson result) {
    if (result.isOk()) {
      giftsResult.postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onMemberTaskLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) memberTask).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  private void onMemberCenterLoaded(ResponseJson result) {
    if (result.isOk()) {
      ((MutableLiveData) memberCenter).postValue(result.data);
    } else {
      sendError(result);
    }
  }

  /**
   * Handles the recharge response. Null data stops at once with an error, so the OrderPayEntity
   * casts below never see null. WECHAT goes on to the WeChat pay entity; any other pay type
   * expects a non-empty payInfo string.
   */
  private void handleSubmitPayOrder(String payType, ResponseJson result) {
    if (result.isOk()) {
      if (result.data == null) {
        errorLiveData.postValue("加载支付失败！");
        return;
      }
      // The order code is stored before branching, so both the WeChat path and the pay-info path
      // leave it set, even when that path then reports an error.
      setOrderCode(((OrderPayEntity) result.data).orderCode);
      // Only the exact string "WECHAT" takes this branch; a null payType or a different case falls
      // through to the pay-info path.
      if ("WECHAT".equals(payType)) {
        WeiXinPayEntity weiXinPay = ((OrderPayEntity) result.data).getWeiXinPay();
        if (weiXinPay != null) {
          weiXinPayLiveData.postValue(weiXinPay);
        } else {
          errorLiveData.postValue("加载微信支付失败！");
        }
      } else {
        // Resets the inherited order ids to an empty list, and any exception from that call is
        // dropped so the pay-info step still runs.
        try {
          setOrderIds(ListUtils.newArrayList());
        } catch (Exception e) {
        }
        setOrderCode(((OrderPayEntity) result.data).orderCode);
        // An empty or null payInfo is reported as a failure. For example, ALIPAY with payInfo ""
        // posts the error message and nothing to payInfoLiveData.
        if (result.data == null || TextUtils.isEmpty(((OrderPayEntity) result.data).payInfo)) {
          errorLiveData.postValue("加载支付失败！");
        } else {
          payInfoLiveData.postValue(((OrderPayEntity) result.data).payInfo);
        }
      }
    } else {
      sendError(result);
    }
  }

  /**
   * Transport-level failures carry no ResponseJson, so the message is taken from getErrorInfo and
   * sent as plain text.
   */
  private void onSubmitPayOrderError(Throwable error) {
    sendError(getErrorInfo(error).message);
  }

  /**
   * Same logic as handleSubmitPayOrder, applied to the payMemberPro response.
   */
  private void handleSubmitPayOrderForGift(String payType, ResponseJson result) {
    if (result.isOk()) {
      if (result.data == null) {
        errorLiveData.postValue("加载支付失败！");
        return;
      }
      setOrderCode(((OrderPayEntity) result.data).orderCode);
      if ("WECHAT".equals(payType)) {
        WeiXinPayEntity weiXinPay = ((OrderPayEntity) result.data).getWeiXinPay();
        if (weiXinPay != null) {
          weiXinPayLiveData.postValue(weiXinPay);
        } else {
          errorLiveData.postValue("加载微信支付失败！");
        }
      } else {
        try {
          setOrderIds(ListUtils.newArrayList());
        } catch (Exception e) {
        }
        setOrderCode(((OrderPayEntity) result.data).orderCode);
        if (result.data == null || TextUtils.isEmpty(((OrderPayEntity) result.data).payInfo)) {
          errorLiveData.postValue("加载支付失败！");
        } else {
          payInfoLiveData.postValue(((OrderPayEntity) result.data).payInfo);
        }
      }
    } else {
      sendError(result);
    }
  }

  /**
   * Error callback for submitPayOrderForGift; converts the Throwable to its message, like the
   * other two error callbacks.
   */
  private void onSubmitPayOrderForGiftError(Throwable error) {
    sendError(getErrorInfo(error).message);
  }

  /**
   * Same logic as handleSubmitPayOrder, applied to the payMember response.
   */
  private void handleSubmitPayOrderForMember(String payType, ResponseJson result) {
    if (result.isOk()) {
      if (result.data == null) {
        errorLiveData.postValue("加载支付失败！");
        return;
      }
      setOrderCode(((OrderPayEntity) result.data).orderCode);
      if ("WECHAT".equals(payType)) {
        WeiXinPayEntity weiXinPay = ((OrderPayEntity) result.data).getWeiXinPay();
        if (weiXinPay != null) {
          weiXinPayLiveData.postValue(weiXinPay);
        } else {
          errorLiveData.postValue("加载微信支付失败！");
        }
      } else {
        try {
          setOrderIds(ListUtils.newArrayList());
        } catch (Exception e) {
        }
        setOrderCode(((OrderPayEntity) result.data).orderCode);
        if (result.data == null || TextUtils.isEmpty(((OrderPayEntity) result.data).payInfo)) {
          errorLiveData.postValue("加载支付失败！");
        } else {
          payInfoLiveData.postValue(((OrderPayEntity) result.data).payInfo);
        }
      }
    } else {
      sendError(result);
    }
  }

  /**
   * Error callback for submitPayOrderForMember; it matches the other error callbacks line for
   * line.
   */
  private void onSubmitPayOrderForMemberError(Throwable error) {
    sendError(getErrorInfo(error).message);
  }
}
