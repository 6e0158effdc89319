/*
 * Connects seven views of a location layout to the fields of LocationFragment and disconnects them
 * again. The constructor looks up each id in the source view with Butter Knife's
 * findRequiredViewAsType, which throws if a view is missing or has another type, so the layout
 * must contain all seven. unbind drops the stored target and nulls every field. It may run only
 * once; a second call throws IllegalStateException.
 */
package com.biz.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    target.ivFailed = Utils.findRequiredViewAsType(source, R.id.iv_failed, "field 'ivFailed'", AppCompatImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.btnSelectAddr = Utils.findRequiredViewAsType(source, R.id.btn_select_addr, "field 'btnSelectAddr'", Button.class);
    target.btnLocation = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'btnLocation'", Button.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", AppCompatImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are nulled, and this is what makes a repeated
    // unbind throw.
    this.target = null;

    target.ivFailed = null;
    target.tvResult = null;
    target.tvTip = null;
    target.btnSelectAddr = null;
    target.btnLocation = null;
    target.ivLoading = null;
    target.tvLocation = null;
  }
}
