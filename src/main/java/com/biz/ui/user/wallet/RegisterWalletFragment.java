/*
 * Wallet registration screen that attaches RegisterWalletViewModel to the shared base fragment as
 * soon as it is attached.
 */
package com.biz.ui.user.wallet;

import android.content.Context;

public class RegisterWalletFragment extends BaseRegisterWalletFragment {
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initViewModel(RegisterWalletViewModel.class);
  }
}
