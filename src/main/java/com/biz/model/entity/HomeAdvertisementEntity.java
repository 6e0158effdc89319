/*
 * Carries the home-screen advertising payload between Android components as a Parcelable. It holds
 * picture and link URL pairs for popups, finish screens, point exchange, personal center, member
 * center and cart, plus per-category ad lists and two nested member ads. writeToParcel flattens
 * every field in one fixed sequence, and both the Parcel constructor and readFromParcel read that
 * same sequence back, so the three must be edited together. The nested CategoryAdvsBean and
 * AdvInfoBean classes follow the same write/read pairing. CategoriesEntity and HomeMemberAdvEntity
 * values are rebuilt through their own CREATOR or class loader.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeAdvertisementEntity implements Parcelable {
    //弹窗广告图片连接
    public String popupAdvertisementPictureUrl;
    //弹窗广告链接地址
    public String popupAdvertisementUrl;
    //弹窗广告图片连接
    public String wechatPopupAdvertisementPictureUrl;
    //弹窗广告链接地址
    public String wechatPopupAdvertisementUrl;
    /**
     * Display switches kept as raw strings; nothing in this class interprets them, so callers
     * compare the text themselves.
     */
    public String appIsShow;
    public String wechatIsShow;
    //完成评价图片链接
    public String evaluationFinishPictureUrl;
    //完成评价链接地址
    public String evaluationFinishUrl;
    //完成订单图片链接
    public String orderFinishPictureUrl;
    //完成订单链接地址
    public String orderFinishUrl;
    //积分兑换页面图片
    public String pointExchangePictureUrl;
    /**
     * Link paired with pointExchangePictureUrl and parcelled directly after it.
     */
    public String pointExchangeUrl;
    //个人中心链接地址
    public String personalCenterUrl;
    //个人中心图片链接
    public String personalCenterPictureUrl;
    //个人中心页面广告信息
    public List<CategoryAdvsBean.AdvInfoBean> personalCenterAdvs;
    //我的会员图片链接
    public String memberCenterPictureUrl;
    //我的会员链接地址
    public String memberCenterUrl;
    //购物车链接地址
    public String cartUrl;
    //购物车图片链接
    public String cartPictureUrl;
    public String depotCode;
    /**
     * Per-category ad groups, parcelled as a typed list, so a null list is written as a marker and
     * reads back as null rather than empty.
     */
    public List<CategoryAdvsBean> categoryAdvs;
    /**
     * Rebuilt with CategoriesEntity.CREATOR, so that class must expose a Parcelable CREATOR for
     * this one to unparcel.
     */
    public List<CategoriesEntity> categoryInitVos;

    /**
     * Nested member ads go through writeParcelable, which records the class name, so a null popAdv
     * or floatAdv reads back as null.
     */
    public HomeMemberAdvEntity popAdv;
    public HomeMemberAdvEntity floatAdv;


    /**
     * No-argument constructor; every field starts null and is filled by the caller.
     */
    public HomeAdvertisementEntity() {
    }


    /**
     * Rebuilds an instance for CREATOR. The read order must match writeToParcel exactly, because
     * Parcel data carries no field names and one misplaced read shifts every later value.
     */
    protected HomeAdvertisementEntity(Parcel in) {
        popupAdvertisementPictureUrl = in.readString();
        popupAdvertisementUrl = in.readString();
        wechatPopupAdvertisementPictureUrl = in.readString();
        wechatPopupAdvertisementUrl = in.readString();
        appIsShow = in.readString();
        wechatIsShow = in.readString();
        evaluationFinishPictureUrl = in.readString();
        evaluationFinishUrl = in.readString();
        orderFinishPictureUrl = in.readString();
        orderFinishUrl = in.readString();
        pointExchangePictureUrl = in.readString();
        pointExchangeUrl = in.readString();
        personalCenterUrl = in.readString();
        personalCenterPictureUrl = in.readString();
        // Read right after personalCenterPictureUrl, mirroring the writeTypedList call in
        // writeToParcel.
        personalCenterAdvs = in.createTypedArrayList(CategoryAdvsBean.AdvInfoBean.CREATOR);
        memberCenterPictureUrl = in.readString();
        memberCenterUrl = in.readString();
        cartUrl = in.readString();
        cartPictureUrl = in.readString();
        depotCode = in.readString();
        categoryAdvs = in.createTypedArrayList(CategoryAdvsBean.CREATOR);
        categoryInitVos = in.createTypedArrayList(CategoriesEntity.CREATOR);
        // The HomeMemberAdvEntity class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        popAdv = in.readParcelable(HomeMemberAdvEntity.class.getClassLoader());
        floatAdv = in.readParcelable(HomeMemberAdvEntity.class.getClassLoader());
    }


    /**
     * Getters exist for only some fields and just return the public field, so direct field access
     * gives the same value.
     */
    public String getAppIsShow() {
        return appIsShow;
    }

    public List<CategoryAdvsBean> getCategoryAdvs() {
        return categoryAdvs;
    }

    public String getDepotCode() {
        return depotCode;
    }

    public String getEvaluationFinishPictureUrl() {
        return evaluationFinishPictureUrl;
    }

    public String getEvaluationFinishUrl() {
        return evaluationFinishUrl;
    }

    public String getOrderFinishPictureUrl() {
        return orderFinishPictureUrl;
    }

    public String getOrderFinishUrl() {
        return orderFinishUrl;
    }

    public String getPointExchangePictureUrl() {
        return pointExchangePictureUrl;
    }

    public String getPointExchangeUrl() {
        return pointExchangeUrl;
    }

    public String getPopupAdvertisementPictureUrl() {
        return popupAdvertisementPictureUrl;
    }

    public String getPopupAdvertisementUrl() {
        return popupAdvertisementUrl;
    }

    public String getWechatIsShow() {
        return wechatIsShow;
    }

    public String getWechatPopupAdvertisementPictureUrl() {
        return wechatPopupAdvertisementPictureUrl;
    }

    public String getWechatPopupAdvertisementUrl() {
        return wechatPopupAdvertisementUrl;
    }

    /**
     * Overwrites every field of an existing instance, in the same order as the Parcel constructor.
     * The parcel must already be positioned at the start of this object's data.
     */
    public void readFromParcel(Parcel in) {
        popupAdvertisementPictureUrl = in.readString();
        popupAdvertisementUrl = in.readString();
        wechatPopupAdvertisementPictureUrl = in.readString();
        wechatPopupAdvertisementUrl = in.readString();
        appIsShow = in.readString();
        wechatIsShow = in.readString();
        evaluationFinishPictureUrl = in.readString();
        evaluationFinishUrl = in.readString();
        orderFinishPictureUrl = in.readString();
        orderFinishUrl = in.readString();
        pointExchangePictureUrl = in.readString();
        pointExchangeUrl = in.readString();
        personalCenterUrl = in.readString();
        personalCenterPictureUrl = in.readString();
        personalCenterAdvs = in.createTypedArrayList(CategoryAdvsBean.AdvInfoBean.CREATOR);
        memberCenterPictureUrl = in.readString();
        memberCenterUrl = in.readString();
        cartUrl = in.readString();
        cartPictureUrl = in.readString();
        depotCode = in.readString();
        categoryAdvs = in.createTypedArrayList(CategoryAdvsBean.CREATOR);
        categoryInitVos = in.createTypedArrayList(CategoriesEntity.CREATOR);
        popAdv = in.readParcelable(HomeMemberAdvEntity.class.getClassLoader());
        floatAdv = in.readParcelable(HomeMemberAdvEntity.class.getClassLoader());
    }

    /**
     * Parcel looks up this static CREATOR to rebuild instances; newArray backs typed array reads.
     */
    public static final Creator<HomeAdvertisementEntity> CREATOR = new Creator<HomeAdvertisementEntity>() {
        @Override
        public HomeAdvertisementEntity createFromParcel(Parcel in) {
            return new HomeAdvertisementEntity(in);
        }

        @Override
        public HomeAdvertisementEntity[] newArray(int size) {
            return new HomeAdvertisementEntity[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; flags are passed on unchanged to the two nested
     * member ads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(popupAdvertisementPictureUrl);
        dest.writeString(popupAdvertisementUrl);
        dest.writeString(wechatPopupAdvertisementPictureUrl);
        dest.writeString(wechatPopupAdvertisementUrl);
        dest.writeString(appIsShow);
        dest.writeString(wechatIsShow);
        dest.writeString(evaluationFinishPictureUrl);
        dest.writeString(evaluationFinishUrl);
        dest.writeString(orderFinishPictureUrl);
        dest.writeString(orderFinishUrl);
        dest.writeString(pointExchangePictureUrl);
        dest.writeString(pointExchangeUrl);
        dest.writeString(personalCenterUrl);
        dest.writeString(personalCenterPictureUrl);
        // writeTypedList calls each element's writeToParcel without storing class names, which is
        // why the readers need the element CREATOR.
        dest.writeTypedList(personalCenterAdvs);
        dest.writeString(memberCenterPictureUrl);
        dest.writeString(memberCenterUrl);
        dest.writeString(cartUrl);
        dest.writeString(cartPictureUrl);
        dest.writeString(depotCode);
        dest.writeTypedList(categoryAdvs);
        dest.writeTypedList(categoryInitVos);
        dest.writeParcelable(popAdv, flags);
        dest.writeParcelable(floatAdv, flags);
    }

    /**
     * One category's ad list. Unlike the outer lists, advInfo is written with writeList, which
     * tags each element with its type.
     */
    public static class CategoryAdvsBean implements Parcelable{
        public int categoryId;
        public List<AdvInfoBean> advInfo;


        public CategoryAdvsBean() {
        }

        protected CategoryAdvsBean(Parcel in) {
            categoryId = in.readInt();
            // readList appends into the fresh ArrayList using AdvInfoBean's class loader. When
            // writeList received null it stored a count of -1, the read loop adds nothing, and
            // advInfo comes back as an empty list, not null.
            in.readList(advInfo = new ArrayList<>(), AdvInfoBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(categoryId);
            dest.writeList(advInfo);
        }


        /**
         * A single ad: the link url and the picture picUrl, parcelled in that order.
         */
        public static class AdvInfoBean implements Parcelable{
            public String url;
            public String picUrl;


            public AdvInfoBean() {
            }

            protected AdvInfoBean(Parcel in) {
                url = in.readString();
                picUrl = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(url);
                dest.writeString(picUrl);
            }

            public static final Creator<AdvInfoBean> CREATOR = new Creator<AdvInfoBean>() {
                @Override
                public AdvInfoBean createFromParcel(Parcel in) {
                    return new AdvInfoBean(in);
                }

                @Override
                public AdvInfoBean[] newArray(int size) {
                    return new AdvInfoBean[size];
                }
            };
        }

        public static final Creator<CategoryAdvsBean> CREATOR = new Creator<CategoryAdvsBean>() {
            @Override
            public CategoryAdvsBean createFromParcel(Parcel in) {
                return new CategoryAdvsBean(in);
            }

            @Override
            public CategoryAdvsBean[] newArray(int size) {
                return new CategoryAdvsBean[size];
            }
        };
    }
}
