/*
 * Holds one sign-in record whose boxed day value may be null.
 */
package com.biz.model.entity.sign;

public class SignEntity {

    public Long signDay;

    public Long getSignDay() {
        return signDay;
    }
}
