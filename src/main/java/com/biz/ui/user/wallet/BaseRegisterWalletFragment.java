/*
 * Prefills the mobile from the logged-in user and wires three buttons to the view model: send an
 * SMS code, send a voice code, and submit. Each button copies the field text into the model and
 * shows progress first. Both send results start the same 60-second resend countdown, and the voice
 * result also shows a voice-SMS notice. The set-password result hides progress and calls
 * completeWalletSetup, which subclasses can override. The subclass's onAttach must set viewModel
 * before onViewCreated runs.
 */
package com.biz.ui.user.wallet;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.UserManager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.UserEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.OrderSubmitHelper;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

/**
 * 设置钱包密码: the bound mobile, an sms (or voice) code and the wallet password twice. The
 * subclass picks the view model in onAttach: RegisterWalletViewModel opens the wallet,
 * ChangeWalletPasswordViewModel changes its password.
 */
public class BaseRegisterWalletFragment extends BaseLiveDataFragment<RegisterWalletViewModel> {

    /**
     * Protected so that subclasses can read or change these views after onViewCreated has found
     * them.
     */
    protected EditText etMobile;
    protected EditText etCode;
    protected TextView btnSendCode;
    protected TextView tvVoiceCode;
    protected EditText etPassword;
    protected EditText etConfirmPassword;
    protected Button btnChangePassword;

    /**
     * Shared by both code buttons and replaced on each send.
     */
    private CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_wallet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_register_wallet);
        etMobile = view.findViewById(R.id.edit_phone);
        etCode = view.findViewById(R.id.edit_code);
        btnSendCode = view.findViewById(R.id.btn_code);
        tvVoiceCode = view.findViewById(R.id.tv_voice_code);
        etPassword = view.findViewById(R.id.edit_password);
        etConfirmPassword = view.findViewById(R.id.edit_confirm_password);
        btnChangePassword = view.findViewById(R.id.btn_change_password);

        UserEntity user = UserManager.getInstance().getUserInfo();
        // Without user info the mobile field stays empty for the user to type.
        if (user != null) {
            etMobile.setText(user.mobile);
        }
        ViewClicks.clicks(btnSendCode).subscribe(o -> {
            // The mobile is passed as typed, untrimmed, each time a code is requested.
            viewModel.setMobile(etMobile.getText().toString());
            setProgressVisible(true);
            viewModel.sendSmsCode();
        });
        ViewClicks.clicks(tvVoiceCode).subscribe(o -> {
            viewModel.setMobile(etMobile.getText().toString());
            setProgressVisible(true);
            viewModel.sendWalletSmsCode();
        });
        ViewClicks.clicks(btnChangePassword).subscribe(o -> {
            // All four values go to the model before submitRegistration, which works from the
            // model's values.
            viewModel.setMobile(etMobile.getText().toString());
            viewModel.setSmsCode(etCode.getText().toString());
            viewModel.setPassword(etPassword.getText().toString());
            viewModel.setConfirmPassword(etConfirmPassword.getText().toString());
            setProgressVisible(true);
            viewModel.submitRegistration();
        });
        viewModel.getSendCodeResult().observe(this, o -> onCodeSent());
        // The voice path runs the same countdown as the SMS path and also shows the voice-SMS
        // notice.
        viewModel.getSendWalletCodeResult().observe(this, o -> {
            onCodeSent();
            OrderSubmitHelper.showVoiceSmsSuccess(getContext());
        });
        viewModel.getSetPasswordResult().observe(this, o -> {
            setProgressVisible(false);
            completeWalletSetup();
        });
    }

    private void onCodeSent() {
        setProgressVisible(false);
        btnSendCode.setEnabled(false);
        // Cancelling first stops an earlier countdown from re-enabling the button partway through
        // the new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms with a tick every 1000 ms; e.g. 45200 ms left shows 45.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSendCode.setText(getString(R.string.text_code_resend_seconds, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btnSendCode.setEnabled(true);
                btnSendCode.setText(R.string.text_get_code);
            }
        }.start();
    }

    /** The wallet is open: show it. */
    protected void completeWalletSetup() {
        // Opens WalletActivity, then finishes this screen.
        showToast(getString(R.string.text_register_wallet_success));
        ActivityRouter.create(getActivity(), WalletActivity.class).start();
        finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled so that onTick and onFinish stop touching views once the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
