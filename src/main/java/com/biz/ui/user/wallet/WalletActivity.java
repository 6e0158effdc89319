/*
 * Runs the wallet screen: it shows balances, lets the user type a top-up amount, pick a payment
 * type and start payment. A user who is not logged in is sent to wallet registration and the
 * screen closes at once. For everyone else, WalletViewModel loads balance, charge rules, payment
 * types and location, and LiveData observers update the views and clear the loading state. The
 * amount field is checked live against the minimum and step from the charge rule, and it drives
 * the frozen and available previews. EventBus events reset the form after a charge or reload the
 * balance.
 */
package com.biz.ui.user.wallet;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.biz.base.ErrorInfo;
import com.biz.event.ChargeCompleteEvent;
import com.biz.event.WalletRefreshEvent;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.model.entity.wallet.WalletBalanceEntity;
import com.biz.model.entity.wallet.WalletChargeEntity;
import com.biz.ui.adapter.PayWayAdapter;
import com.biz.ui.order.PayFlowController;
import com.biz.util.ActivityRouter;
import com.biz.util.BizAlertDialog;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import com.biz.util.DensityUtils;
import com.biz.util.OrderSubmitHelper;

/**
 * Assumes BaseWalletActivity supplies toolbar, statusBarContainer, viewModel and the loading
 * helpers used here.
 */
public class WalletActivity extends BaseWalletActivity<WalletViewModel> {

  /**
   * Stays null when the user is not logged in, because onCreate returns before binding.
   */
  Unbinder unbinder;

  @BindView(R.id.text_money)
  TextView textMoney;
  @BindView(R.id.tv_change_tip)
  TextView tvChangeTip;
  @BindView(R.id.edit_charge_money)
  MaterialEditText editChargeMoney;
  @BindView(R.id.rule_container)
  LinearLayout ruleContainer;
  @BindView(R.id.rule_layout)
  LinearLayout ruleLayout;
  @BindView(R.id.list_payway)
  RecyclerView paywayList;
  @BindView(R.id.tv_payway_title)
  TextView tvPaywayTitle;
  @BindView(R.id.btn_next)
  TextView btnNext;
  @BindView(R.id.btn_charge_card)
  Button btnChargeCard;
  @BindView(R.id.tv_available_account)
  TextView tvAvailableAccount;
  @BindView(R.id.tv_freezing_account)
  TextView tvFreezingAccount;
  @BindView(R.id.layout_freezing)
  View layoutFreezing;
  @BindView(R.id.tv_freezing_account_title)
  TextView tvFreezingAccountTitle;
  @BindView(R.id.iv_freezing_question)
  View viewFreezingQuestion;
  @BindView(R.id.tv_preview_available)
  TextView tvPreviewAvailable;
  @BindView(R.id.tv_preview_freezing)
  TextView tvPreviewFreezing;
  @BindView(R.id.et_invite_code)
  AppCompatEditText etInviteCode;

  PayWayAdapter payWayAdapter;
  private PayFlowController orderHelper;
  /**
   * These start at 0 and are passed to the view model before any location arrives;
   * onLocationUpdated replaces them.
   */
  private double latitude = 0;
  private double longitude = 0;
  /**
   * Taken from the balance's frozen rule; only a value above 0 turns on the split into frozen and
   * available previews.
   */
  private double frozenRate = 0.0;

  /**
   * onChargeMoneyChanged checks against these; with the defaults, 60000 passes, 55000 fails the
   * step and 40000 fails the minimum.
   */
  private long minChargeAmount = 50000L;//预设默认最小充值金额，真实值从API获取
  private long chargeStep = 10000L; //预设默认最小步长，真实值从API获取
  /**
   * Set by the error dialog's buttons and read by its dismiss listener to decide whether the
   * activity closes.
   */
  private boolean retryOnDismiss;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarDarkMode.of(this).setDarkStatusBar(true);
    // Pan mode keeps the focused amount field in view when the keyboard opens, without resizing
    // the layout.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getActivity().getWindow();
      // Transparent status bar with the content laid out beneath it
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      window.setStatusBarColor(Color.TRANSPARENT);
    }

    setContentView(R.layout.activity_with_toolbar_layout);

    // An early return leaves unbinder and orderHelper null, which is why onDestroy checks both
    // before using them.
    if (!UserManager.getInstance().isLoggedIn()) {
      ActivityRouter.create().startFragment(this, RegisterWalletFragment.class);
      finish();
      return;
    }

    // The wallet layout must be inflated into frame_holder before ButterKnife.bind, or the
    // @BindView ids would not be found.
    getLayoutInflater().inflate(R.layout.fragment_electronic_purse, (ViewGroup) findViewById(R.id.frame_holder));
    unbinder = ButterKnife.bind(this);
    // A VIP_MEMBER sees a fixed VIP title; everyone else, including a user with no user info, gets
    // the e-wallet title.
    if (UserManager.getInstance().getUserInfo() != null
      && TextUtils.equals(UserManager.getInstance().getUserInfo().memberType, "VIP_MEMBER")) {
      toolbar.setTitle("VIP账户");
    } else {
      toolbar.setTitle(R.string.text_e_wallet);
    }
    // This registration lets the onEventMainThread handlers below receive events; onDestroy
    // unregisters it.
    EventBus.getDefault().register(this);
    statusBarContainer.setBackgroundResource(com.biz.http.R.color.color_3059e7);
    statusBarContainer.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
    toolbar.setBackgroundColor(getResources().getColor(R.color.color_transparent));
    toolbar.setTitleTextColor(getColor(com.biz.http.R.color.white));
    getActivity().findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
    // The view model must be bound before PayFlowController is created, because the controller is
    // built from it.
    initViewModel(WalletViewModel.class);
    orderHelper = new PayFlowController(viewModel, this);
    orderHelper.bindWalletResults(this);
    viewModel.setLatitude(latitude);
    viewModel.setLongitude(longitude);


    SpannableString string = new SpannableString("修改密码");
    string.setSpan(new ForegroundColorSpan(getColor(com.biz.http.R.color.white)), 0, string.length(), 0);
    // Menu item id 0 is the id onPasswordMenuClick matches to open the change-password screen.
    toolbar.getMenu().add(0, 0, 0, string).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    toolbar.setNavigationIcon(R.drawable.vector_back_white);
    toolbar.setOnMenuItemClickListener(this::onPasswordMenuClick);
    // Shows the cached user balance, or 0 with no user info, until loadBalance returns.
    textMoney.setText(PriceFormatter.formatPrice(UserManager.getInstance().getUserInfo() == null ? 0 :
      UserManager.getInstance().getUserInfo().walletBalance));
    // The next button stays disabled until onChargeMoneyChanged sees an amount that meets the
    // minimum and step.
    btnNext.setEnabled(false);

    paywayList.setLayoutManager(new LinearLayoutManager(getActivity()));
    payWayAdapter = new PayWayAdapter();
    paywayList.setAdapter(payWayAdapter);
    payWayAdapter.setOnItemClickListener(this::onPayWayItemClick);

    ViewClicks.textChanges(editChargeMoney).subscribe(this::onChargeMoneyChanged);
    ViewClicks.clicks(btnChargeCard).subscribe(this::openChargeCard);

    // Each observer hides the loading state set by refreshWallet or the pay flow, so any result
    // that arrives ends the spinner.
    viewModel.getBalanceLiveData().observe(this, this::showBalance);
    viewModel.getPageStateLiveData().observe(this, this::showErrorDialog);
    viewModel.getPayWaysLiveData().observe(this, this::showPaymentTypes);
    viewModel.getChargeResultLiveData().observe(this, this::showChargeRule);

    viewModel.getLocationLiveData(this).observe(this, this::onLocationUpdated);

    // Balance and payment types load in parallel; the location request starts from the observer
    // above.
    refreshWallet();
    viewModel.loadPayWays();
  }

  private void openChargeCard(Object view) {
    ActivityRouter.create().startFragment(getActivity(), WalletChargeCardFragment.class);
  }

  /**
   * A null entity only hides loading. Otherwise the totals are updated and the rule list is
   * rebuilt from the promotion descriptions.
   */
  private void showBalance(WalletBalanceEntity entity) {
    setProgressVisible(false);
    if (entity == null) {
      return;
    }
    textMoney.setText(PriceFormatter.formatPrice(entity.total));
    tvAvailableAccount.setText(PriceFormatter.formatPrice(entity.balance));
    tvFreezingAccount.setText(PriceFormatter.formatPrice(entity.frozen));
    if (entity.chargePromotion != null && entity.chargePromotion.descriptions != null && !entity.chargePromotion.descriptions.isEmpty()) {
      // Clearing first stops rows from being duplicated when the balance reloads after a refresh
      // or retry.
      ruleLayout.removeAllViews();
      for (int i = 0; i < entity.chargePromotion.descriptions.size(); i++) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_wallet_rules, null);
        TextView tvNum = view.findViewById(R.id.tv_num);
        TextView tvRule = view.findViewById(R.id.tv_rule);
        tvNum.setText((i + 1) + ".");
        tvRule.setText(entity.chargePromotion.descriptions.get(i));
        ruleLayout.addView(view);
      }
    } else {
      ruleContainer.setVisibility(View.GONE);
    }
    if (entity.frozenRule != null) {
      // The click handler captures this entity, so the frozen-rule dialog always shows the latest
      // loaded rule.
      ViewClicks.clicks(layoutFreezing).subscribe(v -> showFrozenRule(entity, v));

      frozenRate = entity.frozenRule.frozenRate;
      // Recomputes the previews for an amount typed before the rate arrived; for example 1000 at
      // rate 0.1 gives frozen 100.00 and available 900.00.
      if (frozenRate > 0 && !TextUtils.isEmpty(editChargeMoney.getText())) {
        try {
          Integer input = Integer.parseInt(editChargeMoney.getText().toString());
          tvPreviewFreezing.setText(viewModel.calculateTotalCredit(input));
          BigDecimal frozen = new BigDecimal(input).multiply(new BigDecimal(frozenRate)).setScale(2, RoundingMode.HALF_UP);
          tvPreviewAvailable.setText(PriceFormatter.formatPrice(new BigDecimal(input).subtract(frozen).setScale(2, RoundingMode.HALF_UP)));
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Confirm closes the activity through the dismiss listener, while retry reloads the balance and
   * keeps the activity open. A null error or empty message shows a generic text.
   */
  private void showErrorDialog(ErrorInfo errorInfo) {
    setProgressVisible(false);
    AlertDialog.Builder builder = new BizAlertDialog.Builder(getActivity());

    builder.setMessage(errorInfo == null || TextUtils.isEmpty(errorInfo.message) ? "未知错误！" : errorInfo.message);
    builder.setPositiveButton(R.string.btn_confirm, this::onErrorConfirm);
    builder.setNegativeButton(R.string.btn_re, this::onErrorRetry);
    builder.setOnDismissListener(this::onErrorDismiss);
    builder.show();
  }

  /**
   * Builds a centred, full-width, zero-padding identity dialog whose confirm button leads into
   * submitPerfectInfo.
   */
  private BottomPursePerfectInfoDialog createPerfectInfoDialog() {
    BottomPursePerfectInfoDialog perfectInfoDialog = new BottomPursePerfectInfoDialog(getActivity());
    perfectInfoDialog.setCanceledOnTouchOutside(true);
    Window window = perfectInfoDialog.getWindow();
    window.setGravity(Gravity.CENTER);
    window.getDecorView().setPadding(0, 0, 0, 0);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    perfectInfoDialog.btnConfirm.setOnClickListener(v -> submitPerfectInfo(perfectInfoDialog, v));
    return perfectInfoDialog;
  }

  /**
   * Returns 0 for empty or non-numeric text, which sends the amount through the direct-pay branch
   * in onViewClicked.
   */
  private long getChargeMoney() {
    try {
      return Long.parseLong(editChargeMoney.getText().toString());
    } catch (Exception e) {
      return 0;
    }
  }


  /**
   * The dialog's ID field goes to setIdCard and its name field to setRealName. The
   * invite code is attached as the employee code before payment is submitted.
   */
  private void submitPerfectInfo(BottomPursePerfectInfoDialog perfectInfoDialog, View view) {
    viewModel.setIdCard(perfectInfoDialog.textIdNum.getText().toString());
    viewModel.setRealName(perfectInfoDialog.textName.getText().toString());
    perfectInfoDialog.dismiss();
    setProgressVisible(true);
    viewModel.setEmployeeCode(etInviteCode.getText().toString());
    viewModel.submitPay();
  }

  private void showFrozenRule(WalletBalanceEntity entity, Object value) {
    WalletBalanceEntity.WalletFrozenRule rule = entity.frozenRule;
    OrderSubmitHelper.createListDialog(this, rule.name, rule.shortDescription, "冻结规则说明", rule.descriptions);
  }

  private void onErrorConfirm(DialogInterface dialog, int which) {
    dialog.dismiss();
    retryOnDismiss = false;
  }

  private void onErrorRetry(DialogInterface dialog, int which) {
    dialog.dismiss();
    retryOnDismiss = true;
    refreshWallet();
  }

  private void onErrorDismiss(DialogInterface dialog) {
    if (retryOnDismiss) {
      retryOnDismiss = false;
      return;
    }
    // Reached after confirm, or after any dismiss that was not preceded by retry.
    finish();
  }

  /**
   * Returning false reports the click as not consumed, even after the screen has been opened.
   */
  private boolean onPasswordMenuClick(MenuItem item) {

    switch (item.getItemId()) {
      case 0:
        ActivityRouter.create().startFragment(getActivity(), ChangeWalletPasswordFragment.class);
        break;
      default:
        break;
    }

    return false;
  }

  /**
   * Only the selected payment id changes; the adapter uses that id to mark the chosen row.
   */
  private void onPayWayItemClick(BaseQuickAdapter adapter, View view, int position) {
    PaymentTypeEntity entity = payWayAdapter.getItem(position);
    payWayAdapter.setSelectedPaymentId(entity.paymentId);
  }

  /**
   * Expects a raw list of String codes. An empty list shows a no-payment-method dialog. Otherwise
   * blank and non-effective codes are dropped and the first remaining one is preselected; if all
   * are dropped, the list is empty and nothing is selected.
   */
  private void showPaymentTypes(List codes) {
    setProgressVisible(false);
    if (codes == null || codes.size() == 0) {
      DialogUtil.showCustomDialog(getActivity(), "当前无可用的支付方式！"
        , null
        , getString(R.string.text_confirm)
        , null
        , null);
      return;
    }

    List<PaymentTypeEntity> paywayList = ListUtils.newArrayList();

    for (Object obj : codes) {
      String code = (String) obj;
      if (TextUtils.isEmpty(code)) {
        continue;
      }
      PaymentTypeEntity entity = new PaymentTypeEntity(code);
      if (entity.isEffective()) {
        paywayList.add(entity);
      }
    }
    payWayAdapter.setNewData(paywayList);
    if (paywayList.size() > 0) {
      payWayAdapter.setSelectedPaymentId(paywayList.get(0).paymentId);
    }
  }

  /**
   * Shared by onCreate, the error dialog's retry and WalletRefreshEvent; showBalance or the error
   * observer clears the loading state.
   */
  @Override
  public void refreshWallet() {
    setProgressVisible(true);
    viewModel.loadBalance();
  }

  private void showChargeRule(WalletChargeEntity entity) {
    if (entity == null) {
      return;
    }
    // longValue drops any fraction, so the limits used for checking are whole numbers.
    minChargeAmount = PriceFormatter.toDecimal(entity.rechargeAmount).longValue();
    chargeStep = PriceFormatter.toDecimal(entity.amount).longValue();
    tvChangeTip.setText("（" + minChargeAmount + "起充，仅充" + chargeStep + "的整数倍）");
    // Checks an amount typed before the rule arrived against it, as the rate's previews are recomputed.
    onChargeMoneyChanged(editChargeMoney.getText().toString());
  }

  /**
   * Coordinates below 0.1, including negative ones, are treated as 0. A null location falls back
   * to the user's default coordinates before the nearby query runs.
   */
  private void onLocationUpdated(BDLocation bdLocation) {
    if (bdLocation != null) {
      latitude = bdLocation.getLatitude() < 0.1 ? 0.0 : bdLocation.getLatitude();
      longitude = bdLocation.getLongitude() < 0.1 ? 0.0 : bdLocation.getLongitude();
    } else {
      latitude = UserManager.getInstance().getLatitude();
      longitude = UserManager.getInstance().getLongitude();
    }
    viewModel.setLatitude(latitude);
    viewModel.setLongitude(longitude);
    viewModel.queryNearby(latitude, longitude);
  }

  /**
   * Reads the field itself rather than the text argument. For example, with a minimum of 50000 and
   * a step of 10000, 70000 enables next and 75000 turns the tip and underline red.
   */
  private void onChargeMoneyChanged(String text) {
    try {
      if (text.length() > 0) {
        Integer input = Integer.parseInt(editChargeMoney.getText().toString());
        if (input < minChargeAmount || (input % chargeStep != 0)) {
          tvChangeTip.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
          editChargeMoney.setUnderlineColor(getColor(com.biz.http.R.color.color_ff4545));
          btnNext.setEnabled(false);
        } else {
          tvChangeTip.setTextColor(getColor(R.color.color_999999));
          editChargeMoney.setUnderlineColor(getColor(com.biz.http.R.color.color_e5e5e5));
          btnNext.setEnabled(true);
        }
        if (frozenRate > 0 && !TextUtils.isEmpty(editChargeMoney.getText())) {
          tvPreviewFreezing.setText(viewModel.calculateTotalCredit(input));
          BigDecimal frozen = new BigDecimal(input).multiply(new BigDecimal(frozenRate)).setScale(2, RoundingMode.HALF_UP);
          tvPreviewAvailable.setText(PriceFormatter.formatPrice(new BigDecimal(input).subtract(frozen).setScale(2, RoundingMode.HALF_UP)));
        } else if (!TextUtils.isEmpty(editChargeMoney.getText())) {
          tvPreviewAvailable.setText(editChargeMoney.getText());
        }
      } else {
        tvChangeTip.setTextColor(getColor(R.color.color_999999));
        editChargeMoney.setUnderlineColor(getColor(com.biz.http.R.color.color_e5e5e5));
        btnNext.setEnabled(false);
        tvPreviewFreezing.setText("0");
        tvPreviewAvailable.setText("0");
      }
    } catch (NumberFormatException e) {
      tvChangeTip.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
      editChargeMoney.setUnderlineColor(getColor(com.biz.http.R.color.color_ff4545));
      btnNext.setEnabled(false);
    } catch (Exception e) {
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (orderHelper != null) {
      orderHelper.unregisterEvents();
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * Clears the amount after a completed charge and shows a persistent dialog.
   */
  public void onEventMainThread(ChargeCompleteEvent event) {
    editChargeMoney.setText("");
    OrderSubmitHelper.createPersistentDialog(getActivity());
  }

  public void onEventMainThread(WalletRefreshEvent entity) {
    refreshWallet();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Asks for a fresh location each time the screen returns to the foreground, which leads back
    // to onLocationUpdated.
    viewModel.getLocationLiveData(this).requestLocation();
  }

  @OnClick({R.id.iv_freezing_arrow, R.id.tv_freezing_account, R.id.tv_freezing_account_title, R.id.tv_unit2, R.id.tv_detail})
  public void onViewClicked(View view) {
    // The arrow, amount, title and unit views all open the freezing detail; tv_detail opens the
    // full wallet detail.
    switch (view.getId()) {
      case R.id.iv_freezing_arrow:
      case R.id.tv_freezing_account:
      case R.id.tv_freezing_account_title:
      case R.id.tv_unit2:
        ActivityRouter.create().startFragment(getActivity(), WalletFreezingDetailFragment.class);
        break;
      case R.id.tv_detail:
        ActivityRouter.create().startFragment(getActivity(), WalletDetailFragment.class);
        break;
      default:
        break;
    }
  }

  @OnClick(R.id.btn_next)
  public void onViewClicked() {
    // Amount and payment method are set before either branch, so both the dialog path and the
    // direct path submit the same values.
    viewModel.setChargeAmount(getChargeMoney());
    viewModel.setPaymentMethod(payWayAdapter.getSelectedPaymentId());
    // Amounts of 10000 or more need identity details through the dialog first, for example 10000
    // opens it and 9990 pays directly.
    if (getChargeMoney() >= 10000) {
      BottomPursePerfectInfoDialog perfectInfoDialog = createPerfectInfoDialog();
      perfectInfoDialog.show();
    } else {
      setProgressVisible(true);
      viewModel.setEmployeeCode(etInviteCode.getText().toString());
      viewModel.submitPay();
    }
  }
}
