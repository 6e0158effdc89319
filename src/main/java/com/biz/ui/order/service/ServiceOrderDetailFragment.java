/*
 * Shows one after-sales refund request, named by the "KEY_ID" string in the host activity's
 * intent, and offers the action that suits its state. onAttach creates the RefundDetailViewModel
 * and gives it the id. onViewCreated observes the detail and cancel results and starts the first
 * load, and initContent builds the body from progress, product, depot and problem sections divided
 * by grey strips. Each loaded OrderRefundEntity goes through bindRefundEntity, which fills every
 * section and chooses the bottom button's label and click action from returnState. A successful
 * return from the logistics screen reloads the data, and a finished cancel shows a dialog that
 * closes the screen.
 */
package com.biz.ui.order.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.biz.app.ImageUrls;
import com.biz.model.entity.order.OrderRefundEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.BizAlertDialog;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;
import com.biz.util.NumberUtil;

public class ServiceOrderDetailFragment extends BaseServiceOrderDetailFragment<RefundDetailViewModel> {

    /**
     * Adds a full-width strip 10 dp tall, filled with the f5f5f5 colour, to the end of layout; its
     * params are LinearLayout.LayoutParams.
     */
    protected void addDivider(ViewGroup layout) {

        // A value in dp; DensityUtils.dp2px turns it into the pixel height of the strip.
        float lineHeight = 10;

        View line = new View(layout.getContext());
        LinearLayout.LayoutParams propLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(lineHeight));
        line.setBackgroundColor(layout.getResources().getColor(com.biz.http.R.color.color_f5f5f5));
        line.setLayoutParams(propLay);
        layout.addView(line);
    }

    /**
     * The three section holders and progressLayout are created in initContent. bindRefundEntity
     * checks only depotHolder, problemHolder and progressLayout for null.
     */
    private ServiceOrderProductViewHolder productHolder;

    private ServiceOrderProblem2ViewHolder depotHolder;
    private ServiceOrderProblemViewHolder problemHolder;

    @Override
    protected void initContent() {

        // Clearing the container first means a repeated call rebuilds the sections instead of
        // stacking a second copy under the first.
        mScrollContainer.removeAllViews();

        progressLayout = addProgressView();
        addDivider(mScrollContainer);

        productHolder = addProductView();
        addDivider(mScrollContainer);

        depotHolder = addProblemTwoView();
        addDivider(mScrollContainer);

        problemHolder = addProblemView();
        addDivider(mScrollContainer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 11081 is the request code that onFillLogistics uses to open the logistics screen. Only a
        // RESULT_OK return from that screen reloads the detail so the new state shows.
        if (requestCode == 11081 && resultCode == Activity.RESULT_OK) {

            refreshData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The view model must exist before onViewCreated subscribes to it, so it is made at attach
        // time; the refund id is null if the intent has no "KEY_ID" extra.
        initViewModel(RefundDetailViewModel.class);

        String refundId = getActivity().getIntent().getStringExtra("KEY_ID");
        viewModel.setRefundId(refundId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again if the view is recreated.
        viewModel.getRefundDetail().observe(getViewLifecycleOwner(), this::onRefundLoaded);
        viewModel.getCancelResult().observe(getViewLifecycleOwner(), this::showCancelSuccess);

        // Starts the first load; the result comes back through the getRefundDetail observer, which
        // hides the progress again.
        refreshData();
    }

    private void onRefundLoaded(OrderRefundEntity refundEntity) {
        setProgressVisible(false);
        bindRefundEntity(refundEntity);
    }

    /**
     * Runs whenever getCancelResult emits, and the Boolean itself is never read. The confirm
     * button only dismisses the dialog, and the dismiss listener then calls finish, so any way of
     * closing the dialog leaves the screen.
     */
    private void showCancelSuccess(Boolean aBoolean) {
        setProgressVisible(false);
        AlertDialog.Builder dialog = new BizAlertDialog.Builder(getContext());
        dialog.setMessage("取消售后申请成功！");
        dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.show();
    }

    private void onDialogDismissed(DialogInterface dialog) {

        finish();
    }

    /**
     * The click event passed as sender is ignored; the progress stays visible until the cancel
     * result arrives in showCancelSuccess.
     */
    private void cancelRequest(Object sender) {
        setProgressVisible(true);
        viewModel.cancelRefund();
    }

    /**
     * Opens InputReturnLogisticsFragment with the same refund id under request code 11081, which
     * onActivityResult answers with a reload.
     */
    private void onFillLogistics(Object sender) {
        ActivityRouter.create().putExtra("KEY_ID", viewModel
                .getRefundId())
                .startForResult(
                this, InputReturnLogisticsFragment.class, 11081);
    }

    /**
     * This handler and the three below all just close the screen; they are kept apart so each
     * returnState branch subscribes its own method.
     */
    private void onReturnAction(Object sender) {
        finish();
    }

    private void onDisagreeAction(Object sender) {
        finish();
    }

    private void onCanceledAction(Object sender) {
        finish();
    }

    private void onDefaultAction(Object sender) {
        finish();
    }

    /**
     * Shows progress before the request; onRefundLoaded hides it when the detail arrives.
     */
    private void refreshData() {

        setProgressVisible(true);
        viewModel.loadRefundDetail();
    }

    /**
     * The container that holds the refund progress steps; set in initContent and refilled on each
     * bind.
     */
    private LinearLayout progressLayout;

    private void bindRefundEntity(OrderRefundEntity refundEntity) {
        // A null entity returns at once and leaves every view as it was; onRefundLoaded has
        // already hidden the progress.
        if (refundEntity == null) {
            return;
        }

        // A missing code or a timestamp of zero or less still shows the label, followed by an
        // empty value.
        tvReturnNum.setText("退单编号：" + (
                refundEntity.refundCode == null
                        ? ""
                        : refundEntity.refundCode));
        tvApplyTime.setText("申请时间：" + (
                refundEntity.applyTimestamp > 0
                        ? DateUtils.format(refundEntity.applyTimestamp, "yyyy-MM-dd HH:mm:ss")
                        : ""));

        tvStatus.setText(refundEntity.getRefundStatus());


        if (progressLayout != null) {
            progressLayout.removeAllViews();
            // The layout is emptied before the steps are added, so reloading replaces the steps
            // instead of appending them.
            RefundProgressViewHolder.addProgressItems(progressLayout, refundEntity.returnOrderProgress);
        }

        if (depotHolder != null) {

            // Null texts become "", and the name and address views are hidden when their text is
            // empty. For example, a depotName of "" sets the text to "" and the visibility to
            // GONE.
            depotHolder.textProblemExplain.setText(
                    refundEntity.expressServiceDescription == null
                            ? ""
                            : refundEntity.expressServiceDescription);
            depotHolder.tvDepotName.setText(refundEntity.depotName == null
                    ? ""
                    : refundEntity.depotName
            );
            depotHolder.tvDepotName.setVisibility(TextUtils.isEmpty(refundEntity.depotName)
                    ? View.GONE
                    : View.VISIBLE
            );
            depotHolder.tvDepotAddr.setText(refundEntity.depotAddress == null
                    ? ""
                    : refundEntity.depotAddress
            );
            depotHolder.tvDepotAddr.setVisibility(TextUtils.isEmpty(refundEntity.depotAddress)
                    ? View.GONE
                    : View.VISIBLE
            );
        }

        if (problemHolder != null) {

            // An empty or null user description shows a placeholder text in place of a blank.
            problemHolder.textProblemExplain
                    .setText(TextUtils
                            .isEmpty(refundEntity.returnUserDescription) ? "无"
                                    : refundEntity
                            .returnUserDescription);
            problemHolder.textTime
                    .setText(DateUtils.format(NumberUtil.toLong(refundEntity.applyTimestamp), "yyyy-MM-dd " +
                            "HH:mm:ss"));

            // Null and empty entries are dropped and the rest are turned into full URLs by
            // ImageUrls.getImageUrl. For example, ["a.jpg", "", null] gives a single URL.
            List<String> images = refundEntity.returnUserImages;

            if (images != null) {
                List<String> imgUrl = ListUtils.newArrayList();
                for (String url : images) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    imgUrl.add(ImageUrls.getImageUrl(url));
                }
                images = imgUrl;
            }

            // The photo row is hidden when no image is left, including when every entry was blank
            // and the filtered list is empty.
            if (images != null && images.size() != 0) {
                problemHolder.photoLayout.setVisibility(View.VISIBLE);
                problemHolder.photoView.setData(images);
            } else {
                problemHolder.photoLayout.setVisibility(View.GONE);
            }
        }

        // These views are made visible again before the switch because the holder survives
        // reloads; AUDITING and CANCELED hide them once more.
        depotHolder.tvTitle.setVisibility(View.VISIBLE);
        depotHolder.spaceLine.setVisibility(View.VISIBLE);
        depotHolder.textProblemExplain.setVisibility(View.VISIBLE);

        // Each state sets the status tip, the header background, and the button's text and click
        // handler. AUDITING lets the user cancel. RETURNING opens the logistics form or closes the
        // screen. DISAGREE uses a red background, and CANCELED and any other state only close the
        // screen.
        switch (refundEntity.returnState) {

            case "AUDITING":

                depotHolder.tvTitle.setVisibility(View.GONE);
                depotHolder.spaceLine.setVisibility(View.GONE);
                depotHolder.textProblemExplain.setVisibility(View.GONE);

                tvStatusTip.setVisibility(View.GONE);
                layoutStatus.setBackgroundResource(R.drawable.shape_blue2_gradient_bg);
                btnNext.setText("取消售后申请");
                ViewClicks.clicks(btnNext).subscribe(this::cancelRequest);
                break;

            case "RETURNING":

                tvStatusTip.setVisibility(View.VISIBLE);
                layoutStatus.setBackgroundResource(R.drawable.shape_blue2_gradient_bg);
                // While deliveryState is false the button opens the logistics form; once it is
                // true the button just closes the screen.
                if (!refundEntity.deliveryState) {
                    btnNext.setText("填写物流信息");
                    ViewClicks.clicks(btnNext).subscribe(this::onFillLogistics);
                } else {
                    btnNext.setText("返回");
                    ViewClicks.clicks(btnNext).subscribe(this::onReturnAction);
                }
                break;

            case "DISAGREE":

                tvStatusTip.setVisibility(View.GONE);
                // Here the background is a plain colour resource, not the gradient drawable the
                // other states use.
                layoutStatus.setBackgroundResource(com.biz.http.R.color.color_ff4545);
                btnNext.setText("返回");
                ViewClicks.clicks(btnNext).subscribe(this::onDisagreeAction);
                break;

            case "CANCELED":

                depotHolder.tvTitle.setVisibility(View.GONE);
                depotHolder.spaceLine.setVisibility(View.GONE);
                depotHolder.textProblemExplain.setVisibility(View.GONE);

                tvStatusTip.setVisibility(View.GONE);
                layoutStatus.setBackgroundResource(R.drawable.shape_blue2_gradient_bg);
                btnNext.setText("返回");
                ViewClicks.clicks(btnNext).subscribe(this::onCanceledAction);
                break;

            default:

                tvStatusTip.setVisibility(View.GONE);
                layoutStatus.setBackgroundResource(R.drawable.shape_blue2_gradient_bg);
                btnNext.setText("返回");
                ViewClicks.clicks(btnNext).subscribe(this::onDefaultAction);
                break;
        }

        // The product section is bound last, with the return amount, the quantity and the item
        // list.
        productHolder.bindItems(
                refundEntity.returnAmount, refundEntity.quantity, refundEntity.items
        );
    }
}
