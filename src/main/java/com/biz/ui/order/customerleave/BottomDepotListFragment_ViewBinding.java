/*
 * Looks up each view that BottomDepotListFragment declares with @BindView and stores it in the
 * matching field. A missing view makes the lookup fail right away, and the field description in
 * the message names the field. The content id comes from com.biz.http.R and the others from
 * com.sytelio.b2c.R, matching the annotations. unbind nulls the fields again.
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

public class BottomDepotListFragment_ViewBinding implements Unbinder {
  private BottomDepotListFragment target;

  @UiThread
  public BottomDepotListFragment_ViewBinding(BottomDepotListFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mContentView = Utils.findRequiredView(source, com.biz.http.R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, R.id.icon_close, "field 'mImgClose'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomDepotListFragment target = this.target;
    // Nulling target after the first unbind makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContentView = null;
    target.mImgClose = null;
    target.mRecyclerView = null;
  }
}
