/*
 * First step of changing the bound phone: it checks an SMS or voice code sent to the account's
 * current number. The masked number is shown, and Next is enabled only while a code is typed. A
 * passed check opens PhoneChangeMobileFragment with the mobile and code as extras, then finishes
 * this screen. A customer service link is also offered.
 */
package com.biz.ui.user.changemobile;

import android.content.Context;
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
import com.biz.util.ActivityRouter;
import com.biz.util.CustomerServiceUtil;
import com.biz.util.OrderSubmitHelper;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class PhoneCheckFragment extends BaseLiveDataFragment<PhoneViewModel> {

    PhoneViewHolder viewHolder;
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        viewModel = PhoneViewModel.getViewModel(this);
        // The TTS flag is set at attach time, before any view or observer exists.
        viewModel.setTtsEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_phone_old_verify_layout, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewHolder != null && viewHolder.getCountDownHelper() != null) {
            viewHolder.getCountDownHelper().cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);

        setTitle(R.string.text_change_phone);

        viewHolder = new PhoneViewHolder(view);

        viewHolder.btnVerify.setEnabled(false);
        // Shows the masked form of the current number from user info.
        viewHolder.tvCurrentPhone.setText(UserManager.getInstance().getUserInfo().getHidePhone());
        viewHolder.btnVerify.setText(R.string.text_next);

        // Only the code is required here; the number is not typed on this screen.
        ViewClicks.textChanges(viewHolder.editCode)
                .subscribe(this::setVerifyEnabledByCode);
        viewHolder.btnCode.setOnClickListener(this::onSendCodeClick);
        viewHolder.btnVerify.setOnClickListener(this::onNextClick);

        viewModel.getSendCodeResult()
                .observe(this, this::onCodeSent);

        viewModel.getBindMobileResult().observe(this, this::onVoiceCodeSent);

        ViewClicks.clicks(viewHolder.customLayout).subscribe(this::onCustomerService);
        ViewClicks.clicks(viewHolder.getTTSView).subscribe(this::onTtsClick);

        viewModel.getVerifyResult().observe(this, this::onCheckPassed);
    }

    private void setVerifyEnabledByCode(String code) {
        viewHolder.btnVerify.setEnabled(!TextUtils.isEmpty(code));
    }

    private void onSendCodeClick(View v) {
        // The code goes to the stored account mobile, not to anything typed.
        viewModel.setMobile(UserManager.getInstance().getUserInfo().mobile);
        setProgressVisible(true);
        viewModel.sendCode();
    }

    private void onCodeSent(Object data) {
        setProgressVisible(false);
        viewHolder.getCountDownHelper().start();
    }

    private void onVoiceCodeSent(Boolean sent) {
        OrderSubmitHelper.showVoiceSmsSuccess(getContext());
    }

    private void onCustomerService(Object o) {
        // Opens the customer service page with a fixed source label.
        CustomerServiceUtil.openCustomerService(getBaseActivity(), "https://www.shop.example/index.html?#member.html", "Android-修改手机号");
    }

    private void onTtsClick(Object o) {
        viewModel.setMobile(UserManager.getInstance().getUserInfo().mobile);
        viewModel.sendBindCode();
    }

    private void onCheckPassed(Boolean data) {
        if (data) {
            // The stored mobile and code are handed to the next step as extras, and finish drops
            // this step from the back stack.
            ActivityRouter.create().putExtra("KEY_MOBILE", viewModel.getMobile()).putExtra("KEY_CODE", viewModel.getSmsCode()).startFragment(getActivity(), PhoneChangeMobileFragment.class);
            finish();
        }
    }

    private void onNextClick(View view) {
        // Only the code is set here; verifyMobile relies on the mobile set earlier by a send-code
        // or voice-code tap.
        viewModel.setSmsCode(viewHolder.getCode());
        viewModel.verifyMobile();
    }

}
