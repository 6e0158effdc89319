/*
 * Shows the beer card balance, promotion rules and pay ways, and lets the user enter a charge
 * amount that opens an order. onCreate binds the views, creates the view model and a
 * PayFlowController, registers observers and then starts the balance and pay-way loads. A balance
 * result fills the amounts, the rule list and the frozen rate, which the amount watcher uses to
 * preview the frozen and available parts. Load errors open a dialog whose retry reloads the
 * balance; closing it any other way finishes the activity. The open-card dialog appears when the
 * user is not logged in or when opening fails.
 */
package com.biz.ui.user.wallet.beercard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.biz.base.ErrorInfo;
import com.biz.event.BeerCardOpenedEvent;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.model.entity.wallet.WalletBalanceEntity;
import com.biz.ui.adapter.PayWayAdapter;
import com.biz.ui.order.PayFlowController;
import com.biz.ui.user.wallet.BaseWalletActivity;
import com.biz.ui.user.wallet.BottomPursePerfectInfoDialog;
import com.biz.util.ActivityRouter;
import com.biz.util.BizAlertDialog;
import com.biz.ui.order.ConfirmDialog;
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
import java.util.List;
import com.biz.util.OrderSubmitHelper;

/* 啤酒卡界面 */
public class BeerCardActivity extends BaseWalletActivity<BeerCardViewModel> {
    @BindView(R.id.text_money)
    TextView textMoney;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.text_expense_detail)
    TextView textExpenseDetail;
    @BindView(R.id.edit_charge_money)
    MaterialEditText editChargeMoney;
    @BindView(R.id.list_payway)
    RecyclerView paywayList;
    @BindView(R.id.tv_payway_title)
    TextView tvPaywayTitle;
    @BindView(R.id.layout_freezing)
    View layoutFreezing;
    @BindView(R.id.rule_layout)
    LinearLayout ruleLayout;
    @BindView(R.id.rule_container)
    LinearLayout ruleContainer;
    @BindView(R.id.tv_available_account)
    TextView tvAvailableAccount;
    @BindView(R.id.tv_freezing_account)
    TextView tvFreezingAccount;
    @BindView(R.id.tv_change_tip)
    TextView tvChangeTip;
    @BindView(R.id.tv_freezing_account_title)
    TextView tvFreezingAccountTitle;
    @BindView(R.id.iv_freezing_question)
    View viewFreezingQuestion;
    @BindView(R.id.tv_preview_freezing)
    TextView tvPreviewFreezing;
    @BindView(R.id.tv_preview_available)
    TextView tvPreviewAvailable;

    Unbinder unbinder;
    /**
     * Rule texts passed through the intent under KEY_LIST. A balance response with promotion
     * descriptions replaces what they display.
     */
    List<String> ruleDescriptions;
    PayWayAdapter payWayAdapter;
    private ConfirmDialog openDialog;

    /**
     * Set by the retry button so that the dismiss listener keeps the activity open. Confirm clears
     * it, so that path finishes the activity.
     */
    private boolean retryPending;
    private PayFlowController payFlowController;
    /**
     * Charge amounts that are not a multiple of this value turn the tip and underline red.
     * Example: 250 % 100 = 50, so it is flagged.
     */
    private int chargeUnit = 100;

    /**
     * Copied from the balance response's frozen rule. It stays 0 until the first balance arrives.
     */
    private double frozenRate = 0;

    private void showErrorDialog(ErrorInfo errorInfo) {
        setProgressVisible(false);
        AlertDialog.Builder dlgBuilder = new BizAlertDialog.Builder(getActivity());
        // A null error or empty message falls back to a fixed unknown-error text.
        dlgBuilder.setMessage((null == errorInfo || TextUtils.isEmpty(errorInfo.message)) ? "未知错误！" : errorInfo.message);
        dlgBuilder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            onErrorConfirmed(dialog, which);
        });
        dlgBuilder.setNegativeButton(R.string.btn_re, (dialog, which) -> {
            onErrorRetry(dialog, which);
        });
        // Every way of closing the dialog ends here. Without a pending retry the activity
        // finishes, so confirming an error leaves the screen.
        dlgBuilder.setOnDismissListener(dialog -> onErrorDismissed(dialog));
        dlgBuilder.show();
    }

    /**
     * Keeps only non-empty codes whose PaymentTypeEntity reports itself effective, then preselects
     * the first one. An empty or null list only shows a notice and leaves the adapter unchanged.
     */
    private void showPayWays(List<String> list) {
        setProgressVisible(false);
        if (null == list || list.size() == 0) {
            DialogUtil.showCustomDialog(getActivity(),
                    "当前无可用的支付方式！",
                    null,
                    getString(R.string.text_confirm),
                    null, null);
        } else {
            List<PaymentTypeEntity> paywayList = ListUtils.newArrayList();
            for (String s : list) {
                if (!TextUtils.isEmpty(s)) {
                    PaymentTypeEntity entity = new PaymentTypeEntity(s);
                    if (entity.isEffective()) {
                        paywayList.add(entity);
                    }
                }
            }
            payWayAdapter.setNewData(paywayList);
            if (paywayList.size() > 0) {
                payWayAdapter.setSelectedPaymentId(paywayList.get(0).paymentId);
            }
        }
    }

    /**
     * Failure shows the open dialog again so the user can retry. Success is broadcast on EventBus
     * for other screens.
     */
    private void onOpenResult(Boolean success) {
        if (!success) {
            showOpenDialog();
        } else {
            EventBus.getDefault().post(new BeerCardOpenedEvent());
        }
    }

    /**
     * Full-width, centred dialog with zeroed decor padding. Its confirm button submits the entered
     * details and creates the order.
     */
    private BottomPursePerfectInfoDialog createPerfectInfoDialog() {
        BottomPursePerfectInfoDialog perfectInfoDialog = new BottomPursePerfectInfoDialog(getActivity());
        perfectInfoDialog.setCanceledOnTouchOutside(true);
        Window window = perfectInfoDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        perfectInfoDialog.btnConfirm.setOnClickListener(v ->submitPerfectInfo(perfectInfoDialog,v));
        return perfectInfoDialog;
    }

    private void showOpenDialog() {
        openDialog = DialogUtil.showCustomDialog(this,
                getString(R.string.text_beer_card_open_msg),
                getString(R.string.text_think_again),
                getString(R.string.text_open),
                dialog -> onThinkAgain(dialog),
                dialog -> onOpenBeerCard(dialog));
        // Not cancelable, so the user must choose between opening the card and leaving the screen.
        openDialog.setCancelable(false);
    }

    /**
     * Empty or non-numeric input yields 0 instead of throwing.
     */
    private long parseChargeAmount() {
        try {
            return Long.parseLong(editChargeMoney.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * Passes the dialog's textIdNum and textName texts to setIdCard and setRealName before
     * creating the order, so they are set by the time the request goes out.
     */
    private void submitPerfectInfo(BottomPursePerfectInfoDialog perfectInfoDialog, View v){
        viewModel.setIdCard(perfectInfoDialog.textIdNum.getText().toString());
        viewModel.setRealName(perfectInfoDialog.textName.getText().toString());
        perfectInfoDialog.dismiss();
        setProgressVisible(true);
        viewModel.createOrder();
    }
    /**
     * Declining to open the card closes the whole screen.
     */
    private void onThinkAgain(Object v) {
        openDialog.dismiss();
        finish();
    }

    private void onOpenBeerCard(Object v) {
        openDialog.dismiss();
        viewModel.checkSubmit();
    }

    /**
     * Uses the frozenRule of the balance that registered the click. showBalance registers a new
     * click listener each time a balance arrives.
     */
    private void showFrozenRule(WalletBalanceEntity model, Object v) {
        OrderSubmitHelper.createListDialog(BeerCardActivity.this, model.frozenRule.name,
                model.frozenRule.shortDescription, "冻结规则说明", model.frozenRule.descriptions);
    }

    private void onErrorConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        retryPending = false;
    }

    private void onErrorRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
        retryPending = true;
        refreshWallet();
    }

    /**
     * Closes the activity unless the retry button set the flag.
     */
    private void onErrorDismissed(DialogInterface dialog) {
        if (retryPending) {
            retryPending = false;
            return;
        }
        finish();
    }

    private void onPayWayClicked(BaseQuickAdapter adapter, View view, int position) {
        PaymentTypeEntity entity = payWayAdapter.getItem(position);
        payWayAdapter.setSelectedPaymentId(entity.paymentId);
    }

    /**
     * Recolours the tip and underline for amounts off the chargeUnit grid and refreshes the
     * preview. Example: 250 at frozenRate 0.1 freezes 25.00 and shows 225.00 available. The frozen
     * preview text itself comes from getPresentAmountText. Non-numeric input throws inside the try,
     * disables Next and leaves the other views as they were.
     * Next is enabled only for a positive amount on the grid.
     */
    private void onChargeAmountChanged(String content) {
        try {
            if(content.length() > 0){
                Integer chargeAmount = Integer.parseInt(editChargeMoney.getText().toString());
                if(chargeAmount % chargeUnit != 0){
                    tvChangeTip.setTextColor(getColor(com.biz.http.R.color.color_ff4545));
                    editChargeMoney.setUnderlineColor(getColor(com.biz.http.R.color.color_ff4545));
                }else {
                    tvChangeTip.setTextColor(getColor(R.color.color_999999));
                    editChargeMoney.setUnderlineColor(getColor(com.biz.http.R.color.color_e5e5e5));
                }
                btnNext.setEnabled(chargeAmount > 0 && chargeAmount % chargeUnit == 0);
                // frozenRate is never set below 0 in the code shown, so the first branch runs
                // whenever the field has text.
                if (frozenRate >= 0 && !TextUtils.isEmpty(editChargeMoney.getText())) {
                    tvPreviewFreezing.setText(viewModel.getPresentAmountText(chargeAmount));
                    BigDecimal chargeRemain = new BigDecimal(chargeAmount).multiply(new BigDecimal(frozenRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    tvPreviewAvailable.setText(PriceFormatter.formatPrice(new BigDecimal(chargeAmount).subtract(chargeRemain).setScale(2, BigDecimal.ROUND_HALF_UP)));
                }else if(!TextUtils.isEmpty(editChargeMoney.getText()))
                {
                    tvPreviewAvailable.setText("¥"+editChargeMoney.getText());
                }
            }else{
                // Clearing the field resets the colours and both previews to ¥0.
                tvChangeTip.setTextColor(getColor(R.color.color_999999));
                editChargeMoney.setUnderlineColor(getColor(com.biz.http.R.color.color_e5e5e5));
                btnNext.setEnabled(false);
                tvPreviewFreezing.setText("¥0");
                tvPreviewAvailable.setText("¥0");
            }
        } catch (Exception e) {
            btnNext.setEnabled(false);
        }
    }

    /**
     * Turns off the progress indicator even when the model is null, so a null balance still ends
     * the loading state.
     */
    private void showBalance(WalletBalanceEntity model) {
        setProgressVisible(false);
        if (null == model)
            return;
        textMoney.setText(PriceFormatter.formatPrice(model.total));
        tvAvailableAccount.setText(PriceFormatter.formatPrice(model.balance));
        tvFreezingAccount.setText(PriceFormatter.formatPrice(model.frozen));
        /*rule*/
        if (model.chargePromotion != null && model.chargePromotion.descriptions != null &&
                !model.chargePromotion.descriptions.isEmpty()) {
            ruleContainer.setVisibility(View.VISIBLE);
            // Old rule rows are removed first, so reloading the balance does not duplicate the
            // numbered list.
            ruleLayout.removeAllViews();
            for (int i = 0; i < model.chargePromotion.descriptions.size(); i++) {
                View ruleView = LayoutInflater.from(this).inflate(R.layout.item_wallet_rules, null);
            TextView  tvNum=(TextView) ruleView.findViewById(R.id.tv_num);
                TextView tvRule=(TextView) ruleView.findViewById(R.id.tv_rule);
                tvNum.setText((i+1)+".");
                tvRule.setText(model.chargePromotion.descriptions.get(i));
                ruleLayout.addView(ruleView);
            }
        } else {
            ruleContainer.setVisibility(View.GONE);
        }
        if (model.frozenRule != null){
            // The frozen rate is refreshed only when the response carries a frozen rule; otherwise
            // the previous rate stays.
            ViewClicks.clicks(layoutFreezing).subscribe(v -> showFrozenRule(model, v));
            frozenRate = model.frozenRule.frozenRate;
            // Recomputes the preview for an amount typed before the balance arrived, using the
            // same rounding as onChargeAmountChanged.
            if (frozenRate > 0 && !TextUtils.isEmpty(editChargeMoney.getText())) {
                try {
                    Integer chargeAmount = Integer.parseInt(editChargeMoney.getText().toString());
                    tvPreviewFreezing.setText(viewModel.getPresentAmountText(chargeAmount));
                    BigDecimal chargeRemain = new BigDecimal(chargeAmount).multiply(new BigDecimal(frozenRate)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    tvPreviewAvailable.setText(PriceFormatter.formatPrice(new BigDecimal(chargeAmount).subtract(chargeRemain).setScale(2, BigDecimal.ROUND_HALF_UP)));
                }catch (Exception e){
                }
            }
        }
    }
    /**
     * Also called from the error dialog's retry button, so it shows the progress indicator before
     * reloading.
     */
    @Override
    public void refreshWallet() {
        setProgressVisible(true);
        viewModel.loadBalance();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarDarkMode.of(this).setDarkStatusBar(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_with_toolbar_layout);
        // The beer card layout is inflated into frame_holder, and ButterKnife binds the views
        // after this, because the bound views live in that layout.
        getLayoutInflater().inflate(R.layout.fragment_beer_card, (ViewGroup) findViewById(R.id.frame_holder));
        unbinder = ButterKnife.bind(this);
        toolbar.setTitle(R.string.text_beer_card);
        getActivity().findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
        // The view model must exist before PayFlowController, which receives it in its
        // constructor.
        initViewModel(BeerCardViewModel.class);
        payFlowController = new PayFlowController(viewModel, this);
        payFlowController.bindWalletResults(this);
        // Shows the cached user balance until loadBalance replaces it, or 0.00 when no user is
        // stored.
        textMoney.setText(UserManager.getInstance().getUserInfo() == null ?
                "0.00" : PriceFormatter.formatPrice(UserManager.getInstance().getUserInfo().beercardBalance));
        btnNext.setEnabled(false);
        tvChangeTip.setText("（仅充" + chargeUnit + "的整数倍）");
        paywayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        payWayAdapter = new PayWayAdapter();
        paywayList.setAdapter(payWayAdapter);
        payWayAdapter.setOnItemClickListener((adapter, view, position) -> {
            onPayWayClicked(adapter, view, position);
        });
        // Each text change re-evaluates the amount tip and preview.
        ViewClicks.textChanges(editChargeMoney).subscribe(content -> onChargeAmountChanged(content));
        // Intent rules give an initial list. showBalance may later rebuild it from the server's
        // promotion descriptions.
        ruleDescriptions = getActivity().getIntent().getStringArrayListExtra("KEY_LIST");
        if (ruleDescriptions != null && !ruleDescriptions.isEmpty()) {
            ruleContainer.setVisibility(View.VISIBLE);
            ruleLayout.removeAllViews();
            for (int i = 0; i < ruleDescriptions.size(); i++) {
                View ruleView = LayoutInflater.from(this).inflate(R.layout.item_wallet_rules, null);
                TextView  tvNum=(TextView) ruleView.findViewById(R.id.tv_num);
                TextView tvRule=(TextView) ruleView.findViewById(R.id.tv_rule);
                tvNum.setText((i+1)+".");
                tvRule.setText(ruleDescriptions.get(i));
                ruleLayout.addView(ruleView);
            }
        } else {
            ruleContainer.setVisibility(View.GONE);
        }
        // The observers are registered before refreshWallet and loadPayWays start the requests
        // whose results they display.
        viewModel.getBalanceData().observe(this, model -> {
            showBalance(model);
        });
        viewModel.getErrorData().observe(this, errorInfo -> {
            showErrorDialog(errorInfo);
        });
        viewModel.getPayWayListData().observe(this, list -> showPayWays(list));
        refreshWallet();
        viewModel.loadPayWays();
        // A user who is not logged in is asked to open the card before anything else.
        if(!UserManager.getInstance().isLoggedIn()){
            showOpenDialog();
        }
        viewModel.getSubmittingData().observe(this, success -> onOpenResult(success));

    }

    /**
     * Releases the ButterKnife bindings and the PayFlowController event subscriptions; both are
     * null-checked in case onCreate did not get that far.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != unbinder) {
            unbinder.unbind();
        }
        if(null != payFlowController) {
            payFlowController.unregisterEvents();
        }
    }

    /**
     * Puts the amount and the selected payment into the view model before branching, so both paths
     * create the order with them.
     */
    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        viewModel.setAmount(parseChargeAmount());
        viewModel.setPayType(payWayAdapter.getSelectedPaymentId());
        // Amounts of 10000 or more first collect extra details in the dialog; smaller amounts
        // create the order at once.
        if(parseChargeAmount() >= 10000) {
            BottomPursePerfectInfoDialog perfectInfoDialog = createPerfectInfoDialog();
            perfectInfoDialog.show();
        }else {
            setProgressVisible(true);
            viewModel.createOrder();
        }
    }

    /**
     * The expense detail opens BeerCardDetailFragment, while both freezing labels open
     * BeerCardFreezingDetailFragment.
     */
    @OnClick({R.id.text_expense_detail, R.id.tv_freezing_account, R.id.tv_freezing_account_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_expense_detail:
                ActivityRouter.create().startFragment(getActivity(), BeerCardDetailFragment.class);
                break;
            case R.id.tv_freezing_account:
            case R.id.tv_freezing_account_title:
                ActivityRouter.create().startFragment(getActivity(), BeerCardFreezingDetailFragment.class);
                break;
        }
    }
}
