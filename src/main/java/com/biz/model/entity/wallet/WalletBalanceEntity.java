/*
 * Models a wallet account's balance figures and status, together with an optional charge promotion
 * and an optional frozen-balance rule, all Parcelable so the whole tree can pass between Android
 * components. The top-level writeToParcel writes its scalars and then hands each nested object to
 * writeParcelable, and the Parcel constructor reads them back in the same order with
 * readParcelable. ChargePresent items sit inside WalletChargePromotion.rules and travel as a typed
 * list. Each class's Parcel constructor and writeToParcel must stay in step, field for field.
 */
package com.biz.model.entity.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WalletBalanceEntity implements Parcelable{

    /**
     * Rebuilds instances through the protected Parcel constructor; being declared before the
     * fields has no effect on parcel order.
     */
    public static final Creator<WalletBalanceEntity> CREATOR = new Creator<WalletBalanceEntity>() {
        @Override
        public WalletBalanceEntity createFromParcel(Parcel in) {
            return new WalletBalanceEntity(in);
        }

        @Override
        public WalletBalanceEntity[] newArray(int size) {
            return new WalletBalanceEntity[size];
        }
    };

    public String account;
    /**
     * Balance, frozen and total are independent longs; nothing here derives one from another.
     */
    public long balance;
    public long frozen;
    public long total;
    public String status;
    public WalletChargePromotion chargePromotion;
    public WalletFrozenRule frozenRule;


    /**
     * Order must match writeToParcel: account, balance, frozen, total, status, then the two nested
     * objects.
     */
    protected WalletBalanceEntity(Parcel in) {
        account = in.readString();
        balance = in.readLong();
        frozen = in.readLong();
        total = in.readLong();
        status = in.readString();
        // readParcelable needs a class loader that can find the nested class; a null written on
        // the other side comes back as null.
        chargePromotion = in.readParcelable(WalletChargePromotion.class.getClassLoader());
        frozenRule = in.readParcelable(WalletFrozenRule.class.getClassLoader());
    }

    public WalletBalanceEntity(){

    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Getter and setter pairs touch the same public fields directly and add no validation.
     */
    public long getFrozen() {
        return frozen;
    }

    public String getStatus() {
        return status;
    }

    public long getTotal() {
        return total;
    }

    public void setFrozen(long frozen) {
        this.frozen = frozen;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(long total) {
        this.total = total;
    }



    /**
     * Nested objects may be null; writeParcelable records each one's class name before its
     * contents, which readParcelable uses to find the matching CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(account);
        parcel.writeLong(balance);
        parcel.writeLong(frozen);
        parcel.writeLong(total);
        parcel.writeString(status);
        parcel.writeParcelable(chargePromotion, flags);
        parcel.writeParcelable(frozenRule, flags);
    }

    /**
     * Parcel order is min, max, present in both directions; nothing here checks that min does not
     * exceed max.
     */
    public static class ChargePresent implements Parcelable{
        /**
         *  chargeMinAmount：充值最小赠送金额
         *  chargeMaxAmount：充值最大赠送金额
         *  presentAmount：赠送金额
         */
        public int chargeMinAmount;
        public int chargeMaxAmount;
        public int presentAmount;

        protected ChargePresent(Parcel in) {
            chargeMinAmount = in.readInt();
            chargeMaxAmount = in.readInt();
            presentAmount = in.readInt();
        }

        public ChargePresent() {

        }

        public static final Creator<ChargePresent> CREATOR = new Creator<ChargePresent>() {
            @Override
            public ChargePresent createFromParcel(Parcel in) {
                return new ChargePresent(in);
            }

            @Override
            public ChargePresent[] newArray(int size) {
                return new ChargePresent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(chargeMinAmount);
            dest.writeInt(chargeMaxAmount);
            dest.writeInt(presentAmount);
        }
    }


    public static class WalletChargePromotion implements Parcelable{

        public List<String> descriptions;
        /**
         * Tiers are kept in the order given, with no sorting or overlap check here.
         */
        public List<ChargePresent> rules;

        /**
         * Reads descriptions before rules to mirror writeToParcel; null lists written there come
         * back null here.
         */
        protected WalletChargePromotion(Parcel in) {
            descriptions = in.createStringArrayList();
            rules = in.createTypedArrayList(ChargePresent.CREATOR);
        }

        public WalletChargePromotion() {

        }

        public static final Creator<WalletChargePromotion> CREATOR = new Creator<WalletChargePromotion>() {
            @Override
            public WalletChargePromotion createFromParcel(Parcel in) {
                return new WalletChargePromotion(in);
            }

            @Override
            public WalletChargePromotion[] newArray(int size) {
                return new WalletChargePromotion[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(descriptions);
            dest.writeTypedList(rules);
        }
    }

    /**
     * Frozen-balance rule data: an id, two names, a rate stored as a double, a day count and
     * description lines, with plain accessors over the public fields.
     */
    public static class WalletFrozenRule implements Parcelable {

        public static final Creator<WalletFrozenRule> CREATOR = new Creator<WalletFrozenRule>() {
            @Override
            public WalletFrozenRule createFromParcel(Parcel in) {
                return new WalletFrozenRule(in);
            }

            @Override
            public WalletFrozenRule[] newArray(int size) {
                return new WalletFrozenRule[size];
            }
        };

        public int id;
        public String name;
        public String shortDescription;
        /**
         * Parceled with writeDouble and readDouble, so the value is not rounded in transit.
         */
        public double frozenRate;
        public int frozenDays;
        public List<String> descriptions;

        /**
         * Field order is id, name, shortDescription, frozenRate, frozenDays, descriptions,
         * matching writeToParcel.
         */
        protected WalletFrozenRule(Parcel in) {
            id = in.readInt();
            name = in.readString();
            shortDescription = in.readString();
            frozenRate = in.readDouble();
            frozenDays = in.readInt();
            descriptions = in.createStringArrayList();
        }

        public WalletFrozenRule() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Accessors only read and write the public fields, so direct field access behaves the
         * same.
         */
        public List<String> getDescriptions() {
            return descriptions;
        }

        public int getFrozenDays() {
            return frozenDays;
        }

        public double getFrozenRate() {
            return frozenRate;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public void setDescriptions(List<String> descriptions) {
            this.descriptions = descriptions;
        }

        public void setFrozenDays(int frozenDays) {
            this.frozenDays = frozenDays;
        }

        public void setFrozenRate(double frozenRate) {
            this.frozenRate = frozenRate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        /**
         * Any change to this order must also be made in the Parcel constructor, or values land in
         * the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(shortDescription);
            dest.writeDouble(frozenRate);
            dest.writeInt(frozenDays);
            dest.writeStringList(descriptions);
        }
    }
}
