/*
 * Builds RxJava request observables for the points features. These cover the products, preview and
 * header for spending points, the points change record, the points-mall summary, and the
 * point-exchange lottery, prizes, preview and header. Each method sets up RequestBuilder with a
 * path, an HTTP method, the current user id and the Gson type of the expected ResponseJson, then
 * returns requestJson's observable. No state is kept between calls, and the user id is read when
 * the method is called.
 */
package app.api;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.IntegralCenterEntity;
import com.biz.model.entity.IntegralConsumeEntity;
import com.biz.model.entity.IntegralConsumePromotionEntity;
import com.biz.model.entity.IntegralConsumeResp;
import com.biz.model.entity.IntegralMallEntity;
import com.biz.model.entity.IntegralMallPromotionEntity;
import com.biz.model.entity.IntegralRecordsEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class IntegralApi {

    /**
     * Paged POST with the page size fixed at 20; page, promotionId, rootCategory and sort go into
     * the body exactly as given, nulls included.
     */
    public static Observable<ResponseJson<IntegralConsumeResp>> fetchIntegralProducts(int page, String promotionId, String rootCategory, String sort) {

        return RequestBuilder
                .<ResponseJson<IntegralConsumeResp>>builder()
                .addBody("page",page)
                .addBody("pageSize",20)
                .addBody("promotionId",promotionId)
                .addBody("rootCategory",rootCategory)
                .addBody("sort",sort)
                .url("/integralConsume/products")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<IntegralConsumeResp>>(){}.getType())
                .requestJson();
    }

    /**
     * GET preview of the point-spending products; takes no parameters beyond the user id.
     */
    public static Observable<ResponseJson<List<IntegralConsumeEntity>>> fetchIntegralPreview() {
        return RequestBuilder
                .<ResponseJson<List<IntegralConsumeEntity>>>builder()
                .url("/integralConsume/productsPreview")
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<IntegralConsumeEntity>>>(){}.getType())
                .requestJson();

    }

    /**
     * GET of the header data for the point-spending page.
     */
    public static Observable<ResponseJson<IntegralConsumePromotionEntity>> fetchIntegralHead() {

        return RequestBuilder
                .<ResponseJson<IntegralConsumePromotionEntity>>builder()
                .url("/integralConsume/head")
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<IntegralConsumePromotionEntity>>(){}.getType())
                .requestJson();
    }

    /**
     * Paged POST of point changes, 20 per page; this endpoint names the page size "size" rather
     * than "pageSize".
     */
    public static Observable<ResponseJson<IntegralRecordsEntity>> fetchIntegralRecords(int page, String type) {
        return RequestBuilder
                .<ResponseJson<IntegralRecordsEntity>>builder()
                .addBody("page", page)
                .addBody("size", 20)
                .addBody("type", type)
                .url("/integralAndGrow/integralChangeRecord")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<IntegralRecordsEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * POST with no body fields besides the user id.
     */
    public static Observable<ResponseJson<IntegralCenterEntity>> fetchIntegralMallInfo() {
        return RequestBuilder
                .<ResponseJson<IntegralCenterEntity>>builder()
                .url("/integralAndGrow/integralMallInfo")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<IntegralCenterEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * GET whose filters are added with addPublicPara rather than as body fields; tp is always
     * STORE and onlyPointEnough is sent as a boolean.
     */
    public static Observable<ResponseJson<IntegralMallEntity>> fetchPointExchangeLottery(String specialDepot, boolean onlyPointEnough, String sort) {
        return RequestBuilder
                .<ResponseJson<IntegralMallEntity>>builder()
                .url("/pointExchange/getPointExchangeLottery")
                .addPublicPara("tp","STORE")
                .addPublicPara("specialDepot",specialDepot)
                .addPublicPara("onlyPointEnough",onlyPointEnough)
                .addPublicPara("sort",sort)
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<IntegralMallEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Same parameters as the lottery request plus promotionId, sent to the prizes path.
     */
    public static Observable<ResponseJson<IntegralMallEntity>> fetchPointExchangePrizes(String specialDepot, String promotionId,boolean onlyPointEnough, String sort) {
        return RequestBuilder
                .<ResponseJson<IntegralMallEntity>>builder()
                .url("/pointExchange/prizes")
                .addPublicPara("tp","STORE")
                .addPublicPara("specialDepot",specialDepot)
                .addPublicPara("onlyPointEnough",onlyPointEnough)
                .addPublicPara("sort",sort)
                .addPublicPara("promotionId",promotionId)
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<IntegralMallEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * GET returning a list of the nested IntegralExchangeEntity type, so the TypeToken wraps that
     * list inside ResponseJson.
     */
    public static Observable<ResponseJson<List<IntegralMallEntity.IntegralExchangeEntity>>> fetchPointExchangePreview() {

        return RequestBuilder
                .<ResponseJson<List<IntegralMallEntity.IntegralExchangeEntity>>>builder()
                .url("/pointExchange/preview")
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<IntegralMallEntity.IntegralExchangeEntity>>>(){}.getType())
                .requestJson();
    }

    /**
     * GET of the point-exchange header data.
     */
    public static Observable<ResponseJson<IntegralMallPromotionEntity>> fetchPointExchangeHead() {
        return RequestBuilder
                .<ResponseJson<IntegralMallPromotionEntity>>builder()
                .url("/pointExchange/head")
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<IntegralMallPromotionEntity>>() {}.getType())
                .requestJson();
    }
}
