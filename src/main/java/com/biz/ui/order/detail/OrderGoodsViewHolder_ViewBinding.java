/*
 * Binds OrderGoodsViewHolder's five view fields by looking up each id in the source view and
 * checking its type, and sets them back to null in unbind.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderGoodsViewHolder_ViewBinding implements Unbinder {
  private OrderGoodsViewHolder target;

  @UiThread
  public OrderGoodsViewHolder_ViewBinding(OrderGoodsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing or the view has a
    // different type.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textCustomerFlag = Utils.findRequiredViewAsType(source, R.id.tv_customer_flag, "field 'textCustomerFlag'", TextView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
    target.tvExpend = Utils.findRequiredViewAsType(source, R.id.tv_expend, "field 'tvExpend'", TextView.class);
    target.groupExpend = Utils.findRequiredViewAsType(source, R.id.group_expend, "field 'groupExpend'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGoodsViewHolder target = this.target;
    // unbind can run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so this binding no longer references
    // the holder.
    this.target = null;

    target.textTitle = null;
    target.textCustomerFlag = null;
    target.itemContainer = null;
    target.tvExpend = null;
    target.groupExpend = null;
  }
}
