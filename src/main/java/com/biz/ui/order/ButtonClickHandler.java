/*
 * Dispatches taps on customer-leave order buttons. The tapped view has to carry the order under
 * tag R.id.icon1 and the button entity under R.id.icon2. The button's action string then chooses
 * one of three paths: opening the pickup application screen, confirming receipt through the view
 * model, or asking before cancelling the leave.
 */
package com.biz.ui.order;

import android.view.View;

import com.biz.base.BaseFragment;
import com.biz.model.entity.order.customerleave.CustomerLeaveButtonEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderEntity;
import com.biz.ui.order.customerleave.CustomerLeaveListViewModel;
import com.biz.ui.order.customerleave.TakeGoodsApplyFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.DialogUtil;
import com.sytelio.b2c.R;

public class ButtonClickHandler {


    public static void handleButtonClick(View v , BaseFragment fragment, CustomerLeaveListViewModel mViewModel) {

        if (v == null) {
            return;
        }

        Object orderTag = v.getTag(R.id.icon1);
        Object buttonTag = v.getTag(R.id.icon2);
        // The instanceof tests also reject null, so a view that lacks either tag, or carries the
        // wrong type, is ignored.
        if(null == buttonTag || !(buttonTag instanceof CustomerLeaveButtonEntity) || orderTag == null ||!(orderTag instanceof CustomerLeaveOrderEntity))
            return;
        CustomerLeaveOrderEntity orderEntity = (CustomerLeaveOrderEntity)orderTag;
        CustomerLeaveButtonEntity buttonEntity = (CustomerLeaveButtonEntity)buttonTag;

        // Unknown actions fall to default and do nothing; a null action would throw
        // NullPointerException from the string switch.
        switch (buttonEntity.action){
            case "apply_pickup":
                ActivityRouter.create()
                        .putExtra("KEY_CODE",  orderEntity.guestOrderCode)
                        .startForResult(fragment, TakeGoodsApplyFragment.class, 8001);
                break;
            case "confirm":
                // Loading is shown before the request starts; nothing in this handler hides it
                // again.
                fragment.setProgressVisible(true);
                mViewModel.agreeOrder(orderEntity.guestOrderCode);
                break;
            case "cancel":
                DialogUtil.showMessageTwoButtonDialog(
                        fragment.getActivity(),
                        "确定要取消客留申请吗？",
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        R.string.text_cancel, (dialog, which) -> {
                            dialog.dismiss();
                            fragment.setProgressVisible(true);
                            mViewModel.cancelOrder(orderEntity.guestOrderCode);
                        },
                        R.string.text_confirm);
                break;
            default:
                break;
        }
    }

}
