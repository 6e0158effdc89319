/*
 * Turns a tap on an order button into the matching order action, reading the order and button
 * objects stored as tags on the tapped view and switching on the button's action string. Paying
 * asks the view model for payment info and routes from its LiveData answer. Cancelling, reordering
 * and confirming delivery call the view model. Commenting, returns and return lookup open other
 * fragments through ActivityRouter. Confirming delivery and deleting first ask the user through a
 * dialog and act only on its confirm button.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.biz.base.BaseFragment;
import com.biz.model.entity.order.OrderButtonEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.order.aftersales.AfterSalesApplyFragment;
import com.biz.ui.order.comment.CommentAndShowOrderFragment;
import com.biz.ui.order.detail.OrderDetailViewModel;
import com.biz.ui.order.preview.PreviewCheckOutCounterFragment;
import com.biz.ui.order.service.ServiceOrderDetailFragment;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.sytelio.b2c.R;

import rx.functions.Action0;

public class OrderButtonHandler {

    /**
     * Does nothing when the view is null, when either tag is missing or of the wrong type, or when
     * the action matches none of the known strings, so a bad binding fails silently.
     */
    public static void handleButtonClick(View view, BaseFragment fragment, OrderDetailViewModel mainViewModel) {

        if (view == null) {
            return;
        }
        // The order must sit under R.id.icon1 and the button under R.id.icon2 on the same view, or
        // the click is ignored.
        Object orderTag = view.getTag(R.id.icon1);
        Object buttonTag = view.getTag(R.id.icon2);

        if (buttonTag != null) {

            if (!(buttonTag instanceof OrderButtonEntity)) {
                return;
            }
            if (orderTag != null) {
                if (orderTag instanceof OrderEntity) {
                    OrderEntity orderEntity = (OrderEntity) orderTag;
                    OrderButtonEntity orderButtonEntity = (OrderButtonEntity) buttonTag;
                    if ("go_payment".equals(orderButtonEntity.action)) {
                        mainViewModel.setPayWay(orderEntity.paymentWay);
                        // this tap's answer goes to this row's order alone: no earlier tap's observer, nor its answer
                        mainViewModel.getPaymentLiveData().removeObservers(fragment);
                        // LiveData hands its current value to a new observer once the fragment is
                        // active, so clearing it first makes that first delivery null. The
                        // callback drops null, and only the answer to the query below leads to
                        // routing.
                        mainViewModel.getPaymentLiveData().setValue(null);
                        mainViewModel.queryPaymentByCode(orderEntity.orderCode);
                        mainViewModel.getPaymentLiveData().observe(fragment, orderComposePaymentEntity -> {
                            // Progress is hidden on every delivery, null included, before anything
                            // else is checked.
                            fragment.setProgressVisible(false);
                            if (orderComposePaymentEntity == null) {
                                return;
                            }
                            // A compose answer only updates this order's holder and opens no
                            // screen.
                            if (orderComposePaymentEntity.composeFlag) {
                                mainViewModel.updateOrderHolder(orderEntity,orderComposePaymentEntity);
                            }else {
                                // The five online ways ("ALIPAY", "WECHAT", "BANK", "ONLINEPAY",
                                // "UNION_PAY_CLOUD") open the checkout counter. Any other value,
                                // null included, is paid through payByMethod.
                                if ("ALIPAY".equals(orderEntity.paymentWay) || "WECHAT".equals(orderEntity.paymentWay) ||
                                        "BANK".equals(orderEntity.paymentWay) || "ONLINEPAY".equals(orderEntity.paymentWay) ||
                                        "UNION_PAY_CLOUD".equals(orderEntity.paymentWay)) {
                                    // The order code is sent twice, as KEY_CODE and as
                                    // KEY_ORDER_ID, and KEY_KEY1 carries the payment deadline.
                                    ActivityRouter.create().putExtra("KEY_BOOLEAN",false)
                                            .putExtra("KEY_VALUE", orderEntity.payableAmount)
                                            .putExtra("KEY_CODE", orderEntity.orderCode)
                                            .putExtra("KEY_ORDER_ID", orderEntity.orderCode)
                                            .putExtra("KEY_KEY1", orderEntity.endPayTime)
                                            .startFragment(fragment.getActivity(), PreviewCheckOutCounterFragment.class);
                                } else {
                                    mainViewModel.payByMethod(orderEntity.orderCode);
                                }
                            }
                        });
                        // Progress is shown after the observer is set, and that observer hides it.
                        fragment.setProgressVisible(true);
                    } else if ("go_comments".equals(orderButtonEntity.action) || "look_evalution".equals(orderButtonEntity.action)) {
                        ActivityRouter.create()
                                .putExtra("KEY_ID", orderEntity.orderCode)
                                .startFragment(fragment.getActivity(), CommentAndShowOrderFragment.class);

                    } else if ("cancel".equals(orderButtonEntity.action)) {
                        // On this path and on the confirm, reorder and delete paths, this class
                        // shows progress but never hides it.
                        fragment.setProgressVisible(true);
                        mainViewModel.loadCancelCauses(fragment, orderEntity.orderCode);
                    } else if ("conform_delivery".equals(orderButtonEntity.action)) {
                        // The view model is called only after the dialog's confirm button is
                        // tapped. Closing the dialog leaves the order untouched.
                        showConformDeliveryDialog(view.getContext(), orderEntity.orderCode, () -> {
                            fragment.setProgressVisible(true);
                            mainViewModel.confirmDelivery(orderEntity.orderCode);
                        });
                    } else if ("again_buy".equals(orderButtonEntity.action)) {
                        fragment.setProgressVisible(true);
                        mainViewModel.loadCart(orderEntity.orderCode);
                    } else if ("apply_returns".equals(orderButtonEntity.action)) {
                        ActivityRouter.create()
                                .putExtra("KEY_ID", orderEntity.orderCode)
                                .startFragment(fragment.getActivity(), AfterSalesApplyFragment.class);
                    } else if ("lookup_return".equals(orderButtonEntity.action)) {
                        ActivityRouter.create()
                                .putExtra("KEY_ID", orderEntity.orderCode)
                                .startFragment(fragment.getActivity(), ServiceOrderDetailFragment.class);
                    }  else if ("delete_order".equals(orderButtonEntity.action)) {
                        // A local variable cannot be captured by a lambda in its own initializer,
                        // so a one-element array holds the dialog. It is filled as soon as the
                        // call returns, before the user can tap.
                        final ConfirmDialog[] shownDialog = new ConfirmDialog[1];
                        shownDialog[0] = DialogUtil.showCustomDialog(view.getContext(),"您确定删除该订单吗？",view.getContext().getString(R.string.btn_confirm),view.getContext().getString(com.biz.http.R.string.btn_cancel),
                                dialogInterface -> {
                                    shownDialog[0].dismiss();
                                    fragment.setProgressVisible(true);
                                    mainViewModel.cancelOrder(orderEntity.orderCode);
                                },null);
                    }
                }
            }

        }

    }


    /**
     * Shows a centered dialog as wide as the screen that names the order. Its close button only
     * dismisses it, and its confirm button dismisses it and then runs the action, which may be
     * null.
     */
    private static void showConformDeliveryDialog(
            Context context,
            String orderId, Action0 action) {

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_conform_delivery_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is taken from the display in pixels, so the dialog spans the whole screen
        // width.
        wl.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wl);
        // 设置显示动画
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);
        // Back is consumed and dismisses the dialog. Every other key is returned unhandled.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            } else {
                return false;
            }
        });
        dialog.setOnCancelListener(DialogInterface::dismiss);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Views are looked up after show(). Any that the layout lacks are skipped with no error,
        // so that button simply does nothing.
        TextView tv_title = dialog.findViewById(R.id.tv_title);

        if (tv_title != null) {
            tv_title.setText("订单号为(" + orderId + ")的货品");
        }
        View btn_close = dialog.findViewById(R.id.btn_close);

        if (btn_close != null) {
            btn_close.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }
        View btn_confirm = dialog.findViewById(R.id.btn_confirm);

        if (btn_confirm != null) {

            // The dialog is dismissed before the action runs, so it is gone when the action turns
            // on the progress indicator.
            btn_confirm.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (action != null) {
                    action.call();
                }
            });
        }
    }
}
