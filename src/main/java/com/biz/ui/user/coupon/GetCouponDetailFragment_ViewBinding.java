/*
 * Generated ButterKnife binding. It fills the fragment's @BindView fields from the inflated view
 * and sets them back to null on unbind.
 */
package com.biz.ui.user.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class GetCouponDetailFragment_ViewBinding implements Unbinder {
  private GetCouponDetailFragment target;
  
  @UiThread
  public GetCouponDetailFragment_ViewBinding(GetCouponDetailFragment target, View source) {
    this.target = target;
    
    // Throws if a view with this id is missing or has the wrong type, so the layout must contain
    // every bound id.
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mTextType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'mTextType'", TextView.class);
    target.mDashview = Utils.findRequiredViewAsType(source, R.id.dashview, "field 'mDashview'", DashView.class);
    target.mTextGet = Utils.findRequiredViewAsType(source, R.id.text_get, "field 'mTextGet'", TextView.class);
    target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mTextDesc'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    GetCouponDetailFragment target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call hit the check above.
    this.target = null;
    
    target.mTextPrice = null;
    target.mTextName = null;
    target.mTextDate = null;
    target.mTextTime = null;
    target.mTextType = null;
    target.mDashview = null;
    target.mTextGet = null;
    target.mTextDesc = null;
  }
}
