/*
 * Maps an integer index to a sex-type string: 0 gives MALE, 1 gives FEMALE, and any other value,
 * negatives included, gives SECRET.
 */
package com.biz.model.entity;

public final class SexTypes {
    public static final String MALE = "MALE";
    public static final String FEMALE = "FEMALE";
    public static final String SECRET = "SECRET";

    public static String getSexType(int index) {
        switch (index) {
            case 0:
                return MALE;
            case 1:
                return FEMALE;
            default:
                return SECRET;
        }
    }
}
