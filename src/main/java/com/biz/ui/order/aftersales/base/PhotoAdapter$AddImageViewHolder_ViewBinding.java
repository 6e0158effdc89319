/*
 * Connects the add-image row's holder to its button: the constructor looks the view up by id and
 * stores it in the holder field, and unbind clears that field again.
 */
package com.biz.ui.order.aftersales.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PhotoAdapter$AddImageViewHolder_ViewBinding implements Unbinder {
  private PhotoAdapter.AddImageViewHolder target;

  @UiThread
  public PhotoAdapter$AddImageViewHolder_ViewBinding(PhotoAdapter.AddImageViewHolder target,
      View source) {
    this.target = target;

    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.AddImageViewHolder target = this.target;
    // The target is set to null on the first unbind, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addButton = null;
  }
}
