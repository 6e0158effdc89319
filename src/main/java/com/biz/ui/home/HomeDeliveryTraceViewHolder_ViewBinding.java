/*
 * Binds the holder's icon and mMapView fields to views found under the given root and nulls them
 * on unbind; a second unbind throws because the first one clears the target.
 */
package com.biz.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;

public class HomeDeliveryTraceViewHolder_ViewBinding implements Unbinder {
  private HomeDeliveryTraceViewHolder target;

  @UiThread
  public HomeDeliveryTraceViewHolder_ViewBinding(HomeDeliveryTraceViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.mapview, "field 'mMapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDeliveryTraceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.mMapView = null;
  }
}
