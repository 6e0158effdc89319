/*
 * An InputFilter that removes the code points isEmoji matches from typed or pasted text. When
 * nothing matches, filter returns null so the input is kept as it is; otherwise it returns the
 * text rebuilt without them.
 */
package com.biz.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and other supplementary/symbol characters) from typed text.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null tells the framework to accept the source unchanged, so most input is
        // never copied.
        if (!containsEmoji(source.subSequence(start, end))) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Steps through whole code points, moving two chars for a surrogate pair, so a pair is
        // never split and is dropped or kept as a unit.
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb;
    }

    public static boolean containsEmoji(CharSequence text) {
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        // Counts as a match any code point outside the Basic Multilingual Plane, the ranges 0x2600
        // to 0x27BF and 0x2B00 to 0x2BFF, and the two single values 0xFE0F and 0x200D.
        return Character.isSupplementaryCodePoint(cp)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0xFE0F || cp == 0x200D;
    }
}
