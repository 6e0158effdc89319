/*
 * Shows one customer-leave order's detail screen and runs its actions through a view model whose
 * LiveData streams report back here. onAttach creates the view model and registers for EventBus
 * events. onActivityCreated subscribes to the detail, refresh, error, cancel and agree streams,
 * then calls reload, which requests the detail for the id in the activity's intent. Successful
 * results, pull-to-refresh, an OK return from the take-goods screen and an OrderRefreshEvent all
 * lead back to reload, and showDetail rebuilds the page and picks the bottom buttons from the
 * order state.
 */
package com.biz.ui.order.customerleave;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.biz.base.ErrorInfo;
import com.biz.event.ContentHolder;
import com.biz.event.OrderRefreshEvent;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderDetailEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveTakeGoodsEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.BizAlertDialog;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ViewClicks;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class CustomerLeaveDetailFragment extends BaseCustomerLeaveDetailFragment {
    /**
     * Re-read from the activity intent on each reload, then passed to every view-model call and to
     * the take-goods screen.
     */
    private String orderId;
    /**
     * Set to true only by the error dialog's retry button; when the dialog closes, the dismiss
     * listener finishes the activity unless this flag is true.
     */
    private boolean pendingReload;

    private void addDivider(ViewGroup scrollView) {
        ViewGroup.LayoutParams layoutParams;
        View divider = new View(scrollView.getContext());
        // These are LinearLayout params, so the container passed in must be a LinearLayout.
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(8));
        divider.setBackgroundColor(scrollView.getResources().getColor(R.color.color_transparent));
        divider.setLayoutParams(layoutParams);

        scrollView.addView(divider);
    }

    private void onApplyClick(Object view){
        // Request code 8001 must match the check in onActivityResult, which reloads only when the
        // apply screen returns RESULT_OK.
        ActivityRouter.create()
                .putExtra("KEY_CODE", orderId)
                .startForResult(CustomerLeaveDetailFragment.this, TakeGoodsApplyFragment.class, 8001);
    }

    private void onConfirmClick(Object view) {
        viewModel.agreeOrder( orderId);
    }

    private void onCancelClick(Object view){
        // Cancelling takes two steps: the negative button only closes the prompt, and only the
        // confirm button reaches onCancelConfirmed.
        DialogUtil.showMessageTwoButtonDialog(getActivity(), "确定要取消客留申请吗？",
                        (dialog, which) -> dialog.dismiss(), R.string.text_cancel,
                        (dialog, which) -> onCancelConfirmed(dialog, which), R.string.text_confirm);
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        setProgressVisible(true);
        viewModel.cancelOrder( orderId);
    }

    private void onErrorConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        pendingReload = false;
    }

    private void onErrorRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        pendingReload = true;
        reload();
    }

    private void onErrorDismissed(DialogInterface dialog) {
        if(pendingReload){
            return;
        }
        finish();
    }

    /**
     * Stops both the pull-to-refresh spinner and the progress overlay, and clears pendingReload so
     * an earlier retry cannot keep the screen open. A null error or an empty message falls back to
     * fixed text.
     */
    private void showError(ErrorInfo info) {
        refreshLayout.finishRefresh();
        setProgressVisible(false);
        pendingReload = false;
        AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
        builder.setMessage(info == null || TextUtils.isEmpty(info.message) ? "未知错误！" : info.message)
                .setPositiveButton(R.string.btn_confirm, (dialog, which) -> onErrorConfirmed(dialog, which))
                .setNegativeButton(R.string.btn_re, (dialog, which) -> onErrorRetry(dialog, which))
                .setOnDismissListener(dialog -> onErrorDismissed(dialog))
                .show();
    }

    private void onCancelResult(Boolean value) {
        // Only a true result reloads; onAgreeResult and onReloadSignal follow the same rule.
        if(value){
            reload();
        }
    }

    private void onAgreeResult(Boolean value) {
        if(value){
            reload();
        }
    }

    private void onRefreshLayout(RefreshLayout refreshlayout) {
        reload();
    }

    private void onDetailLoaded(CustomerLeaveOrderDetailEntity entity) {
        refreshLayout.finishRefresh();
        setProgressVisible(false);
        showDetail( entity);
    }

    private void onReloadSignal(Boolean value) {
        if(value){
            reload();
        }
    }

    protected void showDetail(CustomerLeaveOrderDetailEntity entity) {
        // Rows are cleared before the null check, so a null entity leaves an empty body rather
        // than the previous order.
        scrollContainer.removeAllViews();
        if(entity == null){
            return;
        }
        statusText.setText(entity.stateStr);
        orderCodeText.setText("原订单号："+entity.orderCode);
        customerLeaveCodeText.setText("客留单号："+entity.guestOrderCode);

        //商品数量
        CustomerLeaveGoodsViewHolder goodsViewHolder = addGoodsItem();
        goodsViewHolder.bind(entity);
        addDivider(scrollContainer);

        //失效时间
        if(!"CANCELED".equals(entity.state)){
            TextView dateView = (TextView) addDateItem().getView(R.id.expiry_date);
            String day = DateUtils.format(entity.guestEndTime, "yyyy年MM月dd日");
            dateView.setText(day);
            addDivider(scrollContainer);
        }

        if(!"CANCELED".equals(entity.state) && entity.pickupOrderRespVos!=null && entity.pickupOrderRespVos.size()>0){
            CustomerLeaveTakeGoodsViewHolder takeGoodsViewHolder;
            for(CustomerLeaveTakeGoodsEntity takeGoodsEntity:entity.pickupOrderRespVos){

                //提货信息
                takeGoodsViewHolder = addTakeGoodsItem();
                takeGoodsViewHolder.bindData(takeGoodsEntity);
                addDivider(scrollContainer);
            }
        }

        //操作按钮
        bottomLayout.setVisibility(View.GONE);
        if("WAIT_CONFIRM".equals(entity.state)){
            bottomLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            cancelButton.setText("取消");
            nextButton.setText("确认");
            ViewClicks.clicks(cancelButton)
                    .subscribe(view -> onCancelClick(view));
            ViewClicks.clicks(nextButton)
                    .subscribe(view -> onConfirmClick(view));
        } else if("CANCELED".equals(entity.state)){
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Example: items with remaining quantities 0 and 2 set canTake at the second item and
            // show apply; if every item has 0 left, the bar stays hidden.
            boolean canTake = false;
            for (CustomerLeaveProductEntity productEntity : entity.items) {
                if (productEntity.remainQuantity > 0) {
                    canTake = true;
                    break;
                }
            }
            if(canTake) {
                cancelButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText("申请提货");
                ViewClicks.clicks(nextButton)
                        .subscribe(view -> onApplyClick(view));
            }
        }

    }

    public void reload(){
        setProgressVisible(true);
        orderId = getActivity().getIntent().getStringExtra("KEY_ID");
        viewModel.loadDetail( this.orderId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.biz.http.R.color.color_background));

        viewModel.getDetailLiveData()
                .observe(this, entity -> this.onDetailLoaded(entity));

        viewModel.getRefreshLiveData()
                .observe(this, value -> this.onReloadSignal(value));

        viewModel.getErrorLiveData()
                .observe(this, info -> this.showError(info));
        viewModel.getCancelResult()
                .observe(this, value -> this.onCancelResult(value));
        viewModel.getAgreeResult()
                .observe(this, value -> this.onAgreeResult(value));

        // Only pull-to-refresh is used, because the page shows a single order.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> this.onRefreshLayout(refreshlayout));

        // Runs last so every observer is attached before the first response can arrive.
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 8001 && resultCode == Activity.RESULT_OK){
            reload();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String key = CustomerLeaveDetailViewModel.class.getCanonicalName();

        initViewModel(CustomerLeaveDetailViewModel.class, "DETAIL" + key, true);
        orderId = getActivity().getIntent().getStringExtra("KEY_ID");
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's content is a pickup order id to cancel; on success the view model's refresh
     * stream triggers onReloadSignal, which reloads the page.
     */
    public void onEventMainThread(ContentHolder holder) {
        viewModel.cancelPickupOrder( holder.content);
    }

    public void onEventMainThread(OrderRefreshEvent evt) {
        reload();
    }
}
