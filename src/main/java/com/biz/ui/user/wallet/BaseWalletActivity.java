package com.biz.ui.user.wallet;

import android.view.View;

import com.biz.base.BaseLiveDataActivity;
import com.biz.base.BaseViewModel;

/**
 * A stored-value account screen (the e-wallet, the beer card): its balance is reloaded by
 * {@link #refreshWallet()} after a charge or a payment (PayFlowController). The bar above the
 * content ({@link #statusBarContainer}) reaches under the transparent status bar.
 */
public abstract class BaseWalletActivity<VM extends BaseViewModel> extends BaseLiveDataActivity<VM> {

    /** The view holding the toolbar: the app bar, or else the toolbar's parent. */
    protected View statusBarContainer;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (appBarLayout != null) {
            statusBarContainer = appBarLayout;
        } else if (toolbar != null) {
            statusBarContainer = (View) toolbar.getParent();
        }
    }

    /** Reloads the account's balance and what depends on it. */
    public abstract void refreshWallet();
}
