/*
 * Connects MemberChargeTipAdvFragment's view fields to the views in its layout and later
 * disconnects them. The constructor looks up each id under the given root view and assigns it to
 * the matching field. unbind then sets every field to null and drops the fragment reference. The
 * constructor must run before the fragment reads those fields, and unbind must run only once.
 */
package com.biz.ui.home.adv;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class MemberChargeTipAdvFragment_ViewBinding implements Unbinder {
    private MemberChargeTipAdvFragment fragment;

    @UiThread
    public MemberChargeTipAdvFragment_ViewBinding(MemberChargeTipAdvFragment fragment, View source) {
        this.fragment = fragment;
        // findRequiredViewAsType throws an error naming the field when the id is missing or the
        // view is of another type. A layout lacking any of these ids therefore fails when binding,
        // rather than leaving a field null.
        fragment.ivNotOpen = Utils.findRequiredViewAsType(source, R.id.iv_not_open, "field 'ivNotOpen'", AppCompatImageView.class);
        fragment.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        fragment.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", AppCompatImageView.class);
        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        fragment.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
        fragment.ivRights1 = Utils.findRequiredViewAsType(source, R.id.iv_rights1, "field 'ivRights1'", AppCompatImageView.class);
        fragment.ivRights2 = Utils.findRequiredViewAsType(source, R.id.iv_rights2, "field 'ivRights2'", AppCompatImageView.class);
        fragment.ivRights3 = Utils.findRequiredViewAsType(source, R.id.iv_rights3, "field 'ivRights3'", AppCompatImageView.class);
        fragment.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberChargeTipAdvFragment target = this.fragment;
        // A second unbind finds the fragment reference already null and throws, so each binding
        // can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fragment reference is dropped before its fields are cleared, so a repeated call is
        // caught by the check above.
        this.fragment = null;
        target.ivNotOpen = null;
        target.layoutContent = null;
        target.btnClose = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivRights1 = null;
        target.ivRights2 = null;
        target.ivRights3 = null;
        target.tvCharge = null;
    }
}
