/*
 * Describes one home page row. Its type string names the row's kind, and the constants below are
 * the known values. The row carries payload fields for the different kinds: advertisements,
 * products, delivery and seckill records, letters, channel contents, and image URLs with their
 * ratios. Fields are package-private and read through getters. Only some have setters; name,
 * productListRestVos, topImgUrl, bottomImgUrl, topImgRatio, bottomImgRatio and Contents have none,
 * so they are filled without a setter.
 */
package com.biz.model.entity.home;

import com.biz.model.entity.product.ProductEntity;

import java.util.List;

public class HomeLineEntity {

    /**
     * Any comparison of type with these constants through equals is exact and case-sensitive, so a
     * row whose type differs only in case matches none of them.
     */
    public static final String TYPE_BANNER = "SlideAdvertisement";
    public static final String TYPE_GRID = "ImageShowcase";
    public static final String TYPE_BUTTON = "ImageNavigation";
    public static final String TYPE_MULTI_IMG = "MultiImageElastic";
    public static final String TYPE_TITLE = "MoreButtonConfig";
    public static final String TYPE_SKILL = "Seckill";
    public static final String TYPE_PROMO = "ProductList";
    public static final String TYPE_LIKE = "MultiProductList";
    public static final String TYPE_SPACE = "Interval";

    public static final String TYPE_DELIVERY_TRACE="DeliveryTrajectory";
    public static final String TYPE_CHANNEL="Channel";//频道图片
    public static final String TYPE_LOOP="CityLetters";//城市轮播图
    public static final String TYPE_HORIZON = "MultiImgSlidable";//横向列表，icon图标分两行显示，左右滑动
    public static final String TYPE_ICON = "SlideBanner";

    String name;//Banner
    String text;//更多
    String type;//SlideAdvertisement
    /**
     * Width and height are joined by X; for 1080X344 the width is about 3.14 times the height
     * (1080 / 344).
     */
    String ratio;//1080X344
    String backgroundRatio;
    boolean moreStatus;//更多按钮的状态
    /**
     * getAdvertisements hands out this list itself rather than a copy, so a caller's changes are
     * seen by every other holder of this row.
     */
    List<AdvertiseEntity> advertisements;
    List<ProductEntity> productListRestVos;

    //门店配送、秒杀
    HomeDeliveryEntity homeDeliveryEntity;
    HomeSecKillEntity homeSecKillEntity;

    //按钮可选字体颜色
    String navFontColor;
    String topImgUrl;
    String bottomImgUrl;
    String navigationImgUrl;
    String topImgRatio;
    String bottomImgRatio;
    /**
     * Uses the same nested LetterEntity type as HomeIndexEntity, holding a url and a list of
     * LettersEntity.
     */
    HomeIndexEntity.LetterEntity letters;
    /**
     * Readable only through getContents; each HomeChannelItemEntity is Parcelable, unlike this row
     * class itself.
     */
    List<HomeChannelItemEntity> Contents;

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setMoreStatus(boolean moreStatus) {
        this.moreStatus = moreStatus;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getRatio() {
        return ratio;
    }

    public boolean isMoreStatus() {
        return moreStatus;
    }

    public List<AdvertiseEntity> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<AdvertiseEntity> advertisements) {
        this.advertisements = advertisements;
    }

    /**
     * Returns null until the field is filled, since it has no setter and no default value.
     */
    public List<ProductEntity> getProductListRestVos() {
        return productListRestVos;
    }

    public HomeDeliveryEntity getHomeDeliveryEntity() {
        return homeDeliveryEntity;
    }

    public void setHomeDeliveryEntity(HomeDeliveryEntity homeDeliveryEntity) {
        this.homeDeliveryEntity = homeDeliveryEntity;
    }

    public HomeSecKillEntity getHomeSecKillEntity() {
        return homeSecKillEntity;
    }

    public void setHomeSecKillEntity(HomeSecKillEntity homeSecKillEntity) {
        this.homeSecKillEntity = homeSecKillEntity;
    }

    public void setBackgroundRatio(String backgroundRatio) {
        this.backgroundRatio = backgroundRatio;
    }

    public String getBackgroundRatio() {
        return backgroundRatio;
    }

    public void setNavFontColor(String navFontColor) {
        this.navFontColor = navFontColor;
    }

    public String getNavFontColor() {
        return navFontColor;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public String getBottomImgUrl() {
        return bottomImgUrl;
    }

    public void setLetters(HomeIndexEntity.LetterEntity letters) {
        this.letters = letters;
    }

    public HomeIndexEntity.LetterEntity getLetters() {
        return letters;
    }

    public void setNavigationImgUrl(String navigationImgUrl) {
        this.navigationImgUrl = navigationImgUrl;
    }

    public String getNavigationImgUrl() {
        return navigationImgUrl;
    }

    public List<HomeChannelItemEntity> getContents() {
        return Contents;
    }

    public String getTopImgRatio() {
        return topImgRatio;
    }

    public String getBottomImgRatio() {
        return bottomImgRatio;
    }
}
