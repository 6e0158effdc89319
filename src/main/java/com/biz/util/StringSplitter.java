package com.biz.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a list held in one string ("a,b,c", "hot words with spaces").
 */
public final class StringSplitter {

    private StringSplitter() {
    }

    /**
     * Comma-separated parts, blanks left out.
     */
    public static List<String> split(String text) {
        return split(text, ",", false);
    }

    /**
     * The parts between separators, trimmed; blanks are kept only when keepEmpty is set.
     */
    public static List<String> split(String text, String separator, boolean keepEmpty) {
        ArrayList<String> parts = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return parts;
        }
        for (String part : text.split(java.util.regex.Pattern.quote(separator), -1)) {
            String p = part.trim();
            if (keepEmpty || !p.isEmpty()) {
                parts.add(p);
            }
        }
        return parts;
    }
}
