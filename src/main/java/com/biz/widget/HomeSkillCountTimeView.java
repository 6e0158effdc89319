/*
 * Restyles the CountTimeView countdown for the home screen by overriding its style hooks. The
 * hooks give the day box, the separator symbols and the time boxes fixed dp sizes, white text and
 * a GradientDrawable from DrawableUtils built from the color_edf1ff resource. setText lets the
 * parent fill in the digits first. Then, for a missing or finished timer, it hides the day views
 * and shows "--" in the hour, minute and second views.
 */
package com.biz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.util.DrawableUtils;
import com.sytelio.b2c.R;
import com.biz.util.DensityUtils;

public class HomeSkillCountTimeView extends CountTimeView {

    public HomeSkillCountTimeView(Context context) {
        super(context);
    }

    public HomeSkillCountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSkillCountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void setDayStyle(TextView dayTextView) {
        // A new drawable is built on each call, so the styled views never share one drawable's
        // state.
        @SuppressLint("ResourceAsColor")
        GradientDrawable timeBg = DrawableUtils.createStrokedDrawableFromColors(
                getResources().getColor(R.color.color_edf1ff),
                getResources().getColor(R.color.color_edf1ff),
                4);
        int textColor = getResources().getColor(com.biz.http.R.color.white);
        // Fixed 24 x 20 dp box for the day count, with 8 dp of space to its right.
        LinearLayout.LayoutParams time_view_lp = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(24), DensityUtils.dp2px(20));
        time_view_lp.rightMargin = DensityUtils.dp2px(8);
        dayTextView.setLayoutParams(time_view_lp);

        dayTextView.setTextColor(textColor);
        dayTextView.setGravity(Gravity.CENTER);
        // The day count is 14 sp. The time boxes styled in setTextDayStyle and setTextStyle use 12
        // sp.
        dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dayTextView.setBackgroundDrawable(timeBg);
    }

    @Override
    void setSymbolStyle(TextView symbol) {
        // Separators wrap their content. The 4 dp horizontal padding provides the gap between
        // boxes.
        LinearLayout.LayoutParams symbol_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int symbolColor = getResources().getColor(com.biz.http.R.color.white);
        symbol.setPadding(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(4), 0);
        symbol.setLayoutParams(symbol_lp);
        symbol.setTextColor(symbolColor);
        symbol.getPaint().setFakeBoldText(true);
        symbol.setGravity(Gravity.CENTER);
        symbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    @Override
    public void setText(CountTimeView.CountTimer remainTime) {
        super.setText(remainTime);
        // This runs after super.setText, so these placeholders replace whatever the parent wrote
        // for a null or finished timer.
        if(remainTime == null || remainTime.isFinished()) {
            dayView.setVisibility(GONE);
            dayTextView.setVisibility(GONE);

            hourView.setText("--");
            minuteView.setText("--");
            secondView.setText("--");
        }
    }

    @Override
    void setTextDayStyle(TextView textView) {
        @SuppressLint("ResourceAsColor")
        GradientDrawable timeBg = DrawableUtils.createStrokedDrawableFromColors(
                getResources().getColor(R.color.color_edf1ff),
                getResources().getColor(R.color.color_edf1ff),
                4);
        int textColor = getResources().getColor(com.biz.http.R.color.white);
        LinearLayout.LayoutParams time_view_lp = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(24), DensityUtils.dp2px(20));
        time_view_lp.rightMargin = DensityUtils.dp2px(8);
        textView.setLayoutParams(time_view_lp);

        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundDrawable(timeBg);
    }

    @Override
    void setTextStyle(TextView tv) {
        @SuppressLint("ResourceAsColor")
        GradientDrawable timeBg = DrawableUtils.createStrokedDrawableFromColors(
                getResources().getColor(R.color.color_edf1ff),
                getResources().getColor(R.color.color_edf1ff),
                4);
        int textColor = getResources().getColor(com.biz.http.R.color.white);
        LinearLayout.LayoutParams time_view_lp = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(24), DensityUtils.dp2px(20));

        tv.setLayoutParams(time_view_lp);

        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setBackgroundDrawable(timeBg);
    }
}
