/*
 * Holds the full state of one order on the preview page: items, amounts, delivery options and the
 * chosen one, payment ways, promotions, coupons, gifts and add-on purchase products, plus
 * franchiser, product list and depot. Lists of nested entities are parcelled with writeTypedList
 * and rebuilt with createTypedArrayList using each element type's CREATOR. Single nested objects
 * go through writeParcelable and readParcelable. The constructor and writeToParcel must share the
 * parcel order, not the field declaration order: orderItems is written before seckillOrder, and
 * paymentWay before supportPaymentWays.
 */
package com.biz.model.entity.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.product.ProductEntity;

import java.util.ArrayList;

/**
 * 预览页使用
 */
public class PreviewOrderEntity implements Parcelable {
    /**
     * Payment way codes; paymentWay and supportPaymentWays hold plain strings and are not checked
     * against these values here.
     */
    public static final String PAY_TYPE_ALIPAY = "ALIPAY";//支付宝
    public static final String PAY_TYPE_WECHAT = "WECHAT";//微信二维码
    public static final String PAY_TYPE_BALANCE = "BALANCE";//余额支付（旧）
    public static final String PAY_TYPE_ALL_IN_PAY = "ALL_IN_PAY";//通联无卡
    public static final String PAY_TYPE_COD = "COD";//现金交易
    public static final String PAY_TYPE_ALL_IN_PAY_CARD = "ALL_IN_PAY_CARD";//通联有卡
    public static final String PAY_TYPE_WALLET = "WALLET";//钱包
    public static final String PAY_TYPE_ALL_IN_PAY_JS_API = "ALL_IN_PAY_JS_API";//通联微信支付
    public static final String PAY_TYPE_ALL_IN_SCAN_PAY = "ALL_IN_SCAN_PAY";//通联条形码

    public boolean seckillOrder;            // 是否秒杀订单
    public ArrayList<CartItemEntity> orderItems;             // 秒杀商品
    public String orderCode;                // 订单号
    public long payableAmount;              // 应付金额
    public int quantity;
    public boolean isStoreOrder;            // 是否商店订单


    /*********配送***********/
    public long firstOrderCutPromotionAmount;   // 新订单可抵扣金额
    /**
     * Candidate delivery options. selectedDelivery is parcelled separately, so after unparcelling
     * it is a distinct object rather than an element of this list, even if it was one before.
     */
    public ArrayList<PreviewOptionalDeliveryEntity> optionalDeliveries;   // 可选配送方式
    public PreviewOptionalDeliveryEntity selectedDelivery;  // 选择的配送方式


    /*********支付***********/
    public ArrayList<String> supportPaymentWays;    // 支持的支付方式
    public String paymentWay;                       // 选择的支付方式
    public PreviewPromotionEntity promotion;    // 当前的优惠规则
    public ArrayList<PreviewPromotionEntity> optionalPromotions;  // 可选优惠
    public long discountPromotionMoneyTotal;   // 订单满减优惠总金额
    /**
     * Coupon discount total, parcelled right after the promotion total. Both are longs, so
     * swapping their order would raise no error at runtime but would mix up the values.
     */
    public long discountCouponMoneyTotal;


    /*********赠品***********/
    public ArrayList<PreviewGiftsProductEntity> optionalComplimentaryProducts;    // 预览页可选赠品(自选赠品)
    public int complimentaryQuantity;                       // 可选赠送商品数量
    public ArrayList<PreviewGiftsProductEntity> selectedComplimentaryProducts;    // 已选赠品


    /*********优惠券***********/
    public ArrayList<PreviewCouponEntity> coupons;  // 可选优惠券
    /**
     * The chosen coupon, parcelled as its own object apart from the coupons list.
     */
    public PreviewCouponEntity coupon;


    /*********加价购***********/
    public ArrayList<CartItemEntity> optionalRaisePriceProducts;       //可选加价购
    public ArrayList<CartItemEntity> raisePriceProducts;               //已选加价购

    public FranchiserEntity franchiser;
    public ArrayList<ProductEntity> items;
    public DepotEntity depotRespVo;

    /**
     * All lists start null, not empty, and stay null after a parcel round trip if they were null.
     */
    public PreviewOrderEntity() {
    }

    protected PreviewOrderEntity(Parcel in) {
        // createTypedArrayList returns null when writeTypedList wrote a null list, so readers must
        // handle null lists.
        this.orderItems = in.createTypedArrayList(CartItemEntity.CREATOR);
        this.seckillOrder = in.readByte() != 0;
        this.orderCode = in.readString();
        this.payableAmount = in.readLong();
        this.quantity = in.readInt();
        this.isStoreOrder = in.readByte() != 0;
        this.firstOrderCutPromotionAmount = in.readLong();
        this.optionalDeliveries = in.createTypedArrayList(PreviewOptionalDeliveryEntity.CREATOR);
        // Single nested objects are read with their class loader; a null written by
        // writeParcelable reads back as null.
        this.selectedDelivery = in.readParcelable(PreviewOptionalDeliveryEntity.class.getClassLoader());
        this.paymentWay = in.readString();
        // Read after paymentWay to match writeToParcel, even though the fields are declared the
        // other way round.
        this.supportPaymentWays = in.createStringArrayList();
        this.promotion = in.readParcelable(PreviewPromotionEntity.class.getClassLoader());
        this.optionalPromotions = in.createTypedArrayList(PreviewPromotionEntity.CREATOR);
        this.discountPromotionMoneyTotal = in.readLong();
        this.discountCouponMoneyTotal = in.readLong();
        this.optionalComplimentaryProducts = in.createTypedArrayList(PreviewGiftsProductEntity.CREATOR);
        this.complimentaryQuantity = in.readInt();
        this.selectedComplimentaryProducts = in.createTypedArrayList(PreviewGiftsProductEntity.CREATOR);
        this.coupons = in.createTypedArrayList(PreviewCouponEntity.CREATOR);
        this.coupon = in.readParcelable(PreviewCouponEntity.class.getClassLoader());
        this.optionalRaisePriceProducts = in.createTypedArrayList(CartItemEntity.CREATOR);
        this.raisePriceProducts = in.createTypedArrayList(CartItemEntity.CREATOR);
        this.franchiser = in.readParcelable(FranchiserEntity.class.getClassLoader());
        // Uses ProductEntity.CREATOR, so each element here must be written by writeTypedList as a
        // ProductEntity.
        this.items = in.createTypedArrayList(ProductEntity.CREATOR);
        this.depotRespVo = in.readParcelable(DepotEntity.class.getClassLoader());
    }

    public static final Creator<PreviewOrderEntity> CREATOR = new Creator<PreviewOrderEntity>() {
        @Override
        public PreviewOrderEntity createFromParcel(Parcel source) {
            return new PreviewOrderEntity(source);
        }

        @Override
        public PreviewOrderEntity[] newArray(int size) {
            return new PreviewOrderEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor call for call: each typed list, string, long, int, byte and
        // parcelable here has its counterpart in the same position there.
        dest.writeTypedList(this.orderItems);
        dest.writeByte(this.seckillOrder ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderCode);
        dest.writeLong(this.payableAmount);
        dest.writeInt(this.quantity);
        dest.writeByte(this.isStoreOrder ? (byte) 1 : (byte) 0);
        dest.writeLong(this.firstOrderCutPromotionAmount);
        dest.writeTypedList(this.optionalDeliveries);
        dest.writeParcelable(this.selectedDelivery, flags);
        dest.writeString(this.paymentWay);
        dest.writeStringList(this.supportPaymentWays);
        dest.writeParcelable(this.promotion, flags);
        dest.writeTypedList(this.optionalPromotions);
        dest.writeLong(this.discountPromotionMoneyTotal);
        dest.writeLong(this.discountCouponMoneyTotal);
        dest.writeTypedList(this.optionalComplimentaryProducts);
        dest.writeInt(this.complimentaryQuantity);
        dest.writeTypedList(this.selectedComplimentaryProducts);
        dest.writeTypedList(this.coupons);
        dest.writeParcelable(this.coupon, flags);
        dest.writeTypedList(this.optionalRaisePriceProducts);
        dest.writeTypedList(this.raisePriceProducts);
        dest.writeParcelable(this.franchiser, flags);
        dest.writeTypedList(this.items);
        dest.writeParcelable(this.depotRespVo, flags);
    }
}
