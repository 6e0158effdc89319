package com.biz.widget.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Quadratic Bézier path between the animated start and end points, bent by one control point.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF controlPoint;

    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        float x = u * u * start.x + 2 * t * u * controlPoint.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * controlPoint.y + t * t * end.y;
        return new PointF(x, y);
    }
}
