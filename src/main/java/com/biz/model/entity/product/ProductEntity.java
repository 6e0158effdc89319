/*
 * Holds one product's data in public fields. These include many price variants stored as long
 * values, stock counts, promotion, coupon and cashback details, brand tag grouping and ad content.
 * The class implements Parcelable, and the protected constructor, readFromParcel and writeToParcel
 * all walk the fields in one shared sequence. Any added field must go in at the same position in
 * all three, or every read after it falls out of step. List adapters use getItemType, which picks
 * a row kind from Type and isTitle, and the GroupHeader methods, which hand out the brand tag
 * fields. Getters such as getQuantity, getSellOff and getImages adapt raw fields instead of
 * returning them as stored.
 */
package com.biz.model.entity.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.model.entity.ProductExtendEntity;
import com.biz.model.entity.home.HomeChannelAdvEntity;
import com.biz.model.entity.order.delaycompensate.DelayCompensateEntiy;
import com.biz.util.ListUtils;
import com.biz.widget.GroupHeader;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ProductEntity implements Parcelable,GroupHeader,MultiItemEntity {

    public long fclSinglePrice;
    public long fclMarketPrice;
    public long plusFclSinglePrice;
    public long vipFclSinglePrice;
    public long fclPrice;
    public String logo;
    public String name;
    public String video;
    /**
     * These are raw image paths. getImages passes each non-empty one through
     * ImageUrls.getImageUrl, so read them through the getter rather than the field.
     */
    public List<String> images;
    public List<String> introImages;
    public int packageNumber;
    public String predictTime;//货期
    public String slowWillCompensateTag;//慢必赔标签
    public List<GroupTagEntity> groupTags;//团购标签
    public DelayCompensateEntiy slowWillCompensate;

    public String deliveryTimeTip;//货期
    public int integralDeductable;

    public long vipFinalPrice;
    public long svipFinalPrice;
    public long costSavings;
    public long averageCostSavings;

    public String priorityDeliveryTitle;
    public String priorityDeliveryTitle2;
    public String subTitle;
    public List<ProductExtendEntity> extendProducts;
    public long price;
    public long ewalletFclPrice;
    public long ewalletPrice;
    public long ewalletMarketPrice;
    public long ewalletFclMarketPrice;
    public long marketPrice;
    public long memberPrice;
    public long normalFinalPrice;
    public String productCode;
    public List<String> productPromotionTag;
    /**
     * quantity is the stock count returned to non-shop users. getQuantity switches to
     * warehouseQuantity when UserManager reports a shop user.
     */
    public int quantity;
    public String saleStatus;//销售状态 OFF_SALE 下架 / ON_SALE 上架
    public String productName;
    public String productType;
    public String traceId;
    public int warehouseQuantity;
    /**
     * Declared as ArrayList because that is the type createTypedArrayList returns in the parcel
     * constructor.
     */
    public ArrayList<ProductPromotionEntity> promotionBasicInfoVos;
    public long brandId;
    public long categoryId;
    public String brandName;
    public String firstCategoryName;
    public ProductCouponTagEntity couponNames;
    public long leftEndTimeMillisecond;
    public long leftStartTimeMillisecond;
    public int limitPurchaseQuantity;
    public int limitOnsetPurchaseQuantity;
    public long promotionPrice;
    public String promotionStatus;
    public String productStatusDesc;
    public String productStatus;
    /**
     * Stored unclamped; getSellOff bounds it to 0..100 before it is handed out.
     */
    public int sellOffPercent;
    public long cutPrice;
    public int participateMemberCount;
    public long deliverTime;
    public int stock;
    public boolean showStock;
    public boolean showRelevance;
    public String unitName;
    public boolean userCollectStatus;
    public String deliveryFeeTip;
    public boolean showIce;

    public int shareStockQuantity;//分享库存
    public int wineCellarQuantity;//酒窖库存
    public boolean shareStatus;//是否可以分享

    /**
     * These three brand tag fields back the GroupHeader methods. They are parcelled in the order
     * id, name, count, not the order declared here.
     */
    public int brandTagCount;
    public String brandTagId;
    public String brandTagName;

    /**
     * Marks a header row, but getItemType consults it only when Type is null or empty.
     */
    public boolean isTitle;
    public long ts;
    public int limitStock;//剩余限量库存

    public long integralDeductableAmount;//积分抵扣

    /**
     * Drives getItemType: the value advs gives row type 2, any other non-empty value gives type 1.
     */
    public String Type;//第三方广告 advs
    public List<HomeChannelAdvEntity> Advcon;
    public String promotionTag;
    public ProductCashBackEntity cashbackPriceVo;//商品返佣信息

    /**
     * PRODUCT_STATUS_NOT_START and PROMOTION_STATUS_NOT_START share the value NOT_START, so a
     * match on that string alone cannot show which set of constants it belongs to.
     */
    public static final String PRODUCT_STATUS_NOT_START = "NOT_START"; //秒杀未开始
    public static final String PRODUCT_STATUS_IMMEDIATELY_BUY = "IMMEDIATELY_BUY";//立即购买
    public static final String PRODUCT_STATUS_COMPLETE = "COMPLETE"; //秒杀结束
    public static final String PRODUCT_STATUS_SELL_OUT = "SELL_OUT"; //售罄
    public static final String PRODUCT_STATUS_HAD_BUY = "HAD_BUY"; //已抢购


    public static final String PROMOTION_STATUS_NOT_START = "NOT_START"; //秒杀未开始
    public static final String PROMOTION_STATUS_HAS_STARTED = "HAS_STARTED";//已开始
    public static final String PROMOTION_STATUS_FINISHED = "FINISHED"; //秒杀结束

    public static final String SALE_STATUS_ON = "ON_SALE"; //上架
    public static final String SALE_STATUS_OFF = "OFF_SALE"; //下架


    /**
     * Leaves every field at its default of 0, false or null, for code that fills the public fields
     * directly.
     */
    public ProductEntity() {
    }

    /**
     * The three GroupHeader methods return the brand tag count, id and name unchanged, so any
     * brand tag grouping depends on those fields having been set.
     */
    @Override
    public int getCount() {
        return brandTagCount;
    }

    @Override
    public String getHeaderId() {
        return brandTagId;
    }

    @Override
    public String getTitle() {
        return brandTagName;
    }

    //得到商品的数量
    public int getQuantity() {
        // isShop() is asked on every call and not cached, so the result follows the current user.
        // Shop users get warehouseQuantity and everyone else gets quantity.
        return !UserManager.getInstance().isShop()
                ? quantity
                : warehouseQuantity;
    }

    /**
     * Clamps sellOffPercent into 0..100: 130 returns 100, -5 returns 0, and 42 returns 42.
     */
    public int getSellOff() {
        if (sellOffPercent > 100) {
            return 100;
        }
        if (sellOffPercent < 0) {
            return 0;
        }
        return sellOffPercent;
    }

    @Override
    public int getItemType() {
        // TextUtils.isEmpty treats null and empty alike, so a missing Type falls to the isTitle
        // branch. Type advs gives 2, and Type banner gives 1. A null Type with isTitle true gives
        // 0, and with isTitle false gives 1.
        if(!TextUtils.isEmpty(Type)){
            if(TextUtils.equals(Type,"advs")){
                return 2;
            }else{
                return 1;
            }
        }else{
            return isTitle ? 0 : 1;
        }
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getTs() {
        return ts;
    }

    public List<String> getImages() {
        // With no stored images, a one-element list holding an empty string comes back, so the
        // result is never empty in that case. A list whose entries are all empty, however, yields
        // an empty list.
        if(images==null || images.size()==0){
            return ListUtils.listOf(new String[]{""});
        }
        // Results go into a fresh list, leaving the stored images untouched. For example, three
        // paths with the middle one empty give two resolved URLs.
        List<String> xdpiImages = ListUtils.newArrayList();
        for (String image : images) {
            if(!TextUtils.isEmpty(image)){
                xdpiImages.add(ImageUrls.getImageUrl(image));
            }
        }
        return xdpiImages;
    }

    public List<String> getIntroImages() {
        // Unlike getImages, a null list here yields an empty list with no placeholder; empty
        // entries are skipped the same way.
        if (introImages == null) {
            return ListUtils.newArrayList();
        }
        List<String> xdpiImages = ListUtils.newArrayList();
        for (String image : introImages) {
            if(!TextUtils.isEmpty(image)){
                xdpiImages.add(ImageUrls.getImageUrl(image));
            }
        }
        return xdpiImages;
    }

    public String getPromotionTag() {
        return promotionTag;
    }

    /**
     * The product id is simply the productCode string; there is no separate id field in this
     * class.
     */
    public String getProductId() {
        return productCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR uses this constructor. Its reads must follow writeToParcel exactly, since a Parcel
     * carries no field names. Booleans come back from single bytes through != 0, and nested lists
     * and objects use their own CREATOR or class loader.
     */
    protected ProductEntity(Parcel in) {
        this.fclSinglePrice = in.readLong();
        this.fclMarketPrice = in.readLong();
        this.plusFclSinglePrice = in.readLong();
        this.vipFclSinglePrice = in.readLong();
        this.fclPrice = in.readLong();
        this.logo = in.readString();
        this.name = in.readString();
        this.video = in.readString();
        this.images = in.createStringArrayList();
        this.introImages = in.createStringArrayList();
        this.packageNumber = in.readInt();
        this.predictTime = in.readString();
        this.slowWillCompensateTag = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.groupTags = in.createTypedArrayList(GroupTagEntity.CREATOR);
        // The class loader lets the parcel rebuild the nested object from the class name that
        // writeParcelable stored.
        this.slowWillCompensate = in.readParcelable(DelayCompensateEntiy.class.getClassLoader());
        this.deliveryTimeTip = in.readString();
        this.integralDeductable = in.readInt();
        this.vipFinalPrice = in.readLong();
        this.svipFinalPrice = in.readLong();
        this.costSavings = in.readLong();
        this.averageCostSavings = in.readLong();
        this.priorityDeliveryTitle = in.readString();
        this.priorityDeliveryTitle2 = in.readString();
        this.subTitle = in.readString();
        this.extendProducts = in.createTypedArrayList(ProductExtendEntity.CREATOR);
        this.price = in.readLong();
        this.ewalletFclPrice = in.readLong();
        this.ewalletPrice = in.readLong();
        this.ewalletMarketPrice = in.readLong();
        this.ewalletFclMarketPrice = in.readLong();
        this.marketPrice = in.readLong();
        this.memberPrice = in.readLong();
        this.normalFinalPrice = in.readLong();
        this.productCode = in.readString();
        this.productPromotionTag = in.createStringArrayList();
        this.quantity = in.readInt();
        this.saleStatus = in.readString();
        this.productName = in.readString();
        this.productType = in.readString();
        this.traceId = in.readString();
        this.warehouseQuantity = in.readInt();
        this.promotionBasicInfoVos = in.createTypedArrayList(ProductPromotionEntity.CREATOR);
        this.brandId = in.readLong();
        this.categoryId = in.readLong();
        this.brandName = in.readString();
        this.firstCategoryName = in.readString();
        this.couponNames = in.readParcelable(ProductCouponTagEntity.class.getClassLoader());
        // Brand tag id, name and count are read in writeToParcel's order, which differs from
        // declaration order, so the three must stay in step across all three methods.
        this.brandTagId = in.readString();
        this.brandTagName = in.readString();
        this.brandTagCount = in.readInt();
        this.leftEndTimeMillisecond = in.readLong();
        this.leftStartTimeMillisecond = in.readLong();
        this.limitPurchaseQuantity = in.readInt();
        this.limitOnsetPurchaseQuantity = in.readInt();
        this.promotionPrice = in.readLong();
        this.promotionStatus = in.readString();
        this.productStatusDesc = in.readString();
        this.productStatus = in.readString();
        this.sellOffPercent = in.readInt();
        // promotionTag sits between sellOffPercent and cutPrice in the parcel, far from where it
        // is declared; moving it in one method alone would shift every later read.
        this.promotionTag = in.readString();
        this.cutPrice = in.readLong();
        this.participateMemberCount = in.readInt();
        this.deliverTime = in.readLong();
        this.stock = in.readInt();
        this.showStock = in.readByte() != 0;
        this.showRelevance = in.readByte() != 0;
        this.unitName = in.readString();
        this.userCollectStatus = in.readByte() != 0;
        this.deliveryFeeTip = in.readString();
        this.showIce = in.readByte() != 0;
        this.shareStockQuantity = in.readInt();
        this.wineCellarQuantity = in.readInt();
        this.shareStatus = in.readByte() != 0;
        this.limitStock = in.readInt();
        this.integralDeductableAmount = in.readLong();
        this.isTitle = in.readByte() != 0;
        this.ts = in.readLong();
        // Type is restored before Advcon, so a parcelled ad row keeps the row kind getItemType
        // gives it.
        this.Type = in.readString();
        this.Advcon = in.createTypedArrayList(HomeChannelAdvEntity.CREATOR);
        this.cashbackPriceVo = in.readParcelable(ProductCashBackEntity.class.getClassLoader());
    }

    /**
     * Refills an existing instance with the same read sequence as the constructor and overwrites
     * every field. CREATOR does not use it, so a change to the field sequence has to be copied
     * here by hand or this method falls out of step.
     */
    public void readFromParcel(Parcel in) {
        this.fclSinglePrice = in.readLong();
        this.fclMarketPrice = in.readLong();
        this.plusFclSinglePrice = in.readLong();
        this.vipFclSinglePrice = in.readLong();
        this.fclPrice = in.readLong();
        this.logo = in.readString();
        this.name = in.readString();
        this.video = in.readString();
        this.images = in.createStringArrayList();
        this.introImages = in.createStringArrayList();
        this.packageNumber = in.readInt();
        this.predictTime = in.readString();
        this.slowWillCompensateTag = in.readString();
        this.groupTags = in.createTypedArrayList(GroupTagEntity.CREATOR);
        this.slowWillCompensate = in.readParcelable(DelayCompensateEntiy.class.getClassLoader());
        this.deliveryTimeTip = in.readString();
        this.integralDeductable = in.readInt();
        this.vipFinalPrice = in.readLong();
        this.svipFinalPrice = in.readLong();
        this.costSavings = in.readLong();
        this.averageCostSavings = in.readLong();
        this.priorityDeliveryTitle = in.readString();
        this.priorityDeliveryTitle2 = in.readString();
        this.subTitle = in.readString();
        this.extendProducts = in.createTypedArrayList(ProductExtendEntity.CREATOR);
        this.price = in.readLong();
        this.ewalletFclPrice = in.readLong();
        this.ewalletPrice = in.readLong();
        this.ewalletMarketPrice = in.readLong();
        this.ewalletFclMarketPrice = in.readLong();
        this.marketPrice = in.readLong();
        this.memberPrice = in.readLong();
        this.normalFinalPrice = in.readLong();
        this.productCode = in.readString();
        this.productPromotionTag = in.createStringArrayList();
        this.quantity = in.readInt();
        this.saleStatus = in.readString();
        this.productName = in.readString();
        this.productType = in.readString();
        this.traceId = in.readString();
        this.warehouseQuantity = in.readInt();
        this.promotionBasicInfoVos = in.createTypedArrayList(ProductPromotionEntity.CREATOR);
        this.brandId = in.readLong();
        this.categoryId = in.readLong();
        this.brandName = in.readString();
        this.firstCategoryName = in.readString();
        this.couponNames = in.readParcelable(ProductCouponTagEntity.class.getClassLoader());
        this.brandTagId = in.readString();
        this.brandTagName = in.readString();
        this.brandTagCount = in.readInt();
        this.leftEndTimeMillisecond = in.readLong();
        this.leftStartTimeMillisecond = in.readLong();
        this.limitPurchaseQuantity = in.readInt();
        this.limitOnsetPurchaseQuantity = in.readInt();
        this.promotionPrice = in.readLong();
        this.promotionStatus = in.readString();
        this.productStatusDesc = in.readString();
        this.productStatus = in.readString();
        this.sellOffPercent = in.readInt();
        this.promotionTag = in.readString();
        this.cutPrice = in.readLong();
        this.participateMemberCount = in.readInt();
        this.deliverTime = in.readLong();
        this.stock = in.readInt();
        this.showStock = in.readByte() != 0;
        this.showRelevance = in.readByte() != 0;
        this.unitName = in.readString();
        this.userCollectStatus = in.readByte() != 0;
        this.deliveryFeeTip = in.readString();
        this.showIce = in.readByte() != 0;
        this.shareStockQuantity = in.readInt();
        this.wineCellarQuantity = in.readInt();
        this.shareStatus = in.readByte() != 0;
        this.limitStock = in.readInt();
        this.integralDeductableAmount = in.readLong();
        this.isTitle = in.readByte() != 0;
        this.ts = in.readLong();
        this.Type = in.readString();
        this.Advcon = in.createTypedArrayList(HomeChannelAdvEntity.CREATOR);
        this.cashbackPriceVo = in.readParcelable(ProductCashBackEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fclSinglePrice);
        dest.writeLong(this.fclMarketPrice);
        dest.writeLong(this.plusFclSinglePrice);
        dest.writeLong(this.vipFclSinglePrice);
        dest.writeLong(this.fclPrice);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.video);
        // writeStringList accepts a null list, and createStringArrayList reads it back as null.
        dest.writeStringList(this.images);
        dest.writeStringList(this.introImages);
        dest.writeInt(this.packageNumber);
        dest.writeString(this.predictTime);
        dest.writeString(this.slowWillCompensateTag);
        dest.writeTypedList(this.groupTags);
        dest.writeParcelable(this.slowWillCompensate, flags);
        dest.writeString(this.deliveryTimeTip);
        dest.writeInt(this.integralDeductable);
        dest.writeLong(this.vipFinalPrice);
        dest.writeLong(this.svipFinalPrice);
        dest.writeLong(this.costSavings);
        dest.writeLong(this.averageCostSavings);
        dest.writeString(this.priorityDeliveryTitle);
        dest.writeString(this.priorityDeliveryTitle2);
        dest.writeString(this.subTitle);
        dest.writeTypedList(this.extendProducts);
        dest.writeLong(this.price);
        dest.writeLong(this.ewalletFclPrice);
        dest.writeLong(this.ewalletPrice);
        dest.writeLong(this.ewalletMarketPrice);
        dest.writeLong(this.ewalletFclMarketPrice);
        dest.writeLong(this.marketPrice);
        dest.writeLong(this.memberPrice);
        dest.writeLong(this.normalFinalPrice);
        dest.writeString(this.productCode);
        dest.writeStringList(this.productPromotionTag);
        dest.writeInt(this.quantity);
        dest.writeString(this.saleStatus);
        dest.writeString(this.productName);
        dest.writeString(this.productType);
        dest.writeString(this.traceId);
        dest.writeInt(this.warehouseQuantity);
        dest.writeTypedList(this.promotionBasicInfoVos);
        dest.writeLong(this.brandId);
        dest.writeLong(this.categoryId);
        dest.writeString(this.brandName);
        dest.writeString(this.firstCategoryName);
        dest.writeParcelable(this.couponNames, flags);
        dest.writeString(this.brandTagId);
        dest.writeString(this.brandTagName);
        dest.writeInt(this.brandTagCount);
        dest.writeLong(this.leftEndTimeMillisecond);
        dest.writeLong(this.leftStartTimeMillisecond);
        dest.writeInt(this.limitPurchaseQuantity);
        dest.writeInt(this.limitOnsetPurchaseQuantity);
        dest.writeLong(this.promotionPrice);
        dest.writeString(this.promotionStatus);
        dest.writeString(this.productStatusDesc);
        dest.writeString(this.productStatus);
        dest.writeInt(this.sellOffPercent);
        dest.writeString(this.promotionTag);
        dest.writeLong(this.cutPrice);
        dest.writeInt(this.participateMemberCount);
        dest.writeLong(this.deliverTime);
        dest.writeInt(this.stock);
        dest.writeByte(this.showStock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showRelevance ? (byte) 1 : (byte) 0);
        dest.writeString(this.unitName);
        dest.writeByte(this.userCollectStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.deliveryFeeTip);
        dest.writeByte(this.showIce ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shareStockQuantity);
        dest.writeInt(this.wineCellarQuantity);
        dest.writeByte(this.shareStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.limitStock);
        dest.writeLong(this.integralDeductableAmount);
        dest.writeByte(this.isTitle ? (byte) 1 : (byte) 0);
        dest.writeLong(this.ts);
        dest.writeString(this.Type);
        dest.writeTypedList(this.Advcon);
        dest.writeParcelable(this.cashbackPriceVo, flags);
    }

    /**
     * Android requires this public static CREATOR field to rebuild instances. createFromParcel
     * delegates to the protected constructor, and newArray sizes typed arrays.
     */
    public static final Parcelable.Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel source) {
            return new ProductEntity(source);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };
}
