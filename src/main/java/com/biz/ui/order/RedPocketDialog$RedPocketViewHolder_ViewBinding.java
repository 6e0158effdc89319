/*
 * Generated ButterKnife binding that fills RedPocketViewHolder's four view fields from its item
 * view and clears them again on unbind.
 */
package com.biz.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class RedPocketDialog$RedPocketViewHolder_ViewBinding implements Unbinder {
  private RedPocketDialog.RedPocketViewHolder target;

  @UiThread
  public RedPocketDialog$RedPocketViewHolder_ViewBinding(RedPocketDialog.RedPocketViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id and casts the view to the field's type, failing with
    // a message that names the field if the view is absent or has another type.
    target.mTextMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'mTextMoney'", TextView.class);
    target.mTextType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'mTextType'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mBtnUse = Utils.findRequiredViewAsType(source, R.id.btn_use, "field 'mBtnUse'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPocketDialog.RedPocketViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null on the first call; the local copy
    // keeps the holder reachable while its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextMoney = null;
    target.mTextType = null;
    target.mTextTime = null;
    target.mBtnUse = null;
  }
}
