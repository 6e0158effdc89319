/*
 * Payment result screen that binds its views with ButterKnife in onCreateView and releases them in
 * onDestroyView. The view model is created in onAttach so it exists when onViewCreated requests
 * user info. When that info arrives, its fields are merged into the UserEntity cached by
 * UserManager, which is then saved. The member-centre text opens the coupon tab screen.
 */
package com.biz.ui.user.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.UserInfoEntity;
import com.biz.ui.user.UserInfoViewModel;
import com.biz.ui.user.coupon.CouponTabActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.math.BigDecimal;

public class MemberPayResultFragment extends BaseLiveDataFragment<UserInfoViewModel> {

    @BindView(R.id.iv_result)
    AppCompatImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_go_member_center)
    TextView tvGoMemberCenter;
    Unbinder unbinder;

    /**
     * The click value is ignored; it starts CouponTabActivity, then calls finish().
     */
    private void goToCouponTab(Object object){
        ActivityRouter.create(getActivity(), CouponTabActivity.class).start();
        finish();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initViewModel(UserInfoViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_pay_result_layout, container, false);
        // Kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("支付结果");

        ViewClicks.clicks(tvGoMemberCenter).subscribe(this::goToCouponTab);

        viewModel.requestUserInfoEntity();
        // Tied to the view lifecycle, so results arriving after the view is destroyed are not
        // delivered.
        viewModel.getInfoLiveData().observe(getViewLifecycleOwner(), userInfoEntity -> {
            if( userInfoEntity != null ){
                UserEntity user = UserManager.getInstance().getUserInfo();
                // Each field sits in its own try, so a bad value leaves only that field at its
                // cached value. For example, a null or non-numeric point makes parseInt throw
                // NumberFormatException while the other fields still update.
                try{
                    user.point = Integer.parseInt(userInfoEntity.point);
                } catch (Exception e){}

                try{
                    user.couponQuantity = Integer.parseInt(userInfoEntity.couponCnt);
                } catch (Exception e){}

                try{
                    user.walletBalance = userInfoEntity.walletBalance;
                } catch (Exception e){}

                try{
                    user.integralRedStatus = userInfoEntity.integralRedStatus;
                } catch (Exception e){}

                try{
                    user.msgRedStatus = userInfoEntity.msgRedStatus;
                } catch (Exception e){}

                try{
                    // A null memberSimpleInfoVo throws before any assignment, so the three member
                    // fields update together or not at all.
                    UserInfoEntity.MemberSimpleInfo memberSimpleInfoVo = userInfoEntity.memberSimpleInfoVo;
                    user.memberLevelName = memberSimpleInfoVo.levelName;
                    user.memberGrow = memberSimpleInfoVo.grow;
                    user.memberType = memberSimpleInfoVo.type;
                } catch (Exception e){}

                try{
                    if( userInfoEntity.icons != null && userInfoEntity.icons.header != null && userInfoEntity.icons.header.size() > 0 ){
                        // The text is read as a decimal and stored in hundredths: "12.50" becomes
                        // 1250, and "1.005" becomes 100.5, truncated to 100. Non-numeric text
                        // throws and leaves both beer-card fields unchanged.
                        user.beercardBalance = new BigDecimal(userInfoEntity.icons.header.get(0).txt.trim()).multiply(new BigDecimal(100)).longValue();
                        user.hasTurnedOnBeerCard = userInfoEntity.icons.header.get(0).ext.opened;
                    }
                } catch (Exception e){}

                // Unlike the fields above, the order counts are guarded by a null check rather
                // than a try.
                if( userInfoEntity.orderCount != null ){
                    user.afterSale = userInfoEntity.orderCount.afterSale;
                    user.waitReceive = userInfoEntity.orderCount.waitReceive;
                    user.waitingComments = userInfoEntity.orderCount.waitingComments;
                    // 待发货
                    user.waitDelivery = userInfoEntity.orderCount.waitDelivery;
                    user.waitPay = userInfoEntity.orderCount.waitPay;
                }

                // Persists the merged user, so fields that failed keep their earlier stored
                // values.
                UserManager.getInstance().saveUser(user);
            }
        });
    }
}
