/*
 * Binds BottomPursePerfectInfoDialog's four fields to layout views and sends clicks on close and
 * btn_confirm to onViewClicked, which in both cases only dismisses the dialog. unbind clears the
 * fields and detaches the two listeners, and it may run exactly once.
 */
package com.biz.ui.user.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class BottomPursePerfectInfoDialog_ViewBinding implements Unbinder {
    private BottomPursePerfectInfoDialog target;

    private View closeView;
    /**
     * Kept only so unbind can remove the listener set on btn_confirm.
     */
    private View confirmView;

    @UiThread
    public BottomPursePerfectInfoDialog_ViewBinding(BottomPursePerfectInfoDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two text fields get no click handler; the dialog watches their text itself right
        // after binding, so they must already be set when that wiring runs.
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", EditText.class);
        target.textIdNum = Utils.findRequiredViewAsType(source, R.id.text_id_num, "field 'textIdNum'", EditText.class);
        // Throws at bind time if btn_confirm is missing or is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view;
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
        BottomPursePerfectInfoDialog target = this.target;
        // Unbinding twice throws rather than touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.close = null;
        target.textName = null;
        target.textIdNum = null;
        target.btnConfirm = null;

        // Clearing the listeners also releases the anonymous listeners' hold on the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
