/*
 * Fills the goods-apply holder's title and item container from a view and clears them again on
 * unbind, for use through ButterKnife.bind. Each lookup throws an error that names the field when
 * the view is missing or has the wrong type.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class CustomerLeaveGoodsApplyViewHolder_ViewBinding implements Unbinder {
  private CustomerLeaveGoodsApplyViewHolder target;

  @UiThread
  public CustomerLeaveGoodsApplyViewHolder_ViewBinding(CustomerLeaveGoodsApplyViewHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerLeaveGoodsApplyViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.itemContainer = null;
  }
}
