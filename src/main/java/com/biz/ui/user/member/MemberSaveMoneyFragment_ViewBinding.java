/*
 * ButterKnife binding that fills the three member-type views of MemberSaveMoneyFragment after the
 * base binding has filled the inherited ones. It clears them again in reverse order on unbind.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class MemberSaveMoneyFragment_ViewBinding extends BaseMemberSaveMoneyFragment_ViewBinding {
    private MemberSaveMoneyFragment target;

    @UiThread
    public MemberSaveMoneyFragment_ViewBinding(MemberSaveMoneyFragment target, View source) {
        super(target, source);

        this.target = target;

        target.layoutMemberType = Utils.findRequiredView(source, R.id.layout_member_type, "field 'layoutMemberType'");
        target.ivMemberType = Utils.findRequiredViewAsType(source, R.id.iv_member_type, "field 'ivMemberType'", AppCompatImageView.class);
        target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tv_member_type, "field 'tvMemberType'", TextView.class);
    }

    @Override
    public void unbind() {
        MemberSaveMoneyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutMemberType = null;
        target.ivMemberType = null;
        target.tvMemberType = null;

        super.unbind();
    }
}
