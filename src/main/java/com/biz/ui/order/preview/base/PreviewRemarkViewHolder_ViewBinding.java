/*
 * Fills the remark holder's three view fields from source by id and nulls them again on unbind;
 * each lookup is required, so a missing id or a wrong view class throws while binding.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewRemarkViewHolder_ViewBinding implements Unbinder {
  private PreviewRemarkViewHolder target;

  @UiThread
  public PreviewRemarkViewHolder_ViewBinding(PreviewRemarkViewHolder target, View source) {
    this.target = target;

    target.editOrderRemark = Utils.findRequiredViewAsType(source, R.id.edit_order_remark, "field 'editOrderRemark'", EditText.class);
    target.layoutOrderRemark = Utils.findRequiredViewAsType(source, R.id.layout_order_remark, "field 'layoutOrderRemark'", LinearLayout.class);
    target.viewClear = Utils.findRequiredView(source, R.id.iv_clear, "field 'viewClear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewRemarkViewHolder target = this.target;
    // Guards against a second unbind: the target reference is cleared right after this check, so
    // only the first call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editOrderRemark = null;
    target.layoutOrderRemark = null;
    target.viewClear = null;
  }
}
