/*
 * Shows the success screen after a card charge and offers two exits. On view creation it darkens
 * the status bar, sets the title and subscribes to clicks on both buttons. The mall button
 * switches MainActivity to its home tab, but only if MainActivity is the top activity on the
 * stack. The wallet button posts a refresh event on the default EventBus and then closes this
 * screen. Views are bound in onCreateView and unbound in onDestroyView, so the button fields are
 * valid only between those two calls.
 */
package com.biz.ui.user.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.event.WalletRefreshEvent;
import com.biz.ui.main.MainActivity;
import com.biz.util.ActivityStack;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class WalletChargeCardSuccessFragment  extends BaseLiveDataFragment {
    @BindView(R.id.btn_to_mall)
    TextView btnToMall;
    @BindView(R.id.btn_to_wallet)
    TextView btnToWallet;

    /**
     * Set in onCreateView and used in onDestroyView, so it must not be replaced in between.
     */
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model has to be created at attach time, before the view exists.
        initViewModel(WalletViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_charge_card_success,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls both button fields, so nothing may use them after the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(R.string.text_charge_success);

        ViewClicks.clicks(btnToMall).subscribe(v -> {
            // If the top activity is not MainActivity, or the stack is empty, the tap does nothing
            // and this screen stays open.
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity != null && topActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) topActivity;
                mainActivity.getWindow()
                        .getDecorView()
                        .postDelayed(() -> {
                          mainActivity.switchToHomeTab();
                        }, 300);
            }
        });
        ViewClicks.clicks(btnToWallet).subscribe(this::onWalletButtonClick);
    }

    private void onWalletButtonClick(Object obj) {
        // The event is posted before finish, so any subscriber can reload the wallet data before
        // this screen closes.
        EventBus.getDefault().post(new WalletRefreshEvent());
        finish();
    }
}
