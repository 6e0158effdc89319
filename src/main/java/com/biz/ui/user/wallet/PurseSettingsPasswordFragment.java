/*
 * Lets the user type a wallet password twice, each with a show/hide toggle, and makes the submit
 * button clickable only while both fields hold text; submitting just finishes the screen. The
 * fragment is its own TextWatcher on both fields, so every edit runs updateSubmitState. The two
 * visibility flags each track one field's current masking, and the toggles flip them.
 */
package com.biz.ui.user.wallet;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.biz.base.BaseFragment;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

/**
 * 设置钱包密码
 */
@Deprecated
public class PurseSettingsPasswordFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.edit_pwd)
    MaterialEditText editPwd;
    @BindView(R.id.showPassword)
    ImageView showPassword;
    @BindView(R.id.edit_pwd2)
    MaterialEditText editPwd2;
    @BindView(R.id.showPassword2)
    ImageView showPassword2;
    @BindView(R.id.btn_change_password)
    Button btnChangePassword;
    Unbinder unbinder;

    /**
     * True means the password field currently shows plain text. The toggle reads this flag rather
     * than the field, so changing the transformation anywhere else would put the two out of step.
     */
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purse_settings_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Makes the field focusable, including in touch mode, first, since requestFocus does nothing
     * on a view that cannot take focus.
     */
    private void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private void togglePasswordVisibility() {
        Resources resources;
        if (passwordVisible) {
            this.passwordVisible = false;
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            editPwd.setSelection(editPwd.getText().length());
            resources = getResources();
            showPassword.setImageDrawable(resources.getDrawable(R.drawable.vector_password_unvisible_black));
        } else {
            this.passwordVisible = true;
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editPwd.setSelection(editPwd.getText().length());
            resources = getResources();
            showPassword.setImageDrawable(resources.getDrawable(R.drawable.vector_password_visible));
        }
        // 需要将焦点聚焦到密码输入框
        focusView(editPwd);
    }

    /**
     * Same steps as togglePasswordVisibility, applied to the confirm field, its icon and its own
     * flag.
     */
    private void toggleConfirmPasswordVisibility() {
        Resources resources;
        if (confirmPasswordVisible) {
            this.confirmPasswordVisible = false;
            editPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editPwd2.setSelection(editPwd2.getText().length());
            resources = getResources();
            showPassword2.setImageDrawable(resources.getDrawable(R.drawable.vector_password_unvisible_black));
        } else {
            this.confirmPasswordVisible = true;
            editPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editPwd2.setSelection(editPwd2.getText().length());
            resources = getResources();
            showPassword2.setImageDrawable(resources.getDrawable(R.drawable.vector_password_visible));
        }
        // 需要将焦点聚焦到确认密码输入框
        focusView(editPwd2);
    }

    /**
     * Uses clickable rather than enabled, so the button keeps its look. With "abc" and an empty
     * confirm field it stays unclickable, and any text in both fields makes it clickable; whether
     * the two match is not checked.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(editPwd.getText().toString()) || TextUtils.isEmpty(editPwd2.getText().toString())) {
            btnChangePassword.setClickable(false);
        } else {
            btnChangePassword.setClickable(true);
        }

    }

    @OnClick({R.id.showPassword, R.id.showPassword2, R.id.btn_change_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.showPassword:
                togglePasswordVisibility();
                break;
            case R.id.showPassword2:
                toggleConfirmPasswordVisibility();
                break;
            case R.id.btn_change_password:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_setting_password);
        // Set after ButterKnife attached the click listener in onCreateView, because
        // setOnClickListener makes a view clickable again; doing this earlier would be undone.
        btnChangePassword.setClickable(false);
        // Registered after the initial state is set; from here on, each keystroke in either field
        // calls onTextChanged.
        editPwd.addTextChangedListener(this);
        editPwd2.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only this callback reacts. The state is recomputed from both fields, not from s, so it
        // does not matter which field changed.
        this.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
