/*
 * An older member-level model: the current level and points, plus a list of levels, each with
 * growth thresholds, a ratio and a list of benefit icons. The type constants give level codes as
 * strings, but nothing here links them to the level field. Boxed Integer, Float and Boolean fields
 * can be null, so unboxing them needs a null check first.
 */
package com.biz.model.entity;

import java.util.List;

/**会员卡实体类
 */
public class MemberCenterEntity_old {

    public static final String TYPE_GOLD3 = "GOLD3";// 终身黑金卡
    public static final String TYPE_GOLD2 = "GOLD2";// 季度黑金卡
    public static final String TYPE_GOLD = "GOLD";// 月度黑金卡

    public static final String TYPE_PLATINUM3 = "PLATINUM3";// 终身白金卡

    public static final String TYPE_PLATINUM2 = "PLATINUM2";// 365白金
    public static final String TYPE_PLATINUM = "PLATINUM";// 白金

    public static final String TYPE_SILVER2 = "SILVER2";// 龙卡
    public static final String TYPE_SILVER = "SILVER";// 白卡

    public static final String TYPE_BLACK_GOLD = "BLACK_GOLD";// 普卡

    /**
     * DIAMOND2 and DIAMOND share the same comment label but remain distinct strings.
     */
    public static final String TYPE_DIAMOND2 = "DIAMOND2";// 金卡
    public static final String TYPE_DIAMOND = "DIAMOND";// 金卡

    public String abnormalWord;
    public String level;
    public String levelName;
    public String growValid;
    /**
     * id and the two timestamps are typed Object, so their runtime type depends on how the data
     * was filled and must be checked before a cast.
     */
    public Object id;
    public int point;
    public String strategyUrl;
    public Object createTimestamp;
    public Object updateTimestamp;

    public List<MemberLevel> list;

    public static class MemberLevel {
        public String memberLevelName;
        public String memberLevelType;
        public String createTimestamp;
        public String id;
        /**
         * grow, growNext, growValueDown and growValueUp are nullable Integer values, and no
         * relation between them is checked here.
         */
        public Integer grow;
        public String updateTimestamp;
        public Integer growNext;
        public Float ratio;
        public String iconUrl;
        public Integer growValueDown;
        public Integer growValueUp;
        public String wordForGrow;
        //会员页面权益
        public IntegralIconsEntity integralIcons;

        public static class IntegralIconsEntity {
            public List<IconItemEntity> iconList;

            public static class IconItemEntity {
                public String icon;
                public Boolean lockFlag;
                public String name;
                public Boolean upgradeReceiveFlag;
                public Integer unLockNum;
                public String url;
                public String memberLevel;
                public String iconLock;
            }
        }
    }
}
