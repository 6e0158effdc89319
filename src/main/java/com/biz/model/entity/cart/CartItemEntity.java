/*
 * Models a single cart line: product identity, several price tiers, shop and depot quantities, a
 * promotion tag, and the cart type and group the line belongs to. Besides Parcel transport in one
 * fixed field order, it derives display and key values. The name falls back from productName to
 * name, and the quantity falls back from quantity to amount. The single-unit count multiplies by
 * packageNumber for PACKAGE scale. getGroupProductCode builds a pipe-joined key that toGroup and
 * toProductCode split apart again.
 */
package com.biz.model.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.biz.model.entity.product.GroupTagEntity;

import java.io.Serializable;
import java.util.List;

public class CartItemEntity implements Parcelable ,Cloneable, Serializable {

	public static final String TAG_CUT_PRICE_SALE = "CUT_PRICE_SALE"; // 砍价购

	public static final String TAG_DISCOUNT = "DISCOUNT"; // 特惠购

	public static final String TAG_PRESELL = "PRESELL"; // 预售

	public static final String TAG_PURCHASE_GIFT = "PURCHASE_GIFT"; // 满赠

	public static final String TAG_PURCHASE_LOTTERY = "PURCHASE_LOTTERY";

	public static final String TAG_RAISE_PRICE_REDEMPTION = "RAISE_PRICE_REDEMPTION"; // 换购

	public static final String TAG_SECKILL = "SECKILL"; // 秒杀购

	public static final String TAG_SIGNATURE = "SIGNATURE"; // 签收赠

	public static final String TAG_SPECIAL_OFFER = "SPECIAL_OFFER"; // 特价购

	public static final String TAG_USER_FIRST_ORDER_CUT = "USER_FIRST_ORDER_CUT"; // 新人减

	/**
	 * getTagText gives LUCKY_ORDER the same badge text as SIGNATURE.
	 */
	public static final String TAG_LUCKY_ORDER = "LUCKY_ORDER";

	public int amount;
	public boolean canBuy;
	public int createTime;
	public long finalPrice;
	public long marketPrice;
	public String logo;
	public String message;
	public String name;
	public int packageNumber;

	public String predictTime;//可售日期
	public List<GroupTagEntity> groupTags;

	public long price;
	public String productCode;
	public String scale;
	public boolean selected;
	public String shippingLevel;
	public int updateTime;
	public long categoryId;
	public long brandId;
	public long fclPrice;
	public int quantity;//商品的数量

	public String productName; //商品的名称
	public String itemTag; // 商品类型标签 // SECKILL-秒杀，DISCOUNT-特惠，SIGNATURE-签收赠，SPECIAL_OFFER-特价，PRESELL-预售，CUT_PRICE_SALE-砍价购，PURCHASE_GIFT-满赠，RAISE_PRICE_REDEMPTION-换购,LUCKY_ORDER-积点
	/**
	 * Private, reached only through its getter and setter; getMergeQuantity adds it to
	 * shopQuantity.
	 */
	private int depotQuantity;
	public boolean offSale; // true表示商品已下架不可售
	public String itemCode ;

	public int stockQuantity;

	/**
	 * Boxed so it can be null; writeValue and readValue carry that null through the Parcel
	 * distinct from 0.
	 */
	public Integer complimentaryQuantityStep; // 赠品数量步进值

	public String unitName;
	public String firstCategoryName;
	public String brandName;
	public int iceQuantity;

	public boolean showIce;

	/**
	 * Private counterpart of depotQuantity; the two together give the merged quantity.
	 */
	private int shopQuantity;

	public String stockDesc;

	public long vipFinalPrice; // 会员价
	public long svipFinalPrice; // 超级vip价格
	public long normalFinalPrice;
	public long ewalletPrice;
	public long vipFclSinglePrice;
	public long plusFclSinglePrice;

	private String cartType; // 购物车类型 MALL（实时购物车），PRE_SELL（预售购物车）
	private String group; // 非空时 groupProductCode 为 cartType | group | productCode

	public CartItemEntity() {
		// Sets depotQuantity to 0, the same as the int default; the Parcel constructor does not
		// pass through here.
		depotQuantity = 0;
	}

	/**
	 * Reads every field, including the private quantities, cartType and group, in exactly the
	 * order writeToParcel writes them; one mismatch in order or type misaligns every field after
	 * it.
	 */
	protected CartItemEntity(Parcel in) {
		amount = in.readInt();
		canBuy = in.readByte() != 0;
		createTime = in.readInt();
		finalPrice = in.readLong();
		marketPrice = in.readLong();
		logo = in.readString();
		message = in.readString();
		name = in.readString();
		packageNumber = in.readInt();
		predictTime = in.readString();
		groupTags = in.createTypedArrayList(GroupTagEntity.CREATOR);
		price = in.readLong();
		productCode = in.readString();
		scale = in.readString();
		selected = in.readByte() != 0;
		shippingLevel = in.readString();
		updateTime = in.readInt();
		categoryId = in.readLong();
		brandId = in.readLong();
		fclPrice = in.readLong();
		quantity = in.readInt();
		productName = in.readString();
		itemTag = in.readString();
		depotQuantity = in.readInt();
		offSale = in.readByte() != 0;
		itemCode = in.readString();
		stockQuantity = in.readInt();
		complimentaryQuantityStep = (Integer) in.readValue(Integer.class.getClassLoader());
		unitName = in.readString();
		firstCategoryName = in.readString();
		brandName = in.readString();
		iceQuantity = in.readInt();
		showIce = in.readByte() != 0;
		shopQuantity = in.readInt();
		stockDesc = in.readString();
		vipFinalPrice = in.readLong();
		svipFinalPrice = in.readLong();
		normalFinalPrice = in.readLong();
		ewalletPrice = in.readLong();
		vipFclSinglePrice = in.readLong();
		plusFclSinglePrice = in.readLong();
		cartType = in.readString();
		group = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Repeats the Parcel constructor's sequence to refill an existing instance; the constructor,
	 * this method and writeToParcel must stay identical in order.
	 */
	public void readFromParcel(Parcel parcel) {
		amount = parcel.readInt();
		canBuy = parcel.readByte() != 0;
		createTime = parcel.readInt();
		finalPrice = parcel.readLong();
		marketPrice = parcel.readLong();
		logo = parcel.readString();
		message = parcel.readString();
		name = parcel.readString();
		packageNumber = parcel.readInt();
		predictTime = parcel.readString();
		groupTags = parcel.createTypedArrayList(GroupTagEntity.CREATOR);
		price = parcel.readLong();
		productCode = parcel.readString();
		scale = parcel.readString();
		selected = parcel.readByte() != 0;
		shippingLevel = parcel.readString();
		updateTime = parcel.readInt();
		categoryId = parcel.readLong();
		brandId = parcel.readLong();
		fclPrice = parcel.readLong();
		quantity = parcel.readInt();
		productName = parcel.readString();
		itemTag = parcel.readString();
		depotQuantity = parcel.readInt();
		offSale = parcel.readByte() != 0;
		itemCode = parcel.readString();
		stockQuantity = parcel.readInt();
		complimentaryQuantityStep = (Integer) parcel.readValue(Integer.class.getClassLoader());
		unitName = parcel.readString();
		firstCategoryName = parcel.readString();
		brandName = parcel.readString();
		iceQuantity = parcel.readInt();
		showIce = parcel.readByte() != 0;
		shopQuantity = parcel.readInt();
		stockDesc = parcel.readString();
		vipFinalPrice = parcel.readLong();
		svipFinalPrice = parcel.readLong();
		normalFinalPrice = parcel.readLong();
		ewalletPrice = parcel.readLong();
		vipFclSinglePrice = parcel.readLong();
		plusFclSinglePrice = parcel.readLong();
		cartType = parcel.readString();
		group = parcel.readString();
	}

	/**
	 * This order defines the record layout that the constructor and readFromParcel consume.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(amount);
		parcel.writeByte((byte) (canBuy ? 1 : 0));
		parcel.writeInt(createTime);
		parcel.writeLong(finalPrice);
		parcel.writeLong(marketPrice);
		parcel.writeString(logo);
		parcel.writeString(message);
		parcel.writeString(name);
		parcel.writeInt(packageNumber);
		parcel.writeString(predictTime);
		parcel.writeTypedList(groupTags);
		parcel.writeLong(price);
		parcel.writeString(productCode);
		parcel.writeString(scale);
		parcel.writeByte((byte) (selected ? 1 : 0));
		parcel.writeString(shippingLevel);
		parcel.writeInt(updateTime);
		parcel.writeLong(categoryId);
		parcel.writeLong(brandId);
		parcel.writeLong(fclPrice);
		parcel.writeInt(quantity);
		parcel.writeString(productName);
		parcel.writeString(itemTag);
		parcel.writeInt(depotQuantity);
		parcel.writeByte((byte) (offSale ? 1 : 0));
		parcel.writeString(itemCode);
		parcel.writeInt(stockQuantity);
		parcel.writeValue(complimentaryQuantityStep);
		parcel.writeString(unitName);
		parcel.writeString(firstCategoryName);
		parcel.writeString(brandName);
		parcel.writeInt(iceQuantity);
		parcel.writeByte((byte) (showIce ? 1 : 0));
		parcel.writeInt(shopQuantity);
		parcel.writeString(stockDesc);
		parcel.writeLong(vipFinalPrice);
		parcel.writeLong(svipFinalPrice);
		parcel.writeLong(normalFinalPrice);
		parcel.writeLong(ewalletPrice);
		parcel.writeLong(vipFclSinglePrice);
		parcel.writeLong(plusFclSinglePrice);
		parcel.writeString(cartType);
		parcel.writeString(group);
	}

	public static final Creator<CartItemEntity> CREATOR = new Creator<CartItemEntity>() {
		public CartItemEntity createFromParcel(Parcel in) {
			return new CartItemEntity(in);
		}

		public CartItemEntity[] newArray(int size) {
			return new CartItemEntity[size];
		}
	};

	public long getBrandId() {
		return brandId;
	}

	public String getCartType() {
		return cartType;
	}

	public long getCategoryId() {
		return categoryId;
	} // 商品类目id

	public int getDepotQuantity() { return depotQuantity; }

	public String getGroup() { return group; }

	/**
	 * With a null or empty group, the key is the bare productCode. Otherwise it is cartType, group
	 * and productCode joined by a pipe, e.g. MALL, G1 and P9 give MALL|G1|P9. A null cartType
	 * appears as the text null in the key.
	 */
	public String getGroupProductCode() {
		if (TextUtils.isEmpty(group)) {
			return productCode;
		}
		return  (cartType + "|" + getGroup() + "|" + productCode);
	}

	/**
	 * Sum of shop and depot counts, e.g. shop 3 plus depot 2 gives 5; there is no overflow check.
	 */
	public int getMergeQuantity() { return getShopQuantity() + getDepotQuantity(); }

	/**
	 * Uses productName unless it is null or empty, then name, which may itself be null.
	 */
	public String getName() {
		if (!TextUtils.isEmpty(productName)) {
			return productName;
		}
		return name;
	}

	/**
	 * quantity wins only when positive; zero or negative falls back to amount, e.g. quantity 0 and
	 * amount 4 returns 4.
	 */
	public int getQuantity() { if (quantity > 0) { return quantity; } return amount; }

	public int getShopQuantity() { return shopQuantity; }

	/**
	 * Only for scale exactly PACKAGE is the count multiplied, e.g. 2 packages with packageNumber
	 * 12 gives 24. Any other scale, including null, returns getQuantity() unchanged, since equals
	 * is called on the literal.
	 */
	public int getSingleQuantity() { return "PACKAGE".equals(scale) ? getQuantity() * packageNumber : getQuantity(); }

	// SECKILL-秒杀，DISCOUNT-特惠，SIGNATURE-签收赠，SPECIAL_OFFER-特价，PRESELL-预售，CUT_PRICE_SALE-砍价购，PURCHASE_GIFT-满赠，RAISE_PRICE_REDEMPTION-换购,LUCKY_ORDER-积点
	public String getTagText() {
		// Exact, case-sensitive match on itemTag gives a one-character badge; a null or unknown
		// tag falls through to an empty string.
		if (TAG_SECKILL.equals(itemTag)) {
			return "秒";
		} else if (TAG_CUT_PRICE_SALE.equals(itemTag)) {
			return "拍";
		} else if (TAG_DISCOUNT.equals(itemTag)) {
			return "折";
		} else if (TAG_PRESELL.equals(itemTag)) {
			return "预";
		} else if (TAG_PURCHASE_GIFT.equals(itemTag)) {
			return "赠";
		} else if (TAG_PURCHASE_LOTTERY.equals(itemTag)) {
			return "奖";
		} else if (TAG_RAISE_PRICE_REDEMPTION.equals(itemTag)) {
			return "换";
		} else if (TAG_SIGNATURE.equals(itemTag)) {
			return "礼";
		} else if (TAG_SPECIAL_OFFER.equals(itemTag)) {
			return "特";
		} else if (TAG_USER_FIRST_ORDER_CUT.equals(itemTag)) {
			return "减";
		} else if (TAG_LUCKY_ORDER.equals(itemTag)) {
			return "礼";
		}
		return "";
	}

	/**
	 * TextUtils.equals tolerates null, and since CART_TYPE_NOW is non-null, a null cartType simply
	 * gives false.
	 */
	public boolean isNowCartItem() { return TextUtils.equals(cartType, CartEntity.CART_TYPE_NOW); }

	public void setCartType(String cartType) { this.cartType = cartType; }

	public void setDepotQuantity(int depotQuantity) { this.depotQuantity = depotQuantity; }

	public void setGroup(String group) { this.group = group; }

	public void setShopQuantity(int quantity) { shopQuantity = quantity; }

	/**
	 * The brackets make the pipe a literal character, because a bare | is regex alternation. The
	 * method returns the middle part, e.g. MALL|G1|P9 gives G1. A bare product code has no second
	 * part, and null input throws; both land in the catch and give an empty string.
	 */
	public static String toGroup(String groupProductCode) {
		try {
			String[] parts = groupProductCode.split("[|]");
			return parts[1];
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Input without pipes is returned whole, so keys built from a plain productCode round-trip.
	 * With pipes, the third part is returned, e.g. MALL|G1|P9 gives P9. Two-part or null input
	 * throws and returns an empty string.
	 */
	public static String toProductCode(String groupProductCode) {
		try {
			String[] parts = groupProductCode.split("[|]");
			return parts.length == 1 ? parts[0] : parts[2];
		} catch (Exception e) {
			return "";
		}
	}
}
