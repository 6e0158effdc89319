/*
 * Binds the views of a PreviewProductViewHolder_old item to its fields and later releases them.
 * The constructor looks up eight required child views in the given source view and assigns them to
 * the target's fields. unbind sets those same fields back to null. One binding serves one target
 * and can be unbound only once.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewProductViewHolder_old_ViewBinding implements Unbinder {
  private PreviewProductViewHolder_old target;

  @UiThread
  public PreviewProductViewHolder_old_ViewBinding(PreviewProductViewHolder_old target, View source) {
    // The target is kept so that unbind can reach the same fields later.
    this.target = target;

    // Each lookup is required. ButterKnife throws if the id is absent from source or the view is
    // not of the requested class, and it names the field in the message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
    target.textTotalCount = Utils.findRequiredViewAsType(source, R.id.text_total_count, "field 'textTotalCount'", TextView.class);
    target.layoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layoutGoods'", LinearLayout.class);
    target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'textMoney'", TextView.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'textTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewProductViewHolder_old target = this.target;
    // A second unbind finds the target already null and throws, rather than silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.icon = null;
    target.icon2 = null;
    target.icon3 = null;
    target.textTotalCount = null;
    target.layoutGoods = null;
    target.textMoney = null;
    target.textTotal = null;
  }
}
