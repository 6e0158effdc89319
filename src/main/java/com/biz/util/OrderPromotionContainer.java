package com.biz.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Checks a drawable looked up for an order/promotion icon; a missing one fails the lookup so the
 * caller falls back to the framework's loader.
 */
final class OrderPromotionContainer {

    private OrderPromotionContainer() {
    }

    static void checkDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new Resources.NotFoundException("drawable not found");
        }
    }
}
