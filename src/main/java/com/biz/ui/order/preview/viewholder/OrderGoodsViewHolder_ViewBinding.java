/*
 * Binds every OrderGoodsViewHolder field to a required view in source, so a layout missing any id
 * throws during construction, and unbind releases them. The icon id is taken from butterknife.R
 * and the rest from the app's R. unbind clears all fields and may run only once.
 */
package com.biz.ui.order.preview.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class OrderGoodsViewHolder_ViewBinding implements Unbinder {
  private OrderGoodsViewHolder target;

  @UiThread
  public OrderGoodsViewHolder_ViewBinding(OrderGoodsViewHolder target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // Same butterknife.R id that the holder declares.
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.textNumber2 = Utils.findRequiredViewAsType(source, R.id.text_number2, "field 'textNumber2'", TextView.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", TextView.class);
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
    target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'textMoney'", TextView.class);
    target.textView45 = Utils.findRequiredViewAsType(source, R.id.textView45, "field 'textView45'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGoodsViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.icon = null;
    target.textNumber = null;
    target.icon2 = null;
    target.textNumber2 = null;
    target.textTotal = null;
    target.layoutGoods = null;
    target.textMoney = null;
    target.textView45 = null;
  }
}
