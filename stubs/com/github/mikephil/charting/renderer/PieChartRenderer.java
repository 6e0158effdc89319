// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), pie chart only, written for this project:
// draws a PieChart's slices (as a ring when the hole is on), the see-through circle and hole,
// the entry labels, and the values inside the slices or outside them at the end of a value line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer {
    private static final float START_ANGLE = 270f;

    protected final PieChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.mChart = chart;
        this.mAnimator = animator;
        this.mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    private boolean valuesOutside(IPieDataSet set) {
        return set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    /** The pie's radius: the content area's half size, less room for value lines when values are outside. */
    protected float getRadius() {
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        IPieDataSet set = mChart.getData().getDataSet();
        if (valuesOutside(set)) {
            radius /= 1f + set.getValueLinePart1Length();
        }
        return radius;
    }

    protected float centerX() {
        return mViewPortHandler.getContentRect().centerX();
    }

    protected float centerY() {
        return mViewPortHandler.getContentRect().centerY();
    }

    /** The sweep of each slice, in degrees, scaled by the animation phase. */
    protected float[] sliceAngles() {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f * mAnimator.getPhaseY();
        }
        return angles;
    }

    public void drawData(Canvas c) {
        IPieDataSet set = mChart.getData().getDataSet();
        float radius = getRadius();
        float inner = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float cx = centerX();
        float cy = centerY();
        RectF outerBox = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        RectF innerBox = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        float spaceAngle = radius > 0 ? (float) Math.toDegrees(mChart.dpToPx(set.getSliceSpace()) / radius) : 0f;
        float[] angles = sliceAngles();
        float angle = START_ANGLE;
        for (int i = 0; i < angles.length; i++) {
            float sweep = angles[i];
            if (sweep <= 0f) {
                continue;
            }
            float gap = angles.length > 1 ? Math.min(spaceAngle, sweep / 2f) : 0f;
            float start = angle + gap / 2f;
            float slice = sweep - gap;
            mRenderPaint.setColor(set.getColor(i));
            if (slice >= 360f) {
                c.drawCircle(cx, cy, radius, mRenderPaint);
            } else {
                Path path = new Path();
                path.arcTo(outerBox, start, slice, true);
                if (inner > 0f) {
                    path.arcTo(innerBox, start + slice, -slice, false);
                } else {
                    path.lineTo(cx, cy);
                }
                path.close();
                c.drawPath(path, mRenderPaint);
            }
            angle += sweep;
        }
    }

    /** The see-through ring over the inner edge of the slices, and the hole. */
    public void drawExtras(Canvas c) {
        // This stub draws only the see-through ring and the hole, whereas MPAndroidChart's
        // drawExtras also draws the chart's centre text.
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        float radius = getRadius();
        float cx = centerX();
        float cy = centerY();
        float hole = radius * mChart.getHoleRadius() / 100f;
        float ring = radius * mChart.getTransparentCircleRadius() / 100f;
        if (ring > hole && mChart.getTransparentCircleAlpha() > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mChart.getTransparentCircleColor());
            paint.setAlpha(Math.round(mChart.getTransparentCircleAlpha() * mAnimator.getPhaseY()));
            paint.setStrokeWidth(ring - hole);
            c.drawCircle(cx, cy, (ring + hole) / 2f, paint);
        }
        if (Color.alpha(mChart.getHoleColor()) > 0 && hole > 0f) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mChart.getHoleColor());
            c.drawCircle(cx, cy, hole, paint);
        }
    }

    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        float radius = getRadius();
        float cx = centerX();
        float cy = centerY();
        float inner = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float sum = data.getYValueSum();
        boolean outside = valuesOutside(set);
        mValuePaint.setTextSize(mChart.dpToPx(set.getValueTextSize()));
        mEntryLabelsPaint.setTextSize(mChart.dpToPx(mChart.getEntryLabelTextSize()));
        mEntryLabelsPaint.setColor(mChart.getEntryLabelColor());
        if (mChart.getEntryLabelTypeface() != null) {
            mEntryLabelsPaint.setTypeface(mChart.getEntryLabelTypeface());
        }
        float[] angles = sliceAngles();
        float angle = START_ANGLE;
        for (int i = 0; i < angles.length; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float mid = (float) Math.toRadians(angle + angles[i] / 2f);
            angle += angles[i];
            if (angles[i] <= 0f) {
                continue;
            }
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float value = mChart.isUsePercentValuesEnabled() ? Math.abs(entry.getValue()) / sum * 100f : entry.getValue();
            String text = set.getValueFormatter().getFormattedValue(value);
            mValuePaint.setColor(set.getValueTextColor(i));
            float labelRadius = (radius + inner) / 2f;
            if (mChart.isDrawEntryLabelsEnabled() && entry.getLabel() != null) {
                c.drawText(entry.getLabel(), cx + labelRadius * cos, cy + labelRadius * sin, mEntryLabelsPaint);
            }
            if (!outside) {
                float y = cy + labelRadius * sin + mValuePaint.getTextSize()
                        * (mChart.isDrawEntryLabelsEnabled() ? 1.1f : 0.35f);
                c.drawText(text, cx + labelRadius * cos, y, mValuePaint);
                continue;
            }
            float startRadius = radius * set.getValueLinePart1OffsetPercentage() / 100f;
            float bendRadius = radius * (1f + set.getValueLinePart1Length());
            float x1 = cx + startRadius * cos;
            float y1 = cy + startRadius * sin;
            float x2 = cx + bendRadius * cos;
            float y2 = cy + bendRadius * sin;
            float part2 = radius * set.getValueLinePart2Length() * mAnimator.getPhaseY();
            boolean right = cos >= 0;
            float x3 = right ? x2 + part2 : x2 - part2;
            mValueLinePaint.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(i) : Color.BLACK);
            mValueLinePaint.setStrokeWidth(mChart.dpToPx(1f));
            Path line = new Path();
            line.moveTo(x1, y1);
            line.lineTo(x2, y2);
            line.lineTo(x3, y2);
            c.drawPath(line, mValueLinePaint);
            mValuePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float pad = mChart.dpToPx(2f);
            c.drawText(text, right ? x3 + pad : x3 - pad, y2 + mValuePaint.getTextSize() * 0.35f, mValuePaint);
            mValuePaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
