/*
 * Static factories, each building one typed request against a /pointExchange, /integralAndGrow or
 * /integralConsume endpoint and returning an Observable of the decoded ResponseJson. Every call
 * attaches the current user id from UserManager at the moment the method runs, and the class holds
 * no state of its own.
 */
package com.biz.model;

import app.api.UserManager;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.IntegralCenterEntity;
import com.biz.model.entity.IntegralConsumeEntity;
import com.biz.model.entity.IntegralConsumePromotionEntity;
import com.biz.model.entity.IntegralConsumeResp;
import com.biz.model.entity.IntegralMallEntity;
import com.biz.model.entity.IntegralMallPromotionEntity;
import com.biz.http.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class IntegralModel {

  /*
    * 积分商城预览
    */
  public static Observable<ResponseJson<List<IntegralMallEntity.IntegralExchangeEntity>>> integralMallPreview() {
    // GET with nothing beyond the user id. The response is a bare list of exchange entries rather
    // than a wrapper object.
    return RequestBuilder.<ResponseJson<List<IntegralMallEntity.IntegralExchangeEntity>>>builder()
        .url("/pointExchange/preview")
        .restMethod(RestMethodEnum.GET)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<List<IntegralMallEntity.IntegralExchangeEntity>>>() {
            }.getType())
        .requestJson();
  }

  /*
   * 积分商城活动
   */
  public static Observable<ResponseJson<IntegralMallPromotionEntity>> integralMallPromotion() {
    // GET with only the user id; the response is decoded as IntegralMallPromotionEntity.
    return RequestBuilder.<ResponseJson<IntegralMallPromotionEntity>>builder()
        .url("/pointExchange/head")
        .restMethod(RestMethodEnum.GET)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<IntegralMallPromotionEntity>>() {
            }.getType())
        .requestJson();
  }

  /*
   * 积分商城兑换
   */
  public static Observable<ResponseJson<IntegralMallEntity>> integralMallExchange(
      String specialDepot,
      String promotionId, boolean onlyPointEnough, String sort) {
    // Arguments go out as public parameters, with tp fixed to STORE and onlyPointEnough as a
    // boolean. String values, including null, are handed to the builder as given. It differs from
    // integralMall only in the extra promotionId and the /prizes path.
    return RequestBuilder.<ResponseJson<IntegralMallEntity>>builder()
        .url("/pointExchange/prizes")
        .addPublicPara("tp", "STORE")
        .addPublicPara("specialDepot", specialDepot)
        .addPublicPara("onlyPointEnough", onlyPointEnough)
        .addPublicPara("sort", sort)
        .addPublicPara("promotionId", promotionId)
        .restMethod(RestMethodEnum.GET)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<IntegralMallEntity>>() {
            }.getType())
        .requestJson();
  }

  /*
   * 积分商城
   */
  public static Observable<ResponseJson<IntegralMallEntity>> integralMall(String specialDepot,
      boolean onlyPointEnough, String sort) {
    // Takes the same parameters as integralMallExchange minus promotionId, hits a different path,
    // and decodes into the same IntegralMallEntity type.
    return RequestBuilder.<ResponseJson<IntegralMallEntity>>builder()
        .url("/pointExchange/getPointExchangeLottery")
        .addPublicPara("tp", "STORE")
        .addPublicPara("specialDepot", specialDepot)
        .addPublicPara("onlyPointEnough", onlyPointEnough)
        .addPublicPara("sort", sort)
        .restMethod(RestMethodEnum.GET)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<IntegralMallEntity>>() {
            }.getType())
        .requestJson();
  }

  /*
    * 积分商城首页信息
    */
  public static Observable<ResponseJson<IntegralCenterEntity>> integralCenterInfo() {
    // Uses POST, unlike the pointExchange calls, and sends no body beyond the user id.
    return RequestBuilder.<ResponseJson<IntegralCenterEntity>>builder()
        .url("/integralAndGrow/integralMallInfo")
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<IntegralCenterEntity>>() {
            }.getType())
        .requestJson();
  }

  /*
  * 消费积分获取
  */
  public static Observable<ResponseJson<List<IntegralConsumeEntity>>> consumeProductsPreview() {
    // GET whose response is a plain list rather than a wrapper object.
    return RequestBuilder.<ResponseJson<List<IntegralConsumeEntity>>>builder()
        .url("/integralConsume/productsPreview")
        .restMethod(RestMethodEnum.GET)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<List<IntegralConsumeEntity>>>() {
            }.getType())
        .requestJson();
  }

  /*
   * 消费积分获取
   */
  public static Observable<ResponseJson<IntegralConsumeResp>> consumeProducts(int page, String promotionId,
      String rootCategory, String sort) {
    // Paged POST: the caller passes the page number while the page size is fixed by
    // Config.PAGE_SIZE, so loading more means raising page. Unlike the mall calls, the values go
    // in the body rather than as public parameters.
    return RequestBuilder.<ResponseJson<IntegralConsumeResp>>builder()
        .addBody("page", page)
        .addBody("pageSize", Config.PAGE_SIZE)
        .addBody("promotionId", promotionId)
        .addBody("rootCategory", rootCategory)
        .addBody("sort", sort)
        .url("/integralConsume/products")
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<IntegralConsumeResp>>() {
            }.getType())
        .requestJson();
  }

  /*
   * 消费积分获取
   */
  public static Observable<ResponseJson<IntegralConsumePromotionEntity>> consumePromotion() {
    // GET with only the user id; the response is decoded as IntegralConsumePromotionEntity.
    return RequestBuilder.<ResponseJson<IntegralConsumePromotionEntity>>builder()
        .url("/integralConsume/head")
        .restMethod(RestMethodEnum.GET)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<IntegralConsumePromotionEntity>>() {
            }.getType())
        .requestJson();
  }

}
