/*
 * Connects each view field of GiftCardOrderAddressViewHolder to its view inside the item view, and
 * clears them again on unbind. Fields marked @Nullable are looked up with findViewById or
 * findOptionalViewAsType and stay null when the layout lacks them. The rest use the findRequired
 * lookups, which throw when the view is missing or has the wrong type. unbind may run once; a
 * second call throws IllegalStateException.
 */
package com.biz.ui.product.card.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class GiftCardOrderAddressViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private GiftCardOrderAddressViewHolder target;

  @UiThread
  public GiftCardOrderAddressViewHolder_ViewBinding(GiftCardOrderAddressViewHolder target,
                                                    View source) {
    this.target = target;

    // The optional lookups come first: tabs, selection markers, patch banner, delivery layout,
    // detail-address field and group.
    target.viewLeftSelected = source.findViewById(R.id.view_left_selected);
    target.viewRightSelected = source.findViewById(R.id.view_right_selected);
    target.tvTabLeft = Utils.findOptionalViewAsType(source, R.id.tv_tab_left, "field 'tvTabLeft'", TextView.class);
    target.tvTabRight = Utils.findOptionalViewAsType(source, R.id.tv_tab_right, "field 'tvTabRight'", TextView.class);
    target.layoutPatchOrder = source.findViewById(R.id.layout_patch_order);
    target.tvPatchTV = Utils.findOptionalViewAsType(source, R.id.tv_patch_title, "field 'tvPatchTV'", TextView.class);
    target.layoutDelivery = source.findViewById(R.id.layout_delivery);
    // From here on the lookups are required, so a layout lacking any of these ids fails while the
    // holder is being built.
    target.layout = Utils.findRequiredView(source, R.id.constraintLayout, "field 'layout'");
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'userNameTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'phoneTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'addressTV'", TextView.class);
    target.etAddressDetail = Utils.findOptionalViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", MaterialEditText.class);
    target.groupAddressDetail = Utils.findOptionalViewAsType(source, R.id.group_address_detail, "field 'groupAddressDetail'", Group.class);
    target.userDeliveryLayout = Utils.findRequiredView(source, R.id.user_delivery_addr_layout, "field 'userDeliveryLayout'");
    target.userDeliveryAddrTV = Utils.findRequiredViewAsType(source, R.id.tv_user_delivery_addr, "field 'userDeliveryAddrTV'", TextView.class);
    target.userDeliveryPhone = Utils.findRequiredViewAsType(source, R.id.et_user_delivery_phone, "field 'userDeliveryPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCardOrderAddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.viewLeftSelected = null;
    target.viewRightSelected = null;
    target.tvTabLeft = null;
    target.tvTabRight = null;
    target.layoutPatchOrder = null;
    target.tvPatchTV = null;
    target.layoutDelivery = null;
    target.layout = null;
    target.userNameTV = null;
    target.phoneTV = null;
    target.addressTV = null;
    target.etAddressDetail = null;
    target.groupAddressDetail = null;
    target.userDeliveryLayout = null;
    target.userDeliveryAddrTV = null;
    target.userDeliveryPhone = null;
  }
}
