/*
 * Looks up each view of a LoginViewHolder by resource id and stores it in the holder's fields. It
 * also clears those fields again through unbind. Optional lookups leave a field null when the
 * layout has no such id, which lets one holder serve several layouts.
 */
package com.biz.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.biz.widget.SeparatedEditText;
import com.sytelio.b2c.R;

public class LoginViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, and that null is how a repeated unbind is detected.
   */
  private LoginViewHolder target;

  @UiThread
  public LoginViewHolder_ViewBinding(LoginViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is missing and otherwise casts the view to
    // the given class. The string names the field in the cast error message.
    target.editUsername = Utils.findOptionalViewAsType(source, R.id.edit_username, "field 'editUsername'", MaterialEditText.class);
    target.editPwd = Utils.findOptionalViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.checkBox = Utils.findOptionalViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.tvTip = Utils.findOptionalViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Fields declared as plain View need no cast, so findViewById is enough, and it also yields
    // null when the id is absent.
    target.deleteIV = source.findViewById(R.id.iv_delete);
    target.btnLogin = Utils.findOptionalViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.getTTSView = source.findViewById(R.id.tv_get_tts);
    target.verificationCode = Utils.findOptionalViewAsType(source, R.id.verificationCode, "field 'verificationCode'", TextView.class);
    target.tvSendMobile = Utils.findOptionalViewAsType(source, R.id.tv_send_mobile, "field 'tvSendMobile'", TextView.class);
    target.separatedEditText = Utils.findOptionalViewAsType(source, R.id.edit_code, "field 'separatedEditText'", SeparatedEditText.class);
    target.wxLoginBtn = source.findViewById(R.id.wx_login_btn);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginViewHolder target = this.target;
    // A second unbind fails fast here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the holder.
    this.target = null;

    // Nulling the views drops the holder's references to the destroyed view hierarchy.
    target.editUsername = null;
    target.editPwd = null;
    target.checkBox = null;
    target.tvTip = null;
    target.deleteIV = null;
    target.btnLogin = null;
    target.getTTSView = null;
    target.verificationCode = null;
    target.tvSendMobile = null;
    target.separatedEditText = null;
    target.wxLoginBtn = null;
  }
}
