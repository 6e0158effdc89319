/*
 * Butter Knife binding for GiftCardProductViewHolder. The constructor fills mRecyclerView from the
 * source view, and unbind sets it back to null. unbind throws if it is called after the bindings
 * are already cleared.
 */
package com.biz.ui.product.card.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GiftCardProductViewHolder_ViewBinding implements Unbinder {
  private GiftCardProductViewHolder target;

  @UiThread
  public GiftCardProductViewHolder_ViewBinding(GiftCardProductViewHolder target, View source) {
    this.target = target;

    // This is an optional lookup: a missing recyclerview id yields null, which matches the
    // @Nullable field.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCardProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
