/*
 * Binds the address list's add button to the fragment's btnNext field and sends its clicks to
 * onViewClicked(). unbind clears both the field and the listener, and throws if called twice
 * because clearing target marks the binding as spent.
 */
package com.biz.ui.user.address;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class AddressFragment_ViewBinding implements Unbinder {
    private AddressFragment target;

    /**
     * This separate reference lets unbind remove the click listener after the fragment's btnNext
     * field has already been nulled.
     */
    private View nextButtonView;

    @UiThread
    public AddressFragment_ViewBinding(final AddressFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = view;
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnNext = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;

    }
}
