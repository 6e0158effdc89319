/*
 * Assigns and clears the single itemContainer field of an OrderGoodsViewHolder2: the constructor
 * requires a LinearLayout with id item_container in the source view, and unbind nulls the field.
 */
package com.biz.ui.order.aftersales;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderGoodsViewHolder2_ViewBinding implements Unbinder {
  private OrderGoodsViewHolder2 target;

  @UiThread
  public OrderGoodsViewHolder2_ViewBinding(OrderGoodsViewHolder2 target, View source) {
    this.target = target;

    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGoodsViewHolder2 target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
  }
}
