/*
 * Fills OrderCommentViewHolder's eight view fields from a source view and clears them again on
 * unbind. The constructor looks up each id and casts it to the field's type; unbind drops the
 * stored target and nulls every field. Each lookup is required, so a missing or mistyped view
 * fails with a message naming that field.
 */
package com.biz.ui.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.DelayReturnLayoutView;
import com.biz.widget.StarProgressBar;
import com.sytelio.b2c.R;

public class OrderCommentViewHolder_ViewBinding implements Unbinder {
  private OrderCommentViewHolder target;

  @UiThread
  public OrderCommentViewHolder_ViewBinding(OrderCommentViewHolder target, View source) {
    // The target is kept so unbind can clear the same holder's fields later.
    this.target = target;

    // Each required lookup fails with the quoted field name in its message when the view is absent
    // or of another type.
    target.mTextCredits = Utils.findRequiredViewAsType(source, R.id.text_credits, "field 'mTextCredits'", TextView.class);
    // The separator line is stored as a plain View, so no cast is made.
    target.mSpaceLine = Utils.findRequiredView(source, R.id.space_line, "field 'mSpaceLine'");
    target.mTextAppraise = Utils.findRequiredViewAsType(source, R.id.text_appraise, "field 'mTextAppraise'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", StarProgressBar.class);
    target.mTextGrade = Utils.findRequiredViewAsType(source, R.id.text_grade, "field 'mTextGrade'", TextView.class);
    target.delayReturnLayoutView = Utils.findRequiredViewAsType(source, R.id.layout_delay_return, "field 'delayReturnLayoutView'", DelayReturnLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommentViewHolder target = this.target;
    // A second unbind throws, because the target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views once bindings are cleared.
    target.mTextCredits = null;
    target.mSpaceLine = null;
    target.mTextAppraise = null;
    target.mIcon = null;
    target.mTextName = null;
    target.mRatingBar = null;
    target.mTextGrade = null;
    target.delayReturnLayoutView = null;
  }
}
