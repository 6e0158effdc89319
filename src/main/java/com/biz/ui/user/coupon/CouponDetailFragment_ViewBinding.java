/*
 * Fills CouponDetailFragment's view fields: the constructor looks up each view by id in the
 * inflated root and assigns it to the matching field, and unbind clears them. ButterKnife.bind in
 * the fragment creates this object, and the fragment calls unbind in onDestroyView.
 */
package com.biz.ui.user.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class CouponDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to record that the bindings are cleared.
   */
  private CouponDetailFragment target;

  @UiThread
  public CouponDetailFragment_ViewBinding(CouponDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. A layout mismatch therefore shows up at bind time rather than as a
    // null field later.
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mTextNo = Utils.findRequiredViewAsType(source, R.id.text_no, "field 'mTextNo'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mTextType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'mTextType'", TextView.class);
    target.mTextDepotLimit = Utils.findRequiredViewAsType(source, R.id.text_depot_limit, "field 'mTextDepotLimit'", TextView.class);
    target.mDashview = Utils.findRequiredViewAsType(source, R.id.dashview, "field 'mDashview'", DashView.class);
    // These two views, and mBtnToBuy, are looked up without a type cast because their fields are
    // plain View.
    target.leftHalfView = Utils.findRequiredView(source, R.id.left_half_view, "field 'leftHalfView'");
    target.rightHalfView = Utils.findRequiredView(source, R.id.right_half_view, "field 'rightHalfView'");
    target.mImageTiaoCode = Utils.findRequiredViewAsType(source, R.id.image_tiao_code, "field 'mImageTiaoCode'", ImageView.class);
    target.mQrView = Utils.findRequiredViewAsType(source, R.id.qr_view, "field 'mQrView'", ImageView.class);
    target.mTextDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mTextDesc'", TextView.class);
    target.mBtnToBuy = Utils.findRequiredView(source, R.id.btn_to_buy, "field 'mBtnToBuy'");
    target.blurGroup = Utils.findRequiredViewAsType(source, R.id.group_blur, "field 'blurGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the destroyed view tree, so any later
    // use of these fields would hit null.
    target.mTvTopTitle = null;
    target.mTextNo = null;
    target.mTextPrice = null;
    target.mTvUnit = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mTextType = null;
    target.mTextDepotLimit = null;
    target.mDashview = null;
    target.leftHalfView = null;
    target.rightHalfView = null;
    target.mImageTiaoCode = null;
    target.mQrView = null;
    target.mTextDesc = null;
    target.mBtnToBuy = null;
    target.blurGroup = null;
  }
}
