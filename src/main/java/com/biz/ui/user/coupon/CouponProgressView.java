/*
 * Custom RelativeLayout that draws a semicircular progress gauge across its top half and holds two
 * small centred labels for a value and a unit. The view is forced square by its width, and onDraw
 * paints a full grey-or-pink track plus a red arc whose sweep is scaled by progress (0 to 100) and
 * by phaseX (an animation factor). As a ValueAnimator listener it only schedules redraws, so the
 * sweep reflects whatever phaseX and progress hold at draw time. Enabling or disabling the view
 * switches the track colour resource.
 */
package com.biz.ui.user.coupon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.biz.util.DensityUtils;
import com.sytelio.b2c.R;

public class CouponProgressView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {
    private Paint arcPaint;
    private TextPaint textPaint;
    private TextView valueText;
    private TextView unitText;
    private int strokeInset;
    /**
     * Holds a colour resource id, not a colour value; onDraw resolves it on every draw.
     */
    private int arcColor;
    private int enabledColor;

    public float phaseX;
    /**
     * Percentage of the half circle to fill; 100 fills all 180 degrees.
     */
    private float progress;

    public CouponProgressView(Context context) {
        this(context, null);
    }

    public CouponProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // ViewGroups skip onDraw by default; without this the arcs would never be painted.
        setWillNotDraw(false);

        // A 4dp inset is larger than half of the 6dp stroke, so the stroke is not clipped at the
        // view's edges.
        strokeInset = DensityUtils.dp2px(getContext(), 4);
        arcColor = R.color.color_fdb8b9;
        enabledColor = R.color.color_fdb8b9;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(getContext().getResources().getColor(R.color.color_fdb8b9));
        textPaint.setColor(getContext().getResources().getColor(R.color.color_ff4545));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(DensityUtils.dp2px(context, 10));

        arcPaint.setStrokeWidth(DensityUtils.dp2px(context, 6));

        addLabels();
    }

    /**
     * Builds a horizontal row, centred horizontally and 20dp below the top, holding the value text
     * and the unit text, both 10dp and red.
     */
    private void addLabels() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams layoutParms = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParms.topMargin = DensityUtils.dp2px(20);
        linearLayout.setLayoutParams(layoutParms);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        valueText = new TextView(getContext());
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        valueText.setTextColor(getContext().getResources().getColor(R.color.color_ff4545));
        LayoutParams valueTextLayoutParms = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueTextLayoutParms.addRule(CENTER_IN_PARENT);
        linearLayout.addView(valueText, valueTextLayoutParms);

        unitText = new TextView(getContext());
        unitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        unitText.setTextColor(getContext().getResources().getColor(R.color.color_ff4545));
        LayoutParams unitTextLayoutParms = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueTextLayoutParms.addRule(CENTER_IN_PARENT);
        linearLayout.addView(unitText, unitTextLayoutParms);

        addView(linearLayout);
    }

    public float getPhaseX() {
        return phaseX;
    }

    void setPhaseX(float phaseX) {
        this.phaseX = phaseX;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(CharSequence value, CharSequence unit) {
        valueText.setText(value);
        unitText.setText(unit);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is skipped in the layout editor preview.
        if (isInEditMode()) {
            return;
        }
        super.onDraw(canvas);
        arcPaint.setColor(getContext().getResources().getColor(arcColor));
        // Width is used as the diameter because onMeasure makes the view square.
        int diameter = getWidth();

        RectF arcRect = new RectF(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset);
        // Angle -180 is the left side; a 180-degree sweep runs clockwise over the top to the right
        // side, giving the upper half circle as the track.
        canvas.drawArc(arcRect, -180, 180, false, arcPaint);

        arcPaint.setColor(getContext().getResources().getColor(R.color.color_ff4545));
        // Sweep = progress / 100 × 180 × phaseX; e.g. progress 50 and phaseX 1 give 90 degrees
        // (arc reaches the top), and phaseX 0.5 halves that to 45.
        canvas.drawArc(arcRect, -180, progress / 100f * 180 * phaseX, false, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height follow the width, keeping
        // the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled views draw the track in grey; the red progress arc keeps its colour either way.
        arcColor = enabled ? enabledColor : R.color.color_e5e5e5;
        super.setEnabled(enabled);
    }

}
