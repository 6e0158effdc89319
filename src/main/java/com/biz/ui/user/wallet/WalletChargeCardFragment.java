/*
 * Takes a recharge card's number and password, checks that both are filled in, and hands them to
 * the shared WalletViewModel. The view model's presents list fills a numbered list of rules, and
 * its operation result decides whether the screen moves on. onViewCreated registers both observers
 * before it calls loadPresents, so the list that comes back is drawn. A true result opens the
 * success screen and closes this one; any other result only hides the progress indicator.
 */
package com.biz.ui.user.wallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

import java.util.List;

/**
 * 充值卡充值: charges the e-wallet with a recharge card's number and password
 * (/wallet/walletRechargeCardRecharge) under the card rules (/wallet/getRechargeCardRule), then
 * shows WalletChargeCardSuccessFragment.
 */
public class WalletChargeCardFragment extends BaseLiveDataFragment<WalletViewModel> {

    MaterialEditText numET;
    MaterialEditText pwdET;
    Button chargeBtn;
    LinearLayout ruleLayout;
    LinearLayout ruleContainer;

    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The view model is set up on attach so that viewModel already exists when onViewCreated
        // subscribes to it.
        initViewModel(WalletViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_charge_card, container, false);
        // The Unbinder is kept so that onDestroyView can release the binding when the view goes
        // away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_wallet_charge_card);
        // The rules section stays hidden until showRules receives a non-empty list, so no empty
        // block shows while the rules load.
        ruleContainer.setVisibility(View.GONE);
        viewModel.getPresentsLiveData().observe(this, this::showRules);
        viewModel.getOperationResultLiveData().observe(this, this::onChargeResult);
        ViewClicks.clicks(chargeBtn).subscribe(this::charge);
        // This runs after both observers are registered, so its result reaches showRules.
        viewModel.loadPresents();
    }

    private void showRules(List<String> rules) {
        // Old rows are cleared first, so each new list replaces the rows already shown instead of
        // adding to them.
        ruleLayout.removeAllViews();
        if (rules == null || rules.isEmpty()) {
            ruleContainer.setVisibility(View.GONE);
            return;
        }
        ruleContainer.setVisibility(View.VISIBLE);
        // Rows are numbered from 1, so three rules are shown as "1.", "2." and "3.".
        for (int i = 0; i < rules.size(); i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_wallet_rules, ruleLayout, false);
            ((TextView) row.findViewById(R.id.tv_num)).setText((i + 1) + ".");
            ((TextView) row.findViewById(R.id.tv_rule)).setText(rules.get(i));
            ruleLayout.addView(row);
        }
    }

    private void charge(Object o) {
        // Text that is null counts as empty, and both fields are trimmed, so a field holding only
        // spaces brings up the input prompt.
        String cardNum = numET.getText() == null ? "" : numET.getText().toString().trim();
        String password = pwdET.getText() == null ? "" : pwdET.getText().toString().trim();
        // The card number is checked before the password, so only one prompt appears at a time and
        // no request is sent.
        if (TextUtils.isEmpty(cardNum)) {
            showToast(getString(R.string.text_input_charge_card_num));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.text_input_charge_card_pwd));
            return;
        }
        // The progress shown here is hidden again by onChargeResult for any result, success or
        // not.
        setProgressVisible(true);
        viewModel.bindAccount(cardNum, password);
    }

    private void onChargeResult(Boolean ok) {
        setProgressVisible(false);
        // Boolean.TRUE.equals treats a null result as a failure instead of throwing while unboxing
        // it.
        if (Boolean.TRUE.equals(ok)) {
            ActivityRouter.create().startFragment(getActivity(), WalletChargeCardSuccessFragment.class);
            // This screen is closed after the success screen opens, so going back does not show
            // the filled-in form again.
            finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released here, after the view is destroyed.
        unbinder.unbind();
    }
}
