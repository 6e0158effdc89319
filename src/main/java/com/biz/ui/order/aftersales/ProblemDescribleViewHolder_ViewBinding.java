/*
 * Fills and clears the comment box, counter and photo container fields of a
 * ProblemDescribleViewHolder; each lookup requires the id to exist with the stated type, and
 * unbind nulls the fields and drops its target.
 */
package com.biz.ui.order.aftersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class ProblemDescribleViewHolder_ViewBinding implements Unbinder {
  private ProblemDescribleViewHolder target;

  @UiThread
  public ProblemDescribleViewHolder_ViewBinding(ProblemDescribleViewHolder target, View source) {
    this.target = target;

    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.tvReasonCount = Utils.findRequiredViewAsType(source, R.id.tv_reason_count, "field 'tvReasonCount'", TextView.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photoLayout, "field 'photoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemDescribleViewHolder target = this.target;
    // Calling unbind a second time throws, as target is already null; the fields are cleared only
    // after the target is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editComment = null;
    target.tvReasonCount = null;
    target.photoLayout = null;
  }
}
