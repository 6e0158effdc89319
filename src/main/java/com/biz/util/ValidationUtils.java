package com.biz.util;

import android.text.TextUtils;

public class ValidationUtils {


    public static boolean isPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
                try {
                    Long p = Long.valueOf(phoneNumber);
                    if (p >= 0)
                        return true;
                } catch (Exception e) {
                    return  false;
                }
            }
        }
        return false;
    }


    public static boolean isPasswordLength(String password){
        if (!TextUtils.isEmpty(password)){
            if (password.length() >= 6 && password.length() <= 14){
                return true;
            }
        }
        return false;
    }
}
