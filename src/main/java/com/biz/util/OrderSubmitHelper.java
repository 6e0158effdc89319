/*
 * Static factories that build, configure and show the dialogs used in ordering and payment. Most
 * return the dialog already shown, so callers can update or dismiss it later. Many share one
 * sequence: size the window to the full screen width and center it, fill in the content, attach
 * click handlers (a plain dismiss stands in for some null listeners), set the back-key and cancel
 * behaviour, and finally call show(). The dialogs fall into blocking ones, which swallow back and
 * refuse cancellation, and dismissible ones, which close on back or outside touch. The two input
 * dialogs also focus their text field and force the soft keyboard open 100 ms after showing.
 */
package com.biz.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.biz.ui.order.CancelableDialog;
import com.biz.ui.order.CallDialog;
import com.biz.ui.order.ChargeSuccessDialog;
import com.biz.ui.order.ConfirmDialog;
import com.biz.ui.order.NumberInputDialog;
import com.biz.ui.order.OptionDialog;
import com.biz.ui.order.PackagingRuleDialog;
import com.biz.ui.order.PayKeyboardDialog;
import com.biz.ui.order.PhoneInputDialog;
import com.biz.ui.order.ProtocolInfoDialog;
import com.biz.ui.order.ProtocolLayoutDialog;
import com.biz.ui.order.RangeDialog;
import com.biz.ui.order.RedPocketDialog;
import com.biz.ui.order.SimpleInfoDialog;
import com.biz.ui.user.wallet.BottomPayDialog;
import com.sytelio.b2c.R;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Extends DialogUtil, whose showCustomDialog the voice-code notices below call.
 */
public class OrderSubmitHelper extends DialogUtil{
    /**
     * Holds the dialog from the latest showVoiceSmsSuccessWithCallback call so that its confirm
     * action can dismiss it. Each call overwrites it, so only one such dialog is tracked at a
     * time.
     */
    static com.biz.ui.order.ConfirmDialog voiceSmsDialog;

    /**
     * Blocking two-button confirm dialog: back is consumed, and neither back nor outside touch
     * cancels it, so a button must close it. A null listener becomes a plain dismiss. A non-null
     * listener replaces that dismiss, and this method adds no close step for it.
     */
    public static ConfirmDialog createConfirmDialog(@NonNull final Context context, boolean showApply,
                                                    String title, String content, String leftText, String rightText, Action1<Object> leftListener, Action1<Object> rightListener) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width in pixels. The height keeps the window's existing value.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.showAddress(showApply, title, content, leftText, rightText);
        if (leftListener == null) {
            dialog.onCancelClick(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.onCancelClick(leftListener);
        }
        if (rightListener == null) {
            dialog.onConfirmClick(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.onConfirmClick(rightListener);
        }
        // Returning true consumes the back key, so together with setCancelable(false) pressing
        // back does nothing.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // This is reached only through a cancel() call in code, because back and outside touch are
        // both disabled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Both flags off means the dialog ends only through its buttons or a programmatic dismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Numeric entry dialog whose length limit is handed to setNumber as maxLength. Each default
     * handler hides the soft keyboard before dismissing, so the keyboard does not linger over the
     * screen. A custom listener takes over both steps, and the confirm listener receives the
     * entered value as an Integer.
     */
    public static NumberInputDialog createNumberInputDialog(@NonNull final Context context, int maxLength,
                                                    Action1<Object> leftListener, Action1<Integer> rightListener) {
        final NumberInputDialog dialog = new NumberInputDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setNumber(maxLength);
        if (leftListener == null) {
            dialog.setOnCancelClick(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the text field's window token, which is still
                    // valid because dismiss comes after.
                    imm.hideSoftInputFromWindow(dialog.getNumberView().getTxtNumber().getWindowToken(), 0);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setOnCancelClick(leftListener);
        }
        if (rightListener == null) {
            dialog.setOnConfirmClick(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialog.getNumberView().getTxtNumber().getWindowToken(), 0);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setOnConfirmClick(rightListener);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Blocking, like createConfirmDialog: back is swallowed and cancel is off.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Runs after show(): existing text is selected so that typing replaces it, then the field
        // takes focus.
        dialog.getNumberView().getTxtNumber().selectAll();
        dialog.getNumberView().getTxtNumber().requestFocus();

        // The keyboard opens 100 ms later, after the window has attached. toggleSoftInput with
        // HIDE_IMPLICIT_ONLY hides only a keyboard that was shown implicitly, so the one just
        // forced up stays open.
        dialog.getNumberView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(dialog.getNumberView().getTxtNumber(), InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 100);
        return dialog;
    }

    /**
     * Same as createTitledDialog, with an empty title.
     */
    public static com.biz.ui.order.ConfirmDialog createSimpleDialog(
            @NonNull Context context,
            CharSequence content,
            String positiveText,
            String negativeText,
            Action1<Object> positiveListener,
            Action1<Object> negativeListener) {
        return createTitledDialog(
                context,
                "", content, positiveText, negativeText, positiveListener, negativeListener
        );
    }
    /**
     * Dismissible confirm dialog: back, outside touch and cancel all close it. positiveListener
     * goes to onCancelClick and negativeListener to onConfirmClick. Which button each one drives
     * follows from those ConfirmDialog setters. A null listener becomes a plain dismiss.
     */
    public static com.biz.ui.order.ConfirmDialog createTitledDialog(@NonNull Context context,
                                                      String title,
                                                      CharSequence content,
                                                      String positiveText,
                                                      String negativeText,
                                                      Action1<Object> positiveListener,
                                                      Action1<Object> negativeListener) {

        final com.biz.ui.order.ConfirmDialog dialog = new com.biz.ui.order.ConfirmDialog(context);
        dialog.setTitleText(title);
        dialog.setMessage(content);
        dialog.setPositiveText(positiveText);
        dialog.setNegativeText(negativeText);
        if (positiveListener == null) {
            dialog.onCancelClick(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.onCancelClick(positiveListener);
        }
        if (negativeListener == null) {
            dialog.onConfirmClick(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.onConfirmClick(negativeListener);
        }
        // Back dismisses directly and returns true. dismiss() does not fire the cancel listener,
        // so no cancel event is raised.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Cancelable with outside touch on: tapping outside cancels, and the cancel listener then
        // dismisses.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a CancelableDialog with no content or click handlers set here. It closes on back or
     * outside touch, and callers configure it through the returned reference.
     */
    public static com.biz.ui.order.CancelableDialog createCancelableDialog(
            @NonNull Context context) {
        com.biz.ui.order.CancelableDialog dialog = null;
        dialog = new com.biz.ui.order.CancelableDialog(context);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Blocking phone-entry dialog. content becomes the title, and both listeners pass through
     * unchanged with no dismiss fallback, so a null listener gets no close action from this
     * method.
     */
    public static PhoneInputDialog createEditTextDialog(@NonNull final Context context, String content, Action1<Object> leftListener, Action1<Object> rightListener) {
        final PhoneInputDialog dialog = new PhoneInputDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setTitleText(content);
        dialog.setOnLeftClick(leftListener);
        dialog.setOnRightClick(rightListener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The field takes focus now and the keyboard is forced open after 100 ms, with the same
        // flag pairing as in createNumberInputDialog.
        dialog.editText.requestFocus();
        dialog.editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(dialog.editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 100);
        return dialog;
    }

    /**
     * Dismissible dialog that receives the min and max values through setContent before its window
     * is sized. No click handler is attached here.
     */
    public static RangeDialog createRangeDialog(
            @NonNull Context context,
            int min,int max) {

        RangeDialog dialog = null;
        dialog = new RangeDialog(context);
        dialog.setContent(min,max);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes the dialog without a cancel event. Outside touch goes through
                    // cancel and the listener below.
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    /**
     * Blocking dialog with no key listener. setCancelable(false) on its own stops back and outside
     * touch from closing it. iscancancel is passed to setResult, and the back-click handler, a
     * plain dismiss by default, is the only close action attached here.
     */
    public static OptionDialog createOptionDialog(
            @NonNull Context context,boolean iscancancel,Action1<Object> positiveListener) {

        final OptionDialog dialog = new OptionDialog(context);
        dialog.setResult(iscancancel);
        if (positiveListener == null) {
            dialog.setOnBackClick(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setOnBackClick(positiveListener);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the single string itme as a one-item rule list under a fixed title. The dialog is
     * blocking, and no click handler is attached here.
     */
    public static PackagingRuleDialog createPackagingRuleDialog(
            @NonNull final Context context, String itme) {
        PackagingRuleDialog dialog = null;
        dialog = new PackagingRuleDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setTitleText("包装费规则");
        // The string is wrapped in a one-element array so that setRules receives a list.
        dialog.setRules(ListUtils.listOf(new String[]{itme}));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 支付密码弹框
     */
    public static PayKeyboardDialog createPayKeyboardDialog(Context context, String title, Action1<String> payListenner) {
        // Delegates with no cancel callback, so dismissing this dialog runs nothing extra.
        return createPayKeyboardDialogWithCancel(context, title, payListenner, null);
    }

    public static PayKeyboardDialog createPayKeyboardDialogWithCancel(Context context , String title, Action1<String>
            payListenner, Action0 cancelListenner) {
       // Adds a dismiss callback but no SMS or voice callbacks.
       return createPayKeyboardDialogWithListeners(context, title, payListenner, cancelListenner, null, null);
    }

    /**
     * 支付密码弹框，可设置验证码发送回调和语音验证码回调
     */
    public static PayKeyboardDialog createPayKeyboardDialogWithListeners(
            Context context, String title, Action1<String> payListenner, Action0 cancelListenner, Action0 sendSmsListener, Action0 sendVoiceListener) {
        // No window size, key listener or cancelable flags are set here. Only the entry callback,
        // the title and the optional callbacks are applied before show().
        PayKeyboardDialog  payKeyboardDialog = new PayKeyboardDialog(context);
        payKeyboardDialog.setNumberCodeListener(payListenner);
        payKeyboardDialog.setTitle(title);
        // cancelListenner runs on every dismissal, whatever caused it, and not only on a user
        // cancel. A null value skips the call.
        payKeyboardDialog.setDismissCallback(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != cancelListenner) {
                    cancelListenner.call();
                }
            }
        });
        // The SMS and voice setters are called only for non-null callbacks, so a null argument
        // leaves those settings untouched.
        if (null != sendSmsListener) {
            payKeyboardDialog.setSmsCallback(sendSmsListener);
        }
        if (null != sendVoiceListener) {
            payKeyboardDialog.setTtsCallback(sendVoiceListener);
        }
        payKeyboardDialog.show();
        return payKeyboardDialog;
    }


    /**
     * Blocking dialog that shows content. Back is swallowed and cancel is off, so the exit and
     * accept handlers, passed through unchanged, are the close paths wired here.
     */
    public static ProtocolInfoDialog createInputDialog(
            @NonNull final Context context, String content, Action1<Object> leftListener, Action1<Object> rightListener) {
        ProtocolInfoDialog dialog = null;
        dialog = new ProtocolInfoDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setContent(content);
        dialog.onExitClick(leftListener);
        dialog.onAcceptClick(rightListener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Same blocking setup as createInputDialog, but the caller's view goes into the
     * ProtocolLayoutDialog constructor and title sets the heading.
     */
    public static ProtocolLayoutDialog createViewDialog(
            @NonNull final Context context, String title, View view, Action1<Object> leftListener, Action1<Object> rightListener) {
        ProtocolLayoutDialog dialog = null;
        dialog = new ProtocolLayoutDialog(context, view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setTitleText(title);
        dialog.onExitClick(leftListener);
        dialog.onAcceptClick(rightListener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }



    //创建红包弹框
    public static RedPocketDialog createRedPocketDialog(@NonNull Context context, Action1<Object> positiveListener){
        // Red packet dialog, full width and centered. The back key dismisses it directly through
        // the key listener below.
        RedPocketDialog dialog = new RedPocketDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The coupon click handler is passed through as given, and null is not replaced.
        dialog.setOnCouponClick(positiveListener);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // setCanceledOnTouchOutside(true) turns cancelable back on after this line, so outside
        // touch and the cancel listener close the dialog too.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    /**
     * Dismissible dialog that shows number. The call and change handlers are passed through
     * unchanged, and back, outside touch and cancel all close it.
     */
    public static CallDialog createPromptDialog(@NonNull Context context,String number, Action1<Object> positiveListener,Action1<Object> negativeListener) {
        CallDialog dialog = null;
        dialog = new CallDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setNumber(number);
        dialog.setCallListener(positiveListener);
        dialog.setChangeListener(negativeListener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Dismissible info dialog with a title, two tips and the rules list. No window size or gravity
     * is set, so the dialog's own layout applies.
     */
    public static SimpleInfoDialog createListDialog(@NonNull Context context, String title,String tip,String tip2,List<String> rules) {
        SimpleInfoDialog dialog = null;
        dialog = new SimpleInfoDialog(context);
        dialog.showRules(title,tip,tip2,rules);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Unlike the other factories, this one builds the dialog but does not show it, so the caller
     * must call show(). The window sits at the bottom at full width and content height, with decor
     * padding removed so it spans edge to edge.
     */
    @Deprecated
    public static BottomPayDialog createBottomPayDialog(final Context activity, BottomPayDialog.OnPaymentTypeListener listener) {
        final BottomPayDialog payDialog = new BottomPayDialog(activity);
        payDialog.setListener(listener);
        payDialog.setCanceledOnTouchOutside(true);
        Window win = payDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return payDialog;
    }

    /**
     * 获取语音验证码成功弹框
     */
    public static void showVoiceSmsSuccess(Context context) {
        // Single-button notice built through DialogUtil.showCustomDialog. The left text and both
        // listeners are null, and the title is set on the returned dialog after it is created.
        String content = context.getString(R.string.text_get_voice_sms_success);
        String leftText = null, rightText = context.getString(R.string.text_i_know);
        Action1<Object> leftListener = null, rightListener = null;
        DialogUtil.showCustomDialog(context, content, leftText, rightText, leftListener, rightListener).setTitleText(context.getString(R.string.text_get_voice_sms));
    }

    public static void showVoiceSmsSuccessWithCallback(Context context, final DialogInterface.OnClickListener callback) {
        String content = context.getString(R.string.text_get_voice_sms_success);
        String leftText = null, rightText = context.getString(R.string.text_i_know);
        // The confirm action calls callback with a null dialog and 0 as the which value, then
        // dismisses through voiceSmsDialog. callback is called without a null check.
        Action1<Object> leftListener = null, rightListener = new Action1<Object>() {
            @Override
            public void call(Object o) {
                callback.onClick(null, 0);
                voiceSmsDialog.dismiss();
            }
        };
        // The field is assigned only after showCustomDialog and setTitleText return. The confirm
        // action reads it later, when the button is pressed.
        voiceSmsDialog = DialogUtil.showCustomDialog(context, content, leftText, rightText, leftListener, rightListener).setTitleText(context.getString(R.string.text_get_voice_sms));
    }

    /**
     * Closes on back, through the key listener and cancelable true, but not on an outside touch.
     * No click handler is attached here.
     */
    public static ChargeSuccessDialog createPersistentDialog(@NonNull Context context) {
        ChargeSuccessDialog dialog = new ChargeSuccessDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
