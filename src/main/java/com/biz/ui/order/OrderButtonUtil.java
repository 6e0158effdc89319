/*
 * Dispatches a click on an order button to the work named by the button's action. The clicked view
 * must carry the order under tag key R.id.icon1 and the button under R.id.icon2. The action string
 * then picks one branch: open another screen with the order code as an extra, show progress and
 * call the detail view model, or ask for confirmation in a dialog first. Progress is shown here
 * but never hidden; that is left to whatever reacts to the model. Unknown actions, and views with
 * missing or wrongly typed tags, do nothing.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.biz.base.BaseFragment;
import com.biz.model.entity.order.OrderButtonEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.R;
import com.biz.ui.order.aftersales.AfterSalesApplyFragment;
import com.biz.ui.order.comment.CommentAndShowOrderFragment;
import com.biz.ui.order.detail.OrderDetailViewModel;
import com.biz.ui.order.preview.PreviewCheckOutCounterFragment;
import com.biz.ui.order.service.ServiceOrderDetailFragment;
import com.biz.util.DialogUtil;
import com.biz.util.ActivityRouter;
import com.growingio.android.sdk.autoburry.VdsAgent;

import rx.functions.Action0;

/**
 * 订单按钮点击处理，按钮的 action 决定执行的操作
 */
public class OrderButtonUtil {

    /**
     * Only the chosen branch dereferences model and baseFragment. Navigation branches such as
     * go_comments never touch model, so they run even when it is null.
     */
    public static void buttonClick(View view, BaseFragment baseFragment, OrderDetailViewModel model){
        if (view == null) {
            return;
        }
        Object orderTag = view.getTag(R.id.icon1);
        Object buttonTag = view.getTag(R.id.icon2);
        // The instanceof checks already reject null. A view that lacks either tag, or holds a tag
        // of another type, is ignored without any message.
        if (buttonTag != null && (buttonTag instanceof OrderButtonEntity) && orderTag != null && (orderTag instanceof OrderEntity)) {
            OrderEntity orderEntity = (OrderEntity) orderTag;
            OrderButtonEntity buttonEntity = (OrderButtonEntity) buttonTag;
            if ("go_payment".equals(buttonEntity.action)) {
                // The pay way is stored on the model before branching, so it is set on both routes
                // below.
                model.setPayWay(orderEntity.paymentWay);
                // The four online pay ways open the checkout counter screen. Any other value, null
                // included, is handed to the model by order code. Example: paymentWay "BANK" opens
                // the counter, while null falls through to payByMethod.
                if ("ALIPAY".equals(orderEntity.paymentWay)
                        || "WECHAT".equals(orderEntity.paymentWay)
                        || "BANK".equals(orderEntity.paymentWay)
                        || "ONLINEPAY".equals(orderEntity.paymentWay)) {
                    // The order code is sent under both KEY_CODE and KEY_ORDER_ID. The amount and
                    // the end pay time travel with it to the counter screen.
                    ActivityRouter.create().putExtra("KEY_BOOLEAN", false)
                            .putExtra("KEY_VALUE", orderEntity.payableAmount)//order price
                            .putExtra("KEY_CODE", orderEntity.orderCode)//order code
                            .putExtra("KEY_ORDER_ID", orderEntity.orderCode)//order code
                            .putExtra("KEY_KEY1", orderEntity.endPayTime)//end pay time
                            .startFragment(baseFragment.getActivity(), PreviewCheckOutCounterFragment.class);
                } else {
                    model.payByMethod(orderEntity.orderCode);
                }
            } else if ("go_comments".equals(buttonEntity.action) || "look_evalution".equals(buttonEntity.action)) {
                ActivityRouter.create().putExtra("KEY_ID", orderEntity.orderCode)
                        .startFragment(baseFragment.getActivity(), CommentAndShowOrderFragment.class);
            } else if ("cancel".equals(buttonEntity.action)) {
                // Progress is shown before the model loads the cancel causes. The fragment is
                // passed in as well, for the model's own use.
                baseFragment.setProgressVisible(true);
                model.loadCancelCauses(baseFragment, orderEntity.orderCode);
            } else if ("conform_delivery".equals(buttonEntity.action)) {
                // Confirming receipt goes through a dialog first. This lambda runs only when that
                // dialog's confirm view is pressed, after the dialog has been dismissed.
                showConformDelivery(view.getContext(), orderEntity.orderCode, () -> {
                    baseFragment.setProgressVisible(true);
                    model.confirmDelivery(orderEntity.orderCode);
                });
            } else if ("again_buy".equals(buttonEntity.action)) {
                // Buying again only asks the model to load the cart for this order. Any navigation
                // happens outside this method.
                baseFragment.setProgressVisible(true);
                model.loadCart(orderEntity.orderCode);
            } else if ("apply_returns".equals(buttonEntity.action)) {
                // Applying for a return and looking one up open two different screens. Each gets
                // only the order code under KEY_ID.
                ActivityRouter.create().putExtra("KEY_ID", orderEntity.orderCode)
                        .startFragment(baseFragment.getActivity(), AfterSalesApplyFragment.class);
            } else if ("lookup_return".equals(buttonEntity.action)) {
                ActivityRouter.create().putExtra("KEY_ID", orderEntity.orderCode)
                        .startFragment(baseFragment.getActivity(), ServiceOrderDetailFragment.class);
            } else if ("delete_order".equals(buttonEntity.action)) {
                // Deleting asks for confirmation. Only the confirm button shows progress and calls
                // cancelOrder with the order code; the cancel button just closes the dialog.
                DialogUtil.showMessageTwoButtonDialog(view.getContext(), "您确定删除该订单吗？", (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    dialog.dismiss();
                    baseFragment.setProgressVisible(true);
                    model.cancelOrder(orderEntity.orderCode);
                }, R.string.btn_confirm, (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    dialog.dismiss();
                }, R.string.btn_cancel);
            }
        }
    }

    /**
     * Builds a full-width dialog that asks the user to confirm receipt of the goods of orderCode,
     * and runs conformDialogClick once its confirm view is pressed. A null callback is allowed;
     * confirm then only closes the dialog.
     */
    private static void showConformDelivery(Context context, String orderCode, Action0 conformDialogClick){
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_conform_delivery_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is set to the screen width in pixels, so the dialog spans the display. Gravity
        // then centres it vertically.
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        // The back key is consumed here and dismisses the dialog. Back therefore keeps working
        // even though the dialog is set not cancelable below.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.setOnCancelListener(dialog1 -> dialog1.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first and its child views are looked up and filled afterwards, from
        // the content view set above.
        dialog.show();
        VdsAgent.showDialog(dialog);

        TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
        // Every lookup is null-checked, so a layout without the title, close or confirm view still
        // shows, just without that part.
        if (titleView != null) {
            titleView.setText("订单号为(" + orderCode + ")的货品");
        }

        View close = dialog.findViewById(R.id.btn_close);
        if (close != null) {
            close.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }

        View submit = dialog.findViewById(R.id.btn_confirm);
        if (submit != null) {
            // Dismissing comes before the callback, so any progress the callback shows appears
            // after the dialog is gone.
            submit.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (conformDialogClick != null) {
                    conformDialogClick.call();
                }
            });
        }
    }

}
