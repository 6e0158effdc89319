/*
 * Fills and clears the view fields of an AftersaleServiceTypeViewHolder: the constructor looks up
 * each id in the source view and assigns it to the target, and unbind nulls them all so the holder
 * stops referencing the views.
 */
package com.biz.ui.order.aftersales;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class AftersaleServiceTypeViewHolder_ViewBinding implements Unbinder {
  private AftersaleServiceTypeViewHolder target;

  @UiThread
  public AftersaleServiceTypeViewHolder_ViewBinding(AftersaleServiceTypeViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class; the
    // quoted field name goes into that message.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radio_button1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radio_button2, "field 'radioButton2'", RadioButton.class);
    target.promptLayout = Utils.findRequiredView(source, R.id.layout_prompt, "field 'promptLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AftersaleServiceTypeViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.promptLayout = null;
  }
}
