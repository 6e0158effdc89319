/*
 * Runs the shop checkout preview screen and hands it off to ShopPreviewViewModel and
 * PayFlowController. onAttach copies the launching intent's extras into the view model before any
 * view exists. onViewCreated registers for EventBus events, observes four view-model streams and
 * starts the first load. A finished load hides the progress and redraws the order, an error opens
 * a retry dialog, a depot change rebinds the address and loads again, and a location result asks
 * whether to switch address. The changeConfirmed flag connects the error dialog's buttons to its
 * dismiss listener, which decides whether the screen stays open.
 */
package com.biz.ui.order.preview.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.UserManager;

import com.biz.base.ErrorInfo;
import com.biz.event.RefreshPreviewEvent;
import com.biz.event.ReloadPreviewEvent;
import com.biz.event.StringPairHolder;
import com.biz.event.UpdatePreviewEvent;
import com.biz.model.entity.LocationEntity;
import com.biz.model.entity.product.ProductBuyNowEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.order.PayFlowController;
import com.biz.ui.order.PayViewModel;
import com.biz.ui.order.preview.base.BasePreviewFragment;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class ShopPreviewFragment extends BasePreviewFragment<ShopPreviewViewModel> {

    private ConfirmDialog addressChangeDialog;
    private ConfirmDialog errorDialog;
    protected PayFlowController previewPresenter;
    /**
     * Set to true only by the retry button, so the dismiss listener knows not to close the screen;
     * every other path resets it to false.
     */
    private boolean changeConfirmed = false;

    private void onAddressChangeConfirmed(LocationEntity entity, Object state) {
        // The dialog is dismissed first, so it closes even when the entity is incomplete and
        // nothing is saved.
        addressChangeDialog.dismiss(); //关闭地址变更确认弹窗
        if (null != entity && null != entity.depotEntity && null != entity.addressEntity) {
            //保存新的地址和门店
            UserManager.getInstance().setAddress(entity.addressEntity);
            UserManager.getInstance().setDepot(entity.depotEntity);
            // Keeps only the text before the first "&&" when that marker appears after position 0,
            // so "Home&&Room 2" becomes "Home". A name that starts with "&&" is kept whole, and a
            // null or empty name becomes "".
            String addressName = TextUtils.isEmpty(entity.addressEntity.addressName) ? "" : entity.addressEntity.addressName.indexOf("&&") > 0 ? entity.addressEntity.addressName.substring(0, entity.addressEntity.addressName.indexOf("&&")) : entity.addressEntity.addressName;
            EventBus.getDefault().post(new StringPairHolder(addressName));
        }
        // This runs whether or not the new address was saved, so the location is stored again from
        // the default address's login coordinates before the screen returns to the cart.
        UserManager.getInstance().saveLocation(true, UserManager.getInstance().getDefaultAddress().loginLat,
                UserManager.getInstance().getDefaultAddress().loginLon);
        //关闭结算页面
        finish();
        //回到购物车
        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }

    private void reloadPreview() {
        requestPreview();
    }

    private void onLoadFinished(Boolean result) {
        setProgressVisible(false);
        refreshOrderViews();
    }

    private void showErrorDialog(ErrorInfo errorInfo) {
        setProgressVisible(false);
        changeConfirmed = false;
        // The old dialog's dismiss listener is cleared before it is closed, so replacing it cannot
        // call finish() and close the screen.
        if (null != errorDialog) {
            errorDialog.setOnDismissListener(null);
            errorDialog.dismiss();
            errorDialog = null;
        }

        // A null ErrorInfo or an empty message falls back to a fixed generic text.
        String errorMsg = errorInfo == null || TextUtils.isEmpty(errorInfo.message) ?
                "未知错误！" : errorInfo.message;

        // The first callback retries the load and the second only closes the dialog; both set
        // changeConfirmed, which the dismiss listener reads.
        errorDialog = DialogUtil.showCustomDialog(getActivity(), errorMsg,
                getString(R.string.btn_re), getString(R.string.btn_confirm),
                whatever -> {
                    onRetryClicked(whatever);
                }, whatever2 -> {
                    onRetryCancelled(whatever2);
                });

        // Dismissing the dialog in any way other than retrying, including the cancel button,
        // closes the checkout screen.
        errorDialog.setOnDismissListener(dialogInterface -> {
            onErrorDialogDismissed(dialogInterface);
        });

    }

    private void onRefreshRequested(Boolean changed) {
        bindAddressInfo();
        requestPreview();
    }

    private void showChangeAddressDialog(LocationEntity entity) {
        addressChangeDialog = DialogUtil.showCustomDialog(getContext(),
                getString(R.string.text_change_address_tip),
                getString(com.biz.http.R.string.btn_cancel),
                getString(R.string.text_confirm_change),
                null, whatever -> {
                    onAddressChangeConfirmed(entity, whatever);
                });
    }

    private void loadPreviewData() {
        setProgressVisible(true);
        viewModel.reloadPreviewData();
    }

    private void onRetryClicked(Object whatever) {
        errorDialog.dismiss();
        changeConfirmed = true;
        loadPreviewData();
    }

    private void onRetryCancelled(Object whatever2) {
        errorDialog.dismiss();
        changeConfirmed = false;
    }

    private void onErrorDialogDismissed(DialogInterface dialogInterface) {
        // After a retry the screen stays open so the new load can show its result.
        if (changeConfirmed) return;
        finish();
    }

    @Override
    protected void syncInputsToViewModel() {
        // The phone and detail-address fields are copied into the view model first, so
        // buildOrderParams sees the values currently typed in.
        viewModel.setConsigneePhone(getDeliveryPhone());
        viewModel.setDetailAddress(getDetailAddress());
        super.syncInputsToViewModel();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The view model is created here rather than in onViewCreated, because the intent extras
        // below and the observers registered later both need it.
        viewModel = initViewModel(ShopPreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), true);
        // The cast requires the view model to also be a PayViewModel; the controller gets both the
        // view model and this fragment.
        previewPresenter = new PayFlowController((PayViewModel) viewModel, this);
        // When an extra is missing the defaults apply: KEY_BOOLEAN is true, while
        // KEY_BOOLEAN_OVERLAY and KEY_VALUE are false.
        viewModel.setFlagEnabled(getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", true));
        viewModel.setOrderType(getActivity().getIntent().getStringExtra("KEY_TYPE"));
        viewModel.setLoaded(getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN_OVERLAY", false));
        viewModel.setBuyNowFlag(getActivity().getIntent().getBooleanExtra("KEY_VALUE", false));
        viewModel.setBuyNowProduct((ProductBuyNowEntity) getActivity().getIntent().getParcelableExtra("KEY_DATA"));
        mode = 1001;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_preview_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These unregister calls pair with the registrations in onViewCreated, so a recreated view
        // does not register the same receivers twice.
        previewPresenter.unregisterEvents();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshPreviewEvent event) {
        if (event != null)
            requestPreview();
    }

    public void onEventMainThread(ReloadPreviewEvent event) {
        if (event != null) {
            initViews();
            bindAddressInfo();
            setProgressVisible(true);
            // The progress spinner shows during the 2000 ms wait, and the preview is requested
            // only after it ends.
            getView().postDelayed(() -> {
                reloadPreview();
            }, 2000);
        }
    }

    public void onEventMainThread(UpdatePreviewEvent event) {
        if (event != null)
            requestPreview();
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("提交订单");
        previewPresenter.bindFragmentObservers();
        EventBus.getDefault().register(this);

        // Both true and false end the loading state; the value is ignored and the views are
        // refreshed either way.
        viewModel.getSubmitEnabledData().observe(getViewLifecycleOwner(), (Boolean result) -> {
            onLoadFinished(result);
        });

        viewModel.getErrorData().observe(getViewLifecycleOwner(), (ErrorInfo error) -> {
            showErrorDialog(error);
        });

        viewModel.getDepotChangedData().observe(getViewLifecycleOwner(), (Boolean result) -> {
            onRefreshRequested(result);
        });

        viewModel.getLocationData().observe(getViewLifecycleOwner(), (LocationEntity entity) -> {
            showChangeAddressDialog(entity);
        });

        // The first load goes through reloadPreviewData (first settlement). Every later reload
        // goes through requestPreview, which calls onPreviewReset.
        loadPreviewData();
    }

    @Override
    public void requestPreview() {
        // The progress spinner is hidden again only when the view model posts to its
        // submit-enabled stream.
        setProgressVisible(true);
        viewModel.onPreviewReset();
    }

    public String getDetailAddress() {
        return addressHolder.etAddressDetail.getText().toString();
    }

    public String getDeliveryPhone() {
        return addressHolder.userDeliveryPhone.getText().toString();
    }
}
