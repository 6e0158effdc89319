/*
 * A variant of the base stepper with tighter margins, a rounded count field, rectangle-style icons
 * and optional lower and upper bounds. The constructor restyles the inflated children and then
 * points both buttons at its own click handlers. Its setNumber override replaces the base
 * show-and-hide logic: at the bounds it enables or disables the minus and plus buttons instead,
 * and after every change it moves the cursor to the end of the text.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.biz.util.DensityUtils;
import com.sytelio.b2c.R;

public class NumberView2 extends NumberView{

    public NumberView2(Context context) {
        this(context,null);
    }

    public NumberView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The casts assume each child's layout params are LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) imgSub.getLayoutParams();
        lp.rightMargin = DensityUtils.dp2px(5.0F);
        imgSub.setLayoutParams(lp);

        LayoutParams lp2 = (LayoutParams) txtNumber.getLayoutParams();
        lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp2.height = DensityUtils.dp2px(20.0F);
        // The field wraps its text but never shrinks below 30dp.
        txtNumber.setMinimumWidth(DensityUtils.dp2px(30.0F));
        txtNumber.setBackgroundResource(R.drawable.shape_corner_f7f7f7_background);


        LayoutParams lp3 = (LayoutParams) imgAdd.getLayoutParams();
        lp3.leftMargin = DensityUtils.dp2px(5.0F);
        imgAdd.setLayoutParams(lp3);


        imgSub.setImageResource(R.drawable.selector_number_view_sub_rect);
        imgAdd.setImageResource(R.drawable.selector_number_view_plus_rect);

        // These private handlers hide the base ones of the same name and also move the caret after
        // updating.
        imgAdd.setOnClickListener(this::onAddClick);
        imgSub.setOnClickListener(this::onSubClick);

    }


    private void onAddClick(View view) {
        int number = getNumber() + 1;
        txtNumber.setText(String.valueOf(number));
        setNumber(number);

        if (listener != null) {
            listener.onValueChange(number);
        }
        // Keeps the caret after the last digit, so further typing appends.
        getTxtNumber().setSelection(getTxtNumber().getText().length());

    }

    private void onSubClick(View view) {
        int number = getNumber();
        if (number > 0) {
            number--;
        }
        number = Math.max(number, minNumber);

        txtNumber.setText(String.valueOf(number));
        setNumber(number);

        if (listener != null) {
            listener.onValueChange(number);
        }
        getTxtNumber().setSelection(getTxtNumber().getText().length());

    }

    /**
     * -1 means no upper bound; setMaxNumber ignores negatives, so once set a bound cannot be
     * returned to -1.
     */
    int maxNumber=-1;
    int minNumber=0;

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

        // Minus disables at or below minNumber; with the default of 0, a count of 0 disables it.
        if(number<=minNumber){
            number = minNumber;
            txtNumber.setText(String.valueOf(minNumber));
            imgSub.setEnabled(false);
        }else{
            imgSub.setEnabled(true);
            txtNumber.setText(String.valueOf(number));
        }

        // With a bound set, plus disables at or above it: for a max of 10, a count of 10 disables
        // plus and a count of 9 enables it again.
        if(maxNumber>=0 && number>=maxNumber){
            txtNumber.setText(String.valueOf(maxNumber));
            imgAdd.setEnabled(false);
        }else{
            imgAdd.setEnabled(true);
            txtNumber.setText(String.valueOf(number));
        }
        getTxtNumber().setSelection(getTxtNumber().getText().length());

    }

}
