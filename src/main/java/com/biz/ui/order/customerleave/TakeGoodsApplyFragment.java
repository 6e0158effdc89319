/*
 * Runs the pickup application screen for a guest order whose code arrives as "KEY_CODE" in the
 * activity intent. onViewCreated stacks an address/delivery section, a goods list and a remark box
 * in a scroll container, observes the view model's live data, then requests order details. When
 * those arrive, the sections are bound and the self-pickup tab is tapped. The pay button validates
 * the inputs, copies them into the view model and requests a preview, and the resulting entity
 * opens a success screen whose OK result closes this one. Address choices return through
 * onActivityResult, and a location offered by the view model can replace the user's address and
 * open the cart.
 */
package com.biz.ui.order.customerleave;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.UserManager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.DeliveryRefreshEvent;
import com.biz.event.StringPairHolder;
import com.biz.event.GuestOrderChangedEvent;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.LocationEntity;
import com.biz.model.entity.order.customerleave.CustomerLeavePreviewEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.order.preview.base.PreviewRemarkViewHolder;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;
import com.biz.util.ValidationUtils;

public class TakeGoodsApplyFragment extends BaseLiveDataFragment<CustomerLeaveTakeGoodsViewModel> {


    /**
     * The parent of every section, in the order built by initViews.
     */
    protected LinearLayout scrollContainer;

    private TakeGoodsAddressViewHolder addressHolder;
    private CustomerLeaveGoodsApplyViewHolder goodsHolder;
    private PreviewRemarkViewHolder remarkHolder;

    private boolean isSubmitting = false;
    private String orderCode;
    /**
     * The current error dialog. onDetailError dismisses any previous one before showing a new one,
     * so only one is on screen.
     */
    private com.biz.ui.order.ConfirmDialog errorDialog;
    private View payButton;

    /**
     * Adds an 8dp transparent spacer between sections.
     */
    private void addDivider(ViewGroup parent) {
        View view = new View(parent.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(8));
        view.setBackgroundColor(parent.getResources().getColor(R.color.color_transparent));
        view.setLayoutParams(lp);
        parent.addView(view);
    }

    /**
     * Checks run in order. For self-pickup, the typed phone must be non-empty and pass
     * isPhoneNumber; otherwise a saved address with a positive id is required. Then at least one
     * product must be selected, and then the remark must pass checkInput. The first failure stops
     * the submit.
     */
    private void submitOrder(Object object) {
        if ("USER_TRANSPORT".equals(viewModel.getDeliverType())) {
            String phone = addressHolder.getDeliveryPhone();
            if (TextUtils.isEmpty(phone) || !ValidationUtils.isPhoneNumber(phone)) {
                showToast("请输入正确手机号");
                return;
            }
        } else {
            if (viewModel.address == null || viewModel.address.id <= 0) {
                showToast("请选择收货地址");
                return;
            }
        }

        if (goodsHolder.getSelectedProducts() == null
                || goodsHolder.getSelectedProducts().size() == 0) {
            showToast("请选择提货商品");
            return;
        }

        if (!ValidationUtils.checkInput(getContext(), getRemark())) {
            return;
        }

        // Inputs are copied into the view model only after every check has passed, so a rejected
        // tap leaves the view model's state unchanged.
        viewModel.setSelectedItems(goodsHolder.getSelectedProducts());
        viewModel.setPickupPhone(addressHolder.getDeliveryPhone());
        viewModel.setUserRemark(getRemark());

        // RESULT_OK is set on the activity before the preview request completes, so the caller
        // receives OK whenever this activity later finishes.
        if (viewModel.validateSelection()) {
            setProgressVisible(true);
            getActivity().setResult(Activity.RESULT_OK);
            viewModel.requestPreview();
        }

    }

    /**
     * Retrying repeats the detail request through requestSubmit, which shows the progress
     * indicator again.
     */
    private void onRetryClick(Object o) {
        errorDialog.dismiss();
        isSubmitting = true;
        requestSubmit();
    }

    private void onCancelClick(Object o) {
        errorDialog.dismiss();
        isSubmitting = false;
    }

    /**
     * Address and depot are stored and a title is posted only when both are present. The title is
     * the address name up to the first "&&", so "A&&B" posts "A", while a name without "&&" or
     * starting with it is posted whole. The location is then saved from the default address's
     * coordinates whether or not info was complete, this screen closes and the cart opens.
     */
    private void onChangeAddressConfirmed(LocationEntity info, DialogInterface dialog, int which) {
        if (info != null && info.depotEntity != null && info.addressEntity != null) {
            UserManager.getInstance().setAddress(info.addressEntity);
            UserManager.getInstance().setDepot(info.depotEntity);
            String titleText = TextUtils.isEmpty(info.addressEntity.addressName) ? "" :
                    (info.addressEntity.addressName.indexOf("&&") > 0 ? info.addressEntity.addressName.substring(0,
                            info.addressEntity.addressName.indexOf("&&")) : info.addressEntity.addressName);
            EventBus.getDefault().post(new StringPairHolder(titleText));
        }
        UserManager.getInstance().saveLocation(true,
                UserManager.getInstance().getDefaultAddress().loginLat,
                UserManager.getInstance().getDefaultAddress().loginLon);
        finish();

        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }

    /**
     * On true, binds the sections and then simulates a tap on the right tab, which is the
     * self-pickup tab after initTabs. On false, it only hides the progress indicator.
     */
    private void onAddressLoaded(Boolean aBoolean) {
        setProgressVisible(false);
        if (aBoolean) {
            addressHolder.bindViewModel(viewModel);
            showAddress(viewModel.address);
            goodsHolder.bind(viewModel);
            //门店自提
            addressHolder.tvTabRight.performClick();
        }
    }

    private void onDetailError(ErrorInfo errorInfo) {
        setProgressVisible(false);
        isSubmitting = false;
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        // Falls back to a generic message when the error or its text is missing.
        String error = errorInfo != null && !TextUtils.isEmpty(errorInfo.message) ?
                errorInfo.message : "未知错误！";
        errorDialog = DialogUtil.showCustomDialog(getActivity(), error,
                getString(R.string.btn_re), getString(R.string.btn_confirm),
                this::onRetryClick,
                this::onCancelClick);
    }

    /**
     * Shown when the view model publishes a location: cancel only dismisses the dialog, and
     * confirm applies the location.
     */
    private void showChangeAddressDialog(LocationEntity info) {
        DialogUtil.showTwoButtonDialog(getContext(),
                R.string.text_change_address_tip,
                (dialog, which) -> dialog.dismiss(),
                com.biz.http.R.string.btn_cancel,
                (dialog, which) -> {
                    onChangeAddressConfirmed(info, dialog, which);
                },
                R.string.text_confirm_change);
    }

    /**
     * A null entity only hides the progress indicator. Otherwise the success screen receives the
     * pickup order code as "KEY_ID" and the guest order code as "KEY_CODE" under request code
     * 8001, and a GuestOrderChangedEvent is posted.
     */
    private void onApplySuccess(CustomerLeavePreviewEntity entity) {
        setProgressVisible(false);
        if (entity != null) {
            ActivityRouter.create()
                    .putExtra("KEY_ID", entity.pickupOrderCode)
                    .putExtra("KEY_CODE", entity.guestOrderCode)
                    .startForResult(this, TakeGoodsApplySuccessFragment.class, 8001);
            EventBus.getDefault().post(new GuestOrderChangedEvent());
        }
    }

    /**
     * Expects a non-null errorInfo and shows its message as a toast.
     */
    private void onRequestError(ErrorInfo errorInfo) {
        showToast(errorInfo.message);
    }

    /**
     * Passes the order code and the current address id, or -1 when there is none, and starts the
     * selector from the activity with request code 9001.
     */
    private void openAddressSelect(Object object) {
        ActivityRouter.create()
                .putExtra("KEY_CODE", orderCode)
                .putExtra("KEY_ID", viewModel.address == null ? -1L : viewModel.address.id)
                .startForResult(getActivity(), CustomerLeaveAddressSelectFragment.class, 9001);
    }

    /**
     * Fills the address block, showing "&&" separators in the address name as two spaces, so
     * "A&&B" becomes "A  B". The delivery phone is overwritten with the address mobile, or with
     * the account mobile when there is no address and user info exists. The block is then made
     * tappable to pick an address.
     */
    private void showAddress(AddressEntity addressEntity) {
        if (addressEntity != null) {
            addressHolder.userNameTV.setVisibility(View.VISIBLE);
            addressHolder.phoneTV.setVisibility(View.VISIBLE);
            addressHolder.addressTV.setText(TextUtils.isEmpty(addressEntity.addressName) ? "" :
                    addressEntity.addressName.replace("&&", "  "));
            addressHolder.userNameTV.setText(addressEntity.consigneeName);
            addressHolder.phoneTV.setText(addressEntity.mobile);
            addressHolder.userDeliveryPhone.setText(addressEntity.mobile);
        } else {
            if (UserManager.getInstance().getUserInfo() != null) {
                addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
            }
            addressHolder.addressTV.setText("请选择收货地址");
            addressHolder.userNameTV.setVisibility(View.GONE);
            addressHolder.phoneTV.setVisibility(View.GONE);
        }

        ViewClicks.clicks(addressHolder.layout).subscribe(this::openAddressSelect);
    }

    /**
     * The holder receives this fragment so that it can open time pickers over the activity.
     */
    protected TakeGoodsAddressViewHolder createAddressHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.view_order_address_shop_customer_leave_layout, parent,
                false);
        parent.addView(view);
        return new TakeGoodsAddressViewHolder(view, this);
    }

    /**
     * Adds the view to scrollContainer rather than to parent; initViews passes scrollContainer, so
     * both are the same there.
     */
    public CustomerLeaveGoodsApplyViewHolder createGoodsHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.item_order_detail_goods_layout, parent,
                false);
        scrollContainer.addView(view);
        return new CustomerLeaveGoodsApplyViewHolder(view);
    }

    protected PreviewRemarkViewHolder createRemarkHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.item_preview_remark_layout, parent,
                false);
        parent.addView(view);
        return new PreviewRemarkViewHolder(view);
    }

    /**
     * Returns an empty string before the remark section exists.
     */
    public String getRemark() {
        if (remarkHolder != null) {
            return remarkHolder.getRemark();
        }
        return "";
    }

    /**
     * Clears the container first so a repeat call does not duplicate sections. The resulting order
     * is address, spacer, goods, spacer, remark.
     */
    public void initViews() {
        //公共控件的处理
        toolbar.setBackgroundResource(R.color.color_004dbb);
        // From Lollipop on, the status bar becomes transparent and content is laid out behind it.
        // The app bar is then padded by the status bar height so the toolbar stays below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        appBarLayout.setBackgroundResource(R.color.color_004dbb);
        appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        toolbar.setTitleTextColor(getColor(com.biz.http.R.color.white));
        toolbar.setNavigationIcon(R.drawable.vector_back_white);
        getActivity().findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);


        scrollContainer.removeAllViews();
        addressHolder = createAddressHolder(scrollContainer);
        addDivider(scrollContainer);
        goodsHolder = createGoodsHolder(scrollContainer);
        addDivider(scrollContainer);
        remarkHolder = createRemarkHolder(scrollContainer);

        payButton = findViewById(R.id.btn_pay);
        ViewClicks.clicks(payButton).subscribe(this::submitOrder);

    }

    /**
     * Shows the progress indicator and requests order details; onAddressLoaded and onDetailError
     * both hide the indicator again.
     */
    public void requestSubmit() {
        setProgressVisible(true);
        viewModel.requestDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9001 is the address selector. A returned address replaces the view model's
        // address, a missing one clears it, and the delivery section is re-rendered either way. A
        // result with no data is ignored.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            //收货地址由地址选择模块返回
            if (data != null) {
                AddressEntity addressEntity = data.getParcelableExtra("KEY_INFO");
                if (addressEntity != null) {
                    viewModel.address = addressEntity;
                    addressHolder.bindViewModel(viewModel);
                    showAddress(viewModel.address);
                } else {
                    viewModel.address = null;
                    addressHolder.bindViewModel(viewModel);
                    showAddress(null);
                }
            }
        } else if (requestCode == 8001 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Runs before the view exists, so the view model and order code are ready when onViewCreated
     * wires the observers. The EventBus registration here is paired with the unregister in
     * onDestroyView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = initViewModel(CustomerLeaveTakeGoodsViewModel.class,
                CustomerLeaveTakeGoodsViewModel.class.getCanonicalName(), true);
        orderCode = getActivity().getIntent().getStringExtra("KEY_CODE");
        viewModel.setGuestOrderCode(orderCode);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_take_goods_apply_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus on the main thread; it re-renders the delivery section from the view
     * model's current state.
     */
    public void onEventMainThread(DeliveryRefreshEvent event) {
        addressHolder.bindViewModel(viewModel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(R.string.text_take_goods_apply);

        // Making the container focusable in touch mode lets it take focus itself.
        scrollContainer = (LinearLayout) findViewById(R.id.scollview_container);
        scrollContainer.setFocusable(true);
        scrollContainer.setFocusableInTouchMode(true);

        initViews();

        // Observers are attached after initViews, so the holders exist by the time data arrives.
        viewModel.getPreviewSuccess().observe(this, this::onAddressLoaded);
        viewModel.getDetailError().observe(this, this::onDetailError);
        viewModel.getLocationLiveData().observe(this, this::showChangeAddressDialog);
        viewModel.getPreviewLiveData().observe(this, this::onApplySuccess);
        viewModel.getRequestError().observe(this, this::onRequestError);


        // Starts in the empty-address state until the details load.
        showAddress(null);
        requestSubmit();
    }
}
