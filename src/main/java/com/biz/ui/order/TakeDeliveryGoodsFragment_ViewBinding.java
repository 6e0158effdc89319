/*
 * Generated ButterKnife binding for TakeDeliveryGoodsFragment. The constructor finds three
 * required views, stores them in the fragment's fields and routes their clicks to the fragment's
 * onViewClicked, while also keeping its own references to the views. unbind reverses this: it
 * nulls the fragment fields, detaches each click listener and drops the references. It may run
 * only once per binding.
 */
package com.biz.ui.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class TakeDeliveryGoodsFragment_ViewBinding implements Unbinder {
  private TakeDeliveryGoodsFragment target;

  /**
   * Kept here rather than read back from the fragment, so unbind can still detach the listener
   * after it has already nulled the fragment's field.
   */
  private View redPacketView;

  private View orderDetailView;

  private View commentView;

  @UiThread
  public TakeDeliveryGoodsFragment_ViewBinding(final TakeDeliveryGoodsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imaget_red_packet, "field 'imagetRedPacket' and method 'onViewClicked'");
    target.imagetRedPacket = Utils.castView(view, R.id.imaget_red_packet, "field 'imagetRedPacket'", ImageView.class);
    redPacketView = view;
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so rapid taps
    // reach onViewClicked once; all three views share that handler, and v tells it which one was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_order_detail, "field 'textOrderDetail' and method 'onViewClicked'");
    target.textOrderDetail = Utils.castView(view, R.id.text_order_detail, "field 'textOrderDetail'", TextView.class);
    orderDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_comment, "field 'textComment' and method 'onViewClicked'");
    target.textComment = Utils.castView(view, R.id.text_comment, "field 'textComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeDeliveryGoodsFragment target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagetRedPacket = null;
    target.textOrderDetail = null;
    target.textComment = null;

    // Removing the listeners stops the anonymous classes, which capture the fragment, from staying
    // reachable through the views after unbinding.
    redPacketView.setOnClickListener(null);
    redPacketView = null;
    orderDetailView.setOnClickListener(null);
    orderDetailView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
