/*
 * Drives the order checkout preview: it stacks address, delivery-method, goods and info sections
 * into the base container, then redraws them whenever the PreviewViewModel publishes a status,
 * error, toast, address, balance or depot update. User edits (coupon, promotion, gifts, payment
 * way, invite code, delivery type, address) are written into the view model and followed by
 * refreshOrder, which shows progress and asks the view model to recompute the preview. Child
 * screens report back through onActivityResult with fixed request codes. Picking a new address
 * runs a depot query whose outcome either applies the address directly or asks the user to switch
 * store and restart from the cart.
 */
package com.biz.ui.order.preview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.api.UserManager;

import com.biz.app.ImageUrls;
import com.biz.base.BackPressHandler;
import com.biz.base.ErrorInfo;
import com.biz.event.StringPairHolder;
import com.biz.http.R;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.FranchiserEntity;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.PreviewCouponEntity;
import com.biz.model.entity.preview.PreviewGiftsProductEntity;
import com.biz.model.entity.preview.PreviewPromotionEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.holder.PayWayViewHolder;
import com.biz.ui.order.PayFlowController;
import com.biz.ui.order.preview.base.PreviewPriceGiftsListFragment;
import com.biz.ui.order.preview.deliverytime.UseDeliveryTimeFragment;
import com.biz.ui.order.preview.deliverytime.UseTimeFragment;
import com.biz.ui.order.preview.viewholder.OrderAddressViewHolder;
import com.biz.ui.order.preview.viewholder.OrderGoodsViewHolder;
import com.biz.ui.order.preview.viewholder.OrderShoppingTypeViewHolder;
import com.biz.ui.order.preview.viewholder.PreviewInfoViewHolder;
import com.biz.ui.user.address.AddressSelectNewFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.BizAlertDialog;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.widget.RadioDialog;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;
import com.biz.util.ValidationUtils;

/**
 * Builds its view model and PayFlowController in onAttach, so both exist before onViewCreated
 * wires observers; onDestroyView unregisters the controller's events again.
 */
@Deprecated
public class NowPreviewFragment extends BasePreviewFragment<PreviewViewModel>
        implements BackPressHandler {

    /**
     * Section holders created by initViewHolders; most bind methods dereference them and so depend
     * on initViewHolders having run first.
     */
    PreviewInfoViewHolder infoHolder;
    OrderAddressViewHolder addressHolder;
    OrderShoppingTypeViewHolder shoppingTypeHolder;
    OrderGoodsViewHolder goodsHolder;
    /**
     * Created per attach from the same view model instance the fragment observes, so controller
     * and fragment share one preview state.
     */
    protected PayFlowController presenter;

    @Override
    public void onAttach(Context context) {
        // The view model must be set here, before onViewCreated, because every observer
        // registration and bind step reads it.
        super.onAttach(context);
        viewModel = createViewModel();
        initViewModel(viewModel);
        presenter = new PayFlowController(viewModel, this);
    }

    /**
     * Always returns false, so this fragment never reports the back press as handled by itself.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Releases the controller's event subscriptions that bindFragmentObservers set up in
        // onViewCreated.
        super.onDestroyView();
        presenter.unregisterEvents();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        setTitle("订单结算");
        // Holders must exist before container focus, listeners and address binding, which all
        // touch them.
        initViewHolders();
        // Making the container focusable in touch mode lets it take focus instead of an edit field
        // such as the remark or invite code.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        presenter.bindFragmentObservers();
        // Each LiveData maps to one handler: errors to a retry dialog, toasts to a dialog that
        // closes the screen, status to a full redraw, address to the address row, balance to a
        // re-apply of the picked address, depot to the switch-store prompt.
        viewModel.getPreviewErrorLiveData().observe(this, this::showErrorDialog);
        viewModel.getToastLiveData().observe(this, this::showMessageDialog);
        viewModel.getStatusLiveData().observe(this, this::onDataLoaded);
        viewModel.getAddressLiveData().observe(this, this::onAddressChanged);
        viewModel.getBalanceLiveData().observe(this, this::onRefreshRequested);
        viewModel.getDepotLiveData().observe(this, this::showChangeAddressDialog);
        bindListeners();
        bindAddressInfo();
        // Progress stays visible until the first status reaches onDataLoaded, which hides it.
        setProgressVisible(true);
        viewModel.refreshPreview();
    }

    /**
     * Held so onChangeDepotConfirmed can dismiss the dialog created in showChangeAddressDialog.
     */
    private ConfirmDialog changeAddressDialog;
    /**
     * Set only from the address picker result (request 9001); later applied either by
     * onRefreshRequested or by onChangeDepotConfirmed.
     */
    private AddressEntity pickedAddress;

    /**
     * Shown when the depot LiveData emits after a depot query; the confirm button carries the
     * emitted depot, which may be null, into onChangeDepotConfirmed, while the cancel listener is
     * null.
     */
    private void showChangeAddressDialog(DepotEntity depot) {
        changeAddressDialog = DialogUtil.showCustomDialog(getActivity(),
                getString(com.sytelio.b2c.R.string.text_change_address_tip),
                getString(R.string.btn_cancel),
                getString(com.sytelio.b2c.R.string.text_confirm_change),
                null,
                v -> onChangeDepotConfirmed(depot, v)
        );
    }

    private void onChangeDepotConfirmed(DepotEntity depot, Object action) {
        // Dismisses first so the dialog does not outlive the screen that finish() closes below.
        changeAddressDialog.dismiss();

        //以所选地址进行登录
        UserManager userManager = UserManager.getInstance();
        // Makes the picked address the user's address; the saved location is then read back from
        // the default address, so this call must come first.
        userManager.setAddress(pickedAddress);
        userManager.saveLocation(true,
                userManager.getDefaultAddress().loginLat, userManager.getDefaultAddress().loginLon);

        //并修改默认门店
        if (depot != null) {
            // A null depot leaves the current default store unchanged while the address still
            // switches.
            userManager.setDepot(depot);
        }
        // Only the text before the first "&&" is broadcast; for example "Central Park&&Gate 2"
        // posts "Central Park", and an empty name posts "".
        String name = TextUtils.isEmpty(pickedAddress.addressName) ? "" : pickedAddress.addressName.split("&&")[0];
        EventBus.getDefault().post(new StringPairHolder(name));

        // Closes the preview and reopens the cart so the order is rebuilt for the new address and
        // store.
        finish();
        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }

    /**
     * Adds the sections in display order: address, delivery method, goods, then the info block,
     * with dividers between groups.
     */
    protected void initViewHolders() {
        addressHolder = addAddressView();
        shoppingTypeHolder = addShippingTypeView();

        // Orders of type "scan" get no divider after the delivery-method section; every other type
        // gets one.
        if (!"scan".equals(viewModel.getOrderType())) {
            addDivider(container);
        }

        goodsHolder = addGoodsView();
        addDivider(container);

        infoHolder = addPreviewInfoView();
    }

    /**
     * Runs after onSubmitClicked turned progress on, so each early return below hides it again
     * before leaving.
     */
    protected void submitOrder() {
        if (UserManager.getInstance().getDefaultAddress() == null) {
            showToast("请选择收货地址");
            setProgressVisible(false);
            return;
        }

        // A promotion that offers gifts blocks submission until at least one gift is selected;
        // with no gifts offered the check is skipped.
        if (viewModel.getGifts() != null && viewModel.getGifts().size() > 0) {
            if (viewModel.getSelectedGifts() == null
                    || viewModel.getSelectedGifts().size() == 0) {
                showToast("您有活动赠品未选择，请选择赠品~");
                setProgressVisible(false);
                return;
            }
        }

        // Stays null when the info holder has no remark field; input that fails
        // ValidationUtils.checkInput aborts submission without touching the stored remark.
        String orderRemark = null;
        if (infoHolder != null && infoHolder.editOrderRemark != null) {
            if (!ValidationUtils.checkInput(
                    getContext(), infoHolder.editOrderRemark.getText().toString())) {
                setProgressVisible(false);
                return;
            }
            orderRemark = infoHolder.editOrderRemark.getText().toString();
        }
        viewModel.setRemark(orderRemark);

        // Submits against the default address id, which the first check guarantees is non-null
        // here.
        viewModel.submitOrder(getActivity(), UserManager.getInstance().getDefaultAddress().getId());
    }

    protected PreviewViewModel createViewModel() {
        return PreviewViewModel.obtain(this);
    }

    /**
     * Single entry point for recomputing the preview after any user change; the resulting status
     * reaches onDataLoaded, which hides progress.
     */
    protected void refreshOrder() {
        setProgressVisible(true);
        viewModel.refreshPreview();
    }

    /**
     * 绑定地址信息到视图
     */
    protected void bindAddressInfo() {
        // Fills the row from the default address; with none, it loads payment methods and shows a
        // prompt instead.
        if (UserManager.getInstance().getDefaultAddress() != null) {
            addressHolder.addressTV.setText(UserManager.getInstance().getDefaultAddress().addressName);
            addressHolder.userNameTV.setText(UserManager.getInstance().getDefaultAddress().consigneeName);
            addressHolder.phoneTV.setText(UserManager.getInstance().getDefaultAddress().mobile);
        } else {
            viewModel.loadPayMethods();
            addressHolder.addressTV.setText("请选择收货地址");
        }
        // Tapping the address row opens the address picker, whose result returns under request
        // code 9001.
        ViewClicks.clicks(addressHolder.layout).subscribe(v -> openAddressSelect(v));
    }

    /**
     * 绑定支付方式
     */
    protected void bindPayType() {
        // The info layout may lack a payment row, in which case nothing is bound.
        if (infoHolder.viewPayType == null) {
            return;
        }

        // Subtitle shows the current payment way's name only when that way is effective; otherwise
        // it is blank.
        PaymentTypeEntity payType = new PaymentTypeEntity(viewModel.getPaymentWay());
        infoHolder.viewPayType.setSubTitleText(payType.isEffective() ? payType.getPayName() : "");

        List<String> payTypes = viewModel.getSupportPaymentWays();
        // With null or empty supported ways the row is made inert by removing its click listener.
        if (payTypes == null || payTypes.size() == 0) {
            infoHolder.viewPayType.setOnClickListener(null);
            return;
        }

        // Builds the selectable list from the supported way names, skipping empty names and ways
        // that are not effective, preserving server order.
        List<PaymentTypeEntity> paymentTypes = ListUtils.newArrayList();
        for (String type : payTypes) {
            if (!TextUtils.isEmpty(type)) {
                PaymentTypeEntity entity = new PaymentTypeEntity(type);
                if (entity.isEffective()) {
                    paymentTypes.add(entity);
                }

                // The wallet entity gets its status and balance after being added, which is fine
                // because the list holds the same object; a null balance shows as "0".
                if ("WALLET".equals(type)) {
                    entity.isStatus = viewModel.isWalletStatus();
                    entity.balance = viewModel.getWalletBalance() == null ? "0" : viewModel.getWalletBalance();
                }
            }
        }

        // The list captured here is what the payment dialog receives, so it reflects the state at
        // the last bind.
        ViewClicks.clicks(infoHolder.viewPayType).subscribe(v -> showPayTypeSelector(paymentTypes, v));
    }

    /**
     * Needs infoHolder, so it must run after initViewHolders.
     */
    void bindListeners() {
        //绑定邀请码输入
        ViewClicks.textChanges(infoHolder.etInviteCode).subscribe(this::onInviteCodeInput);

        //清空邀请码
        ViewClicks.clicks(infoHolder.viewClear).subscribe(this::clearInviteCode);
    }

    /**
     * 配送选择
     */
    protected void bindShoppingType() {
        if (shoppingTypeHolder != null) {
            shoppingTypeHolder.mRadioButton1.setText("同城配送");
            shoppingTypeHolder.mRadioButton2.setText("到店自提");
            // Clears the listener before the buttons are checked programmatically below;
            // RadioGroup would otherwise fire onShoppingTypeChanged and start a refresh on every
            // redraw.
            shoppingTypeHolder.mRadioGroup.setOnCheckedChangeListener(null);

            if (viewModel.hasStoreTransport()) {
                shoppingTypeHolder.mRadioButton1.setVisibility(View.VISIBLE);
            } else {
                shoppingTypeHolder.mRadioButton1.setVisibility(View.GONE);
            }

            if (viewModel.hasUserTransport()) {
                shoppingTypeHolder.mRadioButton2.setVisibility(View.VISIBLE);
            } else {
                shoppingTypeHolder.mRadioButton2.setVisibility(View.GONE);
            }

            // Store delivery wins when both flags are set; the view state is applied directly via
            // onShippingTypeChecked, without a refresh.
            if (viewModel.isStoreTransport()) {
                shoppingTypeHolder.mRadioButton1.setChecked(true);
                onShippingTypeChecked(com.sytelio.b2c.R.id.radio_button1);
            } else if (viewModel.isUserTransport()) {
                shoppingTypeHolder.mRadioButton2.setChecked(true);
                onShippingTypeChecked(com.sytelio.b2c.R.id.radio_button2);
            } else {
                // With neither type selected both detail rows are hidden.
                shoppingTypeHolder.layoutTime.setVisibility(View.GONE);
                shoppingTypeHolder.layoutAddress.setVisibility(View.GONE);
            }

            // Reattached only after the programmatic check, so from here on only user taps trigger
            // a type change and refresh.
            shoppingTypeHolder.mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onShoppingTypeChanged(group, checkedId));

            // The address row opens the delivery-time picker (it acts only in store-delivery
            // mode); the time row opens the pickup-time picker.
            ViewClicks.clicks(shoppingTypeHolder.layoutAddress).subscribe(this::openDeliveryTime);
            ViewClicks.clicks(shoppingTypeHolder.layoutTime).subscribe(this::openPickupTime);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10100, 10221, 10098 and 10099 store the returned value and fall through to
        // refreshOrder; a missing Intent passes null to the view model.
        if (requestCode == 10100 && resultCode == Activity.RESULT_OK) {
            ArrayList<PreviewGiftsProductEntity> gifts = (data != null ? data.getParcelableArrayListExtra("KEY_LIST") : null);
            viewModel.setSelectedGifts(gifts);
        } else if (requestCode == 10221 && resultCode == Activity.RESULT_OK) {
            ArrayList gifts = (data != null ? data.getParcelableArrayListExtra("KEY_LIST") : null);
            viewModel.setRaisePriceProducts(gifts);
        } else if (requestCode == 10098 && resultCode == Activity.RESULT_OK) {
            AddressEntity address = (data != null ? data.getParcelableExtra("KEY_INFO") : null);
            viewModel.setAddress(address);
        } else if (requestCode == 10099 && resultCode == Activity.RESULT_OK) {
            DepotEntity depot = (data != null ? data.getParcelableExtra("KEY_INFO") : null);
            viewModel.setFetchDepot(depot);
        } else {
            // Covers every other case, including non-OK results; only 9001 with an address does
            // work, and none of them refresh here.
            if (requestCode == 9001 && data != null) {
                AddressEntity address = data.getParcelableExtra("KEY_INFO");
                if (address != null) {
                    pickedAddress = address;
                    // The address is parked in pickedAddress until the depot query answers through
                    // the depot or balance LiveData.
                    viewModel.queryDepots(address.loginLat, address.loginLon);
                    return;
                }
            }
            return;
        }

        // Reached only by the four OK branches above.
        refreshOrder();
    }

    /**
     * 配送类型改变
     */
    private void onShoppingTypeChanged(RadioGroup group, int checkedId) {
        // Updates the view state for the new type, then recomputes prices and options for it.
        onShippingTypeChecked(checkedId);
        refreshOrder();
    }

    /**
     * 配送切换
     */
    private void onShippingTypeChecked(int checkedId) {
        // Ids not matching either button change nothing.
        if (checkedId == com.sytelio.b2c.R.id.radio_button1) {
            viewModel.setDeliverType("STORE_TRANSPORT");
            shoppingTypeHolder.layoutTime.setVisibility(View.GONE);
            shoppingTypeHolder.textAddressTitle.setText("配送时间");
            shoppingTypeHolder.textAddress.setText(viewModel.getDeliveryTimeText());
            // The tag records the mode so openDeliveryTime can tell whether to open the
            // delivery-time picker.
            shoppingTypeHolder.layoutAddress.setTag("STORE_TRANSPORT");

            shoppingTypeHolder.imgAddressRight.setVisibility(View.VISIBLE);
        } else if (checkedId == com.sytelio.b2c.R.id.radio_button2) {
            viewModel.setDeliverType("USER_TRANSPORT");
            shoppingTypeHolder.layoutTime.setVisibility(View.VISIBLE);
            shoppingTypeHolder.textAddressTitle.setText("自提地点");
            shoppingTypeHolder.textAddress.setText(viewModel.getFetchDepotName());
            // Falls back to a prompt when no pickup time is chosen yet.
            shoppingTypeHolder.textTime.setText(TextUtils.isEmpty(viewModel.getFetchTimeText())
                    ? "请选择自提时间" : viewModel.getFetchTimeText());
            shoppingTypeHolder.layoutAddress.setTag("USER_TRANSPORT");

            shoppingTypeHolder.imgAddressRight.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new address globally, then fills the row from the default address; if that stays
     * null the row keeps its previous text.
     */
    private void onAddressChanged(AddressEntity addressEntity) {
        UserManager.getInstance().setAddress(addressEntity);
        if (UserManager.getInstance().getDefaultAddress() != null) {
            addressHolder.addressTV.setText(UserManager.getInstance().getDefaultAddress().addressName);
            addressHolder.userNameTV.setText(UserManager.getInstance().getDefaultAddress().consigneeName);
            addressHolder.phoneTV.setText(UserManager.getInstance().getDefaultAddress().mobile);
        }
    }

    /**
     * Called when the balance LiveData emits; it applies any picked address, redraws the address
     * row and recomputes the preview.
     */
    private void onRefreshRequested(Boolean aBoolean) {
        // the picked address is served by the same store: it is taken at once
        if (pickedAddress != null) {
            UserManager.getInstance().setAddress(pickedAddress);
        }
        bindAddressInfo();
        refreshOrder();
    }

    private void openAddressSelect(Object action) {
        // Request code 9001 is matched in onActivityResult to start the depot query.
        ActivityRouter.create().startForResult(getActivity(), AddressSelectNewFragment.class, 9001);
    }

    private void showErrorDialog(ErrorInfo errorInfo) {
        // Reset on every show; only a retry tap sets it to true.
        dismissFlag = false;
        AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
        // Falls back to a generic message when the error or its message is null or empty.
        builder.setMessage((errorInfo != null && !TextUtils.isEmpty(errorInfo.message)) ? errorInfo.message : "未知错误！");
        builder.setNegativeButton(com.sytelio.b2c.R.string.btn_confirm, (dialog, which) -> onCancelClicked(dialog, which));
        builder.setPositiveButton(com.sytelio.b2c.R.string.btn_re, (dialog, which) -> onRetryClicked(dialog, which));
        // The dismiss listener only reads the flag; neither button closes the screen.
        builder.setOnDismissListener(dialog -> onErrorDialogDismissed(dialog));
        builder.show();
    }

    /**
     * Unlike the error dialog there is no retry, and any dismissal ends the screen through
     * onAlertDismissed.
     */
    private void showMessageDialog(ErrorInfo errorInfo) {
        AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
        builder.setMessage(errorInfo.message);
        builder.setPositiveButton(com.sytelio.b2c.R.string.btn_confirm, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setOnDismissListener(dialog -> onAlertDismissed(dialog));
        builder.show();
    }

    /**
     * Records whether the last error dialog was closed by its retry button.
     */
    private boolean dismissFlag = false;

    private void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissFlag = false;
    }

    /**
     * Dismisses before refreshing so progress shows over the screen rather than the dialog.
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissFlag = true;
        refreshOrder();
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        boolean retried = dismissFlag;
    }

    private void onAlertDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Progress is shown before validation; submitOrder hides it on each validation failure.
     */
    private void onSubmitClicked(Object action) {
        setProgressVisible(true);
        submitOrder();
    }

    /**
     * Every status emission redraws all sections from the view model, in this order, and hides
     * progress.
     */
    private void onDataLoaded(Object status) {
        setProgressVisible(false);

        updateGoodsSection();
        bindShoppingType();
        bindPayType();
        updateTotalPrice();
        updateGiftsSection();
        updateInviteResult();

        // The submit button subscription is set up here, after data has loaded, not in
        // onViewCreated.
        ViewClicks.clicks(payButton).subscribe(this::onSubmitClicked);
    }

    /**
     * The total is formatted by PriceFormatter from the view model's total price.
     */
    private void updateTotalPrice() {
        if (totalText != null) {
            totalText.setText(PriceFormatter.formatPrice(viewModel.getTotalPrice()));
        }
    }

    private void updateGoodsSection() {
        if (goodsHolder != null) {
            goodsHolder.textTitle.setText(viewModel.getCartTitle());
            goodsHolder.textMoney.setText(PriceFormatter.formatPrice(viewModel.getCartAmount()));

            // Shows at most two thumbnails; for example three items show the first two with their
            // quantities, while the total line still reports getCartQuantity.
            ArrayList<CartItemEntity> items = viewModel.getCartItems();
            if (items != null && items.size() > 0) {
                if (items.size() == 1) {
                    goodsHolder.icon.setVisibility(View.VISIBLE);
                    goodsHolder.textNumber.setVisibility(View.VISIBLE);

                    CartItemEntity entity = items.get(0);
                    com.bumptech.glide.Glide.with(this).load(ImageUrls.getImageUrl(entity.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(goodsHolder.icon);
                    goodsHolder.textNumber.setText("x" + entity.getQuantity());

                    goodsHolder.icon2.setVisibility(View.GONE);
                    goodsHolder.textNumber2.setVisibility(View.GONE);
                } else {
                    goodsHolder.icon.setVisibility(View.VISIBLE);
                    goodsHolder.textNumber.setVisibility(View.VISIBLE);

                    CartItemEntity entity = items.get(0);
                    com.bumptech.glide.Glide.with(this).load(ImageUrls.getImageUrl(entity.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(goodsHolder.icon);
                    goodsHolder.textNumber.setText("x" + entity.getQuantity());

                    goodsHolder.icon2.setVisibility(View.VISIBLE);
                    goodsHolder.textNumber2.setVisibility(View.VISIBLE);

                    CartItemEntity entity2 = items.get(1);
                    com.bumptech.glide.Glide.with(this).load(ImageUrls.getImageUrl(entity2.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(goodsHolder.icon2);
                    goodsHolder.textNumber2.setText("x" + entity2.getQuantity());
                }
            } else {
                goodsHolder.icon.setVisibility(View.GONE);
                goodsHolder.textNumber.setVisibility(View.GONE);
                goodsHolder.icon2.setVisibility(View.GONE);
                goodsHolder.textNumber2.setVisibility(View.GONE);
            }
            // Uses the view model's quantity, not items.size(), so it can count units rather than
            // lines.
            goodsHolder.textTotal.setText("共" + viewModel.getCartQuantity() + "件");

            // Passes the full item list, which may be null, to the commodity list screen.
            ViewClicks.clicks(goodsHolder.itemView).subscribe(v -> openCommodityList(items, v));
        }
    }

    private void openCommodityList(ArrayList<CartItemEntity> items, Object action) {
        ActivityRouter.create().putExtra("KEY_LIST", items).startFragment(getActivity(), CommodityListFragment.class);
    }

    /**
     * Redraws the gift row, coupon row, promotion row and raise-price row from the view model, and
     * rebinds their click handlers.
     */
    private void updateGiftsSection() {
        ArrayList<PreviewGiftsProductEntity> gifts = viewModel.getGifts();
        if (gifts != null && gifts.size() != 0) {
            infoHolder.viewSelectGifts.setSubTitleText(viewModel.getSelectedGifts() != null &&
                    viewModel.getSelectedGifts().size() > 0 ?
                    "已选" + viewModel.getSelectedGifts().size() + "种" : "");
            infoHolder.viewSelectGifts.setVisibility(View.VISIBLE);
            ViewClicks.clicks(infoHolder.viewSelectGifts).subscribe(v -> showGiftSelection(gifts, v));

            ArrayList<PreviewGiftsProductEntity> selectedGifts = viewModel.getSelectedGifts();
            // Gift thumbnails appear only for the promotion types "PURCHASE_GIFT" and
            // "RAISE_PRICE_REDEMPTION", showing the first three selections at most; other cases
            // hide the gift strip.
            if (selectedGifts != null && selectedGifts.size() > 0 && (viewModel.getPromotion().promotionType.equals("PURCHASE_GIFT")
                    || viewModel.getPromotion().promotionType.equals("RAISE_PRICE_REDEMPTION"))) {
                if (selectedGifts.size() == 1) {
                    infoHolder.giftLayout.setVisibility(View.VISIBLE);
                    infoHolder.icon.setVisibility(View.VISIBLE);
                    infoHolder.textNumber.setVisibility(View.VISIBLE);

                    PreviewGiftsProductEntity gift = selectedGifts.get(0);
                    com.bumptech.glide.Glide.with(infoHolder.icon).load(ImageUrls.getImageUrl(gift.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(infoHolder.icon);
                    infoHolder.textNumber.setText("x" + gift.quantity);

                    infoHolder.icon2.setVisibility(View.GONE);
                    infoHolder.textNumber2.setVisibility(View.GONE);
                    infoHolder.icon3.setVisibility(View.GONE);
                    infoHolder.textNumber3.setVisibility(View.GONE);
                } else if (selectedGifts.size() == 2) {
                    infoHolder.giftLayout.setVisibility(View.VISIBLE);
                    infoHolder.icon.setVisibility(View.VISIBLE);
                    infoHolder.textNumber.setVisibility(View.VISIBLE);

                    PreviewGiftsProductEntity gift = selectedGifts.get(0);
                    com.bumptech.glide.Glide.with(infoHolder.icon).load(ImageUrls.getImageUrl(gift.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(infoHolder.icon);
                    infoHolder.textNumber.setText("x" + gift.quantity);

                    infoHolder.icon2.setVisibility(View.VISIBLE);
                    infoHolder.textNumber2.setVisibility(View.VISIBLE);
                    infoHolder.icon3.setVisibility(View.GONE);
                    infoHolder.textNumber3.setVisibility(View.GONE);

                    PreviewGiftsProductEntity gift2 = selectedGifts.get(1);
                    com.bumptech.glide.Glide.with(infoHolder.icon2).load(ImageUrls.getImageUrl(gift2.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(infoHolder.icon2);
                    infoHolder.textNumber2.setText("x" + gift2.quantity);
                } else if (selectedGifts.size() > 2) {
                    infoHolder.giftLayout.setVisibility(View.VISIBLE);
                    infoHolder.icon.setVisibility(View.VISIBLE);
                    infoHolder.textNumber.setVisibility(View.VISIBLE);
                    infoHolder.icon2.setVisibility(View.VISIBLE);
                    infoHolder.textNumber2.setVisibility(View.VISIBLE);
                    infoHolder.icon3.setVisibility(View.VISIBLE);
                    infoHolder.textNumber3.setVisibility(View.VISIBLE);

                    PreviewGiftsProductEntity gift = selectedGifts.get(0);
                    com.bumptech.glide.Glide.with(infoHolder.icon).load(ImageUrls.getImageUrl(gift.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(infoHolder.icon);
                    infoHolder.textNumber.setText("x" + gift.quantity);

                    PreviewGiftsProductEntity gift2 = selectedGifts.get(1);
                    com.bumptech.glide.Glide.with(infoHolder.icon2).load(ImageUrls.getImageUrl(gift2.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(infoHolder.icon2);
                    infoHolder.textNumber2.setText("x" + gift2.quantity);

                    PreviewGiftsProductEntity gift3 = selectedGifts.get(2);
                    com.bumptech.glide.Glide.with(infoHolder.icon3).load(ImageUrls.getImageUrl(gift3.logo))
                            .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                            .into(infoHolder.icon3);
                    infoHolder.textNumber3.setText("x" + gift3.quantity);
                }
            } else {
                infoHolder.giftLayout.setVisibility(View.GONE);
                infoHolder.icon.setVisibility(View.GONE);
                infoHolder.textNumber.setVisibility(View.GONE);
                infoHolder.icon2.setVisibility(View.GONE);
                infoHolder.textNumber2.setVisibility(View.GONE);
                infoHolder.icon3.setVisibility(View.GONE);
                infoHolder.textNumber3.setVisibility(View.GONE);
            }
        } else {
            infoHolder.viewSelectGifts.setSubTitleText("");
            infoHolder.viewSelectGifts.setVisibility(View.GONE);
            infoHolder.giftLayout.setVisibility(View.GONE);
        }

        // Subtitle priority: the selected coupon's title, else the count of available coupons
        // (three coupons show "3张可用"), else "暂无可用".
        infoHolder.viewCoupon.setSubTitleText(viewModel.getCoupon() == null ? (viewModel.getCoupons() != null && viewModel.getCoupons().size() != 0 ? viewModel.getCoupons().size() + "张可用" : "暂无可用") : viewModel.getCoupon().getTitle());
        // Grey only when no coupon is selected and none are available; any selection or
        // availability shows red.
        infoHolder.viewCoupon.setSubTitleColor(viewModel.getCoupon() == null && (viewModel.getCoupons() == null || viewModel.getCoupons().size() <= 0) ? getColor(com.sytelio.b2c.R.color.color_999999) : getColor(R.color.color_ff4545));
        ViewClicks.clicks(infoHolder.viewCoupon).subscribe(v -> showCouponDialog(v));

        // Same priority rule as the coupon row: selected promotion title, then the available
        // count, then "暂无可用".
        infoHolder.viewDiscountActivity.setSubTitleText(viewModel.getPromotion() == null ? (viewModel.getPromotions() != null && viewModel.getPromotions().size() != 0 ? viewModel.getPromotions().size() + "个可用" : "暂无可用") : viewModel.getPromotion().getTitle());
        infoHolder.viewDiscountActivity.setSubTitleColor(viewModel.getPromotion() == null && (viewModel.getPromotions() == null || viewModel.getPromotions().size() <= 0) ? getColor(com.sytelio.b2c.R.color.color_999999) : getColor(R.color.color_ff4545));
        ViewClicks.clicks(infoHolder.viewDiscountActivity).subscribe(v -> showPromotionDialog(v));

        //加价购
        infoHolder.viewSelectPriceGifts.setSubTitleText((viewModel.getRaisePriceProducts() == null || viewModel.getRaisePriceProducts().size() == 0) ? "" : "已选择");
        // The raise-price row shows only when options exist; its subtitle is "已选择" when any
        // raise-price products are chosen, otherwise blank.
        ArrayList priceGifts = viewModel.getRaisePriceOptions();
        if (priceGifts != null && priceGifts.size() != 0) {
            infoHolder.viewSelectPriceGifts.setSubTitleText((viewModel.getRaisePriceProducts() != null && viewModel.getRaisePriceProducts().size() > 0) ? "已选择" : "");
            infoHolder.viewSelectPriceGifts.setVisibility(View.VISIBLE);
            ViewClicks.clicks(infoHolder.viewSelectPriceGifts).subscribe(v -> showPriceGiftsList(priceGifts, v));
        } else {
            infoHolder.viewSelectPriceGifts.setSubTitleText("");
            infoHolder.viewSelectPriceGifts.setVisibility(View.GONE);
        }
    }

    /**
     * The first gift's type decides the screen: point and coupon gifts open their own lists under
     * request code 1, all others open the generic selector under 10100.
     */
    private void showGiftSelection(ArrayList<PreviewGiftsProductEntity> gifts, Object action) {
        if (gifts != null && gifts.size() > 0) {
            PreviewGiftsProductEntity gift = gifts.get(0);
            if ("MEMBER_POINT".equals(gift.giftType)) {
                ActivityRouter.create().putExtra("KEY_LIST", gifts).startForResult(this, SelectedGiftsPointListFragment.class,
                        1);
                return;
            } else if ("COUPON".equals(gift.giftType)) {
                ActivityRouter.create().putExtra("KEY_LIST", gifts).startForResult(this, SelectedGiftsCouponListFragment.class,
                        1);
                return;
            }
        }

        // Sends the offered gifts, the current selection and the promotion's usable gift count so
        // the selector can limit choices.
        ActivityRouter.create().putExtra("KEY_DATA", gifts).putExtra("KEY_LIST", viewModel.getSelectedGifts()).
                putExtra("KEY_TAG", viewModel.getPromotion().getGiftUsableNum()).startForResult(this, SelectedGiftsListFragment.class,
                10100);
    }

    /**
     * The result returns under 10221 and is stored as raise-price products before a refresh.
     */
    private void showPriceGiftsList(ArrayList gifts, Object action) {
        ActivityRouter.create().putExtra("KEY_DATA", gifts).putExtra("KEY_LIST", viewModel.getRaisePriceProducts()).
                startForResult(this, PreviewPriceGiftsListFragment.class, 10221);
    }

    private void showCouponDialog(Object action) {
        ArrayList<PreviewCouponEntity> coupons = viewModel.getCoupons();
        if (coupons != null && coupons.size() != 0) {
            // ArrayList.clone is shallow, so setCheck below changes the same coupon objects the
            // view model holds.
            ArrayList items = (ArrayList) coupons.clone();
            for (PreviewCouponEntity data : (ArrayList<PreviewCouponEntity>) items) {
                data.setCheck(false);
            }

            // Marks the entry whose id equals the selected coupon's id; entries with an empty
            // couponId are never marked.
            if (viewModel.getCoupon() != null) {
                PreviewCouponEntity checkedCoupon = viewModel.getCoupon();
                for (PreviewCouponEntity data : (ArrayList<PreviewCouponEntity>) items) {
                    if (!TextUtils.isEmpty(data.couponId) && data.getId().equals(checkedCoupon.getId())) {
                        data.setCheck(true);
                    }
                }
            }

            RadioDialog dialog = new RadioDialog(getContext());
            dialog.setListener(this::onCouponSelected);
            dialog.setItems(items);
            dialog.setTitle("优惠券选择");
            dialog.show();
        } else {
            showToast("当前没有优惠券信息");
        }
    }

    private void showPromotionDialog(Object action) {
        ArrayList<PreviewPromotionEntity> promotions = viewModel.getPromotions();
        if (promotions != null && promotions.size() != 0) {
            ArrayList items = (ArrayList) promotions.clone();
            for (PreviewPromotionEntity data : (ArrayList<PreviewPromotionEntity>) items) {
                data.setCheck(false);
            }

            if (viewModel.getPromotion() != null) {
                PreviewPromotionEntity checkedPromotion = viewModel.getPromotion();
                for (PreviewPromotionEntity data : (ArrayList<PreviewPromotionEntity>) items) {
                    // Promotion ids are unboxed as Long and compared by value, so equal ids in
                    // different boxes still match.
                    if (((Long) data.getId()).longValue() == ((Long) checkedPromotion.getId()).longValue()) {
                        data.setCheck(true);
                    }
                }
            }

            RadioDialog dialog = new RadioDialog(getContext());
            dialog.setListener(this::onPromotionSelected);
            dialog.setItems(items);
            dialog.setTitle("促销优惠");
            dialog.show();
        } else {
            showToast("当前商品没有优惠信息");
        }
    }

    /**
     * The chosen item's object is cast to a coupon and stored; progress stays on until the view
     * model publishes a new status; any exception is swallowed.
     */
    private void onCouponSelected(RadioDialog.RadioItem data) {
        try {
            setProgressVisible(true);
            viewModel.setCoupon((PreviewCouponEntity) data.getObj());
        } catch (Exception ex) {
        }
    }

    /**
     * Same flow as coupon selection but for promotions.
     */
    private void onPromotionSelected(RadioDialog.RadioItem data) {
        try {
            setProgressVisible(true);
            viewModel.setPromotion((PreviewPromotionEntity) data.getObj());
        } catch (Exception ex) {
        }
    }

    /**
     * Writes the franchiser description only when one is present; otherwise the previous result
     * text is left as is.
     */
    private void updateInviteResult() {
        if (viewModel.getFranchiser() != null &&
                !TextUtils.isEmpty(viewModel.getFranchiser().disc)) {
            infoHolder.tvInviteResult.setText(viewModel.getFranchiser().disc);
        }
    }

    /**
     * Empties the result label and the input field.
     */
    private void clearInviteCode(Object action) {
        infoHolder.tvInviteResult.setText("");
        infoHolder.etInviteCode.setText("");
    }

    /**
     * The clear button shows for any non-empty code.
     */
    private void onInviteCodeInput(String code) {
        if (!TextUtils.isEmpty(code) && code.length() > 0) {
            infoHolder.viewClear.setVisibility(View.VISIBLE);
        } else {
            infoHolder.viewClear.setVisibility(View.GONE);
        }

        // Emptying the field drops a previously applied 6-character code and recomputes; for
        // example deleting "123456" to "" clears it.
        if (code != null && code.length() == 0 &&
                viewModel.getFranchiser() != null &&
                viewModel.getFranchiser().invt != null && viewModel.getFranchiser().invt.length() == 6) {
            infoHolder.tvInviteResult.setText("");
            viewModel.setFranchiser(null);
            refreshOrder();
        }

        // Only exactly six characters apply a code, so typing "12345" does nothing and "123456"
        // sets the franchiser and refreshes.
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            FranchiserEntity franchiser = new FranchiserEntity();
            franchiser.invt = code;
            viewModel.setFranchiser(franchiser);
            refreshOrder();
        }
    }

    private void showPayTypeSelector(List<PaymentTypeEntity> paymentTypes, Object action) {
        // Opens the chooser with the list built in bindPayType and the current way preselected.
        showPayWayDialog(paymentTypes, viewModel.getPaymentWay(), this::onPaymentWaySelected);
    }

    private void onPaymentWaySelected(String payWay) {
        // The chosen way is stored, then the preview is recomputed for it.
        viewModel.setPaymentWay(payWay);
        refreshOrder();
    }

    private void showPayWayDialog(List<PaymentTypeEntity> paymentTypes, String payWay, Action1<String> listener) {
        PayWayViewHolder.showPayWayDialog(getBaseActivity(), paymentTypes, payWay, listener, true);
    }

    private void openPickupTime(Object action) {
        // Pickup time needs a chosen pickup depot first; otherwise only a confirm prompt appears.
        if (!viewModel.hasFetchDepot()) {
            DialogUtil.showConfirmDialog(getContext(), "请先选择自提地点！");
            return;
        }

        // Passes the pickup depot, earliest fetch time and delivery type to the time picker.
        Fragment fragment = new UseTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_INFO", viewModel.getFetchDepot());
        bundle.putLong("KEY_TAG", viewModel.getStartFetchTime());
        bundle.putString("KEY_TYPE", viewModel.getDeliverType());
        fragment.setArguments(bundle);
        // Added over android.R.id.content on the activity; commitAllowingStateLoss lets the commit
        // go through even after state has been saved.
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                .add(android.R.id.content, fragment, UseTimeFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void openDeliveryTime(Object action) {
        // Acts only when onShippingTypeChecked tagged the row as store delivery; in pickup mode
        // tapping it does nothing.
        if (shoppingTypeHolder.layoutAddress.getTag() != null &&
                "STORE_TRANSPORT".equals(shoppingTypeHolder.layoutAddress.getTag().toString())) {
            Fragment fragment = new UseDeliveryTimeFragment();
            Bundle bundle = new Bundle();
            // Supplies the store depot, earliest time, reservation flag, delivery times and
            // delivery type to the delivery-time picker.
            bundle.putParcelable("KEY_INFO", viewModel.getDepot());
            bundle.putLong("KEY_TAG", viewModel.getStartFetchTime());
            bundle.putBoolean("KEY_BOOLEAN", viewModel.isReserveAvailable());
            bundle.putString("KEY_DATA", viewModel.getDeliveriesTime());
            bundle.putString("KEY_TYPE", viewModel.getDeliverType());
            fragment.setArguments(bundle);
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                    .add(android.R.id.content, fragment, UseDeliveryTimeFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
