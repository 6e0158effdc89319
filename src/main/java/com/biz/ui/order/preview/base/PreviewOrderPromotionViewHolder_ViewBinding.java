/*
 * Finds the promotion holder's nine views by id when it is constructed and assigns them to its
 * public fields; unbind sets every one of them back to null and can run only once. Each lookup
 * throws if its id is missing from the layout or the view has the wrong type, so a mismatched
 * layout fails right at construction instead of at a later use.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

public class PreviewOrderPromotionViewHolder_ViewBinding implements Unbinder {
  private PreviewOrderPromotionViewHolder target;

  @UiThread
  public PreviewOrderPromotionViewHolder_ViewBinding(PreviewOrderPromotionViewHolder target,
                                                     View source) {
    this.target = target;

    target.viewDiscountActivity = Utils.findRequiredViewAsType(source, R.id.view_discount_activity, "field 'viewDiscountActivity'", SettingsItemView.class);
    target.viewSelectGifts = Utils.findRequiredViewAsType(source, R.id.view_select_gifts, "field 'viewSelectGifts'", SettingsItemView.class);
    // giftLayout is a plain View, so it is looked up without a type check.
    target.giftLayout = Utils.findRequiredView(source, R.id.layout_goods, "field 'giftLayout'");
    // The icon id is taken from butterknife.R, while most other ids here come from the app's R.
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.textNumber2 = Utils.findRequiredViewAsType(source, R.id.text_number2, "field 'textNumber2'", TextView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
    target.textNumber3 = Utils.findRequiredViewAsType(source, R.id.text_number3, "field 'textNumber3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewOrderPromotionViewHolder target = this.target;
    // Clearing the target before the fields makes any repeated unbind fail at the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDiscountActivity = null;
    target.viewSelectGifts = null;
    target.giftLayout = null;
    target.icon = null;
    target.textNumber = null;
    target.icon2 = null;
    target.textNumber2 = null;
    target.icon3 = null;
    target.textNumber3 = null;
  }
}
