/*
 * Drives the quick-login page: phone entry, an agreement checkbox with clickable policy links, a
 * login button that requests an SMS code, a voice-code link and a WeChat login button. Every
 * action first requires the agreement to be ticked. The login button instead opens an agreement
 * dialog that can tick the box and go on. Results come back through the view model's
 * quickLoginResult and smsSentResult. Both lead to an EventBus TitleHolder carrying the typed
 * phone number.
 */
package com.biz.ui.login.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialClickableUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseLazyFragment;
import com.biz.event.TitleHolder;
import com.sytelio.b2c.wxapi.WeChatLogin;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.SharedPrefsUtil;
import com.biz.util.ToastUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ValidationUtils;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import com.biz.util.OrderSubmitHelper;
import com.biz.util.DialogUtilExt;

public class ShortcutLoginFragment extends BaseLazyFragment<LoginViewModel> {
    LoginViewHolder viewHolder;
    /**
     * Set each time the login button is pressed with the box unticked. Both dialog buttons dismiss
     * the most recent one.
     */
    ConfirmDialog agreementDialog;

    @Override
    public void onFragmentShow() {
        // Also called by PasswordLoginFragment when it switches back to this page.
        setTitle(R.string.text_login_shortcut);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(LoginViewModel.class, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_shortcut_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the superclass teardown; the holder can't be used after this.
        viewHolder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHolder = new LoginViewHolder(view);
        // Observers are registered with this fragment as lifecycle owner, so posts are delivered
        // only while it is started.
        viewModel.getQuickLoginResult()
                .observe(this, aBoolean -> onCodeSent(aBoolean));
        viewModel.getSmsSentResult()
                .observe(this, o -> showAgreementDialog(o));
        viewHolder.bindListeners();
        ShortcutLoginFragment target = this;
        viewHolder.setLoginClickListener(o -> target.onLoginClick(o));
        viewHolder.setGetTtsClickListener(o -> target.onQuickLoginClick(o));
        viewHolder.setWxLoginClickListener(o -> target.onShareClick(o));
        viewModel.getCaptcha()
                .observe(this, s -> fillUsername(s));

        // Builds the tip: plain grey text, then two bold accent-colored links separated by a comma
        // mark. Each link is attached to tvTip and opens its own URL.
        SimplifySpanBuild builder = new SimplifySpanBuild();
        int color = getColor(com.biz.http.R.color.color_666666);
        builder.append(new SpecialTextUnit("我已认真阅读、理解并同意", color, 12))
                .append(new SpecialTextUnit("《示例商城隐私权政策》", getResources().getColor(R.color.color_0063df), 12)
                        .useTextBold()
                        .setClickableUnit(new SpecialClickableUnit(viewHolder.tvTip, ShortcutLoginFragment.this::openPrivacyPolicy)))
                .append(new SpecialTextUnit("、", color, 12))
                .append(new SpecialTextUnit("《用户协议》", getResources().getColor(R.color.color_0063df), 12)
                        .useTextBold()
                        .setClickableUnit(new SpecialClickableUnit(viewHolder.tvTip, ShortcutLoginFragment.this::openUserAgreement)))
                .append("");

        // tvTip is dereferenced here, so this layout must contain tv_tip.
        viewHolder.tvTip.setText(builder.build());
    }

    private void onQuickLoginClick(Object o) {
        // The agreement must be ticked before anything else is checked. An unticked box only shows
        // a toast.
        if(!viewHolder.checkBox.isChecked()) {
            ToastUtils.showShort(getActivity(), "请先勾选“同意《示例商城隐私权政策》、《用户协议》”");
            return;
        }
        if(!ValidationUtils.isPhoneNumber(viewHolder.getUsername())) {
            ToastUtils.showShort(getActivity(), R.string.text_error_mobile_valid);
            // A bad number turns the underline red; the next edit in onUsernameChanged turns it
            // back to the accent color.
            viewHolder.editUsername.setUnderlineColor(getColor(com.biz.http.R.color.color_ff4545));
            return;
        }
        // The mobile must be stored before sendQuickLoginCode, which reads it from the view model
        // and not from an argument.
        viewModel.setMobile(viewHolder.getUsername());
        viewModel.sendQuickLoginCode();
    }

    private void onLoginClick(Object o) {

        // With the box unticked, the click only opens the dialog; the login goes on only through
        // onAgreeClick.
        if(!viewHolder.checkBox.isChecked()) {
            // agreement not yet accepted: ask in a dialog before logging in
            SimplifySpanBuild builder = new SimplifySpanBuild();
            int color = getColor(R.color.color_757d85);
            builder.append(new SpecialTextUnit("未注册手机号登录后将自动生成账号，请您认真阅读", color, 12))
                    .append(new SpecialTextUnit("《示例商城隐私权政策》", getResources().getColor(com.biz.http.R.color.color_3059e7), 12)
                            .setClickableUnit(new SpecialClickableUnit(viewHolder.tvTip, ShortcutLoginFragment.this::openPrivacyPolicy)))
                    .append(new SpecialTextUnit("和", color, 12))
                    .append(new SpecialTextUnit("《用户协议》", getResources().getColor(com.biz.http.R.color.color_3059e7), 12)
                            .setClickableUnit(new SpecialClickableUnit(viewHolder.tvTip, ShortcutLoginFragment.this::openUserAgreement)))
                    .append(new SpecialTextUnit("的全部条款，接受后可开始使用我们的服务", color, 12))
                    .append("");
            // The first button text and callback decline and only dismiss; the second accept and
            // call onAgreeClick.
            agreementDialog = OrderSubmitHelper.createSimpleDialog(getActivity(),
                    builder.build(),
                    "不同意",
                    "同意",
                    this::dismissAgreementDialog,
                    this::onAgreeClick);

            // Without a link movement method, the clickable spans in the dialog message would not
            // respond to taps.
            agreementDialog.getMessageView().setMovementMethod(cn.iwgang.simplifyspan.other.CustomLinkMovementMethod.getInstance());
        } else {
            if(!ValidationUtils.isPhoneNumber(viewHolder.getUsername())) {
                ToastUtils.showShort(getActivity(), R.string.text_error_mobile_valid);
                viewHolder.editUsername.setUnderlineColor(getColor(com.biz.http.R.color.color_ff4545));
                return;
            }
            viewModel.setMobile(viewHolder.getUsername());
            viewModel.loginWithQuickCode(getActivity());
        }
    }

    private void onShareClick(Object o) {
        // The WeChat login needs the same ticked agreement as the other actions.
        if(!viewHolder.checkBox.isChecked()) {
            ToastUtils.showShort(getActivity(), "请先勾选“同意《示例商城隐私权政策》、《用户协议》”");
            return;
        }
        WeChatLogin wechatLogin = new WeChatLogin(getActivity());
        wechatLogin.launch();
    }

    private void dismissAgreementDialog(Object o) {
        agreementDialog.dismiss();
    }

    private void onAgreeClick(Object o) {
        agreementDialog.dismiss();
        // The box is ticked before the phone is checked, so later login clicks skip the dialog
        // even when this number is rejected.
        viewHolder.checkBox.setChecked(true);
        if(!ValidationUtils.isPhoneNumber(viewHolder.getUsername())) {
            ToastUtils.showShort(getActivity(), R.string.text_error_mobile_valid);
            viewHolder.editUsername.setUnderlineColor(getColor(com.biz.http.R.color.color_ff4545));
            return;
        }
        viewModel.setMobile(viewHolder.getUsername());
        viewModel.loginWithQuickCode(getActivity());
    }

    /**
     * Runs on each smsSentResult post and shows the voice-code confirm dialog. Confirming it posts
     * the phone number on EventBus.
     */
    private void showAgreementDialog(Object o) {
        DialogUtilExt.showVoiceSmsConfirmDialog(getContext(), this::onDialogConfirm);
    }

    private void onCodeSent(Boolean sent) {
        // Unboxing sent is fine here because quickLoginResult is only ever set to TRUE or FALSE.
        setProgressVisible(false);

        // Only a successful send records the current time in milliseconds under "CODE_SEND_TIME".
        // The TitleHolder below is posted in both cases.
        if(sent) SharedPrefsUtil.putLong2(getActivity(), "CODE_SEND_TIME", "CODE_SEND_TIME", Calendar.getInstance().getTimeInMillis());
        EventBus.getDefault().post(new TitleHolder(viewHolder.editUsername.getText().toString()));
    }

    private void onDialogConfirm(DialogInterface d, int which) {
        EventBus.getDefault().post(new TitleHolder(viewHolder.editUsername.getText().toString()));
    }

    private void fillUsername(String s) {
        if(!TextUtils.isEmpty(s) && TextUtils.isEmpty(viewHolder.editUsername.getText().toString())) {
            viewHolder.editUsername.setText(s);
            // Moves the cursor after the prefilled number so typing continues at its end.
            viewHolder.editUsername.setSelection(viewHolder.editUsername.getText().length());
        }
    }

    /**
     * Both link handlers ignore their arguments and open a URL taken from a string resource.
     */
    private void openUserAgreement(TextView tv, String key) {
        UrlOpener.open(getActivity(), getString(R.string.protocol_user_url));
    }

    private void openPrivacyPolicy(TextView tv, String key) {
        UrlOpener.open(getActivity(), getString(R.string.protocol_secret_url));
    }

}
