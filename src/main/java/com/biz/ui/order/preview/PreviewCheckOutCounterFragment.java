/*
 * Runs the checkout screen for one order: it shows the amount, the order code, an optional wallet
 * part, a countdown and a single-choice list of online payment ways. onAttach reads the order and
 * payment data from the host activity's intent and configures the shared BasePreviewViewModel.
 * onActivityCreated builds the views, starts the countdown and, when the intent gave no online
 * way, loads the order list to collect them. The pay button hands the chosen way to the view
 * model. Confirming on back press, or the countdown running out, closes the screen and switches a
 * top MainActivity to its cart tab after 300 ms.
 */
package com.biz.ui.order.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.IndexedTextHolder;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.PayFlowController;
import com.biz.ui.order.PayViewModel;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.util.ActivityStack;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.DateUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.CountTimeView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 收银台
 */
public class PreviewCheckOutCounterFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {

    @BindView(R.id.layout_step)
    View layoutStep;
    @BindView(R.id.layout_wallet)
    View layoutWallet;
    @BindView(R.id.tv_wallet_price)
    TextView tvWalletPrice;
    @BindView(R.id.tv_time)
    CountTimeView tvTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_pay)
    Button btnPay;


    /**
     * Full order amount from the KEY_VALUE extra; the headline shows it only when the wallet is
     * not used.
     */
    long amount;
    long walletAmount;
    /**
     * Remaining amount after the wallet part, from KEY_VALUE2; read only when useWallet is set,
     * and then shown in the headline and sent with the payment.
     */
    long payableAmount;
    /**
     * Countdown length from KEY_KEY1; with 0 or less the timer is never started.
     */
    long countdownMillis;
    String orderCode;
    String orderId;
    /**
     * Online payment way codes, filled in onAttach from the intent and otherwise from the loaded
     * orders; the adapter is handed this same list object.
     */
    List<String> payTypes = ListUtils.newArrayList();
    boolean useWallet = false;

    Unbinder unbinder;
    PayTypeAdapter payTypeAdapter;
    private boolean isPreSale;
    /**
     * Created in onAttach over the view model; its observers are bound in onActivityCreated and
     * its events unregistered in onDestroyView.
     */
    protected PayFlowController payPresenter;
    ConfirmDialog backDialog;

    /**
     * Depends on onAttach having filled the amounts, order code, payment ways and wallet flag, and
     * on ButterKnife having bound the views in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("收银台");
        payPresenter.bindFragmentObservers();

        toolbar.setBackgroundResource(R.color.transparentColor);
        // The view with id line is looked up in the whole activity, not in this fragment's view,
        // and hidden.
        View lineTiaoView = getActivity().findViewById(com.biz.http.R.id.line);
        lineTiaoView.setVisibility(View.GONE);
        appBarLayout.setBackgroundResource(R.color.color_transparent);

        Typeface boldFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
        // With the wallet in use the headline shows payableAmount, otherwise the full amount.
        tvPrice.setText(PriceFormatter.formatPrice(useWallet? payableAmount: amount,
                24, 48, 48, com.biz.http.R.color.color_111a2c, boldFace));

        orderNum.setText("订单编号：" +  orderCode);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setFocusableInTouchMode(false);
        payTypeAdapter = new PayTypeAdapter();
        mRecyclerView.setAdapter(payTypeAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_f9fafc)
                .size(1)
                .margin(DensityUtils.dp2px(14.0F))
                .build());
        // The first way starts selected, so the pay button works without a tap on the list.
        if (payTypes.size() > 0) {
            payTypeAdapter.selectedPayType = payTypes.get(0);
        }
        payTypeAdapter.setNewData(payTypes);

        // stop() clears any earlier run before the timer restarts from the current time; the timer
        // runs for countdownMillis plus 2000 ms and then calls onCountdownFinished.
        if (countdownMillis > 0) {
            tvTime.resetStyle();
            tvTime.setHidden(true);
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setTag(orderCode);
            tvTime.stop();
            tvTime.setSubCountDown(DateUtils.getCurrentTime(getContext()), countdownMillis + 2000, () -> onCountdownFinished());
            tvTime.start();
        }

        ViewClicks.clicks(btnPay)
                .subscribe(o -> onPayClick(o));

        // The order list is loaded only when the intent supplied no online way; its result arrives
        // later through onPayTypesLoaded.
        if (payTypes == null || payTypes.size() == 0) {
            viewModel.setOrderCode(orderCode);
            viewModel.loadOrderList();
            viewModel.getOrderListLiveData()
                    .observe(this, list -> onPayTypesLoaded(list));
        }

        // The step and wallet views appear only with the wallet; the wallet price is drawn in a
        // medium font, while the headline uses the bold one.
        if (useWallet) {
            layoutStep.setVisibility(View.VISIBLE);
            layoutWallet.setVisibility(View.VISIBLE);
            Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_medium.ttf");
            tvWalletPrice.setText(PriceFormatter.formatPrice(walletAmount, 10, 10, 14, com.biz.http.R.color.color_111a2c, regularFace));
        } else {
            layoutStep.setVisibility(View.GONE);
            layoutWallet.setVisibility(View.GONE);
        }
        btnPay.setText("确认支付");
    }

    /**
     * Acts only while the fragment is visible and tvTime is still bound, so a tick after
     * onDestroyView has no effect; the cart switch follows the same path as leaving from the back
     * dialog.
     */
    private void onCountdownFinished() {
        if(isVisible() && null != tvTime) {
            tvTime.stop();
            finish();
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.getWindow().getDecorView().postDelayed(() -> {
                    mainActivity.switchToCartTab();
                },300);
            }
        }
    }

    /**
     * Without a selected way it only shows a toast. With the wallet, payment is requested by order
     * code and payableAmount; without it, by order code alone. The progress indicator is switched
     * on before the request and is not switched off here.
     */
    private void onPayClick(Object o) {
        if (TextUtils.isEmpty(payTypeAdapter.selectedPayType)) {
            ToastUtils.showShort(getActivity(), "请选择支付方式");
            return;
        }
        setProgressVisible(true);
        viewModel.setPayWay(payTypeAdapter.selectedPayType);
        if (useWallet) {
            viewModel.payByMethodAndId(orderCode, payableAmount);
        } else {
            viewModel.payByMethod(orderCode);
        }
    }

    // Keeps only the online payment ways of the loaded orders
    private void onPayTypesLoaded(List list) {
        // Each way is added once even when several orders share it; the first way in the list
        // becomes selected and the list is handed to the adapter again.
        String type;
        for (OrderEntity order : (List<OrderEntity>) list) {
            if (PaymentTypeEntity.isOnlineGroup(order.paymentWay) && !payTypes.contains(order.paymentWay)) {
                type = order.paymentWay;
                payTypes.add(type);
            }
        }
        if (payTypes.size() > 0) {
            payTypeAdapter.selectedPayType = payTypes.get(0);
        }
        payTypeAdapter.setNewData(payTypes);
    }

    /**
     * For request code 10 with data, the pay_result extra is matched case-insensitively and posted
     * on EventBus as an IndexedTextHolder code: success 0, fail -1, cancel -2; any other value
     * posts nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && data != null) {
            Bundle bundle = data.getExtras();
            String payResult = bundle.getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                EventBus.getDefault().post(new IndexedTextHolder(0, ""));
            } else if (payResult.equalsIgnoreCase("fail")) {
                EventBus.getDefault().post(new IndexedTextHolder(-1, ""));
            } else if (payResult.equalsIgnoreCase("cancel")) {
                EventBus.getDefault().post(new IndexedTextHolder(-2, ""));
            }
        }
    }

    /**
     * Runs before any view exists, so onActivityCreated can rely on these values. The view model
     * is fetched under the BasePreviewViewModel canonical name and cast to PayViewModel for the
     * payment controller, so that class must be a PayViewModel.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = initViewModel(BasePreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), false);
        payPresenter = new PayFlowController((PayViewModel) viewModel, this);
        List<String> payWays = getActivity().getIntent().getStringArrayListExtra("KEY_LIST");
        amount = getActivity().getIntent().getLongExtra("KEY_VALUE", 0);
        orderCode =  getActivity().getIntent().getStringExtra("KEY_CODE");
        orderId =  getActivity().getIntent().getStringExtra("KEY_ORDER_ID");
        isPreSale =  getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false);
        countdownMillis =  getActivity().getIntent().getLongExtra("KEY_KEY1", 0);
        // Only online-group ways are kept; a missing or empty list, or one with no online way,
        // leaves payTypes empty and causes the order-list load in onActivityCreated.
        if (payWays != null && payWays.size() > 0) {
            for (String method : payWays) {
                if (PaymentTypeEntity.isOnlineGroup(method)) {
                    payTypes.add(method);
                }
            }
        }

        useWallet = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN1", false);
        // Both wallet amounts default to 0 when their extras are missing.
        if (useWallet) {
            walletAmount = getActivity().getIntent().getLongExtra("KEY_VALUE1", 0L);
            payableAmount = getActivity().getIntent().getLongExtra("KEY_VALUE2", 0L);
        }
        viewModel.setSummaryOrder(isPreSale);
        // The single order id from the intent is passed as a one-element list.
        viewModel.setOrderIds(ListUtils.listOf(new String[]{orderId}));
    }

    /**
     * Always consumes the back press and shows a dialog: the first choice leaves for the cart, the
     * second only closes the dialog.
     */
    @Override
    public boolean onBackPressed() {
        backDialog = DialogUtil.showCustomDialog(getActivity(), "是否放弃本次交易",
                "去购物车", "继续支付", o -> onLeaveConfirmed(o), o -> onContinuePay(o));
        return true;
    }

    /**
     * Same exit as when the countdown runs out, but without the visibility check.
     */
    private void onLeaveConfirmed(Object o) {
        backDialog.dismiss();
        finish();
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.getWindow().getDecorView().postDelayed(() -> {
                mainActivity.switchToCartTab();
            },300);
        }
    }

    private void onContinuePay(Object o) {
        backDialog.dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_counter, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * tvTime is stopped before unbind, because unbind sets tvTime to null; the controller's events
     * are unregistered after the views are released.
     */
    @Override
    public void onDestroyView() {
        tvTime.stop();
        super.onDestroyView();
        unbinder.unbind();
        payPresenter.unregisterEvents();
    }

    /**
     * Lists payment way codes with one selectedPayType; a row tap stores its code and redraws
     * every row, so only the matching radio button is checked.
     */
    class PayTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public String selectedPayType;

        public PayTypeAdapter() {
            super(R.layout.item_pay_type);
        }

        private void selectType(String type, Object o) {
            selectedPayType = type;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Only these four codes set an icon and a label; any other code sets neither.
            switch (item) {
                case "ALIPAY":
                    helper.setImageDrawable(butterknife.R.id.icon, getResources().getDrawable(R.drawable.vector_alipay_32));
                    helper.setText(R.id.pay_name, "支付宝");
                    break;
                case "WECHAT":
                    helper.setImageDrawable(butterknife.R.id.icon, getResources().getDrawable(R.drawable.vector_wechat_pay_32));
                    helper.setText(R.id.pay_name, "微信");
                    break;
                case "BANK":
                    helper.setImageDrawable(butterknife.R.id.icon, getResources().getDrawable(R.drawable.vector_bank_card_32));
                    helper.setText(R.id.pay_name, "银行卡");
                    break;
                case "UNION_PAY_CLOUD":
                    helper.setImageDrawable(butterknife.R.id.icon, getResources().getDrawable(R.drawable.vector_unionpay_32));
                    helper.setText(R.id.pay_name, "云闪付");
                    break;
            }
            RadioButton radioButton = helper.getView(R.id.radio_button);
            // The radio button takes no clicks of its own; its checked state follows
            // selectedPayType only.
            radioButton.setClickable(false);
            radioButton.setChecked(TextUtils.equals(item, selectedPayType));
            // A new click subscription is made on the row each time it is bound.
            ViewClicks.clicks(helper.itemView)
                    .subscribe(o -> selectType(item, o));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }
    }
}
