/*
 * Second step of changing the bound phone: the user enters a new number and its SMS code, and
 * Verify checks the code through the view model. Verify is enabled only while both fields hold
 * text. A send-code response starts the 60-second button countdown, and a voice-code option is
 * also offered. A successful check logs the user out, closes every activity and opens login.
 */
package com.biz.ui.user.changemobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.api.UserManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.login.LoginActivity;
import com.biz.util.ActivityStack;
import com.biz.util.OrderSubmitHelper;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import rx.Observable;

public class PhoneChangeMobileFragment extends BaseLiveDataFragment<PhoneViewModel> {

    PhoneViewHolder viewHolder;
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The view model comes from PhoneViewModel.getViewModel with this fragment.
        viewModel = PhoneViewModel.getViewModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_phone_new_verify_layout, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it no longer ticks against a destroyed button; the helper is null
        // in layouts without a send-code button.
        if (viewHolder != null && viewHolder.getCountDownHelper() != null) {
            viewHolder.getCountDownHelper().cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_change_phone);

        this.viewHolder = new PhoneViewHolder(view);

        viewHolder.btnVerify.setEnabled(false);
        viewHolder.btnVerify.setOnClickListener(this::onVerifyClick);

        // combineLatest emits only after both fields have emitted at least once. Typed phone with
        // an empty code gives false, and Verify stays disabled.
        Observable.combineLatest(
                ViewClicks.textChanges(viewHolder.editPhone),
                ViewClicks.textChanges(viewHolder.editCode),
                (phone, code) -> !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
        ).subscribe(this::setVerifyEnabled);

        viewHolder.btnCode.setOnClickListener(this::onSendCodeClick);

        viewModel.getSendCodeResult()
                .observe(this, this::onCodeSent);

        ViewClicks.clicks(viewHolder.getTTSView).subscribe(this::onTtsClick);

        viewModel.getCheckCodeResult()
                .observe(this, checked -> onChangeSuccess(view, checked));

        viewModel.getBindMobileResult().observe(this, this::onVoiceCodeSent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onVerifyClick(View v) {
        // The number and code are copied into the view model before checkSmsCode, which reads them
        // from there.
        viewModel.setMobile(viewHolder.getPhone());
        viewModel.setSmsCode(viewHolder.getCode());
        viewModel.checkSmsCode();
    }

    private void setVerifyEnabled(Boolean enabled) {
        viewHolder.btnVerify.setEnabled(enabled);
    }

    private void onSendCodeClick(View v) {
        viewModel.setMobile(viewHolder.getPhone());
        // The progress indicator shown here is hidden only when onCodeSent receives a result.
        setProgressVisible(true);
        viewModel.sendCode();
    }

    private void onCodeSent(Object data) {
        setProgressVisible(false);
        viewHolder.getCountDownHelper().start();
    }

    private void onTtsClick(Object o) {
        viewModel.setMobile(viewHolder.getPhone());
        viewModel.sendBindCode();
    }

    private void onChangeSuccess(View view, Boolean checked) {
        // A false result leaves the user on this screen.
        if (checked) {
            ToastUtils.showShort(getContext(), "修改绑定手机成功！");
            // Logout and closing every activity happen before login is opened, so back cannot
            // return to the signed-in screens.
            UserManager.getInstance().logout();
            ActivityStack.finishAll();
            LoginActivity.startLoginAfterLogout(view.getContext());
        }
    }

    private void onVoiceCodeSent(Boolean sent) {
        // Any emitted value, true or false, shows the voice-code message.
        OrderSubmitHelper.showVoiceSmsSuccess(getContext());
    }
}
