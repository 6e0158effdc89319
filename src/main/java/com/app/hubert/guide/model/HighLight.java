/*
 * Declares the shapes a highlight can take (circle, rectangle, oval, rounded rectangle) and
 * requires implementations to report a float radius.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public interface HighLight {
    enum Shape {
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }

    Shape getShape();
    int getRound();
    float getRadius();

    RectF getRectF(View targetView);

    @Nullable
    HighlightOptions getOptions();
}
