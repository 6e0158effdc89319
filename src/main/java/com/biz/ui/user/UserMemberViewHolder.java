/*
 * Shows the member and points entries of the user page and routes taps on them. The constructor
 * binds the views and registers a click handler on each of the two layouts. Each handler passes
 * its navigation step to UserManager.checkLogin along with the current activity. The member center
 * or points center fragment is opened through ActivityRouter only through that call.
 */
package com.biz.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.ui.user.integral.IntegralCenterFragment;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

/**
 * Description:会员
 */

public class UserMemberViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_member) TextView tvMember;
    @BindView(R.id.tv_member_subtitle) TextView tvMemberSubtitle;
    @BindView(R.id.tv_grow_score) TextView tvGrowScore;
    @BindView(R.id.layout_member_center) ConstraintLayout layoutMemberCenter;
    @BindView(R.id.tv_integral) TextView tvIntegral;
    @BindView(R.id.tv_integral_subtitle) TextView tvIntegralSubtitle;
    @BindView(R.id.tv_integral_coin) TextView tvIntegralCoin;
    @BindView(R.id.layout_integral_center) ConstraintLayout layoutIntegralCenter;

    public UserMemberViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        // Handlers are registered only after ButterKnife.bind, because layoutMemberCenter and
        // layoutIntegralCenter are null until then.
        ViewClicks.clicks(layoutMemberCenter).subscribe(o -> this.onMemberClick(o));
        ViewClicks.clicks(layoutIntegralCenter).subscribe(o -> this.onIntegralClick(o));
    }

    private void onMemberClick(Object object) {
        UserManager.getInstance().checkLogin(getActivity(), () -> this.openMemberCenter());
    }

    private void onIntegralClick(Object object) {
        UserManager.getInstance().checkLogin(getActivity(), () -> this.openIntegralCenter());
    }

    private void openMemberCenter() {
        ActivityRouter.create().startFragment(getActivity(), MemberCenterFragment.class);
    }

    private void openIntegralCenter() {
        // Unlike the member center, the points center is started through startFragmentWithFlag
        // with false.
        ActivityRouter.create().startFragment(getActivity(), IntegralCenterFragment.class, false);
    }

}
