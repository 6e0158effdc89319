/*
 * Represents a payment method by its string id and answers questions about it: a display name
 * through getPayName, and group membership through the is... checks. getPayName maps each known id
 * to a localized string from the app context; the wallet name depends on the logged-in user's
 * member type, and any other id falls back to the raw id. It is Parcelable and carries paymentId,
 * balance, isStatus and beerCardStatus in that order.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.base.AppContextHolder;
import app.api.UserManager;

import com.sytelio.b2c.R;

public class PaymentTypeEntity implements Parcelable {

    /**
     * Payment ids as the strings that paymentId holds; every check in this class compares against
     * these.
     */
    public final static String PAY_TYPE_COD = "COD";  // 货到付款
    public final static String PAY_TYPE_WECHAT = "WECHAT"; // 微信
    public final static String PAY_TYPE_ALIPAY = "ALIPAY"; // 支付宝
    public final static String PAY_TYPE_WALLET = "WALLET"; // 电子钱包/账户支付
    public final static String PAY_TYPE_BEER_CARD = "BEER_CARD";  //啤酒卡
    public final static String PAY_TYPE_UNION = "UNION_PAY_CLOUD";//银联云闪付
    public final static String PAY_TYPE_BANK = "BANK";//银行卡支付
    public final static String PAY_TYPE_ONLINE = "ONLINEPAY";//银行卡/支付宝/微信在线支付
    public final static String PAY_TYPE_SAOMA = "SAOMA_PAY";//扫码支付
    public final static String PAY_TYPE_CASH = "CASH";//现金支付
    public final static String PAY_TYPE_BANK_POS = "BANK_POS";//刷卡机支付

    public String paymentId;
    public String balance;
    /**
     * Starts as true, so the no-argument and one-argument constructors keep true; the two-argument
     * constructor and the parcel read can set it otherwise.
     */
    public boolean isStatus = true;
    public String beerCardStatus;

    public PaymentTypeEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes: paymentId, balance, the isStatus byte, then
     * beerCardStatus.
     */
    protected PaymentTypeEntity(Parcel in) {
        paymentId = in.readString();
        balance = in.readString();
        isStatus = in.readByte() != 0;
        beerCardStatus = in.readString();
    }

    public static final Creator<PaymentTypeEntity> CREATOR = new Creator<PaymentTypeEntity>() {
        @Override
        public PaymentTypeEntity createFromParcel(Parcel in) {
            return new PaymentTypeEntity(in);
        }

        @Override
        public PaymentTypeEntity[] newArray(int size) {
            return new PaymentTypeEntity[size];
        }
    };

    public PaymentTypeEntity(String paymentId) {
        this.paymentId = paymentId;
    }

    public PaymentTypeEntity(String paymentId, boolean status) {
        this.paymentId = paymentId;
        this.isStatus = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取支付方式
     */
    public String getPayName() {

        // A null or empty id returns null instead of a name.
        if (TextUtils.isEmpty(paymentId))
            return null;
        String payName = null;
        if (PAY_TYPE_ALIPAY.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_alipay_pay);

        } else if (PAY_TYPE_WECHAT.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_weixin_pay);

        } else if (PAY_TYPE_COD.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_pay_on_delivery);

        } else if (PAY_TYPE_WALLET.equals(paymentId)) {
            // The wallet label depends on the user: a logged-in user whose memberType is
            // VIP_MEMBER sees the fixed text "VIP账户", and anyone else, or no user at all, gets the
            // e-wallet string.
            if (UserManager.getInstance().getUserInfo() != null && TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "VIP_MEMBER")) {
                payName = "VIP账户";

            } else {
                payName = AppContextHolder.getContext().getString(R.string.text_e_wallet_pay);

            }
        } else if (PAY_TYPE_BANK.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_bankcard_online);

        } else if (PAY_TYPE_BEER_CARD.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_pay_way_beercard);

        } else if (PAY_TYPE_BANK_POS.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_bankcard_offline);

        } else if (PAY_TYPE_CASH.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_cash_pay);

        } else if (PAY_TYPE_SAOMA.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_sao_ma_pay);

        } else if (PAY_TYPE_UNION.equals(paymentId)) {
            payName = AppContextHolder.getContext().getString(R.string.text_pay_way_union);

        } else {
            // 未知支付方式直接显示其标识
            payName = paymentId;
        }

        // Any id without a branch comes back as itself: "XYZ" returns "XYZ", and ONLINEPAY also
        // returns its raw id because it has no mapping here.
        return String.valueOf(payName);
    }

    public boolean isAlipay() {
        return PAY_TYPE_ALIPAY.equals(paymentId);
    }

    public boolean isBCard() {
        return PAY_TYPE_BANK.equals(paymentId);
    }

    public boolean isBeerCard() {
        return PAY_TYPE_BEER_CARD.equals(paymentId);
    }

    public boolean isDeliver() {
        return PAY_TYPE_COD.equals(paymentId);
    }

    public boolean isECard() {
        return PAY_TYPE_WALLET.equals(paymentId);
    }

    /**
     * Seven ids count here: Alipay, WeChat, COD, wallet, bank card, beer card and UnionPay.
     * ONLINEPAY, SAOMA_PAY, CASH and BANK_POS all return false.
     */
    public boolean isEffective() {
        return isAlipay() || isWechaty() || isDeliver() || isECard() || isBCard() || isBeerCard() || isUnion();
    }

    public boolean isOnline() {
        return PAY_TYPE_ONLINE.equals(paymentId);
    }

    /**
     * The online group is Alipay, WeChat, bank card, the combined ONLINEPAY id and UnionPay;
     * wallet, beer card and COD fall outside it.
     */
    public boolean isOnlineGroup() {
        return isAlipay() || isWechaty() || isBCard() || isOnline() || isUnion();
    }

    /**
     * Static twin of the instance check, for callers that hold only an id string; both must list
     * the same five ids.
     */
    public static boolean isOnlineGroup(String paymentId) {
        return PAY_TYPE_WECHAT.equals(paymentId) || PAY_TYPE_ALIPAY.equals(paymentId) || PAY_TYPE_BANK.equals(paymentId) || PAY_TYPE_ONLINE.equals(paymentId) || PAY_TYPE_UNION.equals(paymentId);
    }

    public boolean isUnion() {
        return PAY_TYPE_UNION.equals(paymentId);
    }

    public boolean isWechaty() {
        return PAY_TYPE_WECHAT.equals(paymentId);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them back.
        dest.writeString(paymentId);
        dest.writeString(balance);
        dest.writeByte((byte) (isStatus ? 1 : 0));
        dest.writeString(beerCardStatus);
    }
}
