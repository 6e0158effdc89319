/*
 * Connects BottomPayDialog's fields to the views of its layout and routes clicks on the four
 * buttons to onViewClicked; unbind reverses all of it. The constructor fills the target's fields
 * and also keeps its own references to the clicked views, so that unbind can detach their
 * listeners later. unbind may run only once.
 */
package com.biz.ui.user.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class BottomPayDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private BottomPayDialog target;

    /**
     * Held only so unbind can remove the click listener; the checkmark ImageViews need no such
     * field because they get no listener.
     */
    private View closeBtnView;
    private View weixinBtnView;
    private View alipayBtnView;
    private View cardBtnView;

    @UiThread
    public BottomPayDialog_ViewBinding(BottomPayDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and castView throws if the
        // view is not an ImageView, so a layout change fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onViewClicked'");
        target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
        closeBtnView = view;
        // The debouncing listener filters rapid repeat taps before forwarding to onViewClicked,
        // which matters because each choice reports to the listener and dismisses the sheet.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The checkmarks are bound by type only; onViewClicked toggles their visibility.
        target.weixinChecked = Utils.findRequiredViewAsType(source, R.id.weixinChecked, "field 'weixinChecked'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.weixinBtn, "field 'weixinBtn' and method 'onViewClicked'");
        target.weixinBtn = Utils.castView(view, R.id.weixinBtn, "field 'weixinBtn'", LinearLayout.class);
        weixinBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.alipayChecked = Utils.findRequiredViewAsType(source, R.id.alipayChecked, "field 'alipayChecked'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.alipayBtn, "field 'alipayBtn' and method 'onViewClicked'");
        target.alipayBtn = Utils.castView(view, R.id.alipayBtn, "field 'alipayBtn'", LinearLayout.class);
        alipayBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cardChecked = Utils.findRequiredViewAsType(source, R.id.cardChecked, "field 'cardChecked'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cardBtn, "field 'cardBtn' and method 'onViewClicked'");
        target.cardBtn = Utils.castView(view, R.id.cardBtn, "field 'cardBtn'", LinearLayout.class);
        cardBtnView = view;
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
        BottomPayDialog target = this.target;
        // A second unbind fails here instead of reaching the already-nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeBtn = null;
        target.weixinChecked = null;
        target.weixinBtn = null;
        target.alipayChecked = null;
        target.alipayBtn = null;
        target.cardChecked = null;
        target.cardBtn = null;

        // Removing the listeners drops the anonymous listeners' reference to the dialog.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        weixinBtnView.setOnClickListener(null);
        weixinBtnView = null;
        alipayBtnView.setOnClickListener(null);
        alipayBtnView = null;
        cardBtnView.setOnClickListener(null);
        cardBtnView = null;
    }
}
