/*
 * Wraps the login screens' layout views so both login fragments can share one holder, with view
 * lookup done by ButterKnife in the constructor. Every view field is optional: it stays null when
 * the inflated layout lacks that id. Some methods check for null and others dereference the view
 * directly, so those need a layout that contains it. Callers construct the holder, call
 * bindListeners and the set…Listener methods, and call unbind once when the view is destroyed.
 */
package com.biz.ui.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseViewHolder;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.biz.widget.SeparatedEditText;
import com.sytelio.b2c.R;

import rx.Observable;
import rx.functions.Action1;

public class LoginViewHolder extends BaseViewHolder {
    /**
     * Returned by ButterKnife.bind; unbind nulls every bound field, and calling it a second time
     * throws.
     */
    Unbinder unbinder;
    /**
     * Each layout has only some of these ids, so any of these fields may be null after binding.
     */
    @BindView(R.id.edit_username)
    @Nullable
    MaterialEditText editUsername;
    @BindView(R.id.edit_pwd)
    @Nullable
    EditText editPwd;
    @BindView(R.id.check_box)
    @Nullable
    CheckBox checkBox;
    @BindView(R.id.tv_tip)
    @Nullable
    TextView tvTip;
    @BindView(R.id.iv_delete)
    @Nullable
    View deleteIV;
    @BindView(R.id.btn_login)
    @Nullable
    TextView btnLogin;
    @BindView(R.id.tv_get_tts)
    @Nullable
    View getTTSView;
    @BindView(R.id.verificationCode)
    @Nullable
    TextView verificationCode;
    @BindView(R.id.tv_send_mobile)
    @Nullable
    TextView tvSendMobile;
    @BindView(R.id.edit_code)
    @Nullable
    SeparatedEditText separatedEditText;

    @BindView(R.id.wx_login_btn)
    @Nullable
    View wxLoginBtn;

    public LoginViewHolder(View itemView) {
        super(itemView);
        // Binding has to happen here, before any method reads a field; each one is null until this
        // call returns.
        unbinder = ButterKnife.bind(this, itemView);
    }

    public String getPassword() {
        // editPwd is used without a null check, so this only works with a layout that has
        // edit_pwd.
        return editPwd.getText().toString();
    }

    public String getUsername() {
        return editUsername.getText().toString();
    }

    public void unbind() {
        unbinder.unbind();
    }

    public void setLoginClickListener(Action1<Object> listener) {
        // a click on the verification code view re-emits a new event to the listener
        if(verificationCode != null) ViewClicks.clicks(verificationCode)
            .subscribe(o -> Observable
                .just(new Object())
                .subscribe(listener));

        // A login-button click is passed to the listener as it is, with no new event.
        if(btnLogin != null) ViewClicks.clicks(btnLogin).subscribe(listener);

    }

    /**
     * editUsername must be present. It gets a text-change stream, a focus handler and a clear
     * action on the delete icon.
     */
    public void bindListeners() {
        ViewClicks.textChanges(editUsername).subscribe(s -> onUsernameChanged(s));;
        editUsername.setOnFocusChangeListener((view, b) -> onUsernameFocusChanged(view, b));;
        if(deleteIV != null) ViewClicks.clicks(deleteIV)
                .subscribe(o -> clearUsername(o));;
    }

    /**
     * Every edit puts the underline back to the focus color, replacing the red error color the
     * fragments set after a failed check. The delete icon shows only while there is text: typing
     * "1" shows it, deleting back to "" hides it.
     */
    private void onUsernameChanged(String s) {
        editUsername.setUnderlineColor(getColor(R.color.color_0063df));
        if(deleteIV != null) deleteIV.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    private void onUsernameFocusChanged(View view, boolean hasFocus) {
        // The icon is visible only when the field has focus and is not empty. Losing focus hides
        // it even if there is text.
        if(deleteIV != null) deleteIV.setVisibility(hasFocus && !TextUtils.isEmpty(editUsername.getText().toString())? View.VISIBLE : View.GONE);
        // Focused fields get the accent underline and unfocused ones the light grey underline.
        if(editUsername != null) editUsername.setUnderlineColor(getColor(hasFocus ? R.color.color_0063df : com.biz.http.R.color.color_e5e5e5));
    }

    private void clearUsername(Object o) {
        editUsername.setText("");
    }

    public void setCodeChangeListener(Action1<Object> listener) {
        // separatedEditText is used without a null check, so this needs a layout with edit_code.
        separatedEditText.setTextChangedListener(new SeparatedEditText.CodeChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Each change, partial or complete, goes to the listener as the raw CharSequence.
                listener.call(s);
            }

            @Override
            public void onTextCompleted(CharSequence s) {

            }
        });
    }

    public void setGetTtsClickListener(Action1<Object> listener) {
        // getTTSView and wxLoginBtn are subscribed without null checks, so these two setters need
        // layouts that contain those views.
        ViewClicks.clicks(getTTSView).subscribe(listener);
    }

    public void setWxLoginClickListener(Action1<Object> listener) {
        ViewClicks.clicks(wxLoginBtn).subscribe(listener);
    }
}
