/*
 * Fills CouponView's textNumber and textUnit by looking up their ids in the given source view, and
 * clears them again on unbind. One instance holds one target until unbind is called.
 */
package com.biz.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class CouponView_ViewBinding implements Unbinder {
  private CouponView target;

  @UiThread
  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // field name goes into that error message.
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.textUnit = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'textUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponView target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNumber = null;
    target.textUnit = null;
  }
}
