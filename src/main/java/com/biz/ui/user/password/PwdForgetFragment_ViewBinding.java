/*
 * Binds PwdForgetFragment's phone and code inputs and its two buttons, and routes clicks on both
 * buttons to the fragment's single onViewClicked. It keeps the clicked views itself so unbind can
 * remove their listeners. unbind clears the fragment's fields, detaches the listeners, and may run
 * only once.
 */
package com.biz.ui.user.password;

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

public class PwdForgetFragment_ViewBinding implements Unbinder {
  private PwdForgetFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View btnCodeView;

  private View btnVerifyView;

  @UiThread
  public PwdForgetFragment_ViewBinding(final PwdForgetFragment target, View source) {
    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", MaterialEditText.class);
    // The view is fetched once and used both as the field value and as the click source. castView
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    // DebouncingOnClickListener keeps a rapid double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both buttons share this handler, so onViewClicked has to tell them apart by the clicked
        // view.
        target.onViewClicked(clickedView);
      }
    });
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onViewClicked'");
    target.btnVerify = Utils.castView(view, R.id.btn_verify, "field 'btnVerify'", Button.class);
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdForgetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.btnCode = null;
    target.editCode = null;
    target.btnVerify = null;

    // Removing the listeners breaks the reference from the views back to target, which the
    // anonymous listeners hold.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
  }
}
