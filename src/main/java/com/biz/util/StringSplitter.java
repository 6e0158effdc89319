/*
 * Splits text on a separator string, trimming each piece and optionally dropping empty ones.
 */
package com.biz.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 把以分隔符连接的文本拆成列表
 */
public class StringSplitter {

    /**
     * 按逗号拆分，去掉空项
     */
    public static List<String> split(String text) {
        return split(text, ",", false);
    }

    /**
     * @param keepEmpty 是否保留空项
     */
    public static List<String> split(String text, String separator, boolean keepEmpty) {
        List<String> result = new ArrayList<>();
        // Null or empty text returns an empty list, even with keepEmpty.
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        int start = 0;
        while (true) {
            int end = text.indexOf(separator, start);
            // The last piece runs to the end of the text, so "a,,b" gives [a, b], or [a, "", b]
            // with keepEmpty.
            String item = (end < 0 ? text.substring(start) : text.substring(start, end)).trim();
            if (keepEmpty || !item.isEmpty()) {
                result.add(item);
            }
            if (end < 0) {
                return result;
            }
            start = end + separator.length();
        }
    }
}
