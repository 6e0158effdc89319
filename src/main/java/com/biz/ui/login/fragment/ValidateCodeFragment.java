/*
 * setMobile may be called before the views exist, so showMobile waits for its views and startTimer
 * sets timerPending, which onViewCreated checks. Both resend and login put the number, and for
 * login the typed code, into the LoginViewModel and show progress. The observers hide progress
 * when a result comes back. A sent code restarts the 60-second countdown that keeps the resend
 * button disabled, and a successful login posts the close event. onDestroyView cancels the
 * countdown.
 */
package com.biz.ui.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.event.BooleanHolder;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

/**
 * The second step of SMS login (LoginActivity shows it once the code was sent): the user types the
 * code sent to {@link #setMobile}'s number and logs in with it, or asks for it again after the
 * 60 s wait. A successful login posts BooleanHolder(true), on which LoginActivity closes.
 */
public class ValidateCodeFragment extends BaseLiveDataFragment<LoginViewModel> {

    /**
     * Set by setMobile; while it is null, resend does nothing and showMobile skips.
     */
    private String mobile;
    private TextView mobileText;
    private EditText codeEdit;
    private TextView resendButton;
    private CountDownTimer timer;
    /**
     * True when startTimer ran before the views existed; onViewCreated then starts the countdown.
     */
    private boolean timerPending;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach, ahead of onViewCreated, which observes the view model.
        initViewModel(LoginViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_validate_code, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mobileText = view.findViewById(R.id.tv_mobile);
        codeEdit = view.findViewById(R.id.edit_code);
        resendButton = view.findViewById(R.id.btn_resend);
        ViewClicks.clicks(resendButton).subscribe(o -> resend());
        ViewClicks.clicks(view.findViewById(R.id.btn_login)).subscribe(o -> login());
        // A sent code restarts the countdown; a true login result posts the close event.
        viewModel.getQuickLoginResult().observe(this, sent -> onCodeSent(sent));
        viewModel.getLoginResult().observe(this, ok -> onLoginResult(ok));
        showMobile();
        // Covers a setMobile call that came before the views existed.
        if (timerPending) {
            startTimer();
        }
    }

    /** The number the code was sent to; starts the wait before the code can be sent again. */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        showMobile();
        startTimer();
    }

    private void showMobile() {
        // Does nothing before the views exist, since onViewCreated calls it again; it also clears
        // any code typed earlier.
        if (mobileText != null && mobile != null) {
            mobileText.setText(getString(R.string.text_code_sent_to_uia, mobile));
            codeEdit.setText("");
        }
    }

    private void resend() {
        // With no number there is nothing to resend.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        setProgressVisible(true);
        // The number is set on the view model right before each request, so the request uses this
        // screen's number.
        viewModel.setMobile(mobile);
        viewModel.loginWithQuickCode(getActivity());
    }

    private void login() {
        setProgressVisible(true);
        viewModel.setMobile(mobile);
        // Spaces around the typed code are trimmed; an empty code still goes to verifySmsLogin.
        viewModel.setSmsCode(codeEdit.getText().toString().trim());
        viewModel.verifySmsLogin();
    }

    private void onCodeSent(Boolean sent) {
        setProgressVisible(false);
        // Null or false, such as a failed send, leaves the current countdown or the enabled button
        // as it is.
        if (Boolean.TRUE.equals(sent)) {
            startTimer();
        }
    }

    private void onLoginResult(Boolean ok) {
        setProgressVisible(false);
        if (Boolean.TRUE.equals(ok)) {
            EventBus.getDefault().post(new BooleanHolder(true));
        }
    }

    private void startTimer() {
        // The views are not created yet, so the start is deferred to onViewCreated.
        if (resendButton == null) {
            timerPending = true;
            return;
        }
        timerPending = false;
        // Cancels an earlier countdown so that two timers never write to the button.
        if (timer != null) {
            timer.cancel();
        }
        resendButton.setEnabled(false);
        // Runs 60 000 ms in total with a tick every 1 000 ms; e.g. with 42 300 ms left, integer
        // division shows 42.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendButton.setText(getString(R.string.text_resend_count_uia, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The button is enabled again only when the full wait has run out.
                resendButton.setEnabled(true);
                resendButton.setText(R.string.text_resend_uia);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it no longer updates the button of the destroyed view.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
