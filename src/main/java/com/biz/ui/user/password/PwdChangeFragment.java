/*
 * Lets a signed-in user change the password through three input fields, each with an eye icon that
 * switches the field to plain text. The fragment copies the field texts into PwdChangeViewModel,
 * which validates them and sends the request. On success a dialog is shown, and dismissing it logs
 * out, opens the login screen and calls ActivityStack.finishAll. The save button stays disabled
 * until all three fields contain text.
 */
package com.biz.ui.user.password;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.login.LoginActivity;
import com.biz.util.ActivityStack;
import com.biz.util.BizAlertDialog;
import com.biz.util.ViewClicks;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

import rx.Observable;
import rx.functions.Func3;

public class PwdChangeFragment extends BaseLiveDataFragment<PwdChangeViewModel> {
    @BindView(R.id.et_old_pwd)
    MaterialEditText oldPwdTV;

    @BindView(R.id.et_new_pwd)
    MaterialEditText newPwdTV;

    @BindView(R.id.et_new_pwd_repeat)
    MaterialEditText newPwdRepeatET;

    @BindView(R.id.btn_change)
    Button saveBtn;

    @BindView(R.id.showPassword_old)
    ImageView icShowPwdOld;
    @BindView(R.id.showPassword_new)
    ImageView icShowPwdNew;
    @BindView(R.id.showPassword_repeat)
    ImageView icShowPwdRepeat;

    /**
     * Track whether each field is in plain-text mode. togglePasswordVisibility returns the next
     * value for each flag.
     */
    private boolean oldPwdShown = false;
    private boolean newPwdShown = false;
    private boolean repeatPwdShown = false;

    Unbinder binding;

    /**
     * The view is made focusable in touch mode first, since requestFocus has no effect on a view
     * that cannot take focus.
     */
    private static void focusView(View view){
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
    /**
     * Runs on any dismissal of the success dialog, not only a tap on the confirm button, so the
     * user must log in again with the new password.
     */
    private void logoutAndGoLogin(DialogInterface dialog){
        UserManager.getInstance().logout();
        LoginActivity.startLoginAfterLogout(getContext());
        ActivityStack.finishAll();
    }
    private void toggleOldPwdVisibility(Object clicked){
        oldPwdShown = togglePasswordVisibility(oldPwdShown,this.oldPwdTV,icShowPwdOld);
    }
    private void toggleNewPwdVisibility(Object clicked){
        newPwdShown = togglePasswordVisibility(newPwdShown,this.newPwdTV,icShowPwdNew);
    }
    private void toggleRepeatPwdVisibility(Object clicked){
        repeatPwdShown = togglePasswordVisibility(repeatPwdShown,this.newPwdRepeatET,icShowPwdRepeat);
    }
    /**
     * Called through the changeResult LiveData, which the view model posts to only after a
     * successful response.
     */
    private void onChangeSuccess(Object result){
        setProgressVisible(false);
        AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
        builder.setMessage("修改密码成功！");
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(dialog -> logoutAndGoLogin(dialog));
        builder.show();
    }
    private void onSaveClicked(Object clicked){
        submitPasswordChange();
    }
    private void setSaveEnabled(Boolean enable){
        saveBtn.setEnabled(enable);
    }
    /**
     * Flips the display of one field. Given show true, it masks the text and returns false. Given
     * false, it reveals the text and returns true. The cursor is moved to the end of the text
     * after each switch.
     */
    private static boolean togglePasswordVisibility(boolean show, EditText editText, ImageView iconView){
        boolean isShown;
        int resId ;
        if (show){
            isShown = false;
            resId = R.drawable.vector_password_unvisible_black;
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
        }else {
            isShown = true;
            resId = R.drawable.vector_password_visible;
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
        }
        iconView.setImageResource(resId);
        focusView(editText);
        return isShown;
    }


    /**
     * Hides the keyboard and shows progress, then hands the field texts to the view model without
     * checking them. Length and match checks happen in the view model.
     */
    public void submitPasswordChange(){
        hideKeyboard();
        setProgressVisible(true);
        viewModel.setOldPassword(oldPwdTV.getText().toString());
        viewModel.setNewPassword(newPwdTV.getText().toString());
        viewModel.setRepeatPassword(newPwdRepeatET.getText().toString());
        viewModel.changePassword();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PwdChangeViewModel.class);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pwd_change, container, false);
        binding = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null so the destroyed view hierarchy is not held by
        // the fragment.
        binding.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.text_pwd_change);
        icShowPwdNew.setVisibility(View.VISIBLE);
        icShowPwdOld.setVisibility(View.VISIBLE);
        icShowPwdRepeat.setVisibility(View.VISIBLE);
        // Each eye icon is subscribed to its own toggle, so each field keeps its own display
        // state.
        ViewClicks.clicks(icShowPwdOld).subscribe(clicked -> toggleOldPwdVisibility(clicked));
        ViewClicks.clicks(icShowPwdNew).subscribe(clicked -> toggleNewPwdVisibility(clicked));
        ViewClicks.clicks(icShowPwdRepeat).subscribe(clicked -> toggleRepeatPwdVisibility(clicked));

        viewModel.getChangeResult().observe(getViewLifecycleOwner(),result->onChangeSuccess(result));
        // Stays disabled until combineLatest below emits, and combineLatest emits only after all
        // three text streams have produced a value.
        saveBtn.setEnabled(false);
        ViewClicks.clicks(saveBtn).subscribe(clicked->onSaveClicked(clicked));
        // enable the save button only when all three fields are filled
        Observable.combineLatest(ViewClicks.textChanges(oldPwdTV),
                ViewClicks.textChanges(newPwdTV),
                ViewClicks.textChanges(newPwdRepeatET),
                new Func3<String, String, String, Boolean>() {
                    @Override
                    public Boolean call(String oldPwd, String pwd, String pwdRepeat) {
                        // Reads the current text of each field. A field holding only spaces counts
                        // as filled; the length rule is enforced later in the view model.
                        if (TextUtils.isEmpty(oldPwdTV.getText().toString())
                                || TextUtils.isEmpty(newPwdTV.getText().toString())
                                || TextUtils.isEmpty(newPwdRepeatET.getText().toString()))return false;
                        return true;
                                    }
                    }
        ).subscribe(enable -> setSaveEnabled(enable));
    }

}
