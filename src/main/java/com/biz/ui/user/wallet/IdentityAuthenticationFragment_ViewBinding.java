/*
 * Binds the fragment's verification-code field and its two buttons to the inflated view, sends
 * clicks on btn_code and btn_next through onViewClicked, and on unbind nulls the fields and
 * removes the listeners. The fragment calls unbind from onDestroyView, and a second call throws.
 */
package com.biz.ui.user.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class IdentityAuthenticationFragment_ViewBinding implements Unbinder {
    private IdentityAuthenticationFragment target;

    private View btnCodeView;
    private View btnNextView;

    @UiThread
    public IdentityAuthenticationFragment_ViewBinding(IdentityAuthenticationFragment target, View source) {
        this.target = target;

        View view;
        // Bound by type only; findRequiredViewAsType throws if the id is missing or the view is
        // not a MaterialEditText.
        target.editVerificationCode = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'editVerificationCode'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
        target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
        btnCodeView = view;
        // Debounced, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        IdentityAuthenticationFragment target = this.target;
        // Guards against a double unbind; after this the target fields are null, so the fragment
        // must not touch them once its view is destroyed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editVerificationCode = null;
        target.btnCode = null;
        target.btnNext = null;

        btnCodeView.setOnClickListener(null);
        btnCodeView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
