/*
 * Hosts the promotion settlement page. onAttach builds the view model and pay presenter and copies
 * the product, quantity, promotion type and id from the launching intent, so they are set before
 * the first load. onViewCreated binds observers, registers on EventBus and then requests the first
 * settlement. Two load paths exist: loadPreview runs the first-settlement call, and requestPreview
 * runs the recalculation. An error dialog either retries or closes the page. An address-change
 * dialog switches the user's address and depot and then reloads.
 */
package com.biz.ui.order.preview.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.UserManager;

import com.biz.base.ErrorInfo;
import com.biz.event.PlaceholderEventTen;
import com.biz.event.PlaceholderEventThirty;
import com.biz.event.StringPairHolder;
import com.biz.model.entity.LocationEntity;
import com.biz.ui.order.PayViewModel;
import com.biz.ui.order.PayFlowController;
import com.biz.ui.order.preview.base.BasePreviewFragment;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class PromotionPreviewFragment extends BasePreviewFragment<PromotionPreviewViewModel>{

    /**
     * Created in onAttach, bound in onViewCreated and unregistered in onDestroyView, so it spans
     * the view's lifetime.
     */
    protected PayFlowController presenter;
    private ConfirmDialog addressDialog;
    private ConfirmDialog errorDialog;
    /**
     * Set to true only by the retry button. onErrorDismissed reads it to choose between keeping
     * the page open and finishing it.
     */
    private boolean dialogConfirmed = false;

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onActivityResult(int requestCodeIn, int resultCode, Intent data) {
        super.onActivityResult(requestCodeIn, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The view model must exist before the presenter, which takes it cast to PayViewModel.
        viewModel = initViewModel(PromotionPreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), true);

        presenter = new PayFlowController((PayViewModel) viewModel, this);
        // Missing extras give null codes, a quantity of 0 and a promotion id of 0.
        // setPromotionType also sets the view model's order type.
        viewModel.setProductCode(getActivity().getIntent().getStringExtra("KEY_PRODUCT_CODE"));
        viewModel.setSeckillQuantity(getActivity().getIntent().getIntExtra("KEY_PRODUCT_QUANTITY", 0));
        viewModel.setPromotionType(getActivity().getIntent().getStringExtra("KEY_PROMOTION_TYPE"));
        viewModel.setPromotionId(getActivity().getIntent().getLongExtra("KEY_PROMOTION_ID", 0L));
        mode = 1002;
    }

    @Override
    public boolean onBackPressed() {
        // Every back press reports RESULT_OK to the caller.
        getActivity().setResult(Activity.RESULT_OK);
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unregisterEvents();
        // Pairs with the register call in onViewCreated. Without it, a destroyed view would keep
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both event types trigger the recalculation path, which sends the current selections through
     * buildOrderParams.
     */
    public void onEventMainThread(PlaceholderEventTen event) {
        if (event != null) {
            requestPreview();
        }
    }

    public void onEventMainThread(PlaceholderEventThirty event) {
        if (event != null) {
            requestPreview();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("订单结算");

        presenter.bindFragmentObservers();
        EventBus.getDefault().register(this);

        // Settlement results, first-settlement errors, depot changes and suggested locations each
        // go to their own handler below.
        viewModel.getSubmitEnabledData().observe(getViewLifecycleOwner(), isPreviewOk -> this.onSubmitFinished(isPreviewOk));
        viewModel.getErrorLiveData3().observe(getViewLifecycleOwner(), info -> this.showErrorDialog(info));
        viewModel.getDepotChangedData().observe(getViewLifecycleOwner(), success -> this.onRefreshDone(success));
        viewModel.getLocationData().observe(getViewLifecycleOwner(), addressInfo -> this.showAddressChangeDialog(addressInfo));
        // 加载结算页数据
        loadPreview();
    }

    /**
     * Hides progress and redraws the order whatever the flag says. The submit button's state comes
     * from the same LiveData elsewhere.
     */
    private void onSubmitFinished(Boolean isPreviewOk) {
        setProgressVisible(false);
        refreshOrderViews();
    }

    private void showErrorDialog(ErrorInfo info) {
        setProgressVisible(false);
        // 通知不确定，通过用户再次确认决定是结束当前页还是重试
        dialogConfirmed = false;
        // The dismiss listener is detached before an older dialog is closed, so closing that
        // dialog does not finish the page.
        if (errorDialog != null) {
            errorDialog.setOnDismissListener(null);
            errorDialog.dismiss();
            errorDialog = null;
        }
        // Falls back to a fixed message when info is null or its message is empty.
        String message = info != null && !TextUtils.isEmpty(info.message) ? info.message : "未知错误！";
        errorDialog = DialogUtil.showCustomDialog(getActivity(), message,
                getString(R.string.btn_re), getString(R.string.btn_confirm),
                retry -> onRetryClicked(retry), cancel -> onCancelRetry(cancel));
        // Runs after either button closes the dialog, and on any other dismissal. Only a retry
        // keeps the page.
        errorDialog.setOnDismissListener(dialog -> onErrorDismissed(dialog));
    }

    private void onRetryClicked(Object selected) {
        errorDialog.dismiss();
        // Marks the retry choice so onErrorDismissed does not finish the page, then reruns the
        // first settlement.
        dialogConfirmed = true;
        loadPreview();
    }

    private void onCancelRetry(Object selected) {
        errorDialog.dismiss();
        // Leaves the flag false, so the dismissal that follows finishes the page.
        dialogConfirmed = false;
    }

    private void onErrorDismissed(DialogInterface dialog) {
        if (dialogConfirmed) {
            return;
        }
        finish();
    }

    /**
     * A depot change rebinds the address and reruns the first settlement. The success flag is not
     * read.
     */
    private void onRefreshDone(Boolean isPreviewOk) {
        bindAddressInfo();
        loadPreview();
    }

    private void showAddressChangeDialog(LocationEntity addressInfo) {
        // The cancel button has no handler; only confirm applies the suggested location.
        addressDialog = DialogUtil.showCustomDialog(getContext(), getString(R.string.text_change_address_short_tip),
                getString(com.biz.http.R.string.btn_cancel), getString(R.string.text_confirm_change),
                null, confirm -> confirmAddressChange(addressInfo, confirm));
    }

    private void confirmAddressChange(LocationEntity addressInfo, Object confirm) {
        addressDialog.dismiss();
        UserManager.getInstance().setAddress(addressInfo.addressEntity);

        String addressName;
        // Cuts the name at the first "&&": "Home&&Block 3" posts "Home". Because indexOf must be
        // greater than 0, a name that starts with "&&" is posted whole.
        if (TextUtils.isEmpty(addressInfo.addressEntity.addressName)) {
            addressName = "";
        } else if(addressInfo.addressEntity.addressName.indexOf("&&")>0) {
            addressName = addressInfo.addressEntity.addressName;
            addressName = addressName.substring(0, addressName.indexOf("&&"));
        } else {
            addressName = addressInfo.addressEntity.addressName;
        }
        EventBus.getDefault().post(new StringPairHolder(addressName));

        // The saved location takes its latitude and longitude from the user's default address, not
        // from addressInfo.
        UserManager.getInstance().saveLocation(true, UserManager.getInstance().getDefaultAddress().loginLat, UserManager.getInstance().getDefaultAddress().loginLon);
        UserManager.getInstance().setDepot(addressInfo.depotEntity);

        // The address and depot have changed, so the first settlement is loaded again.
        bindAddressInfo();
        loadPreview();
    }

    /**
     * Loads with only the intent values. requestPreview below recalculates with the user's current
     * selections.
     */
    private void loadPreview() {
        setProgressVisible(true);
        viewModel.refreshPreview();
    }

    @Override
    public void requestPreview() {
        setProgressVisible(true);
        viewModel.onPreviewReset();
    }

}
