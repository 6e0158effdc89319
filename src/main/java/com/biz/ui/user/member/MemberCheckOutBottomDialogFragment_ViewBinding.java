/*
 * Binds the checkout fragment's annotated view fields to views in its layout and clears them again
 * on unbind.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class MemberCheckOutBottomDialogFragment_ViewBinding implements Unbinder {
  private MemberCheckOutBottomDialogFragment target;

  @UiThread
  public MemberCheckOutBottomDialogFragment_ViewBinding(MemberCheckOutBottomDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredView fails when an id is missing from the layout. The content id is taken from
    // com.biz.http.R, the rest from the app's R.
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
    target.tvPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.btn_confirm, "field 'btnPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCheckOutBottomDialogFragment target = this.target;
    // A second unbind throws, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mImgClose = null;
    target.tvPrice = null;
    target.mRecyclerView = null;
    target.btnPay = null;
  }
}
