/*
 * Connects the log-off fragment's four view fields to the inflated layout and disconnects them
 * again. The constructor looks up each id with `Utils.findRequiredViewAsType`, which fails when
 * the view is missing or has another type. `unbind` nulls the fields and the stored target, so a
 * second call throws `IllegalStateException`.
 */
package com.biz.ui.user.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class LogOffValidateFragment_ViewBinding implements Unbinder {
  private LogOffValidateFragment target;

  @UiThread
  public LogOffValidateFragment_ViewBinding(LogOffValidateFragment target, View source) {
    this.target = target;

    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'etCode'", MaterialEditText.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnGetCode'", TextView.class);
    target.btnLogOff = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnLogOff'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogOffValidateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeat `unbind` reaches the guard above
    // instead of touching the fragment.
    this.target = null;

    target.tvSubtitle = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnLogOff = null;
  }
}
