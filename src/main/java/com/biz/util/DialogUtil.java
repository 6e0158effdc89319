/*
 * Builds and shows the app's dialogs, plus a tip popup at the top of the screen. The AlertDialog
 * methods all start from BizAlertDialog.Builder, set a title or message, attach the caller's
 * button labels (string resource ids) and listeners, and show at once; each two-button shortcut
 * only forwards to its cancelable variant with cancelable set to true. The custom variants build a
 * ConfirmDialog, give any null listener a plain dismiss, and return the dialog so the caller can
 * close it later. showTopTip inflates a layout into a PopupWindow pinned to the top of the
 * activity's content.
 */
package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.biz.http.R;

import rx.functions.Action1;
import com.biz.ui.order.ConfirmDialog;

public class DialogUtil
{
    /**
     * show dialog with two buttons
     *
     * @param context
     * @param mesId
     * @param negativeListener
     * @param negativeId
     * @param positiveListener
     * @param positiveId
     */
    public static void showTwoButtonDialog(final Context context, final int mesId,
                                           final DialogInterface.OnClickListener negativeListener, final int negativeId,
                                           final DialogInterface.OnClickListener positiveListener, final int positiveId)
    {
        // Forwards with cancelable fixed to true, so the back key can close the dialog.
        showCancelableTwoButtonDialog(context, mesId,
                negativeListener, negativeId,
                positiveListener, positiveId, true);
    }

    public static void showCancelableTwoButtonDialog(final Context context, final int mesId,
                                                     final DialogInterface.OnClickListener negativeListener, final int negativeId,
                                                     final DialogInterface.OnClickListener positiveListener, final int positiveId,
                                                     boolean cancelable)
    {
        // mesId, negativeId and positiveId are string resource ids that the builder resolves.
        AlertDialog.Builder builder = new BizAlertDialog.Builder(context);
        builder.setMessage(mesId);
        builder.setNegativeButton(negativeId, negativeListener);
        builder.setPositiveButton(positiveId, positiveListener);
        builder.setCancelable(cancelable);

        // The builder creates and shows the dialog in one call and returns nothing here, so the
        // caller can close it only through its buttons or by cancelling it.
        builder.show();
    }

    /**
     * show dialog with this view
     *
     * @param context
     * @param titleId
     * @param view
     * @param negativeListener
     * @param negativeId
     * @param positiveListener
     * @param positiveId
     */
    public static void showViewDialog(final Context context, final int titleId, View view,
                                      final DialogInterface.OnClickListener negativeListener, final int negativeId,
                                      final DialogInterface.OnClickListener positiveListener, final int positiveId)
    {
        AlertDialog.Builder builder = new BizAlertDialog.Builder(context);
        // titleId is resolved here with getString, so an id that is not a string resource throws
        // Resources.NotFoundException.
        builder.setTitle(context.getString(titleId));
        // The given view becomes the dialog body; cancelable is never set, so the builder's
        // default applies.
        builder.setView(view);

        builder.setNegativeButton(negativeId, negativeListener);
        builder.setPositiveButton(positiveId, positiveListener);
        builder.show();
    }

    /**
     * show dialog with one button
     *
     * @param context
     * @param titleId
     * @param message
     * @param positiveListener
     * @param positiveId
     */
    public static void showSingleButtonDialog(final Context context, final int titleId, String message,
                                              DialogInterface.OnClickListener positiveListener, final int positiveId)
    {
        AlertDialog.Builder builder = new BizAlertDialog.Builder(context);
        builder.setTitle(context.getString(titleId));
        // Unlike showHtmlDialog, this message is shown as plain text with no markup parsing.
        builder.setMessage(message);
        builder.setPositiveButton(positiveId, positiveListener);
        builder.show();
    }

    /**
     * 评价页问号: 评价规则说明
     */
    public static void showQuestionDialog(Context context)
    {
        // The text_comment_question string goes through showConfirmDialog into showHtmlDialog, so
        // it may hold HTML markup.
        showConfirmDialog(context, context.getString(R.string.text_comment_question));
    }

    public static void showConfirmDialog(Context context, String message)
    {
        showHtmlDialog(context, message, R.string.btn_confirm);
    }

    /**
     * 带html的对话框
     *
     * @param message
     * @param positiveId
     */
    public static void showHtmlDialog(Context context, String message, int positiveId)
    {

        AlertDialog.Builder builder = new BizAlertDialog.Builder(context);
        // Html.fromHtml turns tags in the message into styled text, so literal angle brackets in
        // plain text are read as markup.
        builder.setMessage(Html.fromHtml(message));
        builder.setCancelable(true);

        // The only button just dismisses the dialog, and the caller gets no callback.
        builder.setPositiveButton(positiveId, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        try
        {
            // Any exception from creating or showing the dialog is swallowed, so the method
            // returns with nothing on screen instead of crashing.
            builder.create().show();
        } catch (Exception e)
        {
        }

    }

    /**
     * show dialog with two buttons
     *
     * @param context
     * @param message
     * @param negativeListener
     * @param negativeId
     * @param positiveListener
     * @param positiveId
     */
    public static void showMessageTwoButtonDialog(final Context context, final String message,
                                                  final DialogInterface.OnClickListener negativeListener, final int negativeId,
                                                  final DialogInterface.OnClickListener positiveListener, final int positiveId)
    {
        // Forwards with cancelable true; here the message is a String rather than a resource id.
        showCancelableMessageDialog(context, message,
                negativeListener, negativeId,
                positiveListener, positiveId, true);
    }

    public static void showCancelableMessageDialog(final Context context, final String message,
                                                   final DialogInterface.OnClickListener negativeListener, final int negativeId,
                                                   final DialogInterface.OnClickListener positiveListener, final int positiveId,
                                                   boolean cancelable)
    {
        AlertDialog.Builder builder = new BizAlertDialog.Builder(context);
        builder.setMessage(message);
        // With cancelable false, the back key no longer closes the dialog, and only the two
        // buttons do.
        builder.setCancelable(cancelable);
        builder.setNegativeButton(negativeId, negativeListener);
        builder.setPositiveButton(positiveId, positiveListener);

        builder.show();
    }

    /**
     * @param context          非空
     * @param title            可空
     * @param message          可空
     * @param positiveText     可空
     * @param negativeText     可空
     * @param positiveListener
     * @param negativeListener
     */
    public static ConfirmDialog showCustomDialogWithTitle(@NonNull Context context, String title, String message, String positiveText, String negativeText,
                                                          Action1<Object> positiveListener, Action1<Object>
                                                                  negativeListener) {
        // Title, message and button texts are handed to the ConfirmDialog setters unchanged, null
        // included.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveText(positiveText);
        dialog.setNegativeText(negativeText);
        // The listeners cross over: positiveListener is registered through onCancelClick and
        // negativeListener through onConfirmClick, so which on-screen button each one reaches
        // depends on how ConfirmDialog wires those hooks.
        if (positiveListener == null) {
            //为空,点击后直接消失
            dialog.onCancelClick((p) -> dialog.dismiss());
        } else {
            //自定义其他操作行为
            dialog.onCancelClick(positiveListener);
        }
        if (negativeListener == null) {
            dialog.onConfirmClick((p) -> dialog.dismiss());
        } else {
            dialog.onConfirmClick(negativeListener);
        }
        //按键事件
        dialog.setOnKeyListener((DialogInterface dialog1, int keyCode, KeyEvent event) -> {
            // Only keyCode is checked, so both the press and the release of back reach this
            // branch; returning true stops any further handling of the key.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        // A cancel, such as an outside tap, also dismisses the dialog, so together with the two
        // true settings below the dialog can close without a button.
        dialog.setOnCancelListener((p) -> p.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 自定义样式确定取消dialog
     * @param context 非空
     * @param message 可空
     * @param positiveText 可空
     * @param negativeText 可空
     * @param positiveListener 若为空,默认点击后消失 若不想消失自行传入
     * @param negativeListener 若为空,默认点击后消失 若不想消失自行传入
     */
    public static ConfirmDialog showCustomDialog(@NonNull Context context, String message, String positiveText, String negativeText,
                                                 Action1<Object> positiveListener, Action1<Object> negativeListener) {
        // Follows the same flow as showCustomDialogWithTitle minus the title, including the same
        // crossing of positiveListener to onCancelClick and negativeListener to onConfirmClick.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveText(positiveText);
        dialog.setNegativeText(negativeText);
        if(positiveListener==null) {
            //为空,点击后直接消失
            dialog.onCancelClick((p) -> dialog.dismiss());
        }else {
            //自定义其他操作行为
            dialog.onCancelClick(positiveListener);
        }
        if(negativeListener==null) {
            dialog.onConfirmClick((p) -> dialog.dismiss());
        }else {
            dialog.onConfirmClick(negativeListener);
        }
        //按键事件
        dialog.setOnKeyListener((DialogInterface dialog1, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK   //监听按键
            ) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener((p) -> p.dismiss());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    public static PopupWindow showTopTip(Activity activity,String title,String content){
        // Inflated with a null root, so the layout's own root size params are dropped and the size
        // given to the PopupWindow applies instead.
        View topView= LayoutInflater.from(activity).inflate(R.layout.layout_top_tip,null,false);
        TextView tvTitle=topView.findViewById(R.id.tv_title);
        TextView tvContent=topView.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);
        PopupWindow popupWindow=new PopupWindow(topView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and touchable outside its bounds, so the popup takes key focus and also
        // receives touches that land outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The anchor is the first child of the activity's content frame, so setContentView must
        // have run before this is called.
        ViewGroup root=(ViewGroup)activity.findViewById(android.R.id.content);
        View childAt=root.getChildAt(0);
        // Gravity.TOP with offsets 0,0 puts the tip against the top edge of the window, at full
        // width.
        popupWindow.showAtLocation(childAt, Gravity.TOP,0, 0);
        return popupWindow;
    }
}
