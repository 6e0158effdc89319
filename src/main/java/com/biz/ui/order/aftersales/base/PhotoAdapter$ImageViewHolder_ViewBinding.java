/*
 * Fills an image row holder's picture, title and delete-icon fields from its row view, and empties
 * them again on unbind. Each binding object serves one holder and can be unbound only once.
 */
package com.biz.ui.order.aftersales.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class PhotoAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private PhotoAdapter.ImageViewHolder target;

  @UiThread
  public PhotoAdapter$ImageViewHolder_ViewBinding(PhotoAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails with the quoted field name in its message when the id is absent from
    // the row view or the view has another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.imgDelete = null;
  }
}
