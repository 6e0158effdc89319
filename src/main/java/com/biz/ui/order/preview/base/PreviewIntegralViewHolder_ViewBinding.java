/*
 * Finds the holder's two views by id when it is constructed and assigns them to its fields; unbind
 * clears both fields and can run only once.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PreviewIntegralViewHolder_ViewBinding implements Unbinder {
  private PreviewIntegralViewHolder target;

  @UiThread
  public PreviewIntegralViewHolder_ViewBinding(PreviewIntegralViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type.
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'ivQuestion'", AppCompatImageView.class);
    target.radio = Utils.findRequiredViewAsType(source, com.biz.http.R.id.radio, "field 'radio'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewIntegralViewHolder target = this.target;
    // A second call to unbind throws because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQuestion = null;
    target.radio = null;
  }
}
