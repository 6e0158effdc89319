/*
 * Assigns UserGuessLikeViewHolder's title to the TextView found by id in the source view, and sets
 * it to null on unbind.
 */
package com.biz.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserGuessLikeViewHolder_ViewBinding implements Unbinder {
  private UserGuessLikeViewHolder target;

  @UiThread
  public UserGuessLikeViewHolder_ViewBinding(UserGuessLikeViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuessLikeViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException, because the first call already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
