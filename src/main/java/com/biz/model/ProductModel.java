/*
 * Builds the product-related REST calls: search, keyword suggestions, categories, product detail
 * and related products, recommendations, reviews, promotion lists and details, sharing, the
 * post-order popup and favourites. Each static method fills a RequestBuilder with a path, body
 * fields, the current user id from UserManager, an HTTP method and a Gson TypeToken for the reply,
 * then returns the Observable from requestJson. The class holds no state; only
 * detailAndProductType combines two of these requests. Many calls send depotProduct as the
 * negation of UserManager.isShop() and stockChannel as PRE_SELL or NORMAL from a preSell flag.
 */
package com.biz.model;

import app.api.UserManager;

import android.text.TextUtils;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.BrandsEntity;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.PaySuccessAdvEntity;
import com.biz.model.entity.ShareEntity;
import com.biz.model.entity.product.ProductAndProductTypeEntity;
import com.biz.model.entity.product.ProductCommentEntity;
import com.biz.model.entity.product.ProductDetailRecommendEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductTypeEntity;
import com.biz.model.entity.product.SeckillMainEntity;
import com.biz.http.RequestBuilder;
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 描述：商品数据
 **/
public class ProductModel {

    /**
     * Status value for collectOperate that adds the single productCode to the user's favourites.
     */
    public static final String COLLECT = "0";

    /**
     * Status value for collectOperate that removes the single productCode from the user's
     * favourites.
     */
    public static final String COLLECT_CANCEL = "1";

    /**
     * Status value for collectOperate that removes every code in productCodeList at once.
     */
    public static final String COLLECT_CANCEL_BATCH = "2";

    /**
     * Searches the normal stock channel by calling the full overload with preSell false.
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>> searchProduct(long categoryId, String keyword, String sort, int page) {
        return searchProduct(categoryId, keyword, sort, page, false);
    }

    /**
     * 搜索商品
     */
    public static Observable<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>> searchProduct(long categoryId, String keyword, String sort, int page,boolean preSell) {
        RequestBuilder baseRequest = RequestBuilder.builder().url("/product/searchProduct");
        // categoryId is sent only when positive, so passing 0 or a negative id leaves the body
        // without any category field.
        if (categoryId > 0) {
            baseRequest.addBody("categoryId", categoryId);
        }

        // The page size comes from Config.PAGE_SIZE, type is always 1, sort is passed through
        // unchanged, and preSell true sends stockChannel PRE_SELL while false sends NORMAL.
        return baseRequest
                .addBody("appChannel", "APP")
                .addBody("depotProduct",true)
                .addBody("keyword", keyword)
                .addBody("pageSize", Config.PAGE_SIZE)
                .addBody("searchChannel", "APP")
                .addBody("sort", sort)
                .addBody("type", 1)
                .addBody("page", page)
                .addBody("depotProduct",!UserManager.getInstance().isShop())
                .addBody("stockChannel", preSell ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 搜索商品按品牌分类
     */
    public static Observable<ResponseJson<ArrayList<BrandsEntity>>> searchProduct(Map<String, Object> map) {
        // The caller's map is changed in place: any depotProduct it held is replaced by the shop
        // flag before the whole map, with every key the caller put in it, is serialized by
        // GsonUtil.toPrettyJson as the request body; a null map throws on containsKey.
        if (map.containsKey("depotProduct"))
            map.remove("depotProduct");
        map.put("depotProduct", !UserManager.getInstance().isShop());
        return RequestBuilder.<ResponseJson<ArrayList<BrandsEntity>>>builder()
                .url("/product/searchAllProductWithBrandByCategory")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<BrandsEntity>>>() {
                }.getType())
                .requestJson();

    }

    /**
     * 商品分类查询
     */
    public static Observable<ResponseJson<List<CategoriesEntity>>> getCategory() {
        // A GET with no body; the reply is read as a list of CategoriesEntity.
        return RequestBuilder.<ResponseJson<List<CategoriesEntity>>>builder()
                .url("/init/brandStock")
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<CategoriesEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 请求搜索联想词
     */
    public static Observable<ResponseJson<ArrayList<String>>> suggest(String keyword, boolean preSell) {
        // The typed text goes in the source field, filtered by shop status and stock channel like
        // the search itself.
        return RequestBuilder.<ResponseJson<ArrayList<String>>>builder()
                .url("/product/suggestKeyword")
                .addBody("source", keyword)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("stockChannel", preSell ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<String>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查看商品关联商品
     */
    public static Observable<ResponseJson<ArrayList<ProductTypeEntity>>> productType(String productCode, boolean preSell) {
        // Asks for the products related to one product code, using the same shop and stock-channel
        // filters as search.
        return RequestBuilder.<ResponseJson<ArrayList<ProductTypeEntity>>>builder()
                .url("/product/relevanceProducts")
                .addBody("productCode", productCode)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("stockChannel",preSell ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<ProductTypeEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取商品详情
     */
    public static Observable<ResponseJson<ProductEntity>> detail(String productCode, boolean preSell,String integralConsumeId) {
        // Unlike the search and recommendation calls, the detail body carries no depotProduct
        // field.
        RequestBuilder restRequest = RequestBuilder.builder().url("/product/productDetail")
                ;
        // integralConsumeId is added only when non-empty, so null (as detailAndProductType passes)
        // or "" leaves it out.
        if (!TextUtils.isEmpty(integralConsumeId))
                restRequest.addBody("integralConsumeId",integralConsumeId);
        return restRequest .addBody("appChannel", "APP")
                .addBody("productCode", productCode)
                .addBody("stockChannel", preSell ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取商品关联商品的详情
     */
    public static Observable<ProductAndProductTypeEntity> detailAndProductType(String productCode,boolean preSell) {
        // zip waits for one reply from each request and pairs them; if either reply fails isOk the
        // combiner returns null instead of an entity, so subscribers must check for null, and an
        // error in either request ends the zipped stream with that error.
        return Observable.zip(detail(productCode, preSell,null), productType(productCode, preSell), (productDetail, productType) -> {
            if (productDetail.isOk() && productType.isOk()) {
                ProductAndProductTypeEntity productAndProductTypeEntity = new ProductAndProductTypeEntity();
                productAndProductTypeEntity.productEntity = productDetail.data;
                productAndProductTypeEntity.productTypeEntity = productType.data;
                return productAndProductTypeEntity;
            } else
                return null;
        });
    }

    /**
     * 获取秒杀商品详情
     */
    public static Observable<ResponseJson<ProductEntity>> detailSeckill(String productCode, long promotionId) {
        // Seckill detail is keyed by productCode plus promotionId and sends no stockChannel or
        // depotProduct.
        return RequestBuilder.<ResponseJson<ProductEntity>>builder().url("/seckill/productDetail")
                .addBody("appChannel", "APP")
                .addBody("productCode", productCode)
                .addBody("promotionId", promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductEntity>>() {
                }.getType())
                .requestJson();

    }

    /**
     * 获取减价促销详情
     */
    public static Observable<ResponseJson<ProductEntity>> detailCutPrice(String productCode, long promotionId) {
        // Same body shape as detailSeckill, sent to the cut-price detail path.
        return RequestBuilder.<ResponseJson<ProductEntity>>builder().url("/cutPriceSale/detail")
                .addBody("appChannel", "APP")
                .addBody("productCode", productCode)
                .addBody("promotionId", promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductEntity>>() {
                }.getType())
                .requestJson();

    }

    /**
     * 获取预售商品详情
     */
    public static Observable<ResponseJson<ProductEntity>> detailPreSale(String productCode, long promotionId) {
        // Same body shape as detailSeckill, sent to the pre-sale product path.
        return RequestBuilder.<ResponseJson<ProductEntity>>builder().url("/presell/getPresellProduct")
                .addBody("appChannel", "APP")
                .addBody("productCode", productCode)
                .addBody("promotionId", promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductEntity>>() {
                }.getType())
                .requestJson();

    }

    /**
     * 查看商品推荐
     */
    public static Observable<ResponseJson<ProductDetailRecommendEntity>> recommend(String productCode, boolean preSell) {
        // Recommendations for a product's detail page, sending both appChannel and searchChannel
        // as APP.
        return RequestBuilder.<ResponseJson<ProductDetailRecommendEntity>>builder()
                .url("/product/recommendProductDetail")
                .addBody("appChannel", "APP")
                .addBody("searchChannel", "APP")
                .addBody("productCode", productCode)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("stockChannel", preSell ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductDetailRecommendEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Home-page recommendations: productRecommend is HOME_PAGE, zoneId is 0 and no product code is
     * sent.
     */
    public static Observable<ResponseJson<List<ProductEntity>>> recommendHome() {
        return RequestBuilder.<ResponseJson<List<ProductEntity>>>builder()
                .url("/product/recommendProducts")
                .addBody("appChannel", "APP")
                .addBody("productRecommend","HOME_PAGE")
                .addBody("zoneId", 0)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<ProductEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Delegates to recommendHome, so the reply is the home-page list whatever product code is
     * passed.
     */
    public static Observable<ResponseJson<List<ProductEntity>>> recommendOrder(String productCode) {
        return recommendHome();
    }

    /**
     * 查看商品评价列表
     */
    public static Observable<ResponseJson<ProductCommentEntity>> productComment(String productCode, String entry, int page) {
        // entry is sent as evaluationLevel to choose which reviews are listed; paging uses
        // Config.PAGE_SIZE.
        return RequestBuilder.<ResponseJson<ProductCommentEntity>>builder()
                .url("/order/findEvaluationByProductCodeV2")
                .addBody("evaluationLevel", entry)
                .addBody("page", page)
                .addBody("pageSize", Config.PAGE_SIZE)
                .addBody("productCode", productCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductCommentEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查询秒杀列表
     */
    public static Observable<ResponseJson<SeckillMainEntity>> seckillList(long promotionId, int page) {
        // A promotionId of 0 is passed as null rather than 0; any other id is sent as given.
        return RequestBuilder.<ResponseJson<SeckillMainEntity>>builder()
                .url("/seckill/list")
                .addBody("appChannel", "APP")
                .addBody("page", page)
                .addBody("pageSize", Config.PAGE_SIZE)
                .addBody("promotionId", promotionId == 0 ? null : promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<SeckillMainEntity>>() {
                }.getType())
                .requestJson();
    }
    /**
     * 查询减价促销列表
     */
    public static Observable<ResponseJson<SeckillMainEntity>> cutPriceList(long promotionId, int page) {
        // Same paging and promotionId rule as seckillList, sent to the cut-price list path.
        return RequestBuilder.<ResponseJson<SeckillMainEntity>>builder()
                .url("/cutPriceSale/list")
                .addBody("appChannel", "APP")
                .addBody("page", page)
                .addBody("pageSize", Config.PAGE_SIZE)
                .addBody("promotionId", promotionId == 0 ? null : promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<SeckillMainEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 查询预售商品列表
     */
    public static Observable<ResponseJson<SeckillMainEntity>> preSaleList(long promotionId, int page) {
        // Same paging and promotionId rule as seckillList, sent to the pre-sale promotion path.
        return RequestBuilder.<ResponseJson<SeckillMainEntity>>builder()
                .url("/presell/getPresellPromotions")
                .addBody("appChannel", "APP")
                .addBody("page", page)
                .addBody("pageSize", Config.PAGE_SIZE)
                .addBody("promotionId", promotionId == 0 ? null : promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<SeckillMainEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * app 分享商品接口
     */
    public static Observable<ResponseJson<ShareEntity>> shareProduct(String productCode) {
        // Only the product code is sent; the reply is read as a ShareEntity.
        return RequestBuilder.<ResponseJson<ShareEntity>>builder()
                .url("/product/shareProduct")
                .addBody("productCode", productCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShareEntity>>() {
                }.getType())
                .requestJson();
    }


    /**
     * 订单创建后弹出的广告
     */
    public static Observable<ResponseJson<PaySuccessAdvEntity>> requestAdv() {
        // A GET with no body, read as a PaySuccessAdvEntity.
        return RequestBuilder.<ResponseJson<PaySuccessAdvEntity>>builder()
                .url("/promotion/ordCreatedPopup")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<PaySuccessAdvEntity>>() {
                }.getType())
                .requestJson();

    }

    /**
     * 收藏、取消收藏
     *
     * @param status          （0 收藏 1取消收藏 2.批量取消收藏）
     * @param productCode     收藏、取消收藏使用
     * @param productCodeList 批量取消收藏使用
     */
    public static Observable<ResponseJson<PaySuccessAdvEntity>> collectOperate(String productCode, List<String> productCodeList, String status) {
        // All three fields are always added; for example a batch removal is collectOperate(null,
        // codes, COLLECT_CANCEL_BATCH), while COLLECT or COLLECT_CANCEL use productCode.
        return RequestBuilder.<ResponseJson<PaySuccessAdvEntity>>builder()
                .url("/product/userProductCollect")
                .addBody("productCode", productCode)
                .addBody("productCodeList", productCodeList)
                .addBody("status", status)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PaySuccessAdvEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 收藏列表
     */
    public static Observable<ResponseJson<PageDataEntity<List<ProductEntity>>>> collectionList(int page) {
        // Unlike the other paged calls, the page size is fixed at 10 and sent under the key size,
        // not pageSize.
        return RequestBuilder.<ResponseJson<PageDataEntity<List<ProductEntity>>>>builder()
                .url("/product/userCollectList")
                .addBody("page", page)
                .addBody("size", 10)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<List<ProductEntity>>>>() {
                }.getType())
                .requestJson();
    }

}
