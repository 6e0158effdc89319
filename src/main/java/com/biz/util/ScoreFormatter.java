package com.biz.util;

/**
 * Delivery scores (whole stars, 0-5) as text and as the star bar's value.
 */
public final class ScoreFormatter {

    private ScoreFormatter() {
    }

    public static String format(int score) {
        return String.valueOf(Math.max(0, score));
    }

    public static float toScore(int score) {
        return Math.max(0, Math.min(5, score));
    }
}
