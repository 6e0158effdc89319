/*
 * Reuses the wallet password screen of BaseRegisterWalletFragment to change the password. It swaps
 * in ChangeWalletPasswordViewModel when attached, relabels the title and the submit button, and
 * closes once the setup completes.
 */
package com.biz.ui.user.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytelio.b2c.R;

/**
 * 修改钱包密码
 */
public class ChangeWalletPasswordFragment extends BaseRegisterWalletFragment {

    @Override
    protected void completeWalletSetup() {
        finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Chosen in onAttach so that the view model exists before the view is built.
        initViewModel(ChangeWalletPasswordViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_change_wallet_pwd);
        btnChangePassword.setText(R.string.text_confirm_change);
    }
}
