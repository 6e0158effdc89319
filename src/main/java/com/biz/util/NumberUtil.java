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
        return isEqual(new BigDecimal(a),new BigDecimal(b));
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
}
