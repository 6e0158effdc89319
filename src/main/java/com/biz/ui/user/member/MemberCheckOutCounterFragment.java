/*
 * Runs the member checkout counter. onAttach reads the amount, codes, optional gift and flow flags
 * from the hosting activity's intent, and onViewCreated shows the amount and asks the view model
 * for payment types. Only types in the online group are listed, with the first one preselected.
 * The pay button submits one of three order requests, chosen by useNewFlow and then by type. A
 * payment result returned for request code 10 is reposted on EventBus as an IndexedTextHolder with
 * code 0, -1 or -2. A back press opens a dialog that asks whether to give up the payment.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.content.Intent;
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
import com.biz.model.entity.MemberGiftEntity;
import com.biz.model.entity.PaymentTypeEntity;
import com.biz.ui.order.PayFlowController;
import com.biz.ui.order.PayViewModel;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The view model is also cast to PayViewModel for the PayFlowController, so MemberCenterViewModel
 * must be a PayViewModel at runtime or onAttach throws ClassCastException.
 */
public class MemberCheckOutCounterFragment extends BaseLiveDataFragment<MemberCenterViewModel> implements BackPressHandler {

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_pay)
    Button btnPay;

    Unbinder unbinder;

    PayTypeAdapter payTypeAdapter;

    protected PayFlowController payController;

    /**
     * Read from the "KEY_VALUE" extra, defaulting to 0. It is both the amount shown in tvPrice and
     * the value passed to every submit call.
     */
    long valueId;

    String codeText;

    int keyType;

    String keyText;

    MemberGiftEntity gift;

    /**
     * When true this wins over type: onPayClicked then always calls submitPayOrderForMember,
     * whatever type holds.
     */
    boolean useNewFlow = false;

    /**
     * Only the value 6001 changes behaviour (gift order). Any other value, including the default
     * 0, takes the plain submitPayOrder path.
     */
    int type;

    /**
     * Only request code 10 is handled. "pay_result" is compared without case, so "SUCCESS" posts
     * 0, "fail" posts -1 and "cancel" posts -2. Any other string, or null data, posts nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("pay_result");
                if (result.equalsIgnoreCase("success")) {
                    EventBus.getDefault().post(new IndexedTextHolder(0, ""));
                } else if (result.equalsIgnoreCase("fail")) {
                    EventBus.getDefault().post(new IndexedTextHolder(-1, ""));
                } else if (result.equalsIgnoreCase("cancel")) {
                    EventBus.getDefault().post(new IndexedTextHolder(-2, ""));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = initViewModel(MemberCenterViewModel.class, true, true);
        payController = new PayFlowController((PayViewModel) viewModel, this);
        // All extras are read once at attach time, so onViewCreated and onPayClicked see these
        // values even if the intent is replaced later.
        valueId = getActivity().getIntent().getLongExtra("KEY_VALUE", 0L);
        codeText = getActivity().getIntent().getStringExtra("KEY_CODE");
        keyType = getActivity().getIntent().getIntExtra("KEY_KEY", 0);
        keyText = getActivity().getIntent().getStringExtra("KEY_KEY1");
        gift = getActivity().getIntent().getParcelableExtra("KEY_DATA");
        useNewFlow = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN1", false);
        type = getActivity().getIntent().getIntExtra("KEY_TYPE", 0);
    }

    @Override
    public boolean onBackPressed() {
        // The dialog is stored in a field so that both button callbacks can dismiss it. Giving up
        // finishes the screen, and continuing only closes the dialog.
        dialog = DialogUtil.showCustomDialog(getActivity(), "是否放弃本次支付", "放弃", "继续支付",
                this::onPayAbandon, this::onContinuePay);
        // Returning true consumes the back press, so the screen closes only through the abandon
        // button.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_checkout_counter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound and the pay controller's events unregistered together. After this,
        // no payment callback should touch the released views.
        unbinder.unbind();
        payController.unregisterEvents();
    }

    /**
     * Set only by onBackPressed. Both dismiss callbacks depend on it having been assigned before
     * they run.
     */
    ConfirmDialog dialog;

    private void onPayAbandon(Object o) {
        dialog.dismiss();
        finish();
    }

    private void onContinuePay(Object o) {
        dialog.dismiss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("收银台");
        payController.bindFragmentResultsDefault();
        getActivity().findViewById(R.id.line).setVisibility(View.GONE);
        toolbar.setBackgroundResource(R.color.color_f3f4f9);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        tvPrice.setText(PriceFormatter.formatPrice(valueId, 24, 48, 48, R.color.color_111a2c));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setFocusableInTouchMode(false);
        payTypeAdapter = new PayTypeAdapter();
        mRecyclerView.setAdapter(payTypeAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_divider).size(1).margin(DensityUtils.dp2px(15)).build());
        // The request result arrives through the LiveData observed on the next line and is handled
        // in onPayTypesLoaded.
        viewModel.loadPaymentTypes();
        viewModel.getPaymentTypesLiveData().observe(this, this::onPayTypesLoaded);
        ViewClicks.clicks(btnPay).subscribe(this::onPayClicked);
    }

    /**
     * A null or empty list only shows a "no payment method" dialog and leaves the list empty.
     * Otherwise non-online types are dropped. If none remain, selectedType keeps its old value,
     * which is null on the first load, so a pay click just shows the "choose a payment method"
     * toast.
     */
    private void onPayTypesLoaded(List<String> types) {
        setProgressVisible(false);
        if (types == null || types.size() == 0) {
            DialogUtil.showCustomDialog(getActivity(), "当前无可用的支付方式！", null, getString(R.string.text_confirm), null, null);
        } else {
            List<String> onlinePayments = ListUtils.newArrayList();
            for (String type : types) {
                if (PaymentTypeEntity.isOnlineGroup(type)) {
                    onlinePayments.add(type);
                }
            }
            if (onlinePayments.size() > 0) {
                payTypeAdapter.selectedType = onlinePayments.get(0);
            }
            payTypeAdapter.setNewData(onlinePayments);
        }
    }

    private void onPayClicked(Object o) {
        if (TextUtils.isEmpty(payTypeAdapter.selectedType)) {
            ToastUtils.showShort(getActivity(), "请选择支付方式");
        } else {
            // The single optional gift is wrapped into a list of zero or one element, because
            // every submit method takes a list.
            List<MemberGiftEntity> gifts = ListUtils.newArrayList();
            if (gift != null) {
                gifts.add(gift);
            }
            if (useNewFlow) {
                viewModel.submitPayOrderForMember(payTypeAdapter.selectedType, valueId,
                        keyText, codeText, keyType, gifts);
            } else {
                if (type == 6001) {
                    viewModel.submitPayOrderForGift(payTypeAdapter.selectedType, valueId,
                            keyText, codeText, keyType, gifts);
                } else {
                    viewModel.submitPayOrder(payTypeAdapter.selectedType, valueId,
                            keyText, codeText, keyType, gifts);
                }
            }
        }
    }

    /**
     * Holds the single selection as a payment code string rather than a position, so the choice
     * survives setNewData as long as the code is still present.
     */
    class PayTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public String selectedType;

        public PayTypeAdapter() {
            super(R.layout.item_pay_type);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        @Override
        protected void convert(BaseViewHolder holder, String payType) {
            // Only these four codes set an icon and label. Any other code leaves both views as
            // they already are.
            switch (payType) {
                case "WECHAT":
                    holder.setImageDrawable(R.id.icon, getResources().getDrawable(R.drawable.vector_wechat_pay));
                    holder.setText(R.id.pay_name, "微信");
                    break;
                case "UNION_PAY_CLOUD":
                    holder.setImageDrawable(R.id.icon, getResources().getDrawable(R.drawable.vector_unionpay));
                    holder.setText(R.id.pay_name, "云闪付");
                    break;
                case "BANK":
                    holder.setImageDrawable(R.id.icon, getResources().getDrawable(R.drawable.vector_bank_card));
                    holder.setText(R.id.pay_name, "银行卡");
                    break;
                case "ALIPAY":
                    holder.setImageDrawable(R.id.icon, getResources().getDrawable(R.drawable.vector_alipay));
                    holder.setText(R.id.pay_name, "支付宝");
                    break;
                default:
                    break;
            }
            RadioButton radioButton = holder.getView(R.id.radio_button);
            // The radio button is not clickable, so a tap reaches the row's click handler. The
            // checked state is always derived from selectedType.
            radioButton.setClickable(false);
            radioButton.setChecked(TextUtils.equals(payType, selectedType));
            ViewClicks.clicks(holder.itemView).subscribe(o -> onTypeSelected(payType, o));
        }

        private void onTypeSelected(String type, Object o) {
            selectedType = type;
            // Rebinding every row unchecks the previously selected radio button and checks the new
            // one.
            notifyDataSetChanged();
        }
    }


}
