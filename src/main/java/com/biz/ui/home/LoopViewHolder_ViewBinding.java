/*
 * Connects LoopViewHolder's icon and flipper fields to views in the source view. Each view is
 * required to exist with the given type. unbind clears both fields and throws
 * IllegalStateException if called a second time.
 */
package com.biz.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoopViewHolder_ViewBinding implements Unbinder {
  private LoopViewHolder target;

  @UiThread
  public LoopViewHolder_ViewBinding(LoopViewHolder target, View source) {
    this.target = target;

    // The icon id comes from Butter Knife's own R class and the flipper id from the app's R,
    // matching the holder's @BindView annotations.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.loop_view, "field 'viewFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.viewFlipper = null;
  }
}
