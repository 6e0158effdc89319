/*
 * Binds and releases the four TextViews of OrderLogisticsViewHolder. The constructor looks each
 * one up by id and casts it, throwing if one is missing or has another type, and unbind nulls
 * them.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderLogisticsViewHolder_ViewBinding implements Unbinder {
  private OrderLogisticsViewHolder target;

  @UiThread
  public OrderLogisticsViewHolder_ViewBinding(OrderLogisticsViewHolder target, View source) {
    this.target = target;

    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextNo = Utils.findRequiredViewAsType(source, R.id.text_no, "field 'mTextNo'", TextView.class);
    target.mTextNoTitle = Utils.findRequiredViewAsType(source, R.id.text_no_title, "field 'mTextNoTitle'", TextView.class);
    target.mBtnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'mBtnCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLogisticsViewHolder target = this.target;
    // Releasing twice throws IllegalStateException, because the first call clears target and this
    // check catches the second.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the holder's public text fields are null for any code still holding the holder.
    target.mTextName = null;
    target.mTextNo = null;
    target.mTextNoTitle = null;
    target.mBtnCopy = null;
  }
}
