/*
 * Row on the order preview for paying with the in-app wallet, showing its balance and open state.
 * Toggling the check box writes the payment way and wallet flag into the fragment's view model and
 * asks it to rebuild the preview. The charge link opens the wallet screen when the wallet is open,
 * otherwise wallet registration. The constructor only binds views; refreshWalletState fills the
 * row and attaches its listeners.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.ui.user.wallet.RegisterWalletFragment;
import com.biz.ui.user.wallet.WalletActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.PriceFormatter;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class PreviewWalletViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_open_tip)
    TextView tvOpenTip;//未开通钱包的时候显示
    @BindView(R.id.tv_charge)
    TextView tvCharge;//未开通钱包的时候显示为"点击开通"，开通完成后显示为"点击充值"，点击调起相应页面
    @BindView(R.id.radio)
    CheckBox radio;

    private BasePreviewViewModel viewModel;
    private BasePreviewFragment fragment;

    public PreviewWalletViewHolder(View itemView, BasePreviewFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.fragment = fragment;
        this.viewModel = fragment.getViewModel();
    }

    /**
     * Checking is refused while the payment way is "BEER_CARD", as the toast says the two cannot
     * be combined; otherwise checking sets "WALLET" and the flag, and unchecking clears both.
     * Either way the progress indicator shows and onPreviewReset recomputes the preview.
     */
    private void onRadioChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if("BEER_CARD".equals(viewModel.getPaymentWay())){
                radio.setChecked(false);
                ToastUtils.showShort(getContext(), "啤酒卡与电子钱包不可同时使用");
                return;
            }
            viewModel.setPaymentWay("WALLET");
            viewModel.setWalletFlag(true);
        } else {
            viewModel.setPaymentWay(null);
            viewModel.setWalletFlag(false);
        }
        fragment.setProgressVisible(true);
        viewModel.onPreviewReset();
    }

    private void onChargeClick(Object o) {
        if(UserManager.getInstance().isWalletOpened()) {
            ActivityRouter.create(getContext(), WalletActivity.class).start();
        }else {
            ActivityRouter.create().startFragment(getContext(), RegisterWalletFragment.class);
        }
    }

    /**
     * Starts enabled so each call decides afresh; the wallet-open state picks the charge text, tip
     * visibility and text colour.
     */
    public void refreshWalletState() {
        //默认设置可点击
        radio.setEnabled(true);
        if(UserManager.getInstance().isWalletOpened()) {
            tvCharge.setText("点击充值");
            tvOpenTip.setVisibility(View.GONE);
            radio.setTextColor(getColor(R.color.color_ff573e));
        }  else {
            tvCharge.setText("点击开通");
            tvOpenTip.setVisibility(View.VISIBLE);
            radio.setTextColor(getColor(R.color.color_bbbdc1));
        }

        try{
            //优先使用预览数据里的金额，解析失败再使用用户信息里的walletBalance
            String amount = viewModel.walletBalance();
            // walletBalance() is read as an amount in yuan and scaled to cents, so "12.34" becomes
            // 1234 and longValue drops any further decimals; a null or non-numeric string throws
            // and lands in the catch branch.
            long balance =  new BigDecimal(amount).multiply(new BigDecimal(100)).longValue();
            radio.setText(PriceFormatter.formatPrice(balance,10,10,14));
            //钱包余额为0或者没有开通
            if(balance == 0||!UserManager.getInstance().isWalletOpened()){
                radio.setEnabled(false);
                radio.setText(PriceFormatter.formatPrice(balance,10,10,14,R.color.color_bbbdc1));
            }
        }catch (Exception e){
            // The fallback reads the user info's walletBalance as already in cents, or 0 without
            // user info, and applies the same disable rule.
            radio.setText(PriceFormatter.formatPrice(UserManager.getInstance().getUserInfo() == null ? 0 :  UserManager.getInstance().getUserInfo().walletBalance,10,10,14));
            //钱包余额为0或者没有开通
            if(UserManager.getInstance().getUserInfo() == null||UserManager.getInstance().getUserInfo().walletBalance == 0||!UserManager.getInstance().isWalletOpened()){
                radio.setEnabled(false);
                radio.setText(PriceFormatter.formatPrice(UserManager.getInstance().getUserInfo() == null ? 0 :  UserManager.getInstance().getUserInfo().walletBalance,10,10,14,R.color.color_bbbdc1));
            }
        }
        // The check state is restored before the listener is attached, so restoring it does not
        // call onRadioChanged and reset the preview.
        radio.setChecked(viewModel.isWalletFlag());
        radio.setOnCheckedChangeListener(this::onRadioChanged);
        ViewClicks.clicks(tvCharge).subscribe(this::onChargeClick);

    }
}
