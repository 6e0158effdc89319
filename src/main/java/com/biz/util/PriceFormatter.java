package com.biz.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.base.AppContextHolder;

/**
 * Prices. The app keeps amounts in fen (cents, 1/100 yuan) as numbers; text shows yuan with at most
 * two decimals and no trailing zeros ("12", "12.5", "12.34").
 */
public final class PriceFormatter {

    public static final String YUAN = "¥";

    private PriceFormatter() {
    }

    /**
     * An amount in fen written in yuan, e.g. 1250 -> "12.5".
     */
    public static String formatPrice(double fen) {
        return formatPrice(toDecimal(fen));
    }

    /**
     * An amount already in yuan, e.g. 12.50 -> "12.5".
     */
    public static String formatPrice(BigDecimal yuan) {
        if (yuan == null) {
            return "0";
        }
        BigDecimal v = yuan.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return v.signum() == 0 ? "0" : v.toPlainString();
    }

    /**
     * fen -> yuan.
     */
    public static BigDecimal toDecimal(double fen) {
        return new BigDecimal(fen).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    /**
     * Yuan typed as text -> fen; 0 when it is not a number.
     */
    public static long parsePrice(String yuan) {
        if (yuan == null) {
            return 0L;
        }
        try {
            return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * "¥12.34" with the sign, the whole part and the decimals in their own sizes (dp), in the colour
     * resource and typeface given.
     */
    public static CharSequence formatPrice(double fen, int symbolSize, int decimalSize, int integerSize, int colorRes, Typeface typeface) {
        String number = formatPrice(fen);
        String text = YUAN + number;
        SpannableString span = new SpannableString(text);
        int dot = number.indexOf('.');
        int intEnd = YUAN.length() + (dot < 0 ? number.length() : dot);
        span.setSpan(new AbsoluteSizeSpan(symbolSize, true), 0, YUAN.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(integerSize, true), YUAN.length(), intEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (intEnd < text.length()) {
            span.setSpan(new AbsoluteSizeSpan(decimalSize, true), intEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (colorRes != 0 && AppContextHolder.getInstance() != null) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getInstance(), colorRes)),
                    0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (typeface != null) {
            span.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * As above, in bold when {@code bold}.
     */
    public static CharSequence formatPrice(double fen, int symbolSize, int decimalSize, int integerSize, int colorRes, boolean bold) {
        return formatPrice(fen, symbolSize, decimalSize, integerSize, colorRes, bold ? Typeface.DEFAULT_BOLD : null);
    }

    public static CharSequence formatPrice(double fen, int symbolSize, int decimalSize, int integerSize, int colorRes) {
        return formatPrice(fen, symbolSize, decimalSize, integerSize, colorRes, null);
    }

    public static CharSequence formatPrice(double fen, int symbolSize, int decimalSize, int integerSize) {
        return formatPrice(fen, symbolSize, decimalSize, integerSize, 0, null);
    }

    public static CharSequence formatPrice(double fen, int symbolSize, int numberSize) {
        return formatPrice(fen, symbolSize, numberSize, numberSize, 0, null);
    }

    /**
     * The number alone, in its size, colour and typeface: its callers write their own "￥" before it or "元" after it.
     */
    public static CharSequence formatPrice(double fen, int symbolSize, int numberSize, int colorRes, Typeface typeface) {
        CharSequence price = formatPrice(fen, symbolSize, numberSize, numberSize, colorRes, typeface);
        return price.subSequence(YUAN.length(), price.length());
    }

    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.setTypeface(typeface);
        }
    }
}
