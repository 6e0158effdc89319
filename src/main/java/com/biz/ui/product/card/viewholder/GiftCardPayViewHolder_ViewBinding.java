/*
 * Butter Knife binding for GiftCardPayViewHolder. The constructor looks up the optional
 * recyclerview view in the source and assigns it to the holder, and unbind clears that reference
 * again. Call unbind at most once.
 */
package com.biz.ui.product.card.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GiftCardPayViewHolder_ViewBinding implements Unbinder {
  private GiftCardPayViewHolder target;

  @UiThread
  public GiftCardPayViewHolder_ViewBinding(GiftCardPayViewHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCardPayViewHolder target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
