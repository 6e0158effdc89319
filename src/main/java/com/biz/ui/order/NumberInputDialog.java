/*
 * Dialog for typing an item count that is kept between 1 and 999. The constructor makes the number
 * field editable, sets the NumberView2 bounds and focuses the field. It then sends every text
 * change to validateNumberText, which clamps out-of-range values and enables or disables the minus
 * and plus images. Both buttons run the same close path: hide the soft keyboard, pass the current
 * number to the caller's callback, then dismiss.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.biz.widget.NumberView2;
import com.sytelio.b2c.R;

import rx.functions.Action1;

public class NumberInputDialog extends Dialog {

    TextView titleText;
    TextView cancelText;
    TextView confirmText;
    NumberView2 numberView;

    public NumberInputDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public NumberInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_cart_num_layout);
        titleText = (TextView) findViewById(R.id.tv_title);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        numberView = (NumberView2) findViewById(R.id.number_view);
        numberView.getTxtNumber().setEnabled(true);
        numberView.getTxtNumber().setEditable(true);
        // These limits match the 1 and 999 bounds written into validateNumberText, so the two
        // places have to be kept in step.
        numberView.setMaxNumber(999);
        numberView.setMinNumber(1);
        numberView.getTxtNumber().requestFocus();
        ViewClicks.textChanges(numberView.getTxtNumber())
                .subscribe(this::validateNumberText);
    }

    /**
     * Typing 0 or a negative number resets the value to 1 with minus disabled, and typing 1500
     * resets it to 999 with plus disabled; 1 or 999 as typed only move the cursor and toggle the
     * buttons. Text that fails to parse, such as an empty field or a value beyond int range, lands
     * in the catch and leaves the number and buttons as they were.
     */
    private void validateNumberText(String text) {
        try {
            int num = Integer.parseInt(text);
            if (num <= 1) {
                if (num != 1) {
                    numberView.setNumber(1);
                }
                // Puts the cursor after the last character of the current text, so further typing
                // appends.
                numberView.getTxtNumber().setSelection(numberView.getTxtNumber().getText().length());
                numberView.getImgSub().setEnabled(false);
                numberView.getImgAdd().setEnabled(true);
            } else if (num >= 999) {
                if (num != 999) {
                    numberView.setNumber(999);
                }
                numberView.getTxtNumber().setSelection(numberView.getTxtNumber().getText().length());
                numberView.getImgSub().setEnabled(true);
                numberView.getImgAdd().setEnabled(false);
            } else {
                numberView.getImgSub().setEnabled(true);
                numberView.getImgAdd().setEnabled(true);
            }
        } catch (Exception e) {

        }

    }

    /**
     * The keyboard is hidden through the field's window token before dismiss removes that window;
     * result receives the number before the dialog closes.
     */
    private void confirmNumber(Action1<Object> result, Object object) {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getNumberView().getTxtNumber().getWindowToken(), 0);
        result.call(numberView.getNumber());
        dismiss();
    }

    private void confirmNumberValue(Action1<Integer> result, Object object) {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getNumberView().getTxtNumber().getWindowToken(), 0);
        result.call(numberView.getNumber());
        dismiss();
    }

    public NumberView2 getNumberView() {
        return numberView;
    }

    public NumberInputDialog setNumber(int number) {
        numberView.setNumber(number);
        return this;
    }

    /**
     * Cancel taps go through confirmNumber, so the cancel callback also receives the current
     * number, and the keyboard is hidden the same way.
     */
    public NumberInputDialog setOnCancelClick(Action1<Object> result) {
        ViewClicks.clicks(cancelText)
                .subscribe(object -> confirmNumber(result, object));
        return this;
    }

    /**
     * Confirm taps pass the current number to result as an Integer after hiding the keyboard, and
     * then the dialog is dismissed.
     */
    public NumberInputDialog setOnConfirmClick(Action1<Integer> result) {
        ViewClicks.clicks(confirmText)
                .subscribe(object -> confirmNumberValue(result, object));
        return this;
    }
}
