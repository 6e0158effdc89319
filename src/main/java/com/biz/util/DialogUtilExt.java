/*
 * Static helpers that build, configure and mostly also show the app's order, payment, cart and
 * info dialogs. A typical method creates the dialog, fills its content and button callbacks, and
 * sizes its window. It then sets how the back key, outside taps and cancel behave, shows the
 * dialog, reports the show to the VdsAgent analytics hook, and returns the dialog so the caller
 * can update or dismiss it. The two bottom payment builders return their dialog without showing
 * it. The pay keyboard methods share one weakly held instance across calls, so a request made
 * while it is open rebinds the open dialog instead of stacking a second one.
 */
package com.biz.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.biz.ui.R;
import com.biz.ui.cart.SelectStoreDialog;
import com.biz.ui.order.AddressConfirmDialog;
import com.biz.ui.order.BespeakTimeDialog;
import com.biz.ui.order.CartNumDialog;
import com.biz.ui.order.CommonDialog;
import com.biz.ui.order.DeliveryRuleDialog;
import com.biz.ui.order.DeliveryTipDialog;
import com.biz.ui.order.EdittextDialog;
import com.biz.ui.order.IntegralTipDialog;
import com.biz.ui.order.LockTipDialog;
import com.biz.ui.order.PayKeyboardDialog;
import com.biz.ui.order.ProtocolInfoDialog;
import com.biz.ui.order.ProtocolLayoutDialog;
import com.biz.ui.order.RedPocketDialog;
import com.biz.ui.order.SecretCallDialog;
import com.biz.ui.order.SimpleInfoDialog;
import com.biz.ui.order.preview.StringDialog;
import com.biz.ui.user.wallet.BottomConfirmPaymentDialog;
import com.biz.ui.user.wallet.BottomPayDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Holds only static methods. The voice SMS helpers at the end delegate to the inherited
 * DialogUtil.showSingleButtonDialog rather than building a dialog class of their own.
 */
public class DialogUtilExt extends DialogUtil {
    /**
     * A single shared pay keyboard instance. While it is showing, showPayKeyboardDialog reuses it
     * instead of opening a second one. It is held weakly, so a dismissed dialog and the Context it
     * was built with are not kept.
     */
    static WeakReference<PayKeyboardDialog> payKeyboardDialog;

    /**
     * Builds the bottom payment confirmation sheet but does not show it, so the caller must call
     * show() on the result. The window is pinned to the bottom, full width and only as tall as its
     * content, and a tap outside cancels it.
     */
    public static BottomConfirmPaymentDialog createBottomConfirmPaymentDialog(Context context, String money, String orderNum, BottomConfirmPaymentDialog.OnPayClickListener listener) {
        BottomConfirmPaymentDialog payDialog = new BottomConfirmPaymentDialog(context);
        payDialog.setOnPayClickListener(listener);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setMoney(money);
        payDialog.setOrderInfo(orderNum);
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zeroing the decor view padding removes the window's default inset, so the MATCH_PARENT
        // width set next reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return payDialog;
    }

    @Deprecated
    public static BottomPayDialog createBottomPayDialog(Context context, BottomPayDialog.OnPaymentTypeListener listener) {
        BottomPayDialog payDialog = new BottomPayDialog(context);
        payDialog.setListener(listener);
        payDialog.setCanceledOnTouchOutside(true);
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return payDialog;
    }

    /**
     * Shows a titled list of strings at once and hands the selection to the listener. Unlike most
     * helpers here, it does not report the show to VdsAgent.
     */
    public static StringDialog showStringDialog(Context context, String title, List<String> chooses, StringDialog.OnSelectedListener listener) {
        StringDialog dialog = new StringDialog(context);
        dialog.setListener(listener);
        dialog.setList(chooses);
        dialog.setTextTitle(title);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the store picker with the given items, where the click listener receives the item
     * clicks. It is shown without a VdsAgent report and without any window sizing.
     */
    public static SelectStoreDialog showSelectStoreDialog(Context context,List<Object> list, BaseQuickAdapter.OnItemClickListener itemClickListener){
        SelectStoreDialog dialog = new SelectStoreDialog(context);
        dialog.setListener(itemClickListener);
        dialog.setList(list);
        dialog.show();
        return dialog;
    }

    /**
     * Full-width, centered dialog. setCancelable(false) is set, but the key listener still closes
     * it on back, and a tap outside cancels it. The coupon click callback is handed straight to
     * the dialog, and this method does not close the dialog after a click.
     */
    public static RedPocketDialog showRedPocketDialog(Context context, final Action1<Object> onClickListener) {
        RedPocketDialog dialog = new RedPocketDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        // Setting the attribute width to the screen's pixel width before setAttributes makes the
        // dialog span the whole screen; on a 1080 pixel wide display the window is 1080 wide.
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // Back is handled here instead of by the framework. Returning true consumes the key so no
        // default handling runs as well. The check uses the key code only, not the key action, so
        // dismiss is called as soon as the key goes down.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCouponClick(onClickListener);
        // This runs only on a real cancel, such as an outside tap. Back goes through the key
        // listener above, which calls dismiss, so a back press does not reach this listener.
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Called after show() so the analytics hook sees a displayed dialog. The cast selects its
        // Dialog overload.
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Single-column variant: showRules gets null for the right-hand text and the item list. The
     * dialog closes on back, on an outside tap and on a cancel.
     */
    public static SimpleInfoDialog showSimpleInfoDialog(Context context, String title, String content) {
        SimpleInfoDialog dialog = new SimpleInfoDialog(context);
        dialog.showRules(title, content, null, null);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Two-column variant of the method above. It passes both texts and the item list to showRules
     * and has the same close behaviour.
     */
    public static SimpleInfoDialog showSimpleInfoDialog(Context context, String title, String contentLeft, String contentRight, List<String> items) {
        SimpleInfoDialog dialog = new SimpleInfoDialog(context);
        dialog.showRules(title, contentLeft, contentRight, items);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * The rate and count are passed to the dialog before the window is sized, so the content is in
     * place when show() runs. The dialog is full width and can be closed by back or by an outside
     * tap.
     */
    public static IntegralTipDialog showIntegralTipDialog(Context context, int rate, int num) {
        IntegralTipDialog dialog = new IntegralTipDialog(context);
        dialog.setContent(rate, num);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * A null button listener is replaced by one that only dismisses. A non-null listener fully
     * replaces that default, so if the dialog should close after the click, the caller's own
     * listener must dismiss it. For example, passing null for the left button and a listener for
     * the right button gives a left button that just closes the dialog. This dialog keeps its
     * default width.
     */
    public static CommonDialog showCommonDialog(Context context, String tittle, String leftText, String rightText, Action1<Object> leftBtnListener, Action1<Object> rightBtnListener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(tittle);
        dialog.setLeftText(leftText);
        dialog.setRightText(rightText);
        if (leftBtnListener == null) {
            dialog.setLeftBtnListener(o -> dialog.dismiss());
        } else {
            dialog.setLeftBtnListener(leftBtnListener);
        }
        if (rightBtnListener == null) {
            dialog.setRightBtnListener(o -> dialog.dismiss());
        } else {
            dialog.setRightBtnListener(rightBtnListener);
        }
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Content-free tip dialog at full width and centered, which back or an outside tap can close.
     */
    public static LockTipDialog showLockTipDialog(Context context) {
        LockTipDialog dialog = new LockTipDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Blocking dialog: back is consumed without dismissing, and it is neither cancelable nor
     * closed by an outside tap. Nothing in this method closes it, so it stays open until the exit
     * or accept handlers act or the caller dismisses the returned dialog.
     */
    public static ProtocolInfoDialog showProtocolInfoDialog(Context context, String content, Action1<Object> leftBtnListener, Action1<Object> rightBtnListener) {
        ProtocolInfoDialog dialog = new ProtocolInfoDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setContent(content);
        dialog.onExitClick(leftBtnListener);
        dialog.onAcceptClick(rightBtnListener);
        // Returning true for back without dismissing swallows the key, which keeps the dialog open
        // when back is pressed.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Blocking, full-width address confirmation: back, outside taps and cancel do not close it.
     * Each button falls back to a plain dismiss when its listener is null. A caller-supplied
     * listener replaces that fallback and must close the dialog itself.
     */
    public static AddressConfirmDialog showAddressConfirmDialog(Context context, boolean isFullAddress, String targetCode
            , String tittle, String address, String addrDetail, Action1<Object> leftBtnListener, Action1<Object> rightBtnListener) {
        AddressConfirmDialog dialog = new AddressConfirmDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setData(isFullAddress, targetCode, tittle, address, addrDetail);
        if (leftBtnListener == null) {
            dialog.setLeftBtnListener(o -> {
                dialog.dismiss();
            });
        } else {
            dialog.setLeftBtnListener(leftBtnListener);
        }
        if (rightBtnListener == null) {
            dialog.setRightBtnListener(o -> {
                dialog.dismiss();
            });
        } else {
            dialog.setRightBtnListener(rightBtnListener);
        }
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Blocking quantity editor that opens with the keyboard showing and the current count
     * selected. A null button listener falls back to hiding the keyboard and then dismissing. A
     * caller-supplied listener replaces this fallback, including the keyboard hiding. The right
     * listener is typed for an Integer, while the fallback ignores its argument.
     */
    public static CartNumDialog showCartNumDialog(Context context, int cartNum, Action1<Object> leftBtnListener, Action1<Integer> rightBtnListener) {
        CartNumDialog dialog = new CartNumDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // Asks the system to show the soft keyboard whenever this window takes input focus.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setCartNum(cartNum);
        if (leftBtnListener == null) {
            dialog.setLeftBtnListener(o -> {
                // The keyboard is hidden before dismiss, while the number field is still attached
                // and its window token is valid. After dismiss, that token would no longer belong
                // to a live window.
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getNumberView().getTxtNumber().getWindowToken(), 0);
                dialog.dismiss();
            });
        } else {
            dialog.setLeftBtnListener(leftBtnListener);
        }
        if (rightBtnListener == null) {
            dialog.setRightBtnListener(o -> {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getNumberView().getTxtNumber().getWindowToken(), 0);
                dialog.dismiss();
            });
        } else {
            dialog.setRightBtnListener(rightBtnListener);
        }
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // These run after show(), once the dialog's views are in place. Selecting all before
        // focusing means typing replaces the current count: with a cart count of 3, typing 5 gives
        // 5, not 35.
        dialog.getNumberView().getTxtNumber().selectAll();
        dialog.getNumberView().getTxtNumber().requestFocus();
        // Asks the input method to show the keyboard for the focused number field on the main
        // thread, without forcing it, so it closes together with the dialog.
        dialog.getNumberView().getTxtNumber().post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(dialog.getNumberView().getTxtNumber(), 0);
            }
        });
        return dialog;
    }

    /**
     * Blocking dialog that wraps a caller-supplied view under a title. The view is passed to the
     * dialog's constructor, and the exit and accept handlers are wired the same way as in
     * showProtocolInfoDialog.
     */
    public static ProtocolLayoutDialog showProtocolLayoutDialog(Context context, String tittle, View view, Action1<Object> leftBtnListener, Action1<Object> rightBtnListener) {
        ProtocolLayoutDialog dialog = new ProtocolLayoutDialog(context, view);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setTitleText(tittle);
        dialog.onExitClick(leftBtnListener);
        dialog.onAcceptClick(rightBtnListener);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Blocking list of delivery rules with no button wiring here. Back, outside taps and cancel do
     * not close it, so closing depends on the dialog itself or on the caller.
     */
    public static DeliveryRuleDialog showDeliveryRuleDialog(Context context, List<String> list) {
        DeliveryRuleDialog dialog = new DeliveryRuleDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setData(list);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Reuses the delivery rule dialog for a single packing rule: it sets a fixed title string and
     * wraps the one rule in a one-item list. It is as blocking as showDeliveryRuleDialog.
     */
    public static DeliveryRuleDialog showPackingRuleDialog(Context context, String rule) {
        DeliveryRuleDialog dialog = new DeliveryRuleDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setTitle("包装费规则");
        dialog.setData(ListUtils.listOf(rule));
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Full-width dialog showing a phone number with call and change buttons. The listeners are
     * passed through as given, with no default when null. Back or an outside tap closes it.
     */
    public static SecretCallDialog showSecretCallDialog(Context context, String phoneNum, Action1<Object> callBtnListener, Action1<Object> changeBtnListener) {
        SecretCallDialog dialog = new SecretCallDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setPhoneNum(phoneNum);
        dialog.setCallBtnListener(callBtnListener);
        dialog.setChangeBtnListener(changeBtnListener);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }

    /**
     * Blocking text entry dialog that opens with the keyboard. Unlike showCommonDialog, the two
     * button listeners are passed through as given, with no dismiss fallback when null.
     */
    public static EdittextDialog showEdittextDialog(Context context, String tittle, Action1<Object> leftBtnListener, Action1<Object> rightBtnListener) {
        EdittextDialog dialog = new EdittextDialog(context);
        Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕解析度（总宽）
        lp.width = displayMetrics.widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setTitle(tittle);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setleftBtnListener(leftBtnListener);
        dialog.setRightBtnListener(rightBtnListener);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // Focus goes to the field only after show(), when the dialog window exists, so the
        // keyboard request below has a focused view to attach to.
        dialog.editText.requestFocus();
        // Same keyboard request as in showCartNumDialog.
        dialog.editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(dialog.editText, 0);
            }
        });
        return dialog;
    }

    /**
     * Plain tip dialog with the dialog's own default size, which back or an outside tap closes.
     */
    public static DeliveryTipDialog showDeliveryTipDialog(Context context) {
        DeliveryTipDialog dialog = new DeliveryTipDialog(context);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog12 -> dialog12.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }


    /**
     * Shorthand with no dismiss, SMS or voice callbacks.
     */
    public static PayKeyboardDialog showPayKeyboardDialog(Context context, String title, Action1<String> numberCodeCallback) {
        return showPayKeyboardDialog(context, title, numberCodeCallback, null);
    }

    public static PayKeyboardDialog showPayKeyboardDialog(Context context, String title, Action1<String> numberCodeCallback, Action0 dismissCallback) {
        // Shorthand with a dismiss callback but no SMS or voice callbacks.
        return showPayKeyboardDialog(context, title, numberCodeCallback, dismissCallback, null, null);
    }

    /**
     * Reuses the open pay keyboard when there is one; otherwise it creates, remembers and shows a
     * new one. For example, the first call creates dialog A and shows it. A second call while A is
     * still showing calls clearDialog on A, points A at the new number callback and title, and
     * returns A without showing it again. Once A has been dismissed, isShowing is false, so the
     * next call builds dialog B and replaces the stored reference.
     */
    public static PayKeyboardDialog showPayKeyboardDialog(Context context, String title, Action1<String> numberCodeCallback, Action0 dismissCallback, Action0 getCodeCallback, Action0 ttsCallback) {
        // The holder may be null before the first call, and get() may return null once the old
        // dialog has been collected; both cases lead to the creation branch.
        PayKeyboardDialog dialog = DialogUtilExt.payKeyboardDialog != null ? DialogUtilExt.payKeyboardDialog.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.clearDialog();
            dialog.setNumberCodeListener(numberCodeCallback);
            dialog.setTitle(title);
            // The dismiss wrapper is always installed, so a null dismissCallback is allowed and
            // simply does nothing when the dialog goes away.
            dialog.setDismissCallback(dialogInterface -> {
                    if (dismissCallback != null) {
                        dismissCallback.call();
                    }
            });
            // The SMS and voice callbacks are only set when they are not null. On a reused dialog,
            // a call that passes null leaves untouched whatever an earlier call set.
            if (getCodeCallback != null) {
                dialog.setSmsCallback(getCodeCallback);
            }
            if (ttsCallback != null) {
                dialog.setTtsCallback(ttsCallback);
            }
        } else {
            dialog = new PayKeyboardDialog(context);
            // The new dialog is stored before it is shown, so any later call made while it is
            // showing finds it and reuses it.
            DialogUtilExt.payKeyboardDialog = new WeakReference<>(dialog);
            dialog.setNumberCodeListener(numberCodeCallback);
            dialog.setTitle(title);
            dialog.setDismissCallback(dialogInterface -> {
                if (dismissCallback != null) {
                    dismissCallback.call();
                }
            });
            if (getCodeCallback != null) {
                dialog.setSmsCallback(getCodeCallback);
            }
            if (ttsCallback != null) {
                dialog.setTtsCallback(ttsCallback);
            }
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        }
        return dialog;
    }

    /**
     * Shows the booking time picker with a fixed text set on the dialog and the caller's selection
     * listener.
     */
    public static BespeakTimeDialog showBespeakTimeDialog(Context context, BespeakTimeDialog.OnTimeSelectedLisenter onTimeSelectedLisenter) {
        BespeakTimeDialog dialog = new BespeakTimeDialog(context);
        dialog.setNowLongText("29");
        dialog.setSelectedLisenter(onTimeSelectedLisenter);
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        return dialog;
    }


    /**
     * Single-button notice after a voice code request. Its click handler reports the click to
     * VdsAgent and then dismisses the dialog.
     */
    public static void showVoiceSmsConfirmDialog(Context context) {
        DialogUtil.showSingleButtonDialog(context, R.string.text_get_voice_sms,
                context.getString(R.string.text_get_voice_sms_success), (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    dialog.dismiss();
                },
                R.string.text_i_know);
    }
    /**
     * Same notice, but the caller's listener is passed straight through in place of the
     * report-and-dismiss handler above.
     */
    public static void showVoiceSmsConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        DialogUtil.showSingleButtonDialog(context, R.string.text_get_voice_sms,
                context.getString(R.string.text_get_voice_sms_success), listener,
                R.string.text_i_know);
    }
}
