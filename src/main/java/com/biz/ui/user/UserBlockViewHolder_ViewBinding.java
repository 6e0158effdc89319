/*
 * Assigns UserBlockViewHolder's grid RecyclerView to the view with the list id and clears it on
 * unbind. A missing or wrongly typed view fails at construction with the field named.
 */
package com.biz.ui.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class UserBlockViewHolder_ViewBinding implements Unbinder {
  private UserBlockViewHolder target;

  @UiThread
  public UserBlockViewHolder_ViewBinding(UserBlockViewHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBlockViewHolder target = this.target;
    // Unbinding twice throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
