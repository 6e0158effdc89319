/*
 * Binds the views of the time-delivery preview fragment from its inflated layout into that
 * fragment's fields, and clears them again. The constructor looks up every required view by id and
 * fails if one is missing or has the wrong type. unbind() nulls each field it set and refuses to
 * run a second time.
 */
package com.biz.ui.order.preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class PreviewTimeDeliveryNewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(); null afterwards marks the bindings as cleared.
   */
  private PreviewTimeDeliveryNewFragment target;

  @UiThread
  public PreviewTimeDeliveryNewFragment_ViewBinding(PreviewTimeDeliveryNewFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source; the quoted text names the field in
    // that error message.
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
    target.mBtnConfirm = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'");
    // The AsType variants also cast the view, failing if it is not a TextView or RecyclerView as
    // declared.
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.openTimeTV = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.open_time_tv, "field 'openTimeTV'", TextView.class);
    target.dateRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.date_list, "field 'dateRecyclerView'", RecyclerView.class);
    target.timeRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.time_list, "field 'timeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewTimeDeliveryNewFragment target = this.target;
    // A second unbind() call fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mImgClose = null;
    target.mBtnConfirm = null;
    target.mTitle = null;
    target.openTimeTV = null;
    target.dateRecyclerView = null;
    target.timeRecyclerView = null;
  }
}
