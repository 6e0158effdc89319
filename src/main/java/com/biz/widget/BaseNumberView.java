/*
 * Provides a quantity stepper whose subclass supplies the layout. Add and subtract clicks change
 * the number, write it into the edit field and report it to one listener. The edit field's text is
 * the only stored count: getNumber parses it, and setNumber writes it back. setNumber also hides
 * the subtract button and field at zero or below, and edit mode keeps them hidden for positive
 * numbers too.
 */
package com.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public abstract class BaseNumberView extends LinearLayout {
    protected NumberChangeListener listener;
    protected AppCompatImageView addButton;
    protected AppCompatImageView subButton;
    protected CountEditText numberEdit;
    /**
     * When true, setNumber never reveals the subtract button and edit field for positive numbers.
     */
    protected boolean editMode;

    public BaseNumberView(Context context) {
        this(context, null);
    }

    public BaseNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This must run before the lookups below, so initViews has to add a layout holding views
        // with ids btn_add, btn_min and edit_count; it is called from this constructor, before any
        // subclass field initializers run.
        initViews();

        addButton = findViewById(R.id.btn_add);
        subButton = findViewById(R.id.btn_min);
        numberEdit = findViewById(R.id.edit_count);

        ViewClicks.clicks(addButton).subscribe(this::onAddClick);

        ViewClicks.clicks(subButton).subscribe(this::onSubClick);
    }

    private void onAddClick(Object o) {
        // Empty or unparsable text counts as 1, so the first add from an empty field gives 2.
        int _number = getNumber() + 1;
        numberEdit.setText(String.valueOf(_number));
        setNumber(_number);
        if (listener != null) {
            listener.onNumberChanged(_number);
        }
    }

    private void onSubClick(Object o) {
        int _number = getNumber();
        // The count never goes below 0; from an empty field the base of 1 drops to 0, which hides
        // the subtract button and the field.
        if (_number > 0) {
            _number--;
        }

        numberEdit.setText(String.valueOf(_number));
        setNumber(_number);
        if (listener != null) {
            listener.onNumberChanged(_number);
        }
    }

    public abstract void initViews();

    public void bindListener(NumberChangeListener listener, boolean callbackNow) {
        this.listener = listener;

        if (listener != null && callbackNow) {
            listener.onNumberChanged(getNumber());
        }
    }

    public AppCompatImageView getImgAdd() {
        return addButton;
    }

    public AppCompatImageView getImgSub() {
        return subButton;
    }

    public int getNumber() {
        String _number = numberEdit.getText().toString();
        if (TextUtils.isEmpty(_number)) {
            return 1;
        }
        try {
            return Integer.parseInt(_number);
        } catch (Exception e) {
            return 1;
        }
    }

    public CountEditText getTxtNumber() {
        return numberEdit;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        addButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        numberEdit.setTextColor(enabled
                ? getResources().getColor(com.biz.http.R.color.color_333333)
                : getResources().getColor(R.color.color_999999));
    }

    public void setNumber(int number) {
        numberEdit.setText(String.valueOf(number));
        // At zero or below only the subtract button and the field are hidden, so the add button
        // stays available to count up again.
        if (number <= 0) {
            subButton.setVisibility(GONE);
            numberEdit.setVisibility(GONE);
        } else {
            if(editMode) return;

            subButton.setVisibility(VISIBLE);
            numberEdit.setVisibility(VISIBLE);
        }

    }


    public void setShowEdit(boolean showEdit) {
        this.editMode = showEdit;
        // Passing false only clears the flag; visibility comes back at the next positive
        // setNumber.
        if(showEdit){
            addButton.setVisibility(VISIBLE);
            subButton.setVisibility(GONE);
            numberEdit.setVisibility(GONE);
        }
    }

    public void setValueChangeListener(NumberChangeListener changeListener) {
        // Unlike bindListener with callbackNow false, this reports the current number to the new
        // listener at once.
        bindListener(changeListener, true);
    }

    public static interface NumberChangeListener {
        void onNumberChanged(int number);
    }


}
