/*
 * Connects StoreDetailActivity's view fields to the views in its layout. The constructor looks up
 * each id in the source view and assigns the result to the matching field, and unbind clears the
 * fields again. Lookups go through findRequiredViewAsType, which throws with the field name in the
 * message when the id is missing or the view has a different type.
 */
package com.biz.ui.user.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;

public class StoreDetailActivity_ViewBinding implements Unbinder {
  private StoreDetailActivity target;

  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target, View source) {
    // Kept so unbind can reach the fields later; null marks the bindings as already cleared.
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.biz.http.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.txtName = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.mapview, "field 'mMapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.scrollView = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.mMapView = null;
  }
}
