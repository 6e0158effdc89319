/*
 * Binds the views of the depot-picker fragment from its inflated layout into that fragment's
 * fields, and clears them again. The constructor looks up each required view by id and fails if
 * one is missing or has the wrong type. unbind() nulls each field it set and refuses a second
 * call.
 */
package com.biz.ui.order.preview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class PreviewUserTransportDepotFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(); null afterwards marks the bindings as cleared.
   */
  private PreviewUserTransportDepotFragment target;

  @UiThread
  public PreviewUserTransportDepotFragment_ViewBinding(PreviewUserTransportDepotFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent under source; the quoted text names the field in
    // that error message.
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
    target.tvOpenLocationTip = Utils.findRequiredView(source, com.sytelio.b2c.R.id.tv_open_location_tip, "field 'tvOpenLocationTip'");
    target.tvLocationAddress = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_location_address, "field 'tvLocationAddress'", TextView.class);
    target.layoutRelocation = Utils.findRequiredView(source, com.sytelio.b2c.R.id.layout_relocation, "field 'layoutRelocation'");
    // findRequiredViewAsType also casts, so a layout whose et_search is not an AppCompatEditText
    // fails here rather than at first use.
    target.etSearch = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.et_search, "field 'etSearch'", AppCompatEditText.class);
    target.btnSearch = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_search, "field 'btnSearch'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewUserTransportDepotFragment target = this.target;
    // A second unbind() call fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.mContentView = null;
    target.mImgClose = null;
    target.tvOpenLocationTip = null;
    target.tvLocationAddress = null;
    target.layoutRelocation = null;
    target.etSearch = null;
    target.btnSearch = null;
    target.mRecyclerView = null;
  }
}
