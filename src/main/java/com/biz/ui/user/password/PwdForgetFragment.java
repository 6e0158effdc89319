/*
 * Both buttons share one click handler. It puts the trimmed mobile into LoginViewModel and shows
 * progress. The code button then asks for a reset code, and the verify button also sets the code
 * and verifies by SMS login. A reset-code result starts a 60-second resend countdown, and a login
 * result of true opens PwdEditFragment and closes this screen. Views are bound by ButterKnife in
 * onCreateView and unbound in onDestroyView.
 */
package com.biz.ui.user.password;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.login.fragment.LoginViewModel;
import com.biz.util.ActivityRouter;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

/**
 * Forgotten password: the user proves the mobile with an SMS code, which logs in, and then goes
 * on to set a new password in {@link PwdEditFragment}.
 */
public class PwdForgetFragment extends BaseLiveDataFragment<LoginViewModel> {
    @BindView(R.id.edit_phone)
    MaterialEditText editPhone;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.edit_code)
    MaterialEditText editCode;
    @BindView(R.id.btn_verify)
    Button btnVerify;

    Unbinder unbinder;
    /**
     * Counts down the resend wait; cancelled in onDestroyView so its ticks stop touching the
     * unbound views.
     */
    private CountDownTimer timer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(LoginViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pwd_forget, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_forget_pwd_uia);
        // The reset result's value is ignored; any emission counts as the code being sent.
        viewModel.getPasswordResetResult().observe(this, o -> onCodeSent());
        viewModel.getLoginResult().observe(this, ok -> onVerified(ok));
    }

    @OnClick({R.id.btn_code, R.id.btn_verify})
    public void onViewClicked(View view) {
        // The mobile is set for both buttons because both requests need it.
        viewModel.setMobile(editPhone.getText().toString().trim());
        setProgressVisible(true);
        if (view.getId() == R.id.btn_code) {
            viewModel.sendPasswordResetCode();
        } else {
            // Only the verify path reads the code field; the send path leaves the model's code as
            // it was.
            viewModel.setSmsCode(editCode.getText().toString().trim());
            viewModel.verifySmsLogin();
        }
    }

    private void onCodeSent() {
        setProgressVisible(false);
        btnCode.setEnabled(false);
        // 60 s in all with one tick per second; the text shows whole seconds left, e.g. 59999 ms
        // left gives 59.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setText(getString(R.string.text_resend_count_uia, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btnCode.setEnabled(true);
                btnCode.setText(R.string.text_get_code_uia);
            }
        }.start();
    }

    private void onVerified(Boolean ok) {
        setProgressVisible(false);
        // Boolean.TRUE.equals treats null and false alike: progress hides and the user stays on
        // this screen to try again.
        if (Boolean.TRUE.equals(ok)) {
            ActivityRouter.create().startFragment(getActivity(), PwdEditFragment.class);
            finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
        unbinder.unbind();
    }
}
