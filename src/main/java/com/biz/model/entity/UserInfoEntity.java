/*
 * Gson-mapped user-center response: member type codes and membership status codes as string
 * constants, summary counts and balances, and static nested classes for order counts, icon groups
 * and a member summary. UserEntity.getMemberTypeName switches on the TYPE_ codes, so changing a
 * value here changes which label it shows. Fields without @SerializedName are matched to JSON keys
 * by their exact Java names.
 */
package com.biz.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserInfoEntity{
    /**
     * 普通用户
     */
    public static final String TYPE_MEMBER = "NORMAL_MEMBER";

    /**
     * 付费用户
     */
    public static final String TYPE_MEMBER_PLUS = "PAID_MEMBER";

    /**
     * vip用户
     */
    public static final String TYPE_MEMBER_VIP = "VIP_MEMBER";

    /**
     * svip用户
     */
    public static final String TYPE_MEMBER_SVIP = "SVIP_MEMBER";

    /**
     * 普通用户转换而来
     */
    public static final String TYPE_MEMBER_PAN = "PAN_MEMBER";

    /**
     * 直营店及加盟商
     */
    public static final String TYPE_MEMBER_FRANCHISEE = "FRANCHISEE_MEMBER";

    /**
     * 内部员工
     */
    public static final String TYPE_MEMBER_INTERNAL_STAFF = "INTERNAL_STAFF_MEMBER";

    /**
     * 异常用户
     */
    public static final String TYPE_MEMBER_ABNORMAL = "ABNORMAL_MEMBER";

    /**
     * Membership status codes; the expiry and advent states each have separate PLUS and VIP forms.
     */
    public static final String STATUS_NOT_OPEN = "NOT_OPEN";

    public static final String STATUS_PLUS_EXPIRE = "PLUS_EXPIRE";

    public static final String STATUS_VIP_EXPIRE = "VIP_EXPIRE";

    public static final String STATUS_PLUS_ADVENT = "PLUS_ADVENT";
    public static final String STATUS_VIP_ADVENT = "VIP_ADVENT";

    // 优惠卷
    public String couponCnt;

    // 积分余额
    public String point;

    // 钱包余额
    public long walletBalance;

    // 订单数量
    public OrderCount orderCount;

    public boolean signatureStatus;

    // 加入我们链接
    public String upgradeUrl;

    // 是否领取会员资格
    public boolean upgradeReceiveFlag;

    // 是否拥有消费返积分资格
    public boolean integralRedStatus;

    // 小红点提示消息中心
    public boolean msgRedStatus;

    public MemberSimpleInfo memberSimpleInfoVo;

    public UserInfoIcons icons;
    public String noticeContent;

    public static class OrderCount {

        // 待支付
        @SerializedName(value = "WAIT_PAY")
        public int waitPay;

        // 待发货
        @SerializedName(value = "WAIT_DELIVERY")
        public int waitDelivery;

        // 待收货
        @SerializedName(value = "WAIT_RECEIVE")
        public int waitReceive;

        // 待评价
        @SerializedName(value = "WAITING_COMMENTS")
        public int waitingComments;

        // 售后订单
        @SerializedName(value = "AFTER_SALE")
        public int afterSale;
    }

    /**
     * Each group is a separate list; a group absent from the JSON stays null rather than empty, so
     * callers must check for null.
     */
    public static class UserInfoIcons {
        public List<UserIconEntity> label;
        public List<UserIconEntity> svr;
        public List<UserIconEntity> header;

        public static class UserIconEntity {
            // 名字
            public String name;
            // URL
            public String url;
            // 角落文字
            public String corner;
            // 代替 ICON 的文案
            public String txt;
            // ICON URL
            public String icon;
            // 扩展字段
            public UserIconExtEntity ext;

            public static class UserIconExtEntity {
                // 开关
                public boolean opened;
                /**
                 * A missing rule array leaves this null.
                 */
                public ArrayList<String> rule;
            }
        }
    }

    public static class MemberSimpleInfo {
        public String type; // SVIP_MEMBER,VIP_MEMBER,PAID_MEMBER
        public String levelName;
        public String level;
        public String labelName;
        public int grow;
        public String growValid;
        public int growNextLow;
        /**
         * Integer rather than int, so a missing value stays null and can be told apart from zero
         * days.
         */
        public Integer endDays;
        public String memberAdvShowTypes;
    }
}
