/*
 * Handles a click on a customer-leave order button. It reads the order entity and the button
 * entity from the clicked view's tags and branches on the button's action string. "cancel" asks
 * for confirmation before cancelling, "apply_pickup" opens the pickup application screen, and
 * "confirm" confirms receipt at once.
 */
package com.biz.ui.order;

import android.view.View;

import com.biz.base.BaseFragment;
import com.biz.model.entity.order.customerleave.CustomerLeaveButtonEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderEntity;
import com.biz.ui.R;
import com.biz.ui.order.customerleave.CustomerLeaveListViewModel;
import com.biz.ui.order.customerleave.TakeGoodsApplyFragment;
import com.biz.util.DialogUtil;
import com.biz.util.ActivityRouter;

public class CustormerLeaveButtonUtil {

    public static void buttonClick(View view, BaseFragment fragment,
                                   CustomerLeaveListViewModel viewModel) {
        if (view == null) {
            return;
        }
        // The binding code must store the order entity under R.id.icon1 and the button entity
        // under R.id.icon2.
        Object orderTag = view.getTag(R.id.icon1);
        Object buttonTag = view.getTag(R.id.icon2);
        // If either tag is missing or has the wrong type, the click is silently ignored.
        if (buttonTag == null
                || !(buttonTag instanceof CustomerLeaveButtonEntity)
                || orderTag == null
                || !(orderTag instanceof CustomerLeaveOrderEntity)) {
            return;
        }

        CustomerLeaveOrderEntity entity = (CustomerLeaveOrderEntity) orderTag;
        CustomerLeaveButtonEntity buttonEntity = (CustomerLeaveButtonEntity) buttonTag;

        // Any action string other than the three handled here does nothing.
        switch (buttonEntity.action) {
            case "cancel": {//弹框提示
                DialogUtil.showMessageTwoButtonDialog(
                        fragment.getActivity(),
                        "确定要取消客留申请吗？",
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        R.string.text_cancel,
                        (dialog, which) -> {
                            dialog.dismiss();
                            //取消申请
                            fragment.setProgressVisible(true);
                            // The progress indicator is shown before the cancel request is sent
                            // for this order code.
                            viewModel.cancelOrder(entity.guestOrderCode);
                        },
                        R.string.text_confirm
                );
                break;
            }
            case "apply_pickup": {
                //申请自提
                ActivityRouter
                        .create()
                        .putExtra("KEY_CODE", entity.guestOrderCode)
                        .startForResult(fragment, TakeGoodsApplyFragment.class, 8001);
                break;
            }
            case "confirm": {
                //确定收货
                fragment.setProgressVisible(true);
                // Unlike "cancel", confirming receipt sends the request straight away, without a
                // confirmation dialog.
                viewModel.agreeOrder(entity.guestOrderCode);
                break;
            }
        }
    }

}
