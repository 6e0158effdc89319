package com.biz.util;

import java.math.BigDecimal;

public class NumberUtil {
  public static boolean isGreater(double a, double b){
      return isGreater(new BigDecimal(a),new BigDecimal(b));
  }

    public static boolean isGreater(BigDecimal a, BigDecimal b){
        if (a==null){
            return  false;
        }

        if (b==null){
            return  true;
        }

        if (a.compareTo(b)>0){
            return  true;
        }
        return  false;
    }

    public static boolean isEqual(double a, float b){
        return isEqual(BigDecimal.valueOf(a),new BigDecimal(Float.toString(b)));
    }

    public static boolean isEqual(double a, int b){
        return isEqual(new BigDecimal(a),new BigDecimal(b));
    }

    public static boolean isEqual(BigDecimal a,BigDecimal b){
        if (a == null) {
            return false;
        }

        if (b==null){
            return  false;
        }

        if (a.compareTo(b)==0){
            return true;
        }

        return false;
    }

    /**
     * The text as a long; 0 when it is empty or not a number.
     */
    public static long toLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The value, or 0 when it is null.
     */
    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }

    /**
     * The text as an int; 0 when it is empty or not a number.
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The text as a number; 0 when it is empty or not a number.
     */
    public static BigDecimal parseNumber(String text) {
        if (text == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
