/*
 * Builds and drives an order preview screen: it stacks address, time, promotion, remark and bill
 * sections into one vertical container, then fills them from the view model's order groups. The
 * integer `mode` decides which sections exist and how the status bar is drawn, so it must be set
 * before the view is created. `onViewCreated` builds the views, attaches a second
 * `PreviewViewModel`, observes error, info, address and delivery-fee live data, and binds the
 * current address. `validateAndSubmit` runs field and gift checks in a fixed order and then opens
 * either an exchange overlay or a confirm dialog. Activity results are routed back to the address
 * view model or the promotion builders.
 */
package com.biz.ui.order.preview.base;

import android.app.Activity;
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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.UserManager;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.base.ErrorInfo;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.preview.DeliveryFeeEntity;
import com.biz.ui.order.ConfirmDialog;
import com.biz.ui.order.preview.PreviewDeliveryFeeFragment;
import com.biz.ui.order.preview.PreviewViewModel;
import com.biz.ui.order.preview.viewholder.OrderAddressViewHolder;
import com.biz.ui.order.preview.viewholder.OrderTimeViewHolder;
import com.biz.ui.user.address.AddressSelectNewFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.BizAlertDialog;
import com.biz.util.DensityUtils;
import com.biz.util.OrderSubmitHelper;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;
import java.util.Objects;
import com.biz.util.ValidationUtils;

/**
 * Generic over the view model type `T`, which the base class exposes as `viewModel`. Subclasses
 * must implement `requestPreview`, which the error dialog's retry button calls.
 */
public abstract class BasePreviewFragment<T extends BasePreviewViewModel> extends BaseLiveDataFragment<T> implements BackPressHandler {
    /**
     * Vertical layout inside the scroll view that `initViews` fills; the screen order of sections
     * is simply the order in which views are added to it.
     */
    protected LinearLayout container;

    protected OrderAddressViewHolder addressHolder;
    protected OrderTimeViewHolder timeHolder;
    /**
     * Builder for the first order group; `refreshOrderViews` binds it to group 0.
     */
    protected PreviewSectionsBuilder promotionContainer;
    /**
     * Second builder, bound only when there are at least two order groups, to group 1.
     */
    protected PreviewSectionsBuilder extraPromotionContainer;
    protected PreviewRemarkViewHolder remarkHolder;
    protected PreviewBillViewHolder billHolder;
    /**
     * Built from the fragment's root view rather than added to `container`, so it is not part of
     * the scrolling sections.
     */
    protected PreviewBottomViewHolder bottomHolder;
    /**
     * Only created when `mode` is not 1002. Otherwise it stays null, which `refreshOrderViews`
     * checks for.
     */
    protected PreviewPriorityDeliveryViewHolder priorityHolder;


    /**
     * A separate view model obtained in `onViewCreated`; it supplies the address live data and
     * `loadPayMethods`, while the generic `viewModel` handles everything else.
     */
    private PreviewViewModel previewViewModel;

    protected boolean autoLoad = true;
    // the promotion tip shows until the user closes it
    public boolean showTip = true;
    /**
     * Compared against 1001 and 1002 throughout. `initViews` reads it to choose layouts, so it
     * must hold its final value before `onViewCreated` runs.
     */
    protected int mode;
    /**
     * Set to true only by the retry button; cleared when a new error dialog opens or the confirm
     * button is pressed.
     */
    private boolean retryPending;

    /**
     * Appends a full-width, 8dp-high transparent gap to the end of `parent`, separating the
     * sections that precede and follow it.
     */
    private void addSpacer(ViewGroup parent) {
        View view = new View(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8.0F));
        view.setBackgroundColor(parent.getResources().getColor(R.color.color_transparent));
        view.setLayoutParams(params);
        parent.addView(view);
    }

    /**
     * Inflates with attachToRoot false and then calls `addView` itself, so the section lands at
     * the current end of `parent`; the other create methods follow the same pattern.
     */
    protected OrderAddressViewHolder createAddressViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.view_order_address_layout, parent, false);
        parent.addView(view);
        return new OrderAddressViewHolder(view, this);
    }

    /**
     * Uses a different layout from `createAddressViewHolder` but the same holder class. It is
     * chosen when `mode` is 1001.
     */
    protected OrderAddressViewHolder createShopAddressViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.view_order_address_shop_layout, parent, false);
        parent.addView(view);
        return new OrderAddressViewHolder(view, this);
    }

    protected PreviewBillViewHolder createBillViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.item_preview_bill_detail_layout, parent, false);
        parent.addView(view);
        return new PreviewBillViewHolder(view, this);
    }

    /**
     * Adds to the `container` field instead of taking a parent argument, so it only works after
     * `initViews` has assigned `container`.
     */
    public BaseViewHolder createBottomLogo() {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_logo, container, false);
        container.addView(view);
        return new BaseViewHolder(view);
    }

    protected OrderTimeViewHolder createTimeViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.item_delivery_time, parent, false);
        parent.addView(view);
        return new OrderTimeViewHolder(view, this);
    }

    /**
     * Unlike the other factories, this one inflates nothing here. The builder receives the parent
     * and this fragment.
     */
    protected PreviewSectionsBuilder createPromotionContainer(ViewGroup parent) {
        return new PreviewSectionsBuilder(parent, this);
    }

    protected PreviewRemarkViewHolder createRemarkViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.item_preview_remark_layout, parent, false);
        parent.addView(view);
        return new PreviewRemarkViewHolder(view);
    }


    /**
     * `isAllUserTransport` is true only when a group of type 2 exists, its deliver type is
     * USER_TRANSPORT, and `mode` is 1001. It decides which checks run and which dialog opens. Each
     * failed check shows a toast and returns before any state changes.
     */
    protected void validateAndSubmit() {
        PreviewOrderInfo group = viewModel.findGroupByType(2);
        boolean isAllUserTransport = group != null && "USER_TRANSPORT".equals(group.getDeliverType()) && mode == 1001;
        String delivery_phone = addressHolder.userDeliveryPhone.getText().toString();
        UserManager userManager = UserManager.getInstance();

        if (isAllUserTransport) {
            // On this branch, shop users are always stopped here, so they never reach the depot
            // confirm dialog.
            if (userManager.isShop()) {
                showToast("请选择自提门店");
                return;
            }
            // The empty check runs first, so `isPhoneNumber` only ever sees non-empty text.
            if (TextUtils.isEmpty(delivery_phone) || !ValidationUtils.isPhoneNumber(delivery_phone)) {
                showToast("请输入正确手机号");
                return;
            }
        } else {
            // Passes if either a default address exists or `phoneTV` has text. `phoneTV` can be
            // filled from the user's own info by `onAddressChanged` when no address is saved.
            if (userManager.getDefaultAddress() == null && TextUtils.isEmpty(addressHolder.phoneTV.getText())) {
                showToast("请选择收货地址");
                return;
            }
            // The detail field is only required while its group is visible; trimming means text
            // made only of spaces counts as empty.
            if (addressHolder.groupAddressDetail != null &&
                    addressHolder.groupAddressDetail.getVisibility() == View.VISIBLE &&
                    TextUtils.isEmpty(addressHolder.etAddressDetail.getText().toString().trim())) {
                showToast("请填写详细地址");
                return;
            }
        }


        // Store-level gift rule: submission is blocked when optional gifts exist but the selected
        // list is null or empty. For example, 2 optional gifts and 0 selected shows the toast.
        if (viewModel.shopPreview != null && viewModel.shopPreview.storeOrder != null && viewModel.shopPreview.storeOrder.optionalComplimentaryGifts != null && viewModel.shopPreview.storeOrder.optionalComplimentaryGifts.size() > 0
                && !(viewModel.shopPreview.storeOrder.selectedComplimentaryGifts != null && viewModel.shopPreview.storeOrder.selectedComplimentaryGifts.size() > 0)) {
            showToast("您有活动赠品未选择，请选择赠品~");
            return;
        }
        // Order-level gift rule, with the same shape as the store-level one. The message depends
        // on `viewModel.orderPromotion.isOverLimit`.
        if (viewModel.shopPreview != null && viewModel.shopPreview.orderPromotion != null && viewModel.shopPreview.orderOptionalComplimentaryGifts != null && viewModel.shopPreview.orderOptionalComplimentaryGifts.size() > 0
                && !(viewModel.shopPreview.orderSelectedComplimentaryGifts != null && viewModel.shopPreview.orderSelectedComplimentaryGifts.size() > 0)) {
            showToast(viewModel.orderPromotion.isOverLimit ? "赠品已赠完" : "您有订单活动赠品未选择，请选择赠品~");
            return;
        }

        // The consignee id is only set from a default address. Without one, nothing is written and
        // the view model keeps whatever it had.
        if (!isAllUserTransport) {
            if (UserManager.getInstance().getDefaultAddress() != null) {
                viewModel.setConsigneeId(UserManager.getInstance().getDefaultAddress().id);
            }
        }

        // The remark goes through `checkInput` with the current context; a false result stops the
        // submit without a toast from this method.
        if (!ValidationUtils.checkInput(getContext(), getRemark())) {
            return;
        }

        // Runs after every check and before `canSubmit`, so the view model judges the remark
        // exactly as it is now typed.
        syncInputsToViewModel();

        // Returns silently; any message for this case has to come from the view model.
        if (!viewModel.canSubmit()) return;
        if (isAllUserTransport) {
            String depotName = group.getDepotName();
            String depotAddress = group.getDepotAddress();
            // When optional purchase products exist, an exchange overlay is shown instead of the
            // confirm dialog. It receives the product list and three purchase values in its
            // arguments.
            if (viewModel.optionalPurchaseProducts != null && viewModel.optionalPurchaseProducts.size() > 0) {
                Fragment exchangeFragment = new PreviewExchangeFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("KEY_INFO", viewModel.optionalPurchaseProducts);
                bundle.putInt("KEY_KEY1", viewModel.purchaseSecond);
                bundle.putLong("KEY_KEY2", viewModel.limitPrice);
                bundle.putLong("KEY_KEY3", viewModel.purchaseDifference);
                exchangeFragment.setArguments(bundle);
                // `commitAllowingStateLoss` lets the overlay commit even after the activity saved
                // its state, accepting that it may not be restored.
                getBaseActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                        .add(android.R.id.content, exchangeFragment, PreviewPayTypeFragment.class.getName())
                        .commitAllowingStateLoss();

            } else {
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                // The true flag with phone, depot name and depot address fills the depot form of
                // the dialog. The dialog is kept in `loadingDialog` so the success callback can
                // dismiss it.
                loadingDialog = OrderSubmitHelper.createConfirmDialog(activity, true, null, delivery_phone, depotName, depotAddress, null, o -> {
                    onWalletPaySucceeded(o);
                });
            }
        } else {
            // Consignee data comes from the default address, with "&&" in the address name
            // replaced by one space. Without an address, the name slot gets the hidden mobile, the
            // mobile slot gets the raw mobile, and the address comes from `getAddressText`.
            AddressEntity addressEntity = UserManager.getInstance().getDefaultAddress();
            String consigneeName;
            String consigneeMobile;
            String consigneeAddress;
            if (addressEntity != null) {
                consigneeName = UserManager.getInstance().getDefaultAddress().consigneeName;
                consigneeMobile = UserManager.getInstance().getDefaultAddress().mobile;
                consigneeAddress = UserManager.getInstance().getDefaultAddress().addressName != null ? UserManager.getInstance().getDefaultAddress().addressName.replace("&&", " ") : "";
            } else {
                consigneeName = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "";
                consigneeMobile = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().mobile : "";
                consigneeAddress = UserManager.getInstance().getAddressText();
            }

            // Same exchange overlay and bundle keys as the other branch.
            if ((viewModel.optionalPurchaseProducts != null && viewModel.optionalPurchaseProducts.size() > 0)) {
                Fragment exchangeFragment = new PreviewExchangeFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("KEY_INFO", viewModel.optionalPurchaseProducts);
                bundle.putInt("KEY_KEY1", viewModel.purchaseSecond);
                bundle.putLong("KEY_KEY2", viewModel.limitPrice);
                bundle.putLong("KEY_KEY3", viewModel.purchaseDifference);
                exchangeFragment.setArguments(bundle);
                getBaseActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                        .add(android.R.id.content, exchangeFragment, PreviewPayTypeFragment.class.getName())
                        .commitAllowingStateLoss();
            } else {
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity);
                // The false flag with consignee name, mobile and address fills the delivery form.
                // Here the address goes in the slot that held the depot address on the other
                // branch.
                loadingDialog = OrderSubmitHelper.createConfirmDialog(activity, false, consigneeName, consigneeMobile, null, consigneeAddress, null, o -> {
                    onOnlinePaySucceeded(o);
                });
            }
        }

    }

    /**
     * Relies on `loadingDialog` holding the dialog made in `validateAndSubmit`. It marks the host
     * activity's result as RESULT_OK, shows progress, and hands the activity to the view model.
     */
    private void onWalletPaySucceeded(Object o) {
        loadingDialog.dismiss();
        setProgressVisible(true);
        getActivity().setResult(Activity.RESULT_OK);
        viewModel.onActivityAttached(getActivity());
    }

    /**
     * Performs the same steps as the wallet callback, for the delivery form of the dialog.
     */
    private void onOnlinePaySucceeded(Object o) {
        loadingDialog.dismiss();
        setProgressVisible(true);
        getActivity().setResult(Activity.RESULT_OK);
        viewModel.onActivityAttached(getActivity());
    }

    /**
     * Hands what the user typed on this page to the view model before the order is checked and submitted.
     */
    protected void syncInputsToViewModel() {
        // The only place in this class where the remark reaches the view model; subclasses that
        // override should keep this call.
        viewModel.setUserRemark(getRemark());
    }

    /**
     * Needs `initViews` to have built `addressHolder`.
     */
    public String getDeliveryType() {
        return addressHolder.getDeliveryType();
    }

    /**
     * Returns an empty string instead of null when the remark section has not been built yet.
     */
    public String getRemark() {
        PreviewRemarkViewHolder remarkHolder = this.remarkHolder;
        if (remarkHolder != null) {
            return remarkHolder.getRemark();
        }
        return "";
    }

    /**
     * Returns the generic view model typed as the base class, not `previewViewModel`.
     */
    public BasePreviewViewModel getPreviewViewModel() {
        return viewModel;
    }

    protected void initViews() {
        // Navigation click is routed through the activity's back handling.
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
        container = (LinearLayout) findViewById(R.id.scollview_container);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        // In mode 1001, the toolbar and app bar are made transparent over a transparent status bar
        // with dark icons. The app bar is padded by the status bar height so the toolbar does not
        // sit under it.
        if (mode == 1001) {
            toolbar.setBackgroundResource(R.color.color_transparent);
            // The window status-bar colour and system bar background flag need API 21, so older
            // devices keep their default bar.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            appBarLayout.setBackgroundResource(R.color.color_transparent);
            appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            toolbar.setTitleTextColor(getColor(com.biz.http.R.color.color_111a2c));
        }
        // Clears earlier sections so that running `initViews` again does not duplicate them.
        container.removeAllViews();

        if (mode == 1001) {
            addressHolder = createShopAddressViewHolder(container);
            addSpacer(container);
        } else {
            addressHolder = createAddressViewHolder(container);
        }

        // Mode 1002 gives the address card rounded top corners.
        if (mode == 1002) {
            addressHolder.layout.setBackgroundResource(R.drawable.shape_top_corner_6dp_white_bg);
        }

        // The time section exists only in mode 1001, which matches the guard before
        // `timeHolder.bindData`.
        if (mode == 1001) {
            timeHolder = createTimeViewHolder(container);
            addSpacer(container);
        }

        // The two builders are appended back to back, with no spacer between them.
        promotionContainer = createPromotionContainer(container);

        extraPromotionContainer = createPromotionContainer(container);

        addSpacer(container);

        remarkHolder = createRemarkViewHolder(container);

        addSpacer(container);

        // The bill and priority sections are skipped in mode 1002. The priority holder looks its
        // views up in the whole root view rather than in `container`.
        if (mode != 1002) {
            billHolder = createBillViewHolder(container);
            addSpacer(container);
            priorityHolder = new PreviewPriorityDeliveryViewHolder(getView());
        }

        // Uses `getView()`, so this method has to run after `onCreateView` has returned the root.
        bottomHolder = new PreviewBottomViewHolder(getView(), BasePreviewFragment.this);

        createBottomLogo();

    }


    private void onNavigateBack(View view) {
        getBaseActivity().onBackPressed();
    }

    /**
     * Binds the view model's groups to the sections. With one group, address, promotion, time
     * (mode 1001), priority and bill take group 0 and the extra builder is left alone. With two
     * groups, the extra builder also takes group 1. With null or empty groups, only the bottom bar
     * refreshes.
     */
    protected void refreshOrderViews() {
        List<PreviewOrderInfo> orderGroups = viewModel.getGroups();
        if (promotionContainer != null && orderGroups != null && orderGroups.size() > 0) {
            addressHolder.bindData(orderGroups.get(0), mode);
            promotionContainer.bind(orderGroups.get(0), mode);
            if (mode == 1001) {
                timeHolder.bindData(orderGroups.get(0), viewModel.delayCompensate);
            }
            if (priorityHolder != null) {
                // The pay-member block is shown for exactly these four member types; any other
                // value hides it.
                if (TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "NORMAL_MEMBER")
                        || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "ABNORMAL_MEMBER")
                        || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "PAN_MEMBER")
                        || TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "INTERNAL_STAFF_MEMBER")) {
                    priorityHolder.layoutPayMember.setVisibility(View.VISIBLE);
                    priorityHolder.bindDelivery(orderGroups.get(0).getMemberTypeDeliveryVo());
                } else {
                    priorityHolder.layoutPayMember.setVisibility(View.GONE);
                }
            }
        }
        if (extraPromotionContainer != null && orderGroups != null && orderGroups.size() > 1) {
            extraPromotionContainer.bind(orderGroups.get(1), mode);
        }
        if (billHolder != null && orderGroups != null && orderGroups.size() > 0) {
            billHolder.refresh(orderGroups.get(0));
        }
        if (bottomHolder != null) {
            bottomHolder.refresh();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code used by `openAddressSelector`. A returned `AddressEntity` under
        // "KEY_INFO" goes to the view model; null data or a missing entity is ignored, and
        // `resultCode` is not checked.
        if (requestCode == 9001) {
            if (data != null) {
                AddressEntity entity = data.getParcelableExtra("KEY_INFO");
                if (entity != null) {
                    viewModel.onAddressSelected(entity);
                }
            }
        } else if (requestCode == 9900) {
            if (extraPromotionContainer != null && extraPromotionContainer.orderPromotionHolder != null) {
                extraPromotionContainer.orderPromotionHolder.onGiftSelectResult(requestCode, resultCode, data);
            }
            if (promotionContainer != null && promotionContainer.orderPromotionHolder != null) {
                promotionContainer.orderPromotionHolder.onGiftSelectResult(requestCode, resultCode, data);
            }
        } else {
            if (extraPromotionContainer != null) {
                extraPromotionContainer.onActivityResult(requestCode, resultCode, data);
            }
            if (promotionContainer != null) {
                promotionContainer.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_preview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        initViews();
        previewViewModel = initViewModel(PreviewViewModel.class, true, true);
        // Refresh errors open the retryable error dialog, and load-state messages open the info
        // dialog that closes the screen.
        viewModel.getRefreshState().observe(getViewLifecycleOwner(), this::showErrorDialog);
        viewModel.getLoadState().observe(getViewLifecycleOwner(), this::showInfoDialog);
        previewViewModel.getAddressLiveData().observe(getViewLifecycleOwner(), this::onAddressChanged);
        viewModel.getDeliveryFeeData().observe(getViewLifecycleOwner(), this::showDeliveryFee);
        bindAddressInfo();
    }

    /**
     * A null error, or one with an empty message, shows a fallback text. The negative button
     * retries by calling `requestPreview`.
     */
    private void showErrorDialog(ErrorInfo errorInfo) {
        retryPending = false;
        final AlertDialog.Builder alertDialog = new BizAlertDialog.Builder(getContext());
        alertDialog.setMessage(errorInfo == null || TextUtils.isEmpty(errorInfo.message) ? "未知错误！" : errorInfo.message);
        alertDialog.setPositiveButton(R.string.btn_confirm, (dialog, id) -> onConfirmClick(dialog, id));
        alertDialog.setNegativeButton(R.string.btn_re, (dialog, which) -> onRetryClick(dialog, which));
        alertDialog.setOnDismissListener(dialog -> onErrorDialogDismissed(dialog));
        alertDialog.show();
    }

    private void onConfirmClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        retryPending = false;
    }

    private void onRetryClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        retryPending = true;
        requestPreview();
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        if (retryPending) {

        }
    }

    /**
     * The dismiss listener fires however the dialog closes (button, back or outside tap), so every
     * path ends in `finish`.
     */
    private void showInfoDialog(ErrorInfo errorInfo) {
        final AlertDialog.Builder alertDialog = new BizAlertDialog.Builder(getContext());
        alertDialog.setMessage(errorInfo.message);
        alertDialog.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.setOnDismissListener(dialog -> {
            onMessageDialogDismissed(dialog);
        });
        alertDialog.show();
    }

    private void onMessageDialogDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Loads the preview for the concrete screen; it is also called again from the error dialog's
     * retry button.
     */
    public abstract void requestPreview();

    /**
     * With a default address, name and phone are shown and "&&" in the address becomes two spaces;
     * mode 1001 also fills the delivery phone. Without one, placeholders appear and non-shop users
     * get pay methods loaded. Each call adds a click subscription on the address card that opens
     * the selector.
     */
    protected void bindAddressInfo() {
        if (UserManager.getInstance().getDefaultAddress() != null) {
            addressHolder.userNameTV.setVisibility(View.VISIBLE);
            addressHolder.phoneTV.setVisibility(View.VISIBLE);
            addressHolder.addressTV.setText(TextUtils.isEmpty(UserManager.getInstance().getDefaultAddress().addressName) ? "" : UserManager.getInstance().getDefaultAddress().addressName.replace("&&", "  "));
            addressHolder.userNameTV.setText(UserManager.getInstance().getDefaultAddress().consigneeName);
            addressHolder.phoneTV.setText(UserManager.getInstance().getDefaultAddress().mobile);

            if (mode == 1001) {
                addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getDefaultAddress().mobile);
            }
        } else {
            if (UserManager.getInstance().getUserInfo() != null && mode == 1001) {
                addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
            }
            if (!UserManager.getInstance().isShop()) {
                previewViewModel.loadPayMethods();
            }
            addressHolder.addressTV.setText("请选择收货地址");
            addressHolder.userNameTV.setVisibility(View.GONE);
            addressHolder.phoneTV.setVisibility(View.GONE);

            if (UserManager.getInstance().getUserInfo() != null && mode == 1001) {
                addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
            }

            addressHolder.userDeliveryAddrTV.setText("请选择自提门店");
        }

        ViewClicks.clicks(addressHolder.layout).subscribe(this::openAddressSelector);
    }


    /**
     * The entity is stored in `UserManager` first, and the display is then drawn from whatever
     * `getDefaultAddress` returns afterwards.
     */
    private void onAddressChanged(AddressEntity entity) {
        UserManager.getInstance().setAddress(entity);
        if (UserManager.getInstance().getDefaultAddress() != null) {
            addressHolder.addressTV.setText(!TextUtils.isEmpty(UserManager.getInstance().getDefaultAddress().addressName) ? UserManager.getInstance().getDefaultAddress().addressName.replace("&&", "  ") : "");
            addressHolder.userNameTV.setVisibility(View.VISIBLE);
            addressHolder.phoneTV.setVisibility(View.VISIBLE);
            addressHolder.userNameTV.setText(UserManager.getInstance().getDefaultAddress().consigneeName);
            addressHolder.phoneTV.setText(UserManager.getInstance().getDefaultAddress().mobile);
            // In mode 1001, a saved address hides the detail-address input, which also turns off
            // the detail check in `validateAndSubmit`.
            if (mode == 1001) {
                addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getDefaultAddress().mobile);
                addressHolder.groupAddressDetail.setVisibility(View.GONE);
            }
        } else {
            if (mode == 1002) {
                addressHolder.addressTV.setText("请选择收货地址");
                addressHolder.userNameTV.setVisibility(View.GONE);
                addressHolder.phoneTV.setVisibility(View.GONE);
            } else {
                // Shop users without an address see placeholders and a hidden detail group. Other
                // users see their own address text and contact, which lets the `phoneTV` check in
                // `validateAndSubmit` pass.
                if (UserManager.getInstance().isShop()) {
                    addressHolder.addressTV.setText("请选择收货地址");
                    addressHolder.userNameTV.setVisibility(View.GONE);
                    addressHolder.phoneTV.setVisibility(View.GONE);
                    addressHolder.groupAddressDetail.setVisibility(View.GONE);
                } else {
                    addressHolder.addressTV.setText(TextUtils.isEmpty(UserManager.getInstance().getAddressText()) ? "" : UserManager.getInstance().getAddressText());
                    addressHolder.userNameTV.setVisibility(View.VISIBLE);
                    addressHolder.phoneTV.setVisibility(View.VISIBLE);
                    addressHolder.userNameTV.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");
                    addressHolder.phoneTV.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().mobile : "");
                }
            }

            if (UserManager.getInstance().getUserInfo() != null && mode == 1001) {
                addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
            }
        }
    }

    /**
     * A null fee entity is ignored. Otherwise the fee details open as an overlay on top of the
     * activity content.
     */
    private void showDeliveryFee(DeliveryFeeEntity entity) {
        if (entity != null) {
            Fragment deliveryFeeFragment = new PreviewDeliveryFeeFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_DATA", entity);
            deliveryFeeFragment.setArguments(bundle);
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out, com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                    .add(android.R.id.content, deliveryFeeFragment, PreviewPayTypeFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Starts the address selector with the overlay flag; the result comes back through
     * `onActivityResult` with code 9001.
     */
    private void openAddressSelector(Object o) {
        ActivityRouter.create()
                .putExtra("KEY_BOOLEAN_OVERLAY", true)
                .startForResult(getActivity(), AddressSelectNewFragment.class, false, 9001);
    }

    /**
     * Delegates to the bottom bar, so it needs `initViews` to have run first.
     */
    public void showStoreTransport() {
        bottomHolder.showStoreTransportButton();
    }

    /**
     * Switches the address card and bottom bar back, shows progress, and tells the view model to
     * reset its preview.
     */
    public void resetToUserTransport() {
        addressHolder.switchToUserTransport();
        bottomHolder.showSubmitButton();
        setProgressVisible(true);
        viewModel.onPreviewReset();
    }

    /**
     * Assigned in `validateAndSubmit` and dismissed by the success callbacks; it is
     * package-visible, not private.
     */
    ConfirmDialog loadingDialog;

    /**
     * Same object as `getPreviewViewModel`, returned with its concrete type `T`.
     */
    public T getViewModel() {
        return viewModel;
    }
}
