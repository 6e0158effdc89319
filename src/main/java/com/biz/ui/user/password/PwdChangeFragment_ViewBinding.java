/*
 * Connects PwdChangeFragment's seven view fields to the views with matching ids in the inflated
 * layout and clears them again on unbind. The constructor runs on the UI thread after inflation.
 * unbind may be called only once, because the target reference is dropped first and a second call
 * throws.
 */
package com.biz.ui.user.password;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class PwdChangeFragment_ViewBinding implements Unbinder {
  private PwdChangeFragment target;

  @UiThread
  public PwdChangeFragment_ViewBinding(PwdChangeFragment target, View source) {
    this.target = target;

    // Each lookup fails straight away if its id is missing or the view has a different type, and
    // the error message names the field.
    target.oldPwdTV = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'oldPwdTV'", MaterialEditText.class);
    target.newPwdTV = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'newPwdTV'", MaterialEditText.class);
    target.newPwdRepeatET = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_repeat, "field 'newPwdRepeatET'", MaterialEditText.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'saveBtn'", Button.class);
    target.icShowPwdOld = Utils.findRequiredViewAsType(source, R.id.showPassword_old, "field 'icShowPwdOld'", ImageView.class);
    target.icShowPwdNew = Utils.findRequiredViewAsType(source, R.id.showPassword_new, "field 'icShowPwdNew'", ImageView.class);
    target.icShowPwdRepeat = Utils.findRequiredViewAsType(source, R.id.showPassword_repeat, "field 'icShowPwdRepeat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdChangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the destroyed view hierarchy be released while the fragment
    // itself stays alive.
    target.oldPwdTV = null;
    target.newPwdTV = null;
    target.newPwdRepeatET = null;
    target.saveBtn = null;
    target.icShowPwdOld = null;
    target.icShowPwdNew = null;
    target.icShowPwdRepeat = null;
  }
}
