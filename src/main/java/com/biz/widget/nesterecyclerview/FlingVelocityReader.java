/*
 * Reads the current vertical velocity of a running fling by reflection on RecyclerView's private
 * fling fields. Both nested lists use it to size the velocity they hand on. Any failure gives 0,
 * which callers treat as no reading.
 */
package com.biz.widget.nesterecyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * 从尚未被公开的RecycleView里通过反射读出每帧的滚动速度(只适应于flinging)
 *
 */
public class FlingVelocityReader {
    /**
     * 注意：只适应于flinging状态下
     */
    public static float readCurrentVelocity(@NonNull RecyclerView rv) {
        try {
            Field flingerField = null;
            Class<?> clazz = rv.getClass();
            // Searches upward from the superclass of the runtime class for the declared field; for
            // both nested lists the first step is RecyclerView.
            do {
                try {
                    if ((clazz = clazz.getSuperclass()) == null) {
                        break;
                    }
                    flingerField = clazz.getDeclaredField("mViewFlinger");

                } catch (Throwable ignored) {
                }
            } while (flingerField == null);
            if (flingerField == null) {
                return 0;
            }
            flingerField.setAccessible(true);
            // Follows the chain from the flinger to its OverScroller, then to that scroller's
            // vertical part, then to its current velocity. A missing field or null link throws,
            // and the method returns 0.
            Object viewFlinger = flingerField.get(rv);
            Field overScrollField = viewFlinger.getClass().getDeclaredField("mOverScroller");
            overScrollField.setAccessible(true);
            Object overScrollObj = overScrollField.get(viewFlinger);
            Field verticalField = overScrollObj.getClass().getDeclaredField("mScrollerY");

            verticalField.setAccessible(true);
            Object verticalObj = verticalField.get(overScrollObj);
            Field velocityField = verticalObj.getClass().getDeclaredField("mCurrVelocity");
            velocityField.setAccessible(true);
            return (float) velocityField.get(verticalObj);
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
