/*
 * Looks up each view of the promotion holder's layout by id, stores it in the matching field of
 * the target holder, and clears every such field again on unbind. The constructor must run after
 * the layout is inflated, because every lookup is a required one: ButterKnife's Utils throws if an
 * id is absent from source or, for the typed lookups, if the view is not of the given class. The
 * target reference is the only state kept, and unbind nulls it first so that a second call fails.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MarqueeTextView;
import com.biz.widget.SettingsItemView;
import com.sytelio.b2c.R;

public class PreviewPromotionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is non-null from construction until the first unbind, which is how a
   * repeated unbind is detected.
   */
  private PreviewPromotionViewHolder target;

  @UiThread
  public PreviewPromotionViewHolder_ViewBinding(PreviewPromotionViewHolder target, View source) {
    this.target = target;

    // Typed lookups cast to the class given last; the quoted field text is only used in the error
    // message when a lookup fails.
    target.viewCoupon = Utils.findRequiredViewAsType(source, R.id.view_coupon, "field 'viewCoupon'", SettingsItemView.class);
    // Untyped lookups keep the plain View, so these fields accept any view type the layout puts at
    // that id.
    target.layoutTip = Utils.findRequiredView(source, R.id.layout_tip, "field 'layoutTip'");
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", MarqueeTextView.class);
    target.ivCloseTip = Utils.findRequiredView(source, R.id.iv_close_tip, "field 'ivCloseTip'");
    target.viewDiscountActivity = Utils.findRequiredViewAsType(source, R.id.view_discount_activity, "field 'viewDiscountActivity'", SettingsItemView.class);
    target.viewSelectGifts = Utils.findRequiredViewAsType(source, R.id.view_select_gifts, "field 'viewSelectGifts'", SettingsItemView.class);
    target.giftLayout = Utils.findRequiredView(source, R.id.layout_goods, "field 'giftLayout'");
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.textNumber2 = Utils.findRequiredViewAsType(source, R.id.text_number2, "field 'textNumber2'", TextView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
    target.textNumber3 = Utils.findRequiredViewAsType(source, R.id.text_number3, "field 'textNumber3'", TextView.class);
    target.viewSelectPriceGifts = Utils.findRequiredViewAsType(source, R.id.view_select_price_gifts, "field 'viewSelectPriceGifts'", SettingsItemView.class);
    target.viewEInvoice = Utils.findRequiredViewAsType(source, R.id.view_e_invoice, "field 'viewEInvoice'", SettingsItemView.class);
    target.viewInviteCode = Utils.findRequiredView(source, R.id.view_invite_code, "field 'viewInviteCode'");
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
    target.tvInviteResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvInviteResult'", TextView.class);
    target.viewClear = Utils.findRequiredView(source, R.id.iv_clear, "field 'viewClear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPromotionViewHolder target = this.target;
    // A second unbind lands here, because the field was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps the layout's views reachable
    // after unbind.
    target.viewCoupon = null;
    target.layoutTip = null;
    target.tvTip = null;
    target.ivCloseTip = null;
    target.viewDiscountActivity = null;
    target.viewSelectGifts = null;
    target.giftLayout = null;
    target.icon = null;
    target.textNumber = null;
    target.icon2 = null;
    target.textNumber2 = null;
    target.icon3 = null;
    target.textNumber3 = null;
    target.viewSelectPriceGifts = null;
    target.viewEInvoice = null;
    target.viewInviteCode = null;
    target.etInviteCode = null;
    target.tvInviteResult = null;
    target.viewClear = null;
  }
}
