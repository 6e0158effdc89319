/*
 * ButterKnife binder that fills the five annotated view fields of a PaymentItemView from the
 * inflated view and clears them again on unbind.
 */
package com.biz.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaymentItemView_ViewBinding implements Unbinder {
  private PaymentItemView target;

  @UiThread
  public PaymentItemView_ViewBinding(PaymentItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and names the quoted
    // field in the message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleHint = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.title_hint, "field 'titleHint'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.icon_right, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentItemView target = this.target;
    // Unbinding works once; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.titleHint = null;
    target.tvBalance = null;
    target.ivCheck = null;
  }
}
