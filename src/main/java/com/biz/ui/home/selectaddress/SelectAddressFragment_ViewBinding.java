/*
 * Connects the six view fields of SelectAddressFragment to views in its inflated layout and clears
 * them in unbind. The fragment keeps the returned Unbinder and calls unbind in onDestroyView, so
 * these fields are null from then until the view is created again.
 */
package com.biz.ui.home.selectaddress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class SelectAddressFragment_ViewBinding implements Unbinder {
  private SelectAddressFragment target;

  @UiThread
  public SelectAddressFragment_ViewBinding(SelectAddressFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so a layout change
    // fails at bind time instead of later with a null field.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", TextView.class);
    target.mCityText = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mCityText'", TextView.class);
    target.layoutMyAddress = Utils.findRequiredView(source, R.id.layout_my_address, "field 'layoutMyAddress'");
    target.myAddressTitle = Utils.findRequiredView(source, R.id.my_address_title, "field 'myAddressTitle'");
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    target.nearbyRecyclerview = Utils.findRequiredViewAsType(source, R.id.nearby_recyclerview, "field 'nearbyRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.mCityText = null;
    target.layoutMyAddress = null;
    target.myAddressTitle = null;
    target.tvAddAddress = null;
    target.nearbyRecyclerview = null;
  }
}
