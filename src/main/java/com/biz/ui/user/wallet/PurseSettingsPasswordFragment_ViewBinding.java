/*
 * Binds the password-settings fragment's views: it looks up two password fields, two toggle images
 * and a change-password button under the given root and stores them on the fragment. All three
 * clickable views send their taps through a debouncing listener to the one onViewClicked(View)
 * method, so that method must tell them apart by view id. The clickable views are also kept in
 * private fields so unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.biz.ui.user.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class PurseSettingsPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PurseSettingsPasswordFragment target;

  private View viewShowPassword;

  private View viewShowPassword2;

  private View viewChangePassword;

  @UiThread
  public PurseSettingsPasswordFragment_ViewBinding(final PurseSettingsPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has the wrong
    // type, so the layout must contain every id bound here.
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.showPassword, "field 'showPassword' and method 'onViewClicked'");
    target.showPassword = Utils.castView(view, R.id.showPassword, "field 'showPassword'", ImageView.class);
    // The raw view is kept apart from the fragment field so unbind can still remove the listener
    // after it has cleared the fragment's references.
    viewShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editPwd2 = Utils.findRequiredViewAsType(source, R.id.edit_pwd2, "field 'editPwd2'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.showPassword2, "field 'showPassword2' and method 'onViewClicked'");
    target.showPassword2 = Utils.castView(view, R.id.showPassword2, "field 'showPassword2'", ImageView.class);
    viewShowPassword2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_password, "field 'btnChangePassword' and method 'onViewClicked'");
    target.btnChangePassword = Utils.castView(view, R.id.btn_change_password, "field 'btnChangePassword'", Button.class);
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurseSettingsPasswordFragment target = this.target;
    // The first call clears target, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPwd = null;
    target.showPassword = null;
    target.editPwd2 = null;
    target.showPassword2 = null;
    target.btnChangePassword = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the fragment
    // can no longer be reached through these views.
    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewShowPassword2.setOnClickListener(null);
    viewShowPassword2 = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
  }
}
