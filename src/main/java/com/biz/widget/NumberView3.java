/*
 * A stepper variant with its own layout, a unit label and a configurable step, with an optional
 * stock ceiling. Add and subtract move the count by step; add clamps the result to maxNumber and
 * shows a toast when it would go past it. setNumber enables or disables minus at minNumber, swaps
 * the plus icon at maxNumber and hides the minus button and count container only when the count is
 * exactly 0. setNumberNotify lets callers set a value in code and, if they choose, report it.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;

public class NumberView3 extends NumberView{

    TextView tvUnit;
    public View layoutEditCount;

    public NumberView3(Context context) {
        this(context,null);
    }

    public NumberView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The new layout must contain layout_edit_count and tv_unit as well as the base ids.
        layoutEditCount = findViewById(R.id.layout_edit_count);
        tvUnit = findViewById(R.id.tv_unit);

        imgSub.setImageResource(R.drawable.selector_product_sub_button_bg);
        imgAdd.setImageResource(R.drawable.selector_product_add_button_bg);

        imgAdd.setOnClickListener(this::onAddClick);
        imgSub.setOnClickListener(this::onSubClick);

    }


    private void onAddClick(View view) {
        // Example: count 8, step 5 and max 10 give 13, which is clamped to 10 and a toast is
        // shown.
        int number = getNumber() + step;

        // a negative maxNumber means there is no upper limit
        if (maxNumber >= 0 && number > maxNumber) {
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
        // A count of 0 or less is left as it is.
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
     * maxNumber -1 means no ceiling; step defaults to 1 and setStep accepts any value.
     */
    int maxNumber=-1;
    int minNumber=0;
    int step=1;

    public int getStep() {
        return step;
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.item_number_view_layout_new, this);
    }

    /**
     * setNumber alone never calls the listener; pass notify true to report the value as well.
     */
    public void setNumberNotify(int number, boolean notify) {
        setNumber(number);
        if (notify) {
            if (listener != null) {
                listener.onValueChange(number);
            }
        }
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

        // At the ceiling, plus stays clickable but shows the disabled icon; a further tap takes
        // the toast-and-clamp path in onAddClick.
        if(maxNumber>=0 && number>=maxNumber){
            txtNumber.setText(String.valueOf(maxNumber));
            imgAdd.setImageResource(R.drawable.icon_add_cart_disable);
        }else{
            imgAdd.setEnabled(true);
            txtNumber.setText(String.valueOf(Math.max(number, minNumber)));
            imgAdd.setImageResource(R.drawable.selector_product_add_button_bg);
        }
        // Only an exact 0 hides these, and INVISIBLE keeps their space so the row does not change
        // width.
        if(number==0){
            imgSub.setVisibility(INVISIBLE);
            layoutEditCount.setVisibility(INVISIBLE);
        }else{
            imgSub.setVisibility(VISIBLE);
            layoutEditCount.setVisibility(VISIBLE);
        }
        getTxtNumber().setSelection(getTxtNumber().getText().length());



    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * A null unit leaves the label unchanged.
     */
    public void setUnit(String unit){
        if(unit!=null){
            tvUnit.setText(unit);
        }
    }

}
