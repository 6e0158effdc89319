/*
 * Room row for a member, keyed by memberId, holding profile, balance and membership fields. Fields
 * marked @Ignore, such as memberType, the order counts, memberGrow and labelName, are neither
 * written to nor read from the table, so they keep their defaults on a row loaded from Room. The
 * embedded franchiser is flattened into this same table. The helper methods derive display
 * strings: a masked phone, a Chinese gender label, a fallback name and a membership label.
 */
package com.biz.model.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "User",
        indices = {@Index(value = {"memberId"})})
public class UserEntity {
    // 用户Id
    @PrimaryKey(autoGenerate = false)
    public long memberId;
    // 用户等级
    @ColumnInfo(name = "memberLevel")
    public int memberLevel;
    @ColumnInfo(name = "memberLevelName")
    public String memberLevelName;
    // 会员等级新版
    @ColumnInfo(name = "memberLevelNew")
    public String memberLevelNew;
    // 会员等级图标新版
    @ColumnInfo(name = "memberLevelNewIcon")
    public String memberLevelNewIcon;
    @ColumnInfo(name = "memberLevelIcon")
    public String memberLevelIcon;
    /**
     * 会员模块类型，设计存英文字符串
     * PLUS PLUS版本，PAN 同城版本，VIP VIP版
     */
    @Ignore
    public String memberType;
    // 手机号
    @ColumnInfo(name = "mobile")
    public String mobile;
    @ColumnInfo(name = "account")
    public String account;
    // 用户token
    @ColumnInfo(name = "userToken")
    public String userToken;
    @ColumnInfo(name = "autoToken")
    public String autoToken;
    @ColumnInfo(name = "hasTurnedOnWallet")
    public boolean hasTurnedOnWallet;
    @ColumnInfo(name = "hasTurnedOnBeerCard")
    public boolean hasTurnedOnBeerCard;
    /*APP_USER 手机号(APP用户登录类型)
    WX_USER 微信(公众号授权登录类型)
    XCX_USER 微信(小程序授权登录类型)
    CHANNEL_USER 渠道商用户*/
    @ColumnInfo(name = "type")
    public String type;
    // 注册时间
    @ColumnInfo(name = "regTime")
    public String regTime;
    // 个人头像
    @ColumnInfo(name = "portraitUrl")
    public String portraitUrl;
    // 昵称
    @ColumnInfo(name = "nickName")
    public String nickName;
    // 微信昵称
    @ColumnInfo(name = "wechatNickName")
    public String wechatNickName;
    // 性别
    @ColumnInfo(name = "sexType")
    public String sexType;
    // 客户Id
    @ColumnInfo(name = "customerId")
    public String customerId;
    // 生日
    @ColumnInfo(name = "birthday")
    public String birthday;
    // 当前用户积分
    @ColumnInfo(name = "point")
    public int point;
    // 当前钱包账户
    @ColumnInfo(name = "walletAccount")
    public String walletAccount;
    // 当前钱包金额（分）
    @ColumnInfo(name = "walletBalance")
    public long walletBalance;
    // 啤酒卡余额
    @ColumnInfo(name = "beercardBalance")
    public long beercardBalance;
    // 待支付数量
    @Ignore
    public int waitPay;
    // 待发货数量
    @Ignore
    public int waitDelivery;
    // 待收货数量
    @Ignore
    public int waitReceive;
    // 待评价数量
    @Ignore
    public int waitingComments;
    // 售后单数量
    @Ignore
    public int afterSale;

    // Not a column, like the other @Ignore fields: it is zero on any row read back from Room.
    @Ignore
    public int memberGrow;
    // 优惠卷数
    @ColumnInfo(name = "couponQuantity")
    public int couponQuantity;
    // 是否认证完成
    @ColumnInfo(name = "isReg")
    public boolean isReg;
    @ColumnInfo(name = "accountStateType")
    public String accountStateType;
    // 是否绑定微信
    @ColumnInfo(name = "isWechat")
    public boolean isWechat;
    // 上次签到时间
    @ColumnInfo(name = "lastSignTime")
    public String lastSignTime;
    // 消息中心小红点
    @ColumnInfo(name = "msgRedStatus")
    public boolean msgRedStatus;
    // 登录次数
    @ColumnInfo(name = "loginCount")
    public int loginCount;
    // 邮箱
    @ColumnInfo(name = "email")
    public String email;
    // 身份证
    @ColumnInfo(name = "idCard")
    public String idCard;
    // 标签名字
    @Ignore
    public String labelName;
    // 成长值
    @ColumnInfo(name = "growthValue")
    public int growthValue;
    // 是否拥有消费返积分资格
    @ColumnInfo(name = "integralRedStatus")
    public boolean integralRedStatus;
    // 数据更新时间
    @ColumnInfo(name = "ts")
    public long ts;

    // Room flattens FranchiserEntity's fields into columns of the User table with no prefix, so
    // their column names must not repeat this class's; Room sets franchiser to null when all those
    // columns are null.
    @Embedded
    public FranchiserEntity franchiser;

    // Prefers a non-empty nickname; otherwise masks the mobile number the same way getHidePhone
    // does.
    public String getHideMobile() {
        if (!TextUtils.isEmpty(nickName))
            return nickName;
        try {
            // Masks only when the trimmed number has exactly 11 characters; null or any other
            // length is returned unchanged.
            if (mobile != null && mobile.trim().length() == 11) {
                StringBuffer buffer = new StringBuffer(mobile);
                // Replaces the four characters at indexes 3 to 6, so 12345678901 becomes
                // 123****8901 with the length kept at 11.
                buffer.replace(3, 7, "****");
                return buffer.toString();
            } else {
                return mobile;
            }
        } catch (Exception e) {
            return mobile;
        }
    }

    // Same masking as getHideMobile but never substitutes the nickname.
    public String getHidePhone() {
        try {
            if (mobile != null && mobile.trim().length() == 11) {
                StringBuffer buffer = new StringBuffer(mobile);
                buffer.replace(3, 7, "****");
                return buffer.toString();
            } else {
                return mobile;
            }
        } catch (Exception e) {
            return mobile;
        }
    }

    // Compares against the lowercased constants, so only the exact values male, female and secret
    // map to their Chinese labels; null, uppercase or any other value gives an empty string.
    public String getGender() {
        if (sexType == null)
            return "";
        else if (SexTypes.MALE.toLowerCase().equals(sexType))
            return "男";
        else if (SexTypes.FEMALE.toLowerCase().equals(sexType))
            return "女";
        else if (SexTypes.SECRET.toLowerCase().equals(sexType))
            return "秘密";
        else
            return "";
    }

    // Falls back to the member id in decimal when the nickname is null or empty, so memberId 1024
    // yields "1024".
    public String getName() {
        if (TextUtils.isEmpty(nickName))
            return "" + getUserId();
        else
            return nickName;
    }

    public long getUserId() {
        return memberId;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * 打印出memberType类型
     */
    public String getMemberTypeName() {
        // The null check is needed because a switch on a null String throws NullPointerException;
        // since memberType is not persisted, rows loaded from Room take this branch unless
        // memberType is set afterwards.
        if (memberType == null) return "";
        switch (memberType) {
            // Normal, PAN, abnormal and internal-staff codes all share the same-city member label.
            case UserInfoEntity.TYPE_MEMBER://普通会员
            case UserInfoEntity.TYPE_MEMBER_PAN://普通会员
            case UserInfoEntity.TYPE_MEMBER_ABNORMAL://普通会员
            case UserInfoEntity.TYPE_MEMBER_INTERNAL_STAFF://普通会员
                return "同城会员";
            case UserInfoEntity.TYPE_MEMBER_PLUS://付费会员
                return "PLUS会员";
            case UserInfoEntity.TYPE_MEMBER_VIP://VIP会员
            // Franchisee members are shown with the VIP label.
            case UserInfoEntity.TYPE_MEMBER_FRANCHISEE: //加盟商会员
                return "VIP会员";
            case UserInfoEntity.TYPE_MEMBER_SVIP://SVIP会员
                return "SVIP会员";
        }
        // Any unlisted code yields an empty string.
        return "";
    }
}
