/*
 * Lets the user confirm account log-off with an SMS verification code. Tapping the code button
 * asks the view model to send a code, and tapping the next button submits the typed code through
 * `logOff`. The view model answers through two LiveData observers registered in `onViewCreated`. A
 * code-sent event hides the progress and starts the 60-second resend countdown. A true log-off
 * result clears the local session and opens the success screen. `code` and `value` come from the
 * host activity's intent in `onAttach`, while the mobile number is re-read from `UserManager` on
 * every send and submit.
 */
package com.biz.ui.user.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.util.ToastUtils;
import com.biz.widget.MaterialEditText;
import com.biz.widget.CodeCountDownTimer;
import com.sytelio.b2c.R;

public class LogOffValidateFragment extends BaseLiveDataFragment<SettingsViewModel> {

    /**
     * Created in `onViewCreated` and cancelled in `onDestroyView`, so the countdown stops updating
     * `btnGetCode` once the view is gone.
     */
    CodeCountDownTimer codeTimer;

    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.edit_code)
    MaterialEditText etCode;
    @BindView(R.id.btn_code)
    TextView btnGetCode;

    @BindView(R.id.btn_next)
    Button btnLogOff;

    /**
     * Read from the intent extras `KEY_CODE` and `KEY_VALUE` in `onAttach` and passed unchanged to
     * `logOff`; each stays null if its extra is absent.
     */
    String code;
    String value;

    Unbinder unbinder;

    private void setNextButtonEnabled(String str) {
        // Called on every text change, so clearing the field disables submit again.
        btnLogOff.setEnabled(!TextUtils.isEmpty(str));
    }

    private void sendCode(View views) {
        // A code is requested only when a user with a non-empty mobile is stored; otherwise a
        // toast is shown, and the progress indicator and countdown stay off.
        if (UserManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().mobile)) {
            setProgressVisible(true);
            viewModel.sendLogOffCode();
        } else {
            ToastUtils.showShort(getActivity(), "手机号码有误，请联系4000-123-456");
        }
    }

    private void updateUnderlineColor(View v, boolean hasFocus) {
        if (etCode != null) {
            // A focused field gets the `color_0063df` underline and an unfocused one gets
            // `color_e5e5e5`.
            int underlineColor = getColor(hasFocus ? R.color.color_0063df : com.biz.http.R.color.color_e5e5e5);
            etCode.setUnderlineColor(underlineColor);
        }
    }

    private void onCodeSent(Boolean sent) {
        setProgressVisible(false);
        // The Boolean is not inspected, so any value emitted by `getCodeSentData` starts the
        // countdown.
        codeTimer.start();
    }

    private void onLogOffSuccess(Boolean success) {
        // Only a true result proceeds; false leaves the user on this screen.
        if (success) {
            // The local session is cleared before navigating, so the success screen is opened
            // already logged out.
            UserManager.getInstance().logout();
            ActivityRouter.create().startFragment(getActivity(), LogOffSuccessFragment.class, false);
        }
    }


    private void submitCode(Object object) {
        if (UserManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().mobile)) {
            // Checked again here even though the button is disabled while the field is empty.
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                ToastUtils.showShort(getActivity(), "请输入验证码");
                return;
            }
            // The arguments are the intent code, the stored mobile, the intent value and the typed
            // verification code, in that order.
            viewModel.logOff(code, UserManager.getInstance().getUserInfo().mobile, value, etCode.getText().toString());
        } else {
            ToastUtils.showShort(getActivity(), "手机号码有误，请联系4000-123-456");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SettingsViewModel.class);
        // `getActivity()` is non-null during `onAttach`, so the extras can be read before any view
        // exists.
        code = getActivity().getIntent().getStringExtra("KEY_CODE");
        value = getActivity().getIntent().getStringExtra("KEY_VALUE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_log_off_validate, container,false);
        unbinder =  ButterKnife.bind(this,inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        unbinder.unbind();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_log_off);

        // Starts disabled; the `textChanges` subscription re-enables it once the field holds text.
        btnLogOff.setEnabled(false);
        String mobile = "";
        if (UserManager.getInstance().getUserInfo() != null &&
            UserManager.getInstance().getUserInfo().mobile != null) {
            mobile = UserManager.getInstance().getUserInfo().mobile;
        }

        // An 11-character number is masked by replacing indexes 3 to 6, so 13812345678 becomes
        // 138****5678; any other length, including the empty default, is shown as is.
        if (mobile != null &&
            mobile.trim().length() == 11) {
            StringBuffer mobileBuffer = new StringBuffer(mobile);
            mobileBuffer.replace(3, 7, "****");
            tvSubtitle.setText(String.format("验证码已发送至%s，注意查收！", mobileBuffer.toString()));
        } else {
            tvSubtitle.setText(String.format("验证码已发送至%s，注意查收！", mobile));
        }
        // 60 * 1000 ms in total with 1000 ms ticks gives a 60-step countdown on `btnGetCode`,
        // using the send and resend string resources for its labels.
        codeTimer = new CodeCountDownTimer(getActivity(), btnGetCode,
            R.string.text_send_code, R.string.btn_resend_count, 60 * 1000, 1000, 0, 0, 0, 0);
        ViewClicks.clicks(btnLogOff)
            .subscribe(o -> submitCode(o));

        ViewClicks.textChanges(etCode)
            .subscribe(s -> {
                setNextButtonEnabled(s);
            });

        btnGetCode.setOnClickListener(views -> {
            sendCode(views); });

        etCode.setOnFocusChangeListener((v, hasFocus) -> {
            updateUnderlineColor(v, hasFocus);
        });

        // Both observers are tied to the fragment's lifecycle, so results are delivered only while
        // it is started.
        viewModel.getCodeSentData()
            .observe(this, b -> onCodeSent(b));

        viewModel.getLogOffData()
            .observe(this, b -> onLogOffSuccess(b));
    }
}
