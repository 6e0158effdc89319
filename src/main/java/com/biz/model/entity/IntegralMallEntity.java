/*
 * Holds the points-mall page data: the point balance as text, lottery entries, exchange
 * activities, category filters, exchangeable prizes and a boolean flag. The outer class is a plain
 * holder with no parcel support, while each nested class implements Parcelable so single items can
 * be written to and rebuilt from a Parcel. In every nested class, the Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and that shared order is what keeps a
 * round trip intact.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IntegralMallEntity {
    public String point;
    public List<IntegralLotteryEntity> lotteries;
    public List<IntegralActivityEntity> pointExchanges;
    /**
     * The same element type is used for the sorties list of IntegralMallPromotionEntity.
     */
    public List<IntegralExchangeFilter> sorties;
    public List<IntegralExchangeEntity> prizes;
    public boolean pointExchangeRed;

    /**
     * A lottery entry with a link and an image, parcelled as two strings in the order lotteryUrl,
     * then pic.
     */
    public static class IntegralLotteryEntity implements Parcelable {
        public String lotteryUrl;
        public String pic;

        public IntegralLotteryEntity() {
        }

        /**
         * Must read lotteryUrl and then pic, matching writeToParcel. Swapping the order would put
         * the image into the link field after a round trip.
         */
        protected IntegralLotteryEntity(Parcel in) {
            lotteryUrl = in.readString();
            pic = in.readString();
        }

        /**
         * Lets Parcel-based APIs rebuild single instances and arrays. Android locates it only
         * through a public static final field named CREATOR.
         */
        public static final Creator<IntegralLotteryEntity> CREATOR = new Creator<IntegralLotteryEntity>() {
            @Override
            public IntegralLotteryEntity createFromParcel(Parcel in) {
                return new IntegralLotteryEntity(in);
            }

            @Override
            public IntegralLotteryEntity[] newArray(int size) {
                return new IntegralLotteryEntity[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lotteryUrl);
            dest.writeString(pic);
        }
    }

    /**
     * A prize entry. cost, price and drawStatus stay as strings exactly as received, and nothing
     * here parses them.
     */
    public static class IntegralExchangeEntity implements Parcelable {
        public String prizeUrl;
        public String cost;
        public String pic;
        public String name;
        public String drawStatus;
        public String price;

        public IntegralExchangeEntity() {
        }

        /**
         * Reads the six strings in the order writeToParcel writes them: prizeUrl, cost, pic, name,
         * drawStatus, price. A new field must be added at the same position in both methods.
         */
        protected IntegralExchangeEntity(Parcel in) {
            prizeUrl = in.readString();
            cost = in.readString();
            pic = in.readString();
            name = in.readString();
            drawStatus = in.readString();
            price = in.readString();
        }

        public static final Creator<IntegralExchangeEntity> CREATOR = new Creator<IntegralExchangeEntity>() {
            @Override
            public IntegralExchangeEntity createFromParcel(Parcel in) {
                return new IntegralExchangeEntity(in);
            }

            @Override
            public IntegralExchangeEntity[] newArray(int size) {
                return new IntegralExchangeEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(prizeUrl);
            dest.writeString(cost);
            dest.writeString(pic);
            dest.writeString(name);
            dest.writeString(drawStatus);
            dest.writeString(price);
        }
    }

    /**
     * A filter option that pairs a code with a display name.
     */
    public static class IntegralExchangeFilter implements Parcelable {
        public String code;
        public String name;

        public IntegralExchangeFilter() {

        }

        protected IntegralExchangeFilter(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        public static final Creator<IntegralExchangeFilter> CREATOR = new Creator<IntegralExchangeFilter>() {
            @Override
            public IntegralExchangeFilter createFromParcel(Parcel in) {
                return new IntegralExchangeFilter(in);
            }

            @Override
            public IntegralExchangeFilter[] newArray(int size) {
                return new IntegralExchangeFilter[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
        }

        /**
         * Refills an existing instance from a Parcel, reading code and then name, the same order
         * as the Parcel constructor.
         */
        public void readFromParcel(Parcel source) {
            code = source.readString();
            name = source.readString();
        }
    }


}
