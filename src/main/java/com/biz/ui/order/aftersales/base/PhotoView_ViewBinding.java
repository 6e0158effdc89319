/*
 * Sets the PhotoView's list field from the inflated layout and clears it on unbind.
 */
package com.biz.ui.order.aftersales.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PhotoView_ViewBinding implements Unbinder {
  private PhotoView target;

  @UiThread
  public PhotoView_ViewBinding(PhotoView target, View source) {
    this.target = target;

    // Fails with the quoted field name when the layout has no list view of the RecyclerView type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoView target = this.target;
    // Unbinding twice is an error, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
