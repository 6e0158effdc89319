/*
 * A cart stepper variant with its own layout and button icons, a step size and a default ceiling
 * of 999. Add raises the count by step and clamps it to maxNumber with a toast; subtract lowers it
 * by step while the count is positive. Its setNumber disables minus at or below minNumber but
 * keeps plus enabled in every case, so the ceiling is held only by the clamp in onAddClick.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;

public class NumberView4 extends NumberView{

    public NumberView4(Context context) {
        this(context,null);
    }

    public NumberView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        imgSub.setImageResource(R.drawable.selector_cart_sub_button_bg);
        imgAdd.setImageResource(R.drawable.selector_cart_add_button_bg);

        imgAdd.setOnClickListener(this::onAddClick);
        imgSub.setOnClickListener(this::onSubClick);

    }


    private void onAddClick(View view) {
        // Example: count 997 and step 5 give 1002, which is clamped to 999 and a toast is shown.
        int number = getNumber() + step;

        // No sign check is needed here: maxNumber starts at 999 and setMaxNumber rejects
        // negatives, so the bound is always non-negative.
        if (number > maxNumber) {
            ToastUtils.showLong(getContext(), "库存已达上限");
            number = maxNumber;
        }

        txtNumber.setText(String.valueOf(number));
        setNumber(number);

        if (listener != null) {
            listener.onValueChange(number);
        }
        getTxtNumber().setSelection(getTxtNumber().getText().length());

    }

    private void onSubClick(View view) {
        int number = getNumber();
        if (number > 0) {
            number = Math.max(number - step, 0);
        }

        txtNumber.setText(String.valueOf(number));
        setNumber(number);

        if (listener != null) {
            listener.onValueChange(number);
        }
        getTxtNumber().setSelection(getTxtNumber().getText().length());

    }

    /**
     * This default ceiling stays in force until setMaxNumber is given a non-negative value.
     */
    int maxNumber=999;
    int minNumber=0;
    int step=1;

    public int getStep() {
        return step;
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.item_number_view_layout4, this);
    }

    public void setMaxNumber(int maxNumber) {
        if(maxNumber>=0){
            this.maxNumber = maxNumber;
        }
    }

    public void setMinNumber(int minNumber) {
        if(minNumber>=0){
            this.minNumber = minNumber;
        }
    }

    @Override
    public void setNumber(int number) {

        if(number<=minNumber){
            txtNumber.setText(String.valueOf(minNumber));
            imgSub.setEnabled(false);
        }else{
            imgSub.setEnabled(true);
            txtNumber.setText(String.valueOf(number));
        }

        if(maxNumber>=0 && number>=maxNumber){
            txtNumber.setText(String.valueOf(maxNumber));
            imgAdd.setEnabled(true);
        }else{
            imgAdd.setEnabled(true);
            txtNumber.setText(String.valueOf(Math.max(number, minNumber)));
        }
        getTxtNumber().setSelection(getTxtNumber().getText().length());

    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Accepts a unit but ignores it.
     */
    public void setUnit(String unit){

    }

}
