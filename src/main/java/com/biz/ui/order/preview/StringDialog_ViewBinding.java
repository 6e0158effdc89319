/*
 * Butter Knife style unbinder paired with StringDialog. The constructor looks up the text_title
 * view in the source as a required TextView, and unbind raises IllegalStateException when its
 * target is null.
 */
package com.biz.ui.order.preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class StringDialog_ViewBinding implements Unbinder {
  private StringDialog target;

  @UiThread
  public StringDialog_ViewBinding(StringDialog target, View source) {
    Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
