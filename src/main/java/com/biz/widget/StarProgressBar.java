/*
 * Draws a row of starCount star drawables that shows a score in half-star steps and can optionally
 * be set by touch. The score is held as index, the number of lit half stars, capped at starCount *
 * 2. onDraw turns index into full, half and empty drawables, and getScore multiplies it by
 * stepSize. setScore converts a score into index, while touches convert an x position into index
 * through setIndex, which then notifies the StarChangeListener.
 */
package com.biz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.ui.R;

import java.math.BigDecimal;

public class StarProgressBar extends View {

    private Drawable fullDrawable;

    private Drawable halfDrawable;

    private Drawable emptyDrawable;

    private int starCount = 5;

    private int starHeight = 38; //单位：px

    private int starWidth = 38;  //单位：px

    private int spacing;         //单位：px

    private boolean touchable = false;

    private float stepSize = 0.5f;

    private StarChangeListener starChangeListener;

    /**
     * Counts lit half stars: index 3 draws one full star, one half star and the rest empty.
     */
    public int index = 0;

    public StarProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public StarProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StarProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Without attrs the field defaults stay and all three drawables remain null, so onDraw paints
     * nothing. With attrs, an unset star height, width or spacing becomes 0 rather than 38 px.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarProgressBar);
        starCount = ta.getInteger(R.styleable.StarProgressBar_spb_j_star_count, 5);
        starHeight = (int)ta.getDimension(R.styleable.StarProgressBar_spb_d_star_height, 0);
        starWidth = (int)ta.getDimension(R.styleable.StarProgressBar_spb_f_star_width, 0);
        spacing = (int)ta.getDimension(R.styleable.StarProgressBar_spb_e_spacing, 0);
        touchable = ta.getBoolean(R.styleable.StarProgressBar_spb_g_touchable, false);
        // stepSize and starCount are read before setScore runs, so the XML score is divided by the
        // configured step and capped by the configured count.
        stepSize = ta.getFloat(R.styleable.StarProgressBar_spb_i_step_size, 0.5f);
        setScore(ta.getFloat(R.styleable.StarProgressBar_spb_h_score, 0));
        fullDrawable = setDrawableBounds(ta.getDrawable(R.styleable.StarProgressBar_spb_a_full_drawable), starWidth, starHeight);
        halfDrawable = setDrawableBounds(ta.getDrawable(R.styleable.StarProgressBar_spb_b_half_drawable), starWidth, starHeight);
        emptyDrawable = setDrawableBounds(ta.getDrawable(R.styleable.StarProgressBar_spb_c_empty_drawable), starWidth, starHeight);
        ta.recycle();
        setClickable(touchable);
    }

    private Drawable setDrawableBounds(Drawable drawable, int width, int height) {
        if(drawable != null) {
            drawable.setBounds(0,0, width, height);
        }
        return drawable;
    }

    private void setIndex(float x) {
        int unit = this.starWidth + this.spacing;
        // x is divided by the width of one star plus its gap, rounded to one decimal and scaled by
        // 10. With starWidth 38 and spacing 10, x 100 gives 2.08, then 2.1, then 21.
        int score = new BigDecimal(x).divide(new BigDecimal(unit), 1, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(10)).intValue();
        int result = score / 10 * 2;
        int remainder = score % 10;
        float remainderWidth = (new BigDecimal(remainder).divide(new BigDecimal(10))).multiply(new BigDecimal(unit)).floatValue();
        // The leftover tenths become a width inside the current star. Past half the star width,
        // the whole star lights; otherwise only half does. For 21 the remainder is 4.8 px, so
        // index is 5. For x 130 the scaled value is 27, which leaves 33.6 px, so index is 6. Any x
        // of 0 or more lights at least half a star.
        if(remainderWidth > this.starWidth / 2f) {
            result = result + 2;
        } else {
            result = result + 1;
        }
        index = result > starCount * 2 ? starCount * 2 : result;
        if(starChangeListener != null) {
            starChangeListener.onScoreChanged(getScore());
        }
        postInvalidate();
    }

    public float getScore() {
        return new BigDecimal(stepSize).multiply(new BigDecimal(index)).floatValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(halfDrawable != null && fullDrawable != null && emptyDrawable != null) {
            for(int i = 0; i < starCount; i++){
                Drawable drawable;
                // Star i is empty when index is at most 2i, half when index is exactly 2i + 1, and
                // full otherwise.
                if((index + 1) < 2 * (i + 1)) {
                    drawable = emptyDrawable;
                } else if((index + 1) == 2 * (i + 1)){
                    drawable = halfDrawable;
                } else {
                    drawable = fullDrawable;
                }
                // The same three drawables are reused for every star, so their bounds are set
                // again just before each draw.
                drawable.setBounds(starWidth * i + spacing * i, 0, starWidth * (i + 1) + spacing * i, starHeight);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. Five 38 px stars with 10 px spacing always measure 230 by
        // 38.
        setMeasuredDimension(starWidth * starCount + spacing * (starCount - 1), starHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!touchable) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        // Down, move and up events all reposition the score, and the event is consumed whenever
        // touchable is set.
        if(action == MotionEvent.ACTION_DOWN ||action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
           setIndex(event.getX());
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling the view also turns touch input on, and disabling turns it off.
        touchable = enabled;
    }

    public void setScore(float score) {
        // The score is divided by stepSize, rounded to one decimal, scaled by 10, and then the
        // tenths are dropped. For example, 3.7 with step 0.5 gives 7.4, then 74, then index 7.
        // stepSize must not be zero, since BigDecimal division by zero throws ArithmeticException.
        int scaledScore = new BigDecimal(score).divide(new BigDecimal(this.stepSize), 1, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(10)).intValue();
        index = scaledScore / 10;

        index = index > starCount * 2 ? starCount * 2 : index;
        Log.e("AA", "score:" + score + " stepSize:" + stepSize + " index:" + index + " S:" + scaledScore);
        Log.e("AAA", "getScore:" + getScore());
        postInvalidate();
    }

    public void setStarChangeLister(StarChangeListener listener) {
        this.starChangeListener = listener;
    }

    public interface StarChangeListener {
        void onScoreChanged(float score);
    }
}
