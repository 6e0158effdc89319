/*
 * Assigns BottomProductListFragment's title, content panel, close icon and recycler view from the
 * inflated view. It fails at once if any is missing, and the field description in the message
 * names the field. The content id is taken from com.biz.http.R and the others from com.sytelio.b2c.R,
 * as in the annotations. unbind drops all four references.
 */
package com.biz.ui.order.customerleave;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class BottomProductListFragment_ViewBinding implements Unbinder {
  private BottomProductListFragment target;

  @UiThread
  public BottomProductListFragment_ViewBinding(BottomProductListFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mContentView = Utils.findRequiredView(source, com.biz.http.R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, R.id.icon_close, "field 'mImgClose'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomProductListFragment target = this.target;
    // target is nulled on the first unbind, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContentView = null;
    target.mImgClose = null;
    target.mRecyclerView = null;
  }
}
