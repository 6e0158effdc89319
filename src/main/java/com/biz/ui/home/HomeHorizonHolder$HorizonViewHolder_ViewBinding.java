/*
 * Fills HorizonViewHolder.mIcon with the ImageView of id iv_brand from the item view, failing if
 * it is absent or of another type. unbind sets it back to null, and a second unbind throws.
 */
package com.biz.ui.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class HomeHorizonHolder$HorizonViewHolder_ViewBinding implements Unbinder {
  private HomeHorizonHolder.HorizonViewHolder target;

  @UiThread
  public HomeHorizonHolder$HorizonViewHolder_ViewBinding(HomeHorizonHolder.HorizonViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'mIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHorizonHolder.HorizonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
  }
}
