/*
 * A PieChart that keeps all of the library's chart setup but draws through MyPieChartRenderer
 * instead of the default pie renderer.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

public class MyPieChart extends PieChart{

    public MyPieChart(Context paramContext) {
        super(paramContext);
    }

    public MyPieChart(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public MyPieChart(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void init(){
        super.init();
        mRenderer = new MyPieChartRenderer(this,mAnimator,mViewPortHandler);
    }
}
