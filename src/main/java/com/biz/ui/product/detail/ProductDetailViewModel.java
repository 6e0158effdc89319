/*
 * Holds the state of one product-detail screen and turns its network replies into LiveData updates
 * for the fragments that observe them. Setters (product code, VIP flag, spec id, activity) must
 * run before the load methods, because each request is built from those fields at call time. Each
 * load submits a request, and a private handler posts the parsed entity or reports the error.
 * Product types and share data are cached per product code, and the comment page counter lives
 * here so that first-page and next-page loads share it.
 */
package com.biz.ui.product.detail;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiRequests;
import app.api.CouponApi;
import app.api.ProductApi;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.base.ErrorInfo;
import com.biz.http.ResponseJson;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.ShareEntity;
import com.biz.model.entity.product.ProductCommentEntity;
import com.biz.model.entity.product.ProductDetailCouponPreviewEntity;
import com.biz.model.entity.product.ProductDetailRecommendEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.model.entity.product.ProductTypeEntity;
import com.biz.share.ShareController;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class ProductDetailViewModel extends BaseViewModel {

    /**
     * The fragment's initViewModel builds or reuses the instance, keyed by this class's name, so
     * every caller passing the same fragment gets the same state.
     */
    public static ProductDetailViewModel obtain(BaseLiveDataFragment fragment) {
        return (ProductDetailViewModel) fragment.initViewModel(ProductDetailViewModel.class, ProductDetailViewModel.class.getName(), false);
    }

    /**
     * Set only by the four detail handlers used by loadProductDetail, not by loadProduct. It is
     * read by loadCoupons and by the specification sheet's arguments, and it stays null until a
     * detail reply succeeds.
     */
    public ProductEntity product;
    protected MutableLiveData<ProductEntity> productLiveData = new MutableLiveData<>();// 商品详情
    protected MutableLiveData<ProductDetailRecommendEntity> recommendLiveData = new MutableLiveData<>();// 推荐商品
    protected MutableLiveData<ArrayList<ProductTypeEntity>> productTypeLiveData = new MutableLiveData<>();// 商品规格
    protected MutableLiveData<Boolean> couponLiveData = new MutableLiveData<>();// 优惠券
    private MutableLiveData<ProductCommentEntity> commentLiveData = new MutableLiveData<>();// 评论
    private MutableLiveData<ProductCommentEntity> moreCommentLiveData = new MutableLiveData<>();// 加载更多评论
    private MutableLiveData<ErrorInfo> errorLiveData = new MutableLiveData<>();// 评论错误
    private MutableLiveData<ShareEntity> shareLiveData = new MutableLiveData<>();// 分享
    private MutableLiveData<Boolean> favoriteLiveData = new MutableLiveData<>();// 收藏
    private MutableLiveData<Object> resultLiveData = new MutableLiveData<>();// 收藏失败
    /**
     * Next comment page to request. loadComments resets it to 0, and each successful first or next
     * page adds one. Example: the first page requests 0 and leaves 1, then loadMoreComments
     * requests 1 and leaves 2. A failed reply leaves it unchanged, so a retry asks for the same
     * page.
     */
    private int page;
    private String productCode; // 当前商品编号
    /**
     * Keyed by product code, and only non-empty type lists are stored.
     */
    private Map<String, ArrayList<ProductTypeEntity>> productTypeCache = MapUtils.newHashMap();
    private ShareController shareHelper;
    private boolean vipFlag;
    private String specId;
    /**
     * Starts empty so loadProductDetail falls through to the plain detail request until
     * setActivity is called.
     */
    private String activityType = "";
    private long activityId;// 活动Id
    private Map<String, ShareEntity> shareCache = MapUtils.newHashMap();
    private ArrayList<CouponEntity> couponList = ListUtils.newArrayList();

    // 请求商品规格
    public void loadProductTypes() {
        // 如果缓存过商品规格，就从缓存获取
        if (productTypeCache.containsKey(productCode)) {
            ArrayList<ProductTypeEntity> types = productTypeCache.get(productCode);
            if (types != null && types.size() > 0) {
                productTypeLiveData.postValue(types);
                return;
            }
        }
        submitRequest(ProductApi.getRelevanceProducts(productCode, vipFlag),
                this::handleProductTypeResult);
    }

    // 设置规格id
    public void setSpecId(String specId) {
        this.specId = specId;
    }

    // 设置是否vip
    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    // 加载商品
    public void loadProduct(String productCode) {
        submitRequest(ProductApi.getProductDetail(productCode, vipFlag, specId),
                json -> handleProductResult(productCode, json));
        // 此商品的推荐商品不需要处理异常
        submitRequest(ProductApi.getDetailRecommend(productCode, vipFlag),
                this::handleRecommendResult, throwable -> {
                }
        );
    }

    // 收藏或取消收藏
    public void toggleFavorite(boolean wasFav) {
        // Sends "0" when the product was a favorite and "1" when it was not. On success the
        // handler posts the old state, so the observer gets the value from before the toggle.
        submitRequest(ProductApi.collectProduct(productCode, null, wasFav ? "0" : "1"),
                json -> handleFavoriteResult(wasFav, json));
    }

    //商品详情
    public void loadProductDetail() {
        Observable requestObs;
        Action1<ResponseJson> callback;
        // The activity type picks both the endpoint and the handler. Example: "TYPE_CUTPRICE" with
        // activity id 7 requests the cut-price detail for id 7, and an empty or unknown type
        // requests the plain detail with the VIP flag and spec id.
        if ("TYPE_SECKILL".equals(activityType)) { //秒杀
            requestObs = ProductApi.getSeckillDetail(productCode, activityId);
            callback = this::handleSeckillResult;
        } else if ("TYPE_CUTPRICE".equals(activityType)) {
            requestObs = ProductApi.getCutPriceSaleDetail(productCode, activityId);
            callback = this::handleCutPriceResult;
        } else if ("TYPE_PRE_SALE".equals(activityType)) {//预售商品
            requestObs = ProductApi.getPresellDetail(productCode, activityId);
            callback = this::handlePreSaleResult;
        } else {
            requestObs = ProductApi.getProductDetail(productCode, vipFlag, specId);
            callback = this::handleNormalDetailResult;
        }
        submitRequest(requestObs, callback);
        // 推荐商品与详情一起请求，此接口不处理异常
        submitRequest(ProductApi.getDetailRecommend(productCode, vipFlag),
                this::handleRecommendPageResult, throwable -> {
                }
        );
        // The first comment page is always reloaded with the "TOTAL" type, which also resets the
        // page counter to 0.
        loadComments("TOTAL");
    }

    // 加载评论
    public void loadComments(String commentType) {
        page = 0;
        submitRequest(ProductApi.getProductComments(productCode, commentType, page),
                this::handleCommentResult, throwable -> handleCommentError(throwable));
    }

    // 加载更多评论
    public void loadMoreComments(String commentType) {
        submitRequest(ProductApi.getProductComments(productCode, commentType, page),
                this::handleMoreCommentResult, throwable -> handleMoreCommentError(throwable));
    }

    // 加载优惠券
    public void loadCoupons(boolean showIfHaveData) {
        // With no product loaded, the brand and category go as empty strings and only the product
        // code narrows the query. Otherwise the numeric ids are turned into strings by
        // concatenation.
        submitRequest(CouponApi.getCouponsForProduct(product == null ? "" : (product.brandId + ""), product == null ? "" : (product.categoryId + ""), productCode),
                json -> handleCouponPreviewResult(showIfHaveData, json));
    }

    // 商品详情分享
    public void loadShare() {
        // 如果缓存过分享信息，就从缓存获取
        if (shareCache.containsKey(productCode)) {
            ShareEntity entity = shareCache.get(productCode);
            if (entity != null) {
                shareLiveData.postValue(entity);
                return;
            }
        }
        submitRequest(ProductApi.shareProduct(productCode),
                json -> handleShareResult(json));
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * The field is updated only on success, so a failed load keeps the previous code for later
     * calls.
     */
    private void handleProductResult(String productCode, ResponseJson response) {
        if (response.isOk()) {
            this.productCode = productCode;
            productLiveData.postValue((ProductEntity) response.data);
        } else {
            sendError(response);
        }
    }

    private void handleRecommendResult(ResponseJson response) {
        if (response.isOk()) {
            recommendLiveData.postValue((ProductDetailRecommendEntity) response.data);
        }

    }

    private void handleFavoriteResult(boolean wasFav, ResponseJson response) {
        if (response.isOk()) {
            favoriteLiveData.postValue(wasFav);
        } else {
            // Failure is signalled by posting null to a separate LiveData, which leaves the
            // favorite state as it was.
            resultLiveData.postValue(null);
        }
    }

    private void handleCommentResult(ResponseJson response) {
        if (response.isOk()) {
            page++;
            commentLiveData.postValue((ProductCommentEntity) response.data);
        } else {
            postError(errorLiveData, response);
        }
    }

    private void handleCommentError(Throwable e) {
        postError(errorLiveData, getErrorInfo(e));
    }

    private void handleMoreCommentError(Throwable e) {
        postError(errorLiveData, getErrorInfo(e));
    }

    private void handleMoreCommentResult(ResponseJson response) {
        if (response.isOk()) {
            page++;
            moreCommentLiveData.postValue((ProductCommentEntity) response.data);
        } else {
            postError(errorLiveData, response);
        }
    }

    private void handleCouponPreviewResult(boolean showIfHaveData, ResponseJson response) {
        if (response.isOk()) {
            ProductDetailCouponPreviewEntity model = (ProductDetailCouponPreviewEntity) response.data;
            // The list is replaced before the flag is posted, so an observer reading getCoupons
            // sees the new list. A missing model or list becomes an empty list, not null.
            couponList = model == null || model.couponRespVos == null ? ListUtils.newArrayList() : model.couponRespVos;
            // Only the flag is posted, not the list. Observers use it to decide whether to open
            // the coupon sheet. A failed reply posts nothing at all.
            couponLiveData.postValue(showIfHaveData);
        }
    }

    private void handleProductTypeResult(ResponseJson response) {
        if (response.isOk()) {
            if (response.data != null && ((ArrayList<?>) response.data).size() > 0) {
                // The reply is cached under the product code current at reply time, not at request
                // time.
                productTypeCache.put(productCode, (ArrayList<ProductTypeEntity>) response.data);
            }
            // Null or empty lists are still posted, so the observer can show its "no types"
            // message.
            productTypeLiveData.postValue((ArrayList<ProductTypeEntity>) response.data);
        } else {
            sendError(response);
        }
    }

    private void handleSeckillResult(ResponseJson response) {
        if (response.isOk()) {
            product = (ProductEntity) response.data;
            if (product != null) {
                // 使用服务器时间
                product.setTs(response.ts);
            }
            productLiveData.postValue((ProductEntity) response.data);
        } else {
            sendError(response);
        }
    }

    private void handleCutPriceResult(ResponseJson response) {
        if (response.isOk()) {
            product = (ProductEntity) response.data;
            if (product != null) {
                // 使用服务器时间
                product.setTs(response.ts);
            }
            productLiveData.postValue((ProductEntity) response.data);
        } else {
            sendError(response);
        }
    }

    private void handlePreSaleResult(ResponseJson response) {
        if (response.isOk()) {
            product = (ProductEntity) response.data;
            if (product != null) {
                // 使用服务器时间
                product.setTs(response.ts);
            }
            productLiveData.postValue((ProductEntity) response.data);
        } else {
            sendError(response);
        }
    }

    private void handleNormalDetailResult(ResponseJson response) {
        if (response.isOk()) {
            product = (ProductEntity) response.data;
            if (product != null) {
                // 使用服务器时间
                product.setTs(response.ts);
            }
            productLiveData.postValue((ProductEntity) response.data);
            // Only the plain detail path refreshes coupons, and it passes false so the coupons are
            // loaded without opening the sheet.
            loadCoupons(false);
        } else {
            sendError(response);
        }
    }

    private void handleRecommendPageResult(ResponseJson json) {
        if (json.isOk()) {
            recommendLiveData.postValue((ProductDetailRecommendEntity) json.data);
        }
    }

    private void handleShareResult(ResponseJson response) {
        if (response.isOk()) {
            // Data is cached even when it is null; loadShare treats that as a miss and requests it
            // again.
            shareCache.put(productCode, (ShareEntity) response.data);
            shareLiveData.postValue((ShareEntity) response.data);
        } else {
            sendError(response);
        }
    }

    // 分享帮助类
    public ShareController getShareHelper() {
        // Stays null until initShare is called.
        return shareHelper;
    }

    // 获取分享livedata
    public MutableLiveData<ShareEntity> getShareLiveData() {
        return shareLiveData;
    }

    // 初始化分享
    public void initShare(ShareController share) {
        shareHelper = share;
        // Copies the sharing user's id, name, avatar and invite code from the ApiRequests
        // singleton onto the controller, so shares made from this screen carry them.
        shareHelper.setShareUserId(ApiRequests.getInstance().getShareUserId());
        shareHelper.setShareUserName(ApiRequests.getInstance().getShareUserName());
        shareHelper.setShareUserAvatar(ApiRequests.getInstance().getShareUserAvatar());
        shareHelper.setShareInviteCode(ApiRequests.getInstance().getShareInviteCode());
    }

    public MutableLiveData<ProductEntity> getProductLiveData() {
        return productLiveData;
    }

    public MutableLiveData<ProductDetailRecommendEntity> getRecommendLiveData() {
        return recommendLiveData;
    }

    public MutableLiveData<ArrayList<ProductTypeEntity>> getProductTypeLiveData() {
        return productTypeLiveData;
    }

    public MutableLiveData<ProductCommentEntity> getCommentLiveData() {
        return commentLiveData;
    }

    public MutableLiveData<ProductCommentEntity> getMoreCommentLiveData() {
        return moreCommentLiveData;
    }

    public MutableLiveData<Boolean> getCouponLiveData() {
        return couponLiveData;
    }

    public ArrayList<CouponEntity> getCoupons() {
        return couponList;
    }

    public MutableLiveData<Boolean> getFavoriteLiveData() {
        return favoriteLiveData;
    }

    // 收藏或取消收藏失败
    public MutableLiveData<Object> getResultLiveData() {
        return resultLiveData;
    }

    // 设置当前所处的商品活动
    public void setActivity(String activityType, long activityId) {
        this.activityType = activityType;
        this.activityId = activityId;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getProductCode() {
        return productCode;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }
}
