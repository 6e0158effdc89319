/*
 * Hosts the payment code keyboard in a bottom sheet and relays its events to the caller. Every
 * entered code goes to the caller's Action1. A six-character code also sets dismissSuppressed, so
 * the next close does not fire the caller's dismiss listener until clearDialog resets it. The
 * close button either dismisses directly or, when showConfirm is true, opens a confirm dialog. One
 * choice there closes both dialogs and switches MainActivity to its cart tab; the other closes
 * only the confirm dialog. The caller's dismiss listener fires at most once per
 * setDismissCallback.
 */
package com.biz.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.ui.main.MainActivity;
import com.biz.util.ActivityStack;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;

import rx.Observable;
import rx.functions.Action1;

public class PayKeyboardDialog extends BottomSheetDialog {

    PayKeyboardDialogViewHolder viewHolder;
    /**
     * Set only by submitCode and reset only by clearDialog; while true, notifyDismiss skips the
     * caller's listener.
     */
    private boolean dismissSuppressed = false;
    private boolean showConfirm = true;
    /**
     * Assigned in onCloseRequested; exitToMain and cancelConfirm run only as its button actions,
     * so it is set when they dismiss it.
     */
    ConfirmDialog confirmDialog;
    private DialogInterface.OnDismissListener dismissListener;

    public PayKeyboardDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public PayKeyboardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        viewHolder = PayKeyboardDialogViewHolder.create(context);
        setContentView(viewHolder.itemView);
        bindCloseAction();
        // Every dismiss goes through notifyDismiss; calling setOnDismissListener from outside
        // would replace this, so callers use setDismissCallback.
        setOnDismissListener(dialog -> notifyDismiss(dialog));
    }

    private void notifyDismiss(DialogInterface dialogInterface) {
        if (dismissSuppressed) {
            return;
        }
        // The listener is cleared after it fires, so a second dismiss notifies nobody unless
        // setDismissCallback is called again.
        DialogInterface.OnDismissListener validateDismiss = dismissListener;
        if (validateDismiss != null) {
            validateDismiss.onDismiss(dialogInterface);
            dismissListener = null;
        }
    }

    private void exitToMain(Object o) {
        confirmDialog.dismiss();
        dismiss();
        Activity activity = ActivityStack.getTopActivity();
        // Switching tabs happens only when MainActivity is on top; otherwise the dialogs just
        // close.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // Posted on the activity's decor view to run 300 ms after the dismiss calls above.
            mainActivity.getWindow().getDecorView().postDelayed(() -> mainActivity.switchToCartTab(), 300L);
        }
    }

    private void cancelConfirm(Object o) {
        confirmDialog.dismiss();
    }

    private void onCloseRequested(Object o) {
        if (showConfirm) {
            // Passes exitToMain and cancelConfirm as the two button actions of the confirm dialog.
            confirmDialog = DialogUtil.showCustomDialog(viewHolder.getActivity(), "是否放弃本次交易", "去购物车", "继续支付", this::exitToMain, this::cancelConfirm);
        } else {
            dismiss();
        }
    }

    /**
     * For example, "123456" sets the flag and "12345" does not, but the callback receives both
     * values, and null as well.
     */
    private void submitCode(Action1 callback, String s) {
        // a complete six-digit code suppresses the dismiss callback
        if (s != null && s.length() == 6) {
            dismissSuppressed = true;
        }
        Observable.just(s).subscribe(callback);
    }

    private void bindCloseAction() {
        if (viewHolder != null) {
            viewHolder.setClearClickListener(o -> onCloseRequested(o));
        }
    }

    public void clearDialog() {
        // After this, a later dismiss notifies the listener again, and the code view starts empty.
        dismissSuppressed = false;
        if (viewHolder != null) {
            viewHolder.codeView.clear();
        }
    }

    public void setDismissCallback(@Nullable DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setSmsCallback(rx.functions.Action0 callback) {
        viewHolder.setSmsCodeCallback(callback);
    }

    public void setNumberCodeListener(Action1<String> callback) {
        if (viewHolder != null) {
            viewHolder.setNumberCodeListener(s -> submitCode(callback, s));
        }
    }

    /**
     * Returns this for chaining; it only affects close clicks made after the call.
     */
    public PayKeyboardDialog setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
        return this;
    }

    public void setTtsCallback(rx.functions.Action0 callback) {
        viewHolder.setTtsCallback(callback);
    }

    public void setTipVisible(boolean visible) {
        viewHolder.setTipVisible(visible);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (viewHolder != null) {
            viewHolder.setTitleText(title);
        }
    }
}
