/*
 * Binds the WeChat account passed in the arguments to a mobile number confirmed by an SMS code.
 * The code button stores the trimmed mobile in LoginViewModel and requests a code;
 * getQuickLoginResult answers, and on true the button is locked behind a 60-second countdown. The
 * bind button sends mobile, code and wxInfo through bindWechatPhone; getLoginResult answers, and
 * on true the event is posted and the screen closes. The only state kept is the WeChat info, the
 * three views and the running countdown, which is cancelled when the view goes.
 */
package com.biz.ui.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.base.BaseLiveDataFragment;
import com.biz.event.BooleanHolder;
import com.biz.model.entity.WXInfoEntity;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

/**
 * WeChat login for a WeChat account that has no mobile yet: binds the WeChat info (KEY_DATA) to
 * a mobile checked with an SMS code, which logs the user in. Success posts BooleanHolder(true),
 * on which LoginActivity closes, and closes this screen.
 */
public class WXBindMobileFragment extends BaseLiveDataFragment<LoginViewModel> {

    /**
     * Null when the fragment has no arguments, and then passed on as null to bindWechatPhone.
     */
    private WXInfoEntity wxInfo;
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView codeButton;
    /**
     * Created on each successful code request and cancelled in onDestroyView; null until the first
     * code is sent.
     */
    private CountDownTimer timer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(LoginViewModel.class);
        // The view model is created here, before onViewCreated, so the observers registered there
        // have it.
        wxInfo = getArguments() == null ? null : (WXInfoEntity) getArguments().get("KEY_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_bind_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_bind_mobile_uia);
        mobileEdit = view.findViewById(R.id.edit_mobile);
        codeEdit = view.findViewById(R.id.edit_code);
        codeButton = view.findViewById(R.id.btn_code);
        ViewClicks.clicks(codeButton).subscribe(o -> sendCode());
        ViewClicks.clicks(view.findViewById(R.id.btn_bind)).subscribe(o -> bind());
        // Both results come back as LiveData observed with this fragment as owner, so the progress
        // indicator shown by sendCode and bind is hidden only when these answer.
        viewModel.getQuickLoginResult().observe(this, sent -> onCodeSent(sent));
        viewModel.getLoginResult().observe(this, ok -> onBindResult(ok));
    }

    private void sendCode() {
        setProgressVisible(true);
        // loginWithQuickCode takes only the activity, so the mobile has to be stored in the view
        // model first.
        viewModel.setMobile(mobileEdit.getText().toString().trim());
        viewModel.loginWithQuickCode(getActivity());
    }

    private void bind() {
        setProgressVisible(true);
        // Mobile and code are trimmed but not checked here, so empty input is sent as it is.
        viewModel.bindWechatPhone(mobileEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), wxInfo);
    }

    private void onCodeSent(Boolean sent) {
        // The progress indicator is hidden for every answer, including false and null; only an
        // exact TRUE goes on to the countdown.
        setProgressVisible(false);
        if (!Boolean.TRUE.equals(sent)) {
            return;
        }
        codeButton.setEnabled(false);
        // 60 000 ms in 1000 ms ticks; the integer division shows whole seconds, e.g. 59 400 ms
        // left shows 59. The button stays disabled until onFinish.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(getString(R.string.text_resend_count_uia, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Re-enabled with the resend text so a new code can be requested.
                codeButton.setEnabled(true);
                codeButton.setText(R.string.text_resend_uia);
            }
        }.start();
    }

    private void onBindResult(Boolean ok) {
        setProgressVisible(false);
        if (Boolean.TRUE.equals(ok)) {
            // Posted before finish, so listeners get the event while this screen is still closing.
            EventBus.getDefault().post(new BooleanHolder(true));
            finish();
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled before the view goes, so onTick does not keep updating a
        // button whose view is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
