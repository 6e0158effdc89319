/*
 * Shows a membership reminder popup whose content depends on a type string passed as "KEY_TYPE".
 * It also takes a day count under "KEY_VALUE1" and a price under "KEY_VALUE2". For "NOT_OPEN" only
 * a sized banner image is shown. The two VIP types and the two PLUS types show a titled card with
 * three rights images and a styled charge button. Each action runs its navigation through
 * UserManager.checkLogin and then removes the fragment, opening MemberCenterFragment with KEY_TYPE
 * 1 for the open and PLUS paths or 2 for VIP.
 */
package com.biz.ui.home.adv;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.app.App;
import com.biz.base.BaseFragment;
import com.biz.base.BackPressHandler;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class MemberChargeTipAdvFragment extends BaseFragment implements BackPressHandler {
    @BindView(R.id.iv_not_open)
    public AppCompatImageView ivNotOpen;
    @BindView(R.id.layout_content)
    public View layoutContent;
    @BindView(R.id.btn_close)
    public AppCompatImageView btnClose;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    public TextView tvSubTitle;
    @BindView(R.id.iv_rights1)
    public AppCompatImageView ivRights1;
    @BindView(R.id.iv_rights2)
    public AppCompatImageView ivRights2;
    @BindView(R.id.iv_rights3)
    public AppCompatImageView ivRights3;
    @BindView(R.id.tv_charge)
    public TextView tvCharge;

    /**
     * type selects the branch in onViewCreated. An empty or unmatched value leaves the inflated
     * layout untouched, with only the close button wired.
     */
    private String type;
    /**
     * days fills the %d in the title text.
     */
    private int days;
    /**
     * price is handed to PriceFormatter.formatPrice to build the charge button text.
     */
    private long price;
    /**
     * Holds the ButterKnife binding so onDestroyView can clear the view fields.
     */
    Unbinder unbinder;

    /**
     * checkLogin receives the navigation as a callback. The popup is removed as soon as checkLogin
     * returns, whether or not that callback has run by then.
     */
    private void onPlusChargeClicked(Object any) {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            openMemberCenterForPlus();
        });
        dismissFragment();
    }

    private void onVipChargeClicked(Object any) {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            openMemberCenterForVip();
        });
        dismissFragment();
    }

    private void dismissFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * openMemberCenterFromNotOpen and openMemberCenterForPlus build the same request with KEY_TYPE
     * 1, while openMemberCenterForVip uses 2.
     */
    private void openMemberCenterFromNotOpen() {
        ActivityRouter.create()
                .putExtra("KEY_TYPE", 1)
                .startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    private void openMemberCenterForPlus() {
        ActivityRouter.create()
                .putExtra("KEY_TYPE", 1)
                .startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    private void openMemberCenterForVip() {
        ActivityRouter.create()
                .putExtra("KEY_TYPE", 2)
                .startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    private void onCloseClicked(View view) {
        dismissFragment();
    }

    private void onOpenClicked(Object any) {
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            openMemberCenterFromNotOpen();
        });
        dismissFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Without arguments, type stays null and days and price stay 0. Bundle getters also return
        // null or 0 when a key is absent.
        super.onAttach(context);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type = bundle.getString("KEY_TYPE");
            days = bundle.getInt("KEY_VALUE1");
            price = bundle.getLong("KEY_VALUE2");
        }
    }

    @Override
    public boolean onBackPressed() {
        dismissFragment();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Marks a popup as showing before the layout is inflated.
        UserManager.getInstance().setPopupShowing(true);
        return inflater.inflate(R.layout.fragment_member_charge_adv_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field. The generated binding throws IllegalStateException if unbind
        // runs twice.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before any bound field below is used, including btnClose.
        unbinder = ButterKnife.bind(this, view);

        btnClose.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        // A switch on a null String throws NullPointerException, so the emptiness check guards it.
        // There is no default branch, so any other value changes nothing.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "NOT_OPEN": {
                    ivNotOpen.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                    // 设置图片的大小
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivNotOpen.getLayoutParams();
                    // The banner is the screen width less 48dp, with height in a 208:327
                    // proportion. Example: on a 1080 px screen where dp2px(48) is 144, the width
                    // is 936. Then 936 * 208 / 327 = 595.38, rounded to 595.4 and truncated to 595
                    // px.
                    layoutParams.width = App.getScreenWidth() - DensityUtils.dp2px(48);
                    BigDecimal w = new BigDecimal(layoutParams.width);   //按照比例计算实际的高度
                    BigDecimal h = w.multiply(new BigDecimal(208)).divide(new BigDecimal(327), 1, BigDecimal.ROUND_HALF_UP);
                    layoutParams.height = h.intValue();
                    ivNotOpen.setLayoutParams(layoutParams);
                    Glide.with(ivNotOpen)
                            .load(R.drawable.ic_home_member_open_bg)
                            .into(ivNotOpen);
                    // The banner is this branch's only action, and a tap on it goes through
                    // onOpenClicked.
                    ViewClicks.clicks(ivNotOpen)
                            .subscribe(o -> {
                                onOpenClicked(o);
                            });
                    break;
                }
                // The ADVENT and EXPIRE types share one case. Only the title wording differs,
                // chosen by the TextUtils.equals check below.
                case "VIP_ADVENT":
                case "VIP_EXPIRE": {
                    ivNotOpen.setVisibility(View.GONE);
                    layoutContent.setVisibility(View.VISIBLE);
                    layoutContent.setBackgroundResource(R.drawable.ic_member_charge_vip_bg);
                    tvTitle.setTextColor(getResources().getColor(R.color.color_f8d1bf));
                    tvSubTitle.setTextColor(getResources().getColor(R.color.color_f8d1bf));
                    tvCharge.setBackgroundResource(R.drawable.shape_round_ffe5d8_f2c0aa_gradient_bg);
                    // The EXPIRE text says the membership expired days ago, while the ADVENT text
                    // says how many days remain.
                    if (TextUtils.equals(type, "VIP_EXPIRE")) {
                        tvTitle.setText(String.format("您的VIP会员已过期%d天", days));
                    } else {
                        tvTitle.setText(String.format("您的VIP会员还有%d天到期", days));
                    }
                    tvSubTitle.setText("续费后，即可尊享多项特权");
                    Glide.with(ivRights1)
                            .load(R.drawable.ic_home_vip_right1)
                            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(8))))
                            .into(ivRights1);
                    Glide.with(ivRights2)
                            .load(R.drawable.ic_home_vip_right2)
                            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(8))))
                            .into(ivRights2);
                    Glide.with(ivRights3)
                            .load(R.drawable.ic_home_vip_right3)
                            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(8))))
                            .into(ivRights3);

                    // The charge text joins three pieces with TextUtils.concat: a size 14 prefix
                    // span, the price formatted at size 20 in the bold asset font, and a size 14
                    // suffix span. The font is loaded from assets each time this branch runs.
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
                    SpecialTextUnit beforeSpan = new SpecialTextUnit("低至约", getResources().getColor(com.biz.http.R.color.color_111a2c), 14);
                    SimplifySpanBuild beforeS = new SimplifySpanBuild();
                    beforeS.append(beforeSpan)
                            .append("");

                    CharSequence ss = PriceFormatter.formatPrice(price, 20, 20, com.biz.http.R.color.color_111a2c, typeface);

                    SpecialTextUnit afterSpan = new SpecialTextUnit("元/天 立即续费", getResources().getColor(com.biz.http.R.color.color_111a2c), 14);
                    SimplifySpanBuild afterS = new SimplifySpanBuild();
                    afterS.append(afterSpan)
                            .append("");

                    CharSequence text = TextUtils.concat(beforeS.build(), ss, afterS.build());
                    tvCharge.setText(text);
                    // Charge taps in this branch go to onVipChargeClicked, which opens the member
                    // center with KEY_TYPE 2.
                    ViewClicks.clicks(tvCharge)
                            .subscribe(o -> {
                                onVipChargeClicked(o);
                            });
                    break;
                }
                // Mirrors the VIP branch using PLUS backgrounds and images, with white used for
                // the price spans.
                case "PLUS_ADVENT":
                case "PLUS_EXPIRE": {
                    ivNotOpen.setVisibility(View.GONE);
                    layoutContent.setVisibility(View.VISIBLE);
                    layoutContent.setBackgroundResource(R.drawable.ic_member_charge_plus_bg);
                    tvTitle.setTextColor(getResources().getColor(R.color.color_703600));
                    tvSubTitle.setTextColor(getResources().getColor(R.color.color_703600));
                    tvCharge.setBackgroundResource(R.drawable.shape_703600_8a4708_gradient_bg);
                    if (TextUtils.equals(type, "PLUS_EXPIRE")) {
                        tvTitle.setText(String.format("您的PLUS会员已过期%d天", days));
                    } else {
                        tvTitle.setText(String.format("您的PLUS会员还有%d天到期", days));
                    }
                    tvSubTitle.setText("续费后，即可尊享多项特权");
                    Glide.with(ivRights1)
                            .load(R.drawable.ic_home_plus_right1)
                            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(8))))
                            .into(ivRights1);
                    Glide.with(ivRights2)
                            .load(R.drawable.ic_home_plus_right2)
                            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(8))))
                            .into(ivRights2);
                    Glide.with(ivRights3)
                            .load(R.drawable.ic_home_plus_right3)
                            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(8))))
                            .into(ivRights3);

                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/golos_ui_bold.ttf");
                    SpecialTextUnit beforeSpan = new SpecialTextUnit("低至约", getResources().getColor(com.biz.http.R.color.white), 14);
                    SimplifySpanBuild beforeS = new SimplifySpanBuild();
                    beforeS.append(beforeSpan)
                            .append("");

                    CharSequence ss = PriceFormatter.formatPrice(price, 20, 20, com.biz.http.R.color.white, typeface);

                    SpecialTextUnit afterSpan = new SpecialTextUnit("元/天 立即续费", getResources().getColor(com.biz.http.R.color.white), 14);
                    SimplifySpanBuild afterS = new SimplifySpanBuild();
                    afterS.append(afterSpan)
                            .append("");

                    CharSequence text = TextUtils.concat(beforeS.build(), ss, afterS.build());
                    tvCharge.setText(text);
                    // Charge taps in this branch go to onPlusChargeClicked, which opens the member
                    // center with KEY_TYPE 1.
                    ViewClicks.clicks(tvCharge)
                            .subscribe(o -> {
                                onPlusChargeClicked(o);
                            });
                    break;
                }
            }
        }
        view.setOnClickListener(v -> {
            //拦截透传到后面的层的点击，防止误点击
        });
    }
}
