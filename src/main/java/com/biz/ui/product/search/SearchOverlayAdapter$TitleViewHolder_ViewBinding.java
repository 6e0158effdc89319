/*
 * Fills TitleViewHolder's title and delete-button fields by looking up required views by id and
 * casting them to TextView. unbind clears those fields again.
 */
package com.biz.ui.product.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchOverlayAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private SearchOverlayAdapter.TitleViewHolder target;

  @UiThread
  public SearchOverlayAdapter$TitleViewHolder_ViewBinding(
      SearchOverlayAdapter.TitleViewHolder target,
      View source
  ) {
    this.target = target;

    // Required lookups fail immediately if the id is missing from the inflated title layout.
    target.mTitle = Utils.findRequiredViewAsType(
        source, R.id.title, "field 'mTitle'",
        TextView.class
    );
    target.mImageDelete = Utils.findRequiredViewAsType(
        source, com.sytelio.b2c.R.id.image_delete, "field \'mImageDelete\'",
        TextView.class
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOverlayAdapter.TitleViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitle = null;
    target.mImageDelete = null;
  }
}
