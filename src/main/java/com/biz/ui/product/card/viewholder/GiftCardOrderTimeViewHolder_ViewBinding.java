/*
 * Connects each view field of GiftCardOrderTimeViewHolder to its view inside the item view, and
 * clears them again on unbind. The container, title, description, first slot, slot texts,
 * third-delivery views and 24-hour view are optional and may stay null. layoutTime2 to layoutTime4
 * and both compensation views are required, and their lookups throw if the layout lacks them.
 * unbind may run once; a second call throws IllegalStateException.
 */
package com.biz.ui.product.card.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GiftCardOrderTimeViewHolder_ViewBinding implements Unbinder {
  private GiftCardOrderTimeViewHolder target;

  @UiThread
  public GiftCardOrderTimeViewHolder_ViewBinding(GiftCardOrderTimeViewHolder target, View source) {
    this.target = target;

    // Plain findViewById is used for untyped optional views, and findOptionalViewAsType is used
    // where a TextView cast is needed.
    target.containerTime = source.findViewById(R.id.container_time);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findOptionalViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.layoutTime1 = source.findViewById(R.id.layout_time_1);
    target.tvUp1 = Utils.findOptionalViewAsType(source, R.id.tv_up1, "field 'tvUp1'", TextView.class);
    target.tvDown1 = Utils.findOptionalViewAsType(source, R.id.tv_down1, "field 'tvDown1'", TextView.class);
    // Required lookup: a layout without layout_time_2 fails while the holder is being built, as do
    // the other findRequired calls below.
    target.layoutTime2 = Utils.findRequiredView(source, R.id.layout_time_2, "field 'layoutTime2'");
    target.tvUp2 = Utils.findOptionalViewAsType(source, R.id.tv_up2, "field 'tvUp2'", TextView.class);
    target.tvDown2 = Utils.findOptionalViewAsType(source, R.id.tv_down2, "field 'tvDown2'", TextView.class);
    target.layoutTime3 = Utils.findRequiredView(source, R.id.layout_time_3, "field 'layoutTime3'");
    target.tvUp3 = Utils.findOptionalViewAsType(source, R.id.tv_up3, "field 'tvUp3'", TextView.class);
    target.tvDown3 = Utils.findOptionalViewAsType(source, R.id.tv_down3, "field 'tvDown3'", TextView.class);
    target.layoutTime4 = Utils.findRequiredView(source, R.id.layout_time_4, "field 'layoutTime4'");
    target.tvUp4 = Utils.findOptionalViewAsType(source, R.id.tv_up4, "field 'tvUp4'", TextView.class);
    target.tvDown4 = Utils.findOptionalViewAsType(source, R.id.tv_down4, "field 'tvDown4'", TextView.class);
    // The compensation notice and its tip are required because the event handler uses them without
    // null checks.
    target.layoutSlowCompensate = Utils.findRequiredView(source, R.id.layout_slow_compensate, "field 'layoutSlowCompensate'");
    target.tvSlowCompensateTip = Utils.findRequiredViewAsType(source, R.id.tv_slow_compensate_tip, "field 'tvSlowCompensateTip'", TextView.class);
    target.layoutThirdDelivery = source.findViewById(R.id.layout_third_delivery);
    target.tvThirdDeliveryName = Utils.findOptionalViewAsType(source, R.id.tv_third_delivery_name, "field 'tvThirdDeliveryName'", TextView.class);
    target.layoutShare24HourArrive = source.findViewById(R.id.layout_share_24hour_arrive);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCardOrderTimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail the check above.
    this.target = null;

    target.containerTime = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.layoutTime1 = null;
    target.tvUp1 = null;
    target.tvDown1 = null;
    target.layoutTime2 = null;
    target.tvUp2 = null;
    target.tvDown2 = null;
    target.layoutTime3 = null;
    target.tvUp3 = null;
    target.tvDown3 = null;
    target.layoutTime4 = null;
    target.tvUp4 = null;
    target.tvDown4 = null;
    target.layoutSlowCompensate = null;
    target.tvSlowCompensateTip = null;
    target.layoutThirdDelivery = null;
    target.tvThirdDeliveryName = null;
    target.layoutShare24HourArrive = null;
  }
}
