/*
 * A quantity stepper: a horizontal layout with plus and minus image buttons around an editable
 * count field. The constructor inflates the layout through the overridable inflateLayout hook,
 * then finds the three children by id, so any layout a subclass inflates must contain btn_add,
 * btn_min and edit_count. Each click reads the count back from the text field, adjusts it, writes
 * it through setNumber (which also decides what is visible) and then reports the new value to the
 * single registered ValueChangeListener.
 */
package com.biz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

/**
 * 增减按钮
 */
public class NumberView extends LinearLayout {

    protected AppCompatImageView imgAdd;
    protected AppCompatImageView imgSub;
    protected CountEditText txtNumber;
    protected boolean showEdit;
    protected ValueChangeListener listener;

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This must run before the lookups below; a subclass override runs before that subclass's
        // own field initialisers, so it may not rely on them.
        inflateLayout();

        imgAdd = ((AppCompatImageView) findViewById(R.id.btn_add));
        imgSub = ((AppCompatImageView) findViewById(R.id.btn_min));
        txtNumber = findViewById(R.id.edit_count);

        ViewClicks.clicks(imgAdd).subscribe(this::onAddClick);
        ViewClicks.clicks(imgSub).subscribe(this::onSubClick);
    }

    private void onAddClick(Object o) {
        // Because an empty or unparsable field counts as 1, a blank field becomes 2 on the first
        // tap.
        int number = getNumber() + 1;
        txtNumber.setText(String.valueOf(number));
        setNumber(number);

        if (listener != null) {
            listener.onValueChange(number);
        }
    }

    private void onSubClick(Object o) {
        int number = getNumber();
        // Floors at zero: a count of 0 stays 0, and a negative parsed value passes through
        // unchanged.
        if (number > 0) {
            number--;
        }

        txtNumber.setText(String.valueOf(number));
        setNumber(number);

        if (listener != null) {
            listener.onValueChange(number);
        }
    }

    protected void inflateLayout() {
        inflate(getContext(), R.layout.item_number_view_layout, this);
    }

    /**
     * Replaces any earlier listener, and null clears it; with notify true the new listener at once
     * receives the current count.
     */
    public void attachListener(ValueChangeListener listener, boolean notify) {
        this.listener = listener;

        if (listener != null) {
            if (notify) {
                listener.onValueChange(getNumber());
            }
        }
    }

    public AppCompatImageView getImgAdd() {
        return this.imgAdd;
    }

    public AppCompatImageView getImgSub() {
        return this.imgSub;
    }

    /**
     * Empty text, or text that Integer.parseInt rejects (letters, or a value beyond int range),
     * yields 1 rather than 0.
     */
    public int getNumber() {
        String txt = txtNumber.getText().toString();
        if (TextUtils.isEmpty(txt))
            return 1;
        else {
            try {
                return Integer.parseInt(txt);
            } catch (Exception e) {
            }
            return 1;
        }
    }

    public CountEditText getTxtNumber() {
        return this.txtNumber;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        imgAdd.setEnabled(enabled);
        imgSub.setEnabled(enabled);
        txtNumber.setTextColor(enabled ? getResources().getColor(com.biz.http.R.color.color_333333) : getResources().getColor(R.color.color_999999));
    }

    /**
     * At 0 or below, the minus button and field are hidden and only plus remains; above 0 they are
     * shown, unless showEdit is set, in which case their visibility is left as it was.
     */
    public void setNumber(int number) {
        txtNumber.setText(String.valueOf(number));
        if (number <= 0) {
            imgSub.setVisibility(View.GONE);
            txtNumber.setVisibility(View.GONE);
        } else {
            if (showEdit) {
                return;
            }
            txtNumber.setVisibility(View.VISIBLE);
            imgSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turning showEdit on collapses the view to the plus button alone; turning it off restores
     * nothing until the next setNumber call.
     */
    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;

        if (showEdit) {
            imgAdd.setVisibility(View.VISIBLE);
            imgSub.setVisibility(GONE);
            txtNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike attachListener(listener, false), this always pushes the current count to the new
     * listener immediately.
     */
    public void setValueChangeListener(ValueChangeListener listener) {
        attachListener(listener, true);
    }

    public interface ValueChangeListener {
        void onValueChange(int number);
    }
}
