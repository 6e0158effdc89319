/*
 * Finds the fragment's annotated views in the inflated root, stores them in its fields, and sets
 * those fields back to null on unbind. ButterKnife.bind in the fragment's onCreateView creates
 * this binding, and onDestroyView calls unbind.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class PreviewExchangeFragment_ViewBinding implements Unbinder {
  private PreviewExchangeFragment target;

  @UiThread
  public PreviewExchangeFragment_ViewBinding(PreviewExchangeFragment target, View source) {
    this.target = target;

    // findRequiredView fails with an error naming the field if the layout lacks the id, so every
    // view here must exist in the inflated layout.
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
    target.mBtnCancel = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnBuy = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_buy, "field 'mBtnBuy'");
    target.tvDesc = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewExchangeFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment keeps no references to a destroyed view tree.
    target.mContentView = null;
    target.mImgClose = null;
    target.mBtnCancel = null;
    target.mBtnBuy = null;
    target.tvDesc = null;
    target.tvTip = null;
    target.mRecyclerView = null;
  }
}
