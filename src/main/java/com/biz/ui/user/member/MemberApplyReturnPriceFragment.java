/*
 * Shows the member's refund application. It displays the saved amount, the fee and the difference
 * from the launching intent, the user's masked phone and avatar, and a button that sends the
 * refund request. The vip flag set in onAttach decides both which request is sent and which
 * view-model result is watched. When the watched result arrives, the form is swapped for the
 * success panel, which shows the difference again. A link on that panel switches the main screen
 * to its home tab.
 */
package com.biz.ui.user.member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.api.UserManager;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.model.entity.UserEntity;
import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.main.MainActivity;
import com.biz.util.ActivityStack;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

/**
 * 申请退差价: when the membership saved less than it cost, the member applies for the difference
 * back (/users/expirePlusRefund for PLUS, /users/expireVipRefund for the paid VIP card, by
 * "KEY_TYPE"). "KEY_KEY" is the amount saved, "KEY_KEY1" the fee paid and "KEY_KEY2" the
 * difference, all in cents.
 */
public class MemberApplyReturnPriceFragment extends BaseLiveDataFragment<MemberCenterViewModel> {

    AppCompatImageView mAvatar;
    TextView tvUsername;
    TextView tvContent2;
    TextView tvContent3;
    TextView tvContent4;
    TextView tvContent6;
    TextView tvContent7;
    Button btnReturnPrice;
    View mLayoutReturnPrice;
    View mLayoutReturnPriceSuccess;
    TextView mTvReturnHome;

    private Unbinder unbinder;
    /**
     * True only when KEY_TYPE is exactly "FRANCHISEE_MEMBER"; any other value, or none, takes the
     * PLUS path.
     */
    private boolean vip;
    /**
     * Kept from the intent so the success panel can show it again later.
     */
    private long difference;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initViewModel(MemberCenterViewModel.class);
        vip = TextUtils.equals("FRANCHISEE_MEMBER", getActivity().getIntent().getStringExtra("KEY_TYPE"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_apply_return_price, container, false);
        // The bound views live until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_apply_return_price);
        // Missing extras read as 0 and show as a zero price.
        long saved = getActivity().getIntent().getLongExtra("KEY_KEY", 0);
        long paid = getActivity().getIntent().getLongExtra("KEY_KEY1", 0);
        difference = getActivity().getIntent().getLongExtra("KEY_KEY2", 0);

        UserEntity user = UserManager.getInstance().getUserInfo();
        // With no logged-in user, the name and avatar keep whatever the layout shows.
        if (user != null) {
            tvUsername.setText(user.getHideMobile());
            Glide.with(mAvatar).load(user.portraitUrl)
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_user_logo)).into(mAvatar);
        }
        tvContent2.setText(PriceFormatter.formatPrice(saved));
        tvContent3.setText(PriceFormatter.formatPrice(paid));
        tvContent4.setText(PriceFormatter.formatPrice(difference));

        // Each new view starts on the form, not on the success panel.
        mLayoutReturnPrice.setVisibility(View.VISIBLE);
        mLayoutReturnPriceSuccess.setVisibility(View.GONE);
        // The observed result must match the call made in applyReturnPrice, or the success panel
        // would never appear.
        if (vip) {
            viewModel.getWithdrawResult().observe(this, this::showReturnSuccess);
        } else {
            viewModel.getPayResult().observe(this, this::showReturnSuccess);
        }
        ViewClicks.clicks(btnReturnPrice).subscribe(this::applyReturnPrice);
        ViewClicks.clicks(mTvReturnHome).subscribe(this::returnHome);
    }

    private void applyReturnPrice(Object o) {
        // The progress shown here is hidden again in showReturnSuccess.
        setProgressVisible(true);
        if (vip) {
            viewModel.loadWithdraw();
        } else {
            viewModel.loadPayResult();
        }
    }

    /**
     * The result itself is not read; its arrival alone is enough to show success.
     */
    private void showReturnSuccess(Object result) {
        setProgressVisible(false);
        mLayoutReturnPrice.setVisibility(View.GONE);
        mLayoutReturnPriceSuccess.setVisibility(View.VISIBLE);
        tvContent6.setText(PriceFormatter.formatPrice(difference));
        tvContent7.setText(R.string.text_return_price_to_wallet);
    }

    private void returnHome(Object o) {
        // Something happens only when the top activity is the main screen; otherwise the tap has
        // no effect.
        Activity main = ActivityStack.getTopActivity();
        if (main instanceof MainActivity) {
            ((MainActivity) main).switchToHomeTab();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
