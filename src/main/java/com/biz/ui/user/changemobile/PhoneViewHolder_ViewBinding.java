/*
 * Binds the view fields of a PhoneViewHolder to views looked up in a source view, and later clears
 * them. The constructor fills every field once, and unbind nulls the same fields and drops the
 * target, so a second unbind throws. Lookups come in three kinds with different failure behaviour:
 * optional, required and plain findViewById.
 */
package com.biz.ui.user.changemobile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class PhoneViewHolder_ViewBinding implements Unbinder {
  private PhoneViewHolder target;

  @UiThread
  public PhoneViewHolder_ViewBinding(PhoneViewHolder target, View source) {
    this.target = target;

    // The optional lookup gives null when the id is absent from the layout, so the holder must
    // null-check tvCurrentPhone, editPhone, btnCode and checkBox.
    target.tvCurrentPhone = Utils.findOptionalViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    target.editPhone = Utils.findOptionalViewAsType(source, R.id.edit_phone, "field 'editPhone'", MaterialEditText.class);
    target.btnCode = Utils.findOptionalViewAsType(source, R.id.btn_code, "field 'btnCode'", TextView.class);
    // Required lookups fail at bind time with a message naming the field when the id is missing,
    // so every layout used with this holder must contain edit_code and btn_verify.
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", MaterialEditText.class);
    // A plain findViewById also yields null when absent, but its error message does not name the
    // field.
    target.getTTSView = source.findViewById(R.id.tv_get_tts);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'btnVerify'", TextView.class);
    target.customLayout = source.findViewById(R.id.custom_layout);
    target.checkBox = Utils.findOptionalViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.ivDelPhoneNum = source.findViewById(R.id.iv_delete_phone_num);
    target.ivDelCode = source.findViewById(R.id.iv_delete_code);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneViewHolder target = this.target;
    // Guards against unbinding twice, which would otherwise silently re-null already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentPhone = null;
    target.editPhone = null;
    target.btnCode = null;
    target.editCode = null;
    target.getTTSView = null;
    target.btnVerify = null;
    target.customLayout = null;
    target.checkBox = null;
    target.ivDelPhoneNum = null;
    target.ivDelCode = null;
  }
}
