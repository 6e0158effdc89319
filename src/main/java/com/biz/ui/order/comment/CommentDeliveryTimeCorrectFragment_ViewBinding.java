/*
 * Binds CommentDeliveryTimeCorrectFragment's @BindView fields to views found in the given source
 * view, and clears them on unbind. findRequiredView and findRequiredViewAsType fail if an id is
 * missing or the view has the wrong type. The fragment creates this through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView.
 */
package com.biz.ui.order.comment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class CommentDeliveryTimeCorrectFragment_ViewBinding implements Unbinder {
  private CommentDeliveryTimeCorrectFragment target;

  @UiThread
  public CommentDeliveryTimeCorrectFragment_ViewBinding(CommentDeliveryTimeCorrectFragment target,
      View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
    target.mBtnConfirm = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'");
    target.dateRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.date_list, "field 'dateRecyclerView'", RecyclerView.class);
    target.timeRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.time_list, "field 'timeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDeliveryTimeCorrectFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mImgClose = null;
    target.mBtnConfirm = null;
    target.dateRecyclerView = null;
    target.timeRecyclerView = null;
  }
}
