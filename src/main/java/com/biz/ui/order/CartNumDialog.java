/*
 * A quantity picker limited to 1 through 999, with a number field the user can edit. A text-change
 * subscription clamps typed values and enables or disables the plus and minus buttons. Each button
 * action hides the keyboard, passes the current number on, and dismisses the dialog.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.ui.R;
import com.biz.util.ViewClicks;
import com.biz.widget.NumberView2;

import rx.functions.Action1;

public class CartNumDialog extends Dialog {

    TextView tvTitle;
    TextView btnCancel;
    TextView btnConfirm;
    NumberView2 numberView;

    public CartNumDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public CartNumDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_cart_num_layout);
        tvTitle = findViewById(R.id.tv_title);
        btnCancel = findViewById(R.id.tv_cancel);
        btnConfirm = findViewById(R.id.tv_confirm);
        numberView = findViewById(R.id.number_view);

        numberView.getTxtNumber().setEnabled(true);
        numberView.getTxtNumber().setEditable(true);
        numberView.setMaxNumber(999);
        numberView.setMinNumber(1);
        // Focuses the number field so typing goes straight into it.
        numberView.getTxtNumber().requestFocus();

        // For example, typing 1200 is replaced by 999 and disables plus, while 0 is replaced by 1
        // and disables minus. Empty or non-numeric text makes parseInt throw, and the catch
        // ignores it, so the buttons keep their previous state.
        ViewClicks.textChanges(numberView.getTxtNumber()).subscribe(text1 -> {
            try {
                int num = Integer.parseInt(text1);
                if (num <= 1) {
                    // Exactly 1 is left as typed; values of 0 or below are replaced by 1.
                    if (num != 1) {//当输入小于min时，回退到min
                        numberView.setNumber(1);
                    }
                    // Moves the cursor to the end after a possible replacement so that further
                    // typing appends.
                    numberView.getTxtNumber().setSelection(numberView.getTxtNumber().getText().length());
                    numberView.getImgSub().setEnabled(false);
                    numberView.getImgAdd().setEnabled(true);
                } else {
                    if (num >= 999) {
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
                }
            } catch (Exception e) {
            }
        });
    }

    public CartNumDialog setCartNum(int cartNum) {
        numberView.setNumber(cartNum);
        return this;
    }

    /**
     * Behaves the same as the right button: it hides the keyboard using the number field's window
     * token, passes the current number, and dismisses.
     */
    public CartNumDialog setLeftBtnListener(Action1<Object> action) {
        ViewClicks.clicks(btnCancel).subscribe(v -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getNumberView().getTxtNumber().getWindowToken(), 0);
            action.call(numberView.getNumber());
            dismiss();
        });
        return this;
    }

    public CartNumDialog setRightBtnListener(Action1<Integer> action) {
        ViewClicks.clicks(btnConfirm).subscribe(v -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getNumberView().getTxtNumber().getWindowToken(), 0);
            action.call(numberView.getNumber());
            dismiss();
        });
        return this;
    }

    public NumberView2 getNumberView() {
        return numberView;
    }

}
