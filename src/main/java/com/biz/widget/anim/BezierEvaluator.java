package com.biz.widget.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * A point moving along the quadratic Bezier curve from start to end through the control point
 * (the add-to-cart fly animation).
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF control;

    public BezierEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        float x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
        return new PointF(x, y);
    }
}
