/*
 * Models the member centre data as a list of membership types. Each type carries the member's
 * profile, balance, expiry texts, rights, owned cards, monthly coupons and birthday gift status.
 * This is a plain field holder with no parcel support or logic, so values stay exactly as they
 * were set. The three constants hold the values listed for birthdayCouponStatus.
 */
package com.biz.model.entity;

import java.util.List;

/**会员卡实体类
 */
public class MemberCenterEntity {

    public static final String TYPE_BIRTHDAY_GIFT_NOT_RECEIVED = "NOT_RECEIVED";// 生日券未领取
    public static final String TYPE_BIRTHDAY_GIFT_RECEIVED = "RECEIVED";// 生日券已领取
    public static final String TYPE_BIRTHDAY_GIFT_INFO_NOT_INCOMPLETE = "BIRTHDAY_INFO_NOT_INCOMPLETE";// 生日信息不完整

    // 会员卡列表
    public List<MemberTypeEntity> equityList;
    /**
     * Its list fields svr, list and monthCouponList have no initializer, so each stays null unless
     * it is filled.
     */
    public static class MemberTypeEntity {
        // 权益类型（PLATINUM3（SVIP月卡）、PLATINUM2(白金卡)）
        public String type;
        // 卡类型 - 中文(白金、钻石)
        public String typeName;
        // 当前卡类型
        public String currentType;
        //是否有自动续费的权益，有的话才展示自动续费协议（默认false,true展示SVIP）
        public boolean flag;
        // 权益名字(标签)
        public String labelName;
        // 权益有效期标签
        public String validityDesc;
        // 权益黑金卡前端自定义显示文本
        public String sVipTip;
        // 权益白金黑金续费标签
        public String vipTip;
        //会员昵称
        public String nickName;
        //会员头像地址
        public String portraitUrl;

        // 会员余额
        public String balance;
        // 权益有效期
        public String endDate;
        // 权益剩余到期时间文案
        public String paidEndTimeTip;
        // 黑金卡续费提示语
        public String discountTip;
        /**
         * Reuses MemberDiscountHistoryEntity, which is Parcelable even though this holder is not.
         */
        public MemberDiscountHistoryEntity discountTitleVo;
        // 距离余额过期的时间
        public String balanceEndDateTip;
        // 会员权益列表
        public List<MemberRight> svr;
        //会员卡集合
        public List<MemberCard> list;
        //月卡券列表
        public List<MonthCouponEntity> monthCouponList;
        //会员卡总数量控制
        public int allCount;

        public long amount;
        public int useCount;
        // 生日权益状态：未领取（NOT_RECEIVED）; 已领取（RECEIVED）；生日信息不完整 (BIRTHDAY_INFO_NOT_INCOMPLETE)
        public String birthdayCouponStatus;
        // 黑金卡到期时间中文
        public String vipEndTimeTip;
        // 有余额的月卡
        public Object yqb;

        public static class MemberRight {
            // 标题
            public String title;
            // 图标样式
            public String sort;
            // 小图标链接(老接口)
            public String simUrl;
            // 大图标链接(老接口)
            public String bigUrl;
            // 大图标链接(新接口)
            public String bigLink;
        }

        /**
         * A card the member holds. availableTime here is a long count of milliseconds, unlike the
         * int availableTime of MemberCardEntity.
         */
        public static class MemberCard {
            //crm_card_code
            public String cardId;
            //卡id
            public String cardCode;
            //卡名字
            public String cardName;
            //卡号length=8
            public String cardNum;
            //卡类型
            public String cardType;
            //有效期时长毫秒
            public long availableTime;
            //到期天数
            public String deadlineDate;
            //有效期
            public String effectiveDate;
        }
    }
}
