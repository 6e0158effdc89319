/*
 * Butter Knife binding for MemberCheckOutCounterFragment. The constructor looks up the price text,
 * the recycler view and the pay button in the inflated view and assigns them to the fragment's
 * fields. unbind clears them again.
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

import com.sytelio.b2c.R;

public class MemberCheckOutCounterFragment_ViewBinding implements Unbinder {
  private MemberCheckOutCounterFragment target;

  @UiThread
  public MemberCheckOutCounterFragment_ViewBinding(MemberCheckOutCounterFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCheckOutCounterFragment target = this.target;
    // Clearing target here makes a second unbind call fail with this exception instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.mRecyclerView = null;
    target.btnPay = null;
  }
}
