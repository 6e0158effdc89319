/*
 * Checks user input for phone number shape, password length, consignee names and emoji-free text.
 */
package com.biz.util;

import android.text.TextUtils;
import android.content.Context;

public class ValidationUtils {


    public static boolean isPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Accepts exactly 11 characters beginning with 1 that parse as a long; any non-digit
            // makes valueOf throw, which gives false.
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
            // Accepts lengths 6 to 14 inclusive and does not check the characters.
            if (password.length() >= 6 && password.length() <= 14){
                return true;
            }
        }
        return false;
    }

    /**
     * A consignee name: 1 to 20 characters, no emoji.
     */
    public static boolean isValidName(String name) {
        // trim() rejects whitespace-only names, but the 20-character limit counts the untrimmed
        // text.
        return !TextUtils.isEmpty(name) && name.trim().length() > 0 && name.length() <= 20
                && !EmojiInputFilter.containsEmoji(name);
    }

    /**
     * Free text typed by the user (remark, nickname, label): no emoji; tells the user otherwise.
     */
    public static boolean checkInput(Context context, String text) {
        // Null passes and only emoji fail, with a toast telling the user.
        if (text != null && EmojiInputFilter.containsEmoji(text)) {
            ToastUtils.showShort(context, "不支持输入表情符号");
            return false;
        }
        return true;
    }
}
