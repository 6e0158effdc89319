/*
 * Draws a diagonal ribbon across one corner of a square view, with optional text running along it.
 * The constructor reads the ribbon width, corner distance, text size, colors and corner choice
 * into two paints. onMeasure sizes the view from the corner distance and ribbon width, and onDraw
 * strokes a single line across the chosen corner and lays the text on that same path. tagPosition
 * values 0 to 3 select top-left, top-right, bottom-right or bottom-left, and setLayoutParams
 * aligns the view to the matching parent corner inside a RelativeLayout.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.biz.http.R;

public class StatusTextView extends View {

    private Paint bgPaint;

    private Paint textPaint;

    private String tagText;

    private int tagTextColor;

    private int tagColor;

    private float tagTextSize;

    private int tagWidth;

    private int tagPosition;

    private float cornerDistance;

    private PointF startPoint;

    private PointF endPoint;

    private Path path;

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startPoint = new PointF();
        endPoint = new PointF();
        path = new Path();
        // The attribute ids come from the CouponStatusTextView styleable. Unset attributes fall
        // back to a 30 dp ribbon, a 50 dp corner distance, 14 dp text, white text and a base_color
        // ribbon.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CouponStatusTextView, defStyleAttr, 0);

        tagText = a.getString(R.styleable.CouponStatusTextView_tagText);
        tagWidth = a.getDimensionPixelSize(R.styleable.CouponStatusTextView_tagWidth, dpToPx(30));
        cornerDistance = a.getDimensionPixelSize(R.styleable.CouponStatusTextView_cornerDistance, dpToPx(50));
        tagTextSize = a.getDimensionPixelSize(R.styleable.CouponStatusTextView_tagTextSize, dpToPx(14));
        tagTextColor = a.getColor(R.styleable.CouponStatusTextView_tagTextColor, Color.WHITE);
        tagColor = a.getColor(R.styleable.CouponStatusTextView_tagColor, getResources().getColor(R.color.base_color));
        tagPosition = a.getInt(R.styleable.CouponStatusTextView_tagPosition, 0);

        a.recycle();

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setDither(true);
        bgPaint.setColor(tagColor);
        // The ribbon is a stroked line tagWidth wide, not a filled shape. The square cap extends
        // each end past its endpoint by half the stroke width.
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setStrokeCap(Paint.Cap.SQUARE);
        bgPaint.setStrokeWidth(tagWidth);

        textPaint = new Paint();
        textPaint.setTextSize(tagTextSize);
        textPaint.setColor(tagTextColor);
        textPaint.setAntiAlias(true);
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5, which truncates to
        // 83 px.
        return (int)(dp * density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // tagWidth / 2 is integer division, done before the √2 factor. With tagWidth 30 and
        // cornerDistance 50, each leg of the line is 50 + 15 × 1.414, about 71.2 px.
        float longSideDistance = (float) (cornerDistance + (tagWidth / 2 * Math.sqrt(2)));
        float startX = getMeasuredWidth() - longSideDistance;
        float endY = getMeasuredHeight() - longSideDistance;
        // Values outside 0 to 3 fall to the top-left case. The start and end order sets the text
        // direction: cases 0 and 2 run up to the right, while cases 1 and 3 run down to the right.
        switch (tagPosition) {
            case 0:
            default:
                startPoint.x = 0;
                startPoint.y = longSideDistance;
                endPoint.x = longSideDistance;
                endPoint.y = 0;
                break;
            case 1:
                startPoint.x = startX;
                startPoint.y = 0;
                endPoint.x = getMeasuredWidth();
                endPoint.y = longSideDistance;
                break;
            case 2:
                startPoint.x = startX;
                startPoint.y = getMeasuredHeight();
                endPoint.x = getMeasuredWidth();
                endPoint.y = endY;
                break;
            case 3:
                startPoint.x = 0;
                startPoint.y = endY;
                endPoint.x = longSideDistance;
                endPoint.y = getMeasuredHeight();
                break;
        }
        path.reset();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        canvas.drawPath(path, bgPaint);
        // The ribbon is drawn even when there is no text.
        if (tagText == null) {
            return;
        }
        Rect bound = new Rect();
        textPaint.getTextBounds(tagText, 0, tagText.length(), bound);
        // hOffset is half the path length minus √2 times half the text width, measured from the
        // path start. vOffset places the text below the line by sqrt(h² / 2) / 2, about 0.35 of
        // the text height, where h² / 2 uses integer division.
        float hOffset = (float) (longSideDistance * Math.sqrt(2)) / 2 - (float) Math.sqrt(2) * bound.width() / 2;
        float vOffset = (float) Math.sqrt(bound.height() * bound.height() / 2) / 2;
        canvas.drawTextOnPath(tagText, path, hOffset, vOffset, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The square's side is cornerDistance + tagWidth × √2, using the full ribbon width, so 50
        // and 30 give 92 px. The measure specs are ignored.
        int realLength = (int) (cornerDistance + tagWidth * Math.sqrt(2));
        setMeasuredDimension(realLength, realLength);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Only RelativeLayout params get corner rules; any other params are kept as given.
        if (!(params instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
        // addRule with 0 clears the rules for the opposite sides, so an earlier alignment cannot
        // pull the view away from its corner. The second switch then adds the vertical rule. A
        // tagPosition outside 0 to 3 adds no rules at all.
        switch (tagPosition){
            case 0:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
        }
        switch (tagPosition) {
            case 0:
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
    }

    /**
     * Only the ribbon color can change after construction; the text size and text color stay as
     * read from the attributes.
     */
    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
        bgPaint.setColor(tagColor);
        invalidate();
    }
    /**
     * Takes a string resource id and replaces any text read from the attributes.
     */
    public void setText(int resId){
        this.tagText = getContext().getString(resId);
        invalidate();
    }
}
