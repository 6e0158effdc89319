/*
 * Builds a scrollable order preview for gift cards out of stacked sections (address, delivery
 * time, products, payment) with a bottom bar, then checks and submits the order through a
 * confirmation dialog. onViewCreated runs initViews to create the section holders, then sets up
 * the PreviewViewModel and observes its address, and finally runs initAddress. initAddress reads
 * both the holders and previewViewModel, so it has to run last. An address picked in
 * AddressSelectNewFragment comes back through onActivityResult under request 9001 and is passed to
 * the view model's checkDeliveryDepot. On confirm, the dialog callbacks hand the activity to the
 * view model.
 */
package com.biz.ui.product.card;

import android.app.Activity;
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
import androidx.fragment.app.FragmentActivity;

import app.api.UserManager;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.order.ConfirmDialog;
import com.biz.ui.order.preview.PreviewViewModel;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.order.preview.shop.ShopPreviewViewModel;
import com.biz.ui.product.card.viewholder.GiftCardOrderAddressViewHolder;
import com.biz.ui.product.card.viewholder.GiftCardOrderTimeViewHolder;
import com.biz.ui.product.card.viewholder.GiftCardPayViewHolder;
import com.biz.ui.product.card.viewholder.GiftCardPreviewBottomViewHolder;
import com.biz.ui.product.card.viewholder.GiftCardProductViewHolder;
import com.biz.ui.user.address.AddressSelectNewFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.OrderSubmitHelper;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.Objects;
import com.biz.util.ValidationUtils;
import com.biz.util.DensityUtils;

public abstract class GiftCardPreviewFragment extends BaseLiveDataFragment<ShopPreviewViewModel> implements
    BackPressHandler {

  //滑动容器
  protected LinearLayout scrollContainer;
  //地址选择
  protected GiftCardOrderAddressViewHolder addressHolder;
  //配送时间
  protected GiftCardOrderTimeViewHolder deliveryTimeHolder;
  //商品列表
  protected GiftCardProductViewHolder productHolder;
  //支付方式
  protected GiftCardPayViewHolder payHolder;
  //底部
  protected GiftCardPreviewBottomViewHolder bottomHolder;
  //提交
  ConfirmDialog progressDialog;

  /**
   * Separate view model for the address stream and pay method loading; it is set in onViewCreated
   * before initAddress, which calls it when there is no default address.
   */
  private PreviewViewModel previewViewModel;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_base_preview_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
    initViews();

    previewViewModel = initViewModel(PreviewViewModel.class, true, true);
    // Each address this LiveData emits is stored in UserManager and redrawn by bindAddress.
    previewViewModel.getAddressLiveData().observe(this, this::bindAddress);

    initAddress();
  }

  /**
   * Confirm callback for the USER_TRANSPORT route: dismisses the dialog, shows progress, sets the
   * activity result to OK for the caller and hands the activity to the view model.
   * onPayWithAddress does the same steps for the address route.
   */
  private void onPayWithUserTransport(Object object) {
    progressDialog.dismiss();
    setProgressVisible(true);
    getActivity().setResult(Activity.RESULT_OK);
    viewModel.onActivityAttached(getActivity());
  }

  private void onPayWithAddress(Object o) {
    progressDialog.dismiss();
    setProgressVisible(true);
    getActivity().setResult(Activity.RESULT_OK);
    viewModel.onActivityAttached(getActivity());
  }

  private void onBackClick(View view) {
    getBaseActivity().onBackPressed();
  }

  /**
   * Always returns false; the fragment does no back handling of its own.
   */
  @Override
  public boolean onBackPressed() {
    return false;
  }

  /**
   * Appends a full-width transparent spacer 8dp high; dp2px converts that height to pixels for the
   * current screen density.
   */
  private void addDivider(ViewGroup groupView) {
    View view = new View(groupView.getContext());
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8.0F));
    view.setBackgroundColor(groupView.getResources().getColor(R.color.color_transparent));
    view.setLayoutParams(layoutParams);
    groupView.addView(view);
  }

  /**
   * Stores the emitted address in UserManager, then draws from UserManager's default address if
   * there is one, otherwise from its address text and the user's own info. Segments joined by &&
   * are shown with two spaces between them, so "Road 1&&Room 2" becomes "Road 1  Room 2".
   */
  private void bindAddress(AddressEntity addressEntity) {
    UserManager.getInstance().setAddress(addressEntity);
    String address = "";
    if (UserManager.getInstance().getDefaultAddress() != null) {
      if (!TextUtils.isEmpty(UserManager.getInstance().getDefaultAddress().addressName)) {
        address = UserManager.getInstance().getDefaultAddress().addressName.replace("&&", "  ");
      }
      addressHolder.addressTV.setText(address);
      addressHolder.userNameTV.setVisibility(View.VISIBLE);
      addressHolder.phoneTV.setVisibility(View.VISIBLE);
      addressHolder.userNameTV
          .setText(UserManager.getInstance().getDefaultAddress().consigneeName);
      addressHolder.phoneTV.setText(UserManager.getInstance().getDefaultAddress().mobile);
      addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getDefaultAddress().mobile);
    } else {
      // Without a default address, the name row shows the masked mobile from user info and the
      // phone row shows the full mobile.
      if (!TextUtils.isEmpty(UserManager.getInstance().getAddressText())) {
        address = UserManager.getInstance().getAddressText();
      }
      addressHolder.addressTV.setText(address);
      addressHolder.userNameTV.setVisibility(View.VISIBLE);
      addressHolder.phoneTV.setVisibility(View.VISIBLE);
      String hideMobile = "";
      if (UserManager.getInstance().getUserInfo() != null) {
        hideMobile = UserManager.getInstance().getUserInfo().getHideMobile();
      }
      addressHolder.userNameTV.setText(hideMobile);
      addressHolder.phoneTV.setText(UserManager.getInstance().getUserInfo() != null
          ? UserManager.getInstance().getUserInfo().mobile : "");
      // With no user info, userDeliveryPhone keeps the text it already had.
      if (UserManager.getInstance().getUserInfo() == null) {
        return;
      }
      addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
    }
  }

  /**
   * The request code 9001 must match the one checked in onActivityResult.
   */
  private void onAddressClick(Object view) {
    ActivityRouter.create().startForResult(getActivity(),
        AddressSelectNewFragment.class, false, 9001);
  }

  /**
   * Inflates without attaching so the parent's LayoutParams apply, then appends the view to the
   * end; the call order in initViews therefore sets the order on screen. The other create methods
   * follow the same pattern.
   */
  protected GiftCardOrderAddressViewHolder createAddressHolder(ViewGroup parent) {
    View view = getLayoutInflater().inflate(R.layout.view_order_address_shop_layout, parent, false);
    parent.addView(view);
    return new GiftCardOrderAddressViewHolder(view, this);
  }

  public BaseViewHolder addBottomLogo() {
    View view = getLayoutInflater().inflate(R.layout.layout_bottom_logo, scrollContainer, false);
    scrollContainer.addView(view);
    return new BaseViewHolder(view);
  }

  protected GiftCardOrderTimeViewHolder createDeliveryTimeHolder(ViewGroup parent) {
    View view = getLayoutInflater().inflate(R.layout.item_delivery_time, parent, false);
    parent.addView(view);
    return new GiftCardOrderTimeViewHolder(view, this);
  }

  protected GiftCardProductViewHolder createProductHolder(ViewGroup parent) {
    View view = getLayoutInflater().inflate(R.layout.item_gift_card_info_layout, parent, false);
    parent.addView(view);
    return new GiftCardProductViewHolder(view, this);
  }

  protected GiftCardPayViewHolder createPayHolder(ViewGroup parent) {
    View view = getLayoutInflater().inflate(R.layout.item_gift_card_pay_layout, parent, false);
    parent.addView(view);
    return new GiftCardPayViewHolder(view, this);
  }


  public String getAddressDetail() {
    return addressHolder.etAddressDetail.getText().toString();
  }

  /**
   * Pushes the typed phone and the detail address into the view model, then picks the route from
   * findGroupByType(2). A USER_TRANSPORT deliver type needs a valid phone in the delivery phone
   * field; any other route needs either a default address or non-empty phone row text. A failed
   * check shows a toast and returns before the consignee id is set. The dialog is built only when
   * viewModel.canSubmit() is true; otherwise the method ends without feedback.
   */
  public void submitOrder() {
    // These setters run before the checks, so the view model holds the typed values even when
    // submission stops at a check.
    String consigneePhone = getDeliveryPhone();
    viewModel.setConsigneePhone(consigneePhone);
    viewModel.setDetailAddress(getAddressDetail());
    PreviewOrderInfo previewOrderInfo = viewModel
        .findGroupByType(2);
    boolean isUserDelivery = false;
    if (previewOrderInfo != null && "USER_TRANSPORT".equals(previewOrderInfo.getDeliverType())) {
      isUserDelivery = true;
    }
    String phone = addressHolder.userDeliveryPhone.getText().toString();
    if (isUserDelivery) {
      if (TextUtils.isEmpty(phone) || !ValidationUtils.isPhoneNumber(phone)) {
        showToast("请输入正确手机号");
        return;
      }
    } else if (UserManager.getInstance().getDefaultAddress() == null
        && TextUtils.isEmpty(addressHolder.phoneTV.getText())) {
      showToast("请选择收货地址");
      return;
    }
    if (!isUserDelivery && UserManager.getInstance().getDefaultAddress() != null) {
      viewModel.setConsigneeId(UserManager.getInstance().getDefaultAddress().id);
    }
    if (viewModel.canSubmit()) {
      if (isUserDelivery) {
        // previewOrderInfo is non-null here, because isUserDelivery is set only when it is.
        String depotName = previewOrderInfo.getDepotName();
        String depotAddress = previewOrderInfo.getDepotAddress();
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        progressDialog = OrderSubmitHelper.createConfirmDialog(activity, true,
            null, phone, depotName, depotAddress, null,
            (o) -> onPayWithUserTransport(o));
      } else {
        // With a default address, the dialog gets its name, mobile and address, with && turned
        // into a single space ("A&&B" reads "A B", unlike the two spaces shown on screen). Without
        // one, it gets the masked mobile as the name, the full mobile, and UserManager's address
        // text.
        String consigneeName = "";
        String address = "";
        if (UserManager.getInstance().getDefaultAddress() != null) {
          consigneeName = UserManager.getInstance().getDefaultAddress().consigneeName;
          phone = UserManager.getInstance().getDefaultAddress().mobile;
          address = UserManager.getInstance().getDefaultAddress().addressName != null
              ? UserManager.getInstance().getDefaultAddress().addressName
              .replace("&&", " ") : "";
        } else {
          consigneeName = UserManager.getInstance().getUserInfo() != null ?
              UserManager.getInstance().getUserInfo().getHideMobile() : "";
          phone = UserManager.getInstance().getUserInfo() != null
              ? UserManager.getInstance().getUserInfo().mobile : "";
          address = UserManager.getInstance().getAddressText();
        }
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        progressDialog = OrderSubmitHelper.createConfirmDialog(activity, false,
            consigneeName, phone, null, address, null, this::onPayWithAddress);
      }
    }
  }


  /**
   * Returns the transport type currently chosen in the address section.
   */
  public String getSourceName() {
    return addressHolder.getTransportType();
  }

  public String getDeliveryPhone() {
    return addressHolder.userDeliveryPhone.getText().toString();
  }

  public BasePreviewViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Fills the address section once at start. With a default address it shows name, phone and the
   * &&-split address; without one it loads pay methods, shows the select-address prompt and hides
   * the name and phone rows. In both cases, clicking the address row opens address selection.
   */
  protected void initAddress() {
    if (UserManager.getInstance().getDefaultAddress() != null) {
      addressHolder.userNameTV.setVisibility(View.VISIBLE);
      addressHolder.phoneTV.setVisibility(View.VISIBLE);
      addressHolder.addressTV
          .setText(TextUtils.isEmpty(UserManager.getInstance().getDefaultAddress().addressName) ? ""
              : UserManager.getInstance().getDefaultAddress().addressName.replace("&&", "  "));
      addressHolder.userNameTV
          .setText(UserManager.getInstance().getDefaultAddress().consigneeName);
      addressHolder.phoneTV.setText(UserManager.getInstance().getDefaultAddress().mobile);
      addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getDefaultAddress().mobile);
    } else {
      previewViewModel.loadPayMethods();
      addressHolder.addressTV.setText("请选择收货地址");
      addressHolder.userNameTV.setVisibility(View.GONE);
      addressHolder.phoneTV.setVisibility(View.GONE);
      addressHolder.userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
    }
    ViewClicks.clicks(addressHolder.layout).subscribe(this::onAddressClick);
  }

  /**
   * Only rebinds the bottom holder's member pay button.
   */
  public void refreshDeliveryTime() {
    bottomHolder.bindMemberPayButton();
  }

  public void resetOrderState() {
    addressHolder.selectUserTransport();
    bottomHolder.bindSubmitButton();
    setProgressVisible(true);
    viewModel.onPreviewReset();
  }

  /**
   * Sets a transparent status bar with light icons and pads the app bar down by the status bar
   * height. It then builds the sections in the order address, delivery time, product and pay, each
   * followed by an 8dp divider, and ends with the bottom logo. removeAllViews runs first so the
   * container holds only these sections.
   */
  protected void initViews() {
    toolbar.setNavigationOnClickListener(this::onBackClick);

    scrollContainer = (LinearLayout) findViewById(R.id.scollview_container);
    scrollContainer.setFocusable(true);
    scrollContainer.setFocusableInTouchMode(true);
    toolbar.setBackgroundResource(R.color.color_transparent);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getActivity().getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    appBarLayout.setBackgroundResource(R.color.color_transparent);
    appBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
    toolbar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
    toolbar.setTitleTextColor(getColor(com.biz.http.R.color.color_111a2c));
    scrollContainer.removeAllViews();
    addressHolder = createAddressHolder(scrollContainer);
    addDivider(scrollContainer);
    deliveryTimeHolder = createDeliveryTimeHolder(scrollContainer);
    addDivider(scrollContainer);
    productHolder = createProductHolder(scrollContainer);
    addDivider(scrollContainer);
    payHolder = createPayHolder(scrollContainer);
    addDivider(scrollContainer);
    // The bottom bar is built on the fragment's root view rather than appended to the scroll
    // container.
    bottomHolder = new GiftCardPreviewBottomViewHolder(getView(), this);
    addBottomLogo();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the address picker's request is handled, and only when it returns data carrying a
    // KEY_INFO address; a result without data changes nothing.
    if (requestCode == 9001 && data != null) {
      AddressEntity address = data
          .getParcelableExtra("KEY_INFO");
      if (address != null) {
        // Passes the newly picked address to the view model's depot check.
        viewModel.checkDeliveryDepot(address);
      }
    }
  }
}
