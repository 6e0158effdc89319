/*
 * Drives the password login page. It binds a LoginViewHolder to the inflated layout and sends
 * login clicks to LoginViewModel.loginWithPassword. It prefills the phone field from the view
 * model's captcha value. A switch button hides this fragment and shows the shortcut login
 * fragment, found by class-name tag in the activity's fragment manager.
 */
package com.biz.ui.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseLazyFragment;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class PasswordLoginFragment extends BaseLazyFragment<LoginViewModel> {
    /**
     * Created in onViewCreated and unbound in onDestroyView. It is valid only between those two
     * calls.
     */
    LoginViewHolder viewHolder;

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(LoginViewModel.class, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_password_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here runs once per view; a second unbind on the same holder would throw.
        viewHolder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHolder = new LoginViewHolder(view);
        // bindListeners needs edit_username and sets up the delete icon only if this layout has
        // one.
        viewHolder.bindListeners();
        PasswordLoginFragment target = this;
        viewHolder.setLoginClickListener(o -> target.onLoginClick(o));
        // btn_login_change is looked up directly, so this layout must contain it.
        ViewClicks.clicks(findViewById(R.id.btn_login_change)).subscribe(o -> onLoginChangeClick(o));

        viewModel.getCaptcha()
                .observe(this, s -> fillUsername(s));
    }

    // switches back to the shortcut login page
    private void onLoginChangeClick(Object o) {
        // Both fragments are looked up by their class names as tags, so they must have been added
        // to the activity under those tags.
        Fragment sourceFragment = getActivity().getSupportFragmentManager().findFragmentByTag(this.getClass().getName());
        Fragment targetFragment = getActivity().getSupportFragmentManager().findFragmentByTag(ShortcutLoginFragment.class.getName());
        // hide/show keeps both fragments alive and swaps which one is visible.
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().hide(sourceFragment).show(targetFragment).commitAllowingStateLoss();
        // hide/show does not run the target's view lifecycle again, so onFragmentShow is called
        // directly to let it update, for example its title.
        if (targetFragment instanceof BaseLazyFragment) {
            ((BaseLazyFragment) targetFragment).onFragmentShow();
        }
    }

    private void fillUsername(String s) {
        // The phone field is filled only when the value is non-empty and the field is still empty,
        // so a number the user already typed is kept.
        if(!TextUtils.isEmpty(s) && TextUtils.isEmpty(viewHolder.editUsername.getText().toString())) viewHolder.editUsername.setText(s);
    }

    private void onLoginClick(Object o) {
        // The progress view is shown before the view model checks the input, even when that check
        // fails.
        setProgressVisible(true);
        viewModel.loginWithPassword(viewHolder.getUsername(), viewHolder.getPassword());
    }
}
