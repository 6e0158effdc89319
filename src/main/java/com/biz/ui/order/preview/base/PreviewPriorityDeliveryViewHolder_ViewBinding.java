/*
 * ButterKnife binding for PreviewPriorityDeliveryViewHolder: the constructor finds each annotated
 * view in source and assigns it to the holder's fields, failing if one is missing or of the wrong
 * type, and unbind nulls the same fields.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewPriorityDeliveryViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null means the bindings are already cleared.
   */
  private PreviewPriorityDeliveryViewHolder target;

  @UiThread
  public PreviewPriorityDeliveryViewHolder_ViewBinding(PreviewPriorityDeliveryViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type.
    target.layoutPayMember = Utils.findRequiredViewAsType(source, R.id.layout_pay_member, "field 'layoutPayMember'", ConstraintLayout.class);
    target.tvPayMemberRights = Utils.findRequiredViewAsType(source, R.id.tv_pay_member_rights, "field 'tvPayMemberRights'", TextView.class);
    target.groupNormal = Utils.findRequiredViewAsType(source, R.id.group_normal, "field 'groupNormal'", Group.class);
    target.checkBox = Utils.findRequiredViewAsType(source, com.biz.http.R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.ivSVipCheck = Utils.findRequiredViewAsType(source, R.id.iv_svip_check, "field 'ivSVipCheck'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPriorityDeliveryViewHolder target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPayMember = null;
    target.tvPayMemberRights = null;
    target.groupNormal = null;
    target.checkBox = null;
    target.ivSVipCheck = null;
  }
}
