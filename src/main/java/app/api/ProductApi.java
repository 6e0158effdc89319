/*
 * Builds product, promotion, search and collection requests and returns each one as an RxJava 1
 * Observable of a ResponseJson typed to the expected entity. Every method runs the same
 * RequestBuilder chain: a URL, body fields, the current user id from UserManager, the HTTP method,
 * and a Gson TypeToken that tells requestJson which generic type to parse into. The class keeps no
 * state of its own. The user id and shop flag are read from UserManager while the chain is built,
 * so they reflect the user at call time. getProductAndTypes is the one method that combines two
 * requests, zipping detail and related types.
 */
package app.api;

import android.text.TextUtils;

import com.biz.http.RequestBuilder;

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
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductApi {

    /**
     * 商品收藏
     */
    public static rx.Observable<ResponseJson<PaySuccessAdvEntity>> collectProduct(String productCode, List<String> selectProducts, String typeStr) {
        // Sends both the single productCode and the productCodeList, so callers can collect one
        // product or a selection with the same call; typeStr goes out as status unchanged. The
        // anonymous TypeToken subclass keeps the full generic type
        // ResponseJson<PaySuccessAdvEntity> available at runtime for parsing.
        return RequestBuilder.<ResponseJson<PaySuccessAdvEntity>>builder().url("/product/userProductCollect")
                .addBody("productCode", productCode)
                .addBody("productCodeList", selectProducts)
                .addBody("status", typeStr)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PaySuccessAdvEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品收藏列表
     */
    public static rx.Observable<ResponseJson<PageDataEntity<List<ProductEntity>>>> getCollectList(int page) {
        // Pages through the user's collected products ten at a time; this endpoint takes the page
        // size under the key size, while the list endpoints below use pageSize with 20.
        return RequestBuilder.<ResponseJson<PageDataEntity<List<ProductEntity>>>>builder().url("/product/userCollectList")
                .addBody("page", page)
                .addBody("size", 10)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<List<ProductEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取特价商品列表
     */
    public static rx.Observable<ResponseJson<SeckillMainEntity>> getCutPriceSaleList(long promotionId, int page) {
        // Lists cut-price products, 20 per page. A promotionId of 0 is sent as null instead of 0,
        // so getCutPriceSaleList(0, 1) asks for page 1 with no promotion given, while
        // getCutPriceSaleList(42, 1) sends 42; the ternary boxes the long to Long, which is what
        // lets null appear.
        return RequestBuilder.<ResponseJson<SeckillMainEntity>>builder().url("/cutPriceSale/list")
                .addBody("appChannel", "APP")
                .addBody("page", page)
                .addBody("pageSize", 20)
                .addBody("promotionId", promotionId == 0 ? null : promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<SeckillMainEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品详情
     */
    public static rx.Observable<ResponseJson<ProductEntity>> getProductDetail(String code, boolean dep, String integralConsumeId) {
        // Uses the raw builder so the optional field can be attached before the shared chain.
        RequestBuilder baseRequest = RequestBuilder.builder().url("/product/productDetail");
        // TextUtils.isEmpty is true for both null and "", so integralConsumeId is left out for
        // either; getProductAndTypes passes null and therefore never sends it.
        if (!TextUtils.isEmpty(integralConsumeId)) {
            baseRequest.addBody("integralConsumeId", integralConsumeId);
        }
        // dep chooses the stock channel: true sends PRE_SELL, false sends NORMAL; every method
        // below that takes dep uses the same mapping.
        return baseRequest.addBody("appChannel", "APP")
                .addBody("productCode", code)
                .addBody("stockChannel", dep ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品详情
     */
    public static rx.Observable<ProductAndProductTypeEntity> getProductAndTypes(String code, boolean dep) {
        // Both requests are built from the same code and dep, so the detail and its related types
        // describe the same product and stock channel.
        rx.Observable<ResponseJson<ProductEntity>> product = getProductDetail(code, dep, null);
        rx.Observable<ResponseJson<ArrayList<ProductTypeEntity>>> typeList = getRelevanceProducts(code, dep);
        // zip waits for one emission from each source and pairs them; an error from either source
        // ends the combined stream instead of producing a pair.
        return rx.Observable.zip(product, typeList, (productJson, typeJson) -> {
            // Only when both responses report isOk are their data fields copied into a new
            // ProductAndProductTypeEntity.
            if (productJson.isOk() && typeJson.isOk()) {
                ProductAndProductTypeEntity mProductAndProductTypeEntity = new ProductAndProductTypeEntity();
                mProductAndProductTypeEntity.productEntity = productJson.data;
                mProductAndProductTypeEntity.productTypeEntity = typeJson.data;
                return mProductAndProductTypeEntity;
            }
            // If either response is not ok, null is emitted as the item, which RxJava 1 permits,
            // so subscribers must check for null; for example a good detail paired with a failed
            // type list still yields null and the detail data is dropped.
            return null;
        });
    }

    /**
     * 获取特价商品详情
     */
    public static rx.Observable<ResponseJson<ProductEntity>> getCutPriceSaleDetail(String productCode, long promotionId) {
        // Unlike the list methods, promotionId is sent exactly as given, 0 included.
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
    public static rx.Observable<ResponseJson<ProductEntity>> getPresellDetail(String productCode, long presellId) {
        // The presell id goes out under the key promotionId, the same key the cut-price and
        // seckill detail calls use.
        return RequestBuilder.<ResponseJson<ProductEntity>>builder().url("/presell/getPresellProduct")
                .addBody("appChannel", "APP")
                .addBody("productCode", productCode)
                .addBody("promotionId", presellId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取秒杀商品详情
     */
    public static rx.Observable<ResponseJson<ProductEntity>> getSeckillDetail(String productCode, long promotionId) {
        // Same body as getCutPriceSaleDetail with a different URL, parsed into the same
        // ProductEntity type.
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
     * 获取分类商品关系
     */
    public static rx.Observable<ResponseJson<List<CategoriesEntity>>> getBrandStock() {
        // A GET with no body fields; only the user id travels with it, and the reply is parsed as
        // a list of CategoriesEntity.
        return RequestBuilder.<ResponseJson<List<CategoriesEntity>>>builder().url("/init/brandStock")
                .restMethod(RestMethodEnum.GET)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<List<CategoriesEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 预售列表
     */
    public static rx.Observable<ResponseJson<SeckillMainEntity>> getPresellList(long presellId, int page) {
        // Same zero-to-null handling as getCutPriceSaleList: presellId 0 becomes a null
        // promotionId, any other value is sent as is; 20 items per page.
        return RequestBuilder.<ResponseJson<SeckillMainEntity>>builder().url("/presell/getPresellPromotions")
                .addBody("appChannel", "APP")
                .addBody("page", page)
                .addBody("pageSize", 20)
                .addBody("promotionId", presellId == 0 ? null : presellId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<SeckillMainEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品评论
     */
    public static rx.Observable<ResponseJson<ProductCommentEntity>> getProductComments(
            String productCode, String evaluationLevel, int page) {
        // evaluationLevel is passed through without checks, so the set of valid levels is whatever
        // the server accepts; 20 comments per page.
        return RequestBuilder.<ResponseJson<ProductCommentEntity>>builder().url("/order/findEvaluationByProductCodeV2")
                .addBody("evaluationLevel", evaluationLevel)
                .addBody("page", page)
                .addBody("pageSize", 20)
                .addBody("productCode", productCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductCommentEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 相关商品
     */
    public static rx.Observable<ResponseJson<ArrayList<ProductTypeEntity>>> getRelevanceProducts(String code, boolean dep) {
        // depotProduct is the inverse of UserManager.isShop at build time: a shop user sends
        // false, any other user sends true.
        return RequestBuilder.<ResponseJson<ArrayList<ProductTypeEntity>>>builder().url("/product/relevanceProducts")
                .addBody("productCode", code)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("stockChannel", dep ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<ProductTypeEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品详情推荐列表
     */
    public static rx.Observable<ResponseJson<ProductDetailRecommendEntity>> getDetailRecommend(String productCode, boolean dep) {
        // Sends APP as both appChannel and searchChannel, plus the same depot flag and stock
        // channel used by getRelevanceProducts.
        return RequestBuilder.<ResponseJson<ProductDetailRecommendEntity>>builder().url("/product/recommendProductDetail")
                .addBody("appChannel", "APP")
                .addBody("searchChannel", "APP")
                .addBody("productCode", productCode)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("stockChannel", dep ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ProductDetailRecommendEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 首页推荐商品列表
     */
    public static rx.Observable<ResponseJson<List<ProductEntity>>> getHomeRecommendProducts() {
        // The request is fixed apart from user state: productRecommend HOME_PAGE and zoneId 0 are
        // constants, so the only per-call inputs are the depot flag and the user id.
        return RequestBuilder.<ResponseJson<List<ProductEntity>>>builder().url("/product/recommendProducts")
                .addBody("appChannel", "APP")
                .addBody("productRecommend", "HOME_PAGE")
                .addBody("zoneId", 0)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<ProductEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 推荐商品列表，productCode 不参与请求
     */
    public static rx.Observable<ResponseJson<List<ProductEntity>>> getRecommendProducts(String productCode) {
        // Returns the very same request chain as getHomeRecommendProducts, so callers receive the
        // home page recommendations.
        return getHomeRecommendProducts();
    }

    /**
     * 提单成功广告
     */
    public static rx.Observable<ResponseJson<PaySuccessAdvEntity>> getOrderCreatedPopup() {
        // A GET carrying only the user id; the popup is parsed into PaySuccessAdvEntity, the same
        // type collectProduct returns.
        return RequestBuilder.<ResponseJson<PaySuccessAdvEntity>>builder().url("/promotion/ordCreatedPopup")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<PaySuccessAdvEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品搜索列表
     */
    public static rx.Observable<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>> searchProducts(
            long categoryId, String keyword, String sort, int page, boolean dep) {
        // Delegates with a null couponCode, which the isEmpty check in searchProductsWithCoupon
        // leaves out of the request.
        return searchProductsWithCoupon(categoryId, keyword, sort, page, dep, null);
    }

    /**
     * 商品搜索列表
     */
    public static rx.Observable<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>> searchProductsWithCoupon(
            long categoryId, String keyword, String sort, int page, boolean dep, String couponCode) {
        // Built raw so the optional categoryId and couponCode can be attached before the shared
        // fields.
        RequestBuilder baseRequest = RequestBuilder.builder().url("/product/searchProduct");
        // categoryId is sent only when positive; 0 or a negative id means no category field at
        // all, e.g. searchProducts(0, "tea", sort, 1, false) searches by keyword alone.
        if (categoryId > 0) {
            baseRequest.addBody("categoryId", categoryId);
        }
        // Null or empty coupon codes are omitted, so only coupon-scoped searches carry the field.
        if (!TextUtils.isEmpty(couponCode)) {
            baseRequest.addBody("couponCode", couponCode);
        }
        // type is fixed at 1 and pageSize at 20; keyword and sort are passed through unchanged.
        return baseRequest.addBody("appChannel", "APP")
                .addBody("depotProduct", true)
                .addBody("keyword", keyword)
                .addBody("pageSize", 20)
                .addBody("searchChannel", "APP")
                .addBody("sort", sort)
                .addBody("type", 1)
                .addBody("page", page)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("stockChannel", dep ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageDataEntity<ArrayList<ProductEntity>>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 品牌搜索列表
     */
    public static rx.Observable<ResponseJson<ArrayList<BrandsEntity>>> searchBrands(Map<String, Object> map) {
        // The caller's map is changed in place: whatever depotProduct it carried is replaced by
        // the inverse of isShop, so the map must be mutable and still holds the new value after
        // the call.
        if (map.containsKey("depotProduct")) {
            map.remove("depotProduct");
        }
        map.put("depotProduct", !UserManager.getInstance().isShop());
        // GsonUtil turns the map into one JSON string that becomes the body, so the map's entries,
        // not separate addBody fields, make up the request.
        return RequestBuilder.<ResponseJson<ArrayList<BrandsEntity>>>builder().url("/product/searchAllProductWithBrandByCategory")
                .addBody(GsonUtil.toPrettyJson(map))
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<BrandsEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取秒杀商品列表
     */
    public static rx.Observable<ResponseJson<SeckillMainEntity>> getSeckillList(long promotionId, int page) {
        // Seckill list with the same body and the same zero-to-null promotionId rule as the
        // cut-price and presell lists.
        return RequestBuilder.<ResponseJson<SeckillMainEntity>>builder().url("/seckill/list")
                .addBody("appChannel", "APP")
                .addBody("page", page)
                .addBody("pageSize", 20)
                .addBody("promotionId", promotionId == 0 ? null : promotionId)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<SeckillMainEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 商品分享
     */
    public static rx.Observable<ResponseJson<ShareEntity>> shareProduct(String productCode) {
        // Sends just the product code with the user id and parses the reply into a ShareEntity.
        return RequestBuilder.<ResponseJson<ShareEntity>>builder().url("/product/shareProduct")
                .addBody("productCode", productCode)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ShareEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取搜索联想词
     */
    public static rx.Observable<ResponseJson<ArrayList<String>>> getSuggestKeywords(String searchKey, boolean dep) {
        // The typed text goes out under the key source; results are plain strings and, like the
        // search call, depend on the depot flag and stock channel.
        return RequestBuilder.<ResponseJson<ArrayList<String>>>builder().url("/product/suggestKeyword")
                .addBody("source", searchKey)
                .addBody("depotProduct", !UserManager.getInstance().isShop())
                .addBody("stockChannel", dep ? "PRE_SELL" : "NORMAL")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<ArrayList<String>>>() {
                }.getType())
                .requestJson();
    }
}
