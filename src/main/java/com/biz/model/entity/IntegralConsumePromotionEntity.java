/*
 * Parcelable page data for spending points. It holds the point balance, an estimated deduction, a
 * message, lists of promotions, root categories and sorties, and the pointExchangeRed flag.
 * writeToParcel writes the two ints, the message, the three typed lists and a flag byte. The
 * Parcel constructor and readFromParcel read them back in that order. Each nested class pairs a
 * Parcel constructor, readFromParcel and writeToParcel over its own fields, and exposes a CREATOR
 * that the outer class uses to rebuild its lists.
 */
package com.biz.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IntegralConsumePromotionEntity implements Parcelable {

    /**
     * Primitive, so an unset value is 0 and is parcelled as 0.
     */
    public int point;
    public int estimateDeductAmount;
    public String pointTermMsg;
    public List<ConsumePromotion> promotions;
    /**
     * Declared as ArrayList, matching what createTypedArrayList returns; promotions is declared as
     * List but also receives an ArrayList.
     */
    public ArrayList<ConsumeCategory> rootCategories;
    public ArrayList<ConsumeFilter> sorties;
    public boolean pointExchangeRed;


    public IntegralConsumePromotionEntity() {
    }

    protected IntegralConsumePromotionEntity(Parcel in) {
        point = in.readInt();
        estimateDeductAmount = in.readInt();
        pointTermMsg = in.readString();
        // createTypedArrayList returns null for a list that writeTypedList wrote as null, so these
        // fields may be null after unparcelling.
        promotions = in.createTypedArrayList(ConsumePromotion.CREATOR);
        rootCategories = in.createTypedArrayList(ConsumeCategory.CREATOR);
        sorties = in.createTypedArrayList(ConsumeFilter.CREATOR);
        // The flag is stored as a byte, 1 for true; any nonzero byte reads as true.
        pointExchangeRed = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills this instance in the constructor's order; the parcel must be positioned at the start
     * of this object's data.
     */
    public void readFromParcel(Parcel in) {
        point = in.readInt();
        estimateDeductAmount = in.readInt();
        pointTermMsg = in.readString();
        promotions = in.createTypedArrayList(ConsumePromotion.CREATOR);
        rootCategories = in.createTypedArrayList(ConsumeCategory.CREATOR);
        sorties = in.createTypedArrayList(ConsumeFilter.CREATOR);
        pointExchangeRed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(point);
        dest.writeInt(estimateDeductAmount);
        dest.writeString(pointTermMsg);
        dest.writeTypedList(promotions);
        dest.writeTypedList(rootCategories);
        dest.writeTypedList(sorties);
        dest.writeByte((byte) (pointExchangeRed ? 1 : 0));
    }

    public static final Creator<IntegralConsumePromotionEntity> CREATOR = new Creator<IntegralConsumePromotionEntity>() {
        @Override
        public IntegralConsumePromotionEntity createFromParcel(Parcel in) {
            return new IntegralConsumePromotionEntity(in);
        }

        @Override
        public IntegralConsumePromotionEntity[] newArray(int size) {
            return new IntegralConsumePromotionEntity[size];
        }
    };

    /**
     * A code and name pair; ConsumeFilter has the same layout, and both write code before name.
     */
    public  static class ConsumeCategory implements Parcelable{
        public   String code;
        public  String name;

        /**
         * super() only calls Object's constructor, so this behaves like the empty constructors of
         * the sibling classes.
         */
        public ConsumeCategory() {
            super();
        }

        protected ConsumeCategory(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
        }

        /**
         * createTypedArrayList in the outer class calls this CREATOR for each rootCategories
         * element.
         */
        public static final Parcelable.Creator<ConsumeCategory> CREATOR = new Parcelable.Creator<ConsumeCategory>() {
            @Override
            public ConsumeCategory createFromParcel(Parcel in) {
                return new ConsumeCategory(in);
            }

            @Override
            public ConsumeCategory[] newArray(int size) {
                return new ConsumeCategory[size];
            }
        };
    }

    public static class ConsumePromotion implements Parcelable{
        public String id;
        public  String name;
        /**
         * A boxed Boolean written with writeValue, so a null redPoint stays null; writeByte would
         * need a definite true or false.
         */
        public Boolean redPoint;
        public  String tip;

        public ConsumePromotion() {
        }

        protected ConsumePromotion(Parcel in) {
            id = in.readString();
            name = in.readString();
            // The cast relies on writeValue having stored a Boolean or null at this position.
            redPoint = (Boolean) in.readValue(Boolean.class.getClassLoader());
            tip = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel in) {
            id = in.readString();
            name = in.readString();
            redPoint = (Boolean) in.readValue(Boolean.class.getClassLoader());
            tip = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeValue(redPoint);
            dest.writeString(tip);
        }

        public static final Parcelable.Creator<ConsumePromotion> CREATOR = new Parcelable.Creator<ConsumePromotion>() {
            @Override
            public ConsumePromotion createFromParcel(Parcel in) {
                return new ConsumePromotion(in);
            }

            @Override
            public ConsumePromotion[] newArray(int size) {
                return new ConsumePromotion[size];
            }
        };
    }

    /**
     * Element type of sorties, with the same code-then-name parcel layout as ConsumeCategory.
     */
    public static class ConsumeFilter  implements Parcelable{
        public String code;
        public String name;

        public ConsumeFilter() {
        }

        protected ConsumeFilter(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
        }

        public static final Parcelable.Creator<ConsumeFilter> CREATOR = new Parcelable.Creator<ConsumeFilter>() {
            @Override
            public ConsumeFilter createFromParcel(Parcel in) {
                return new ConsumeFilter(in);
            }

            @Override
            public ConsumeFilter[] newArray(int size) {
                return new ConsumeFilter[size];
            }
        };
    }
}
