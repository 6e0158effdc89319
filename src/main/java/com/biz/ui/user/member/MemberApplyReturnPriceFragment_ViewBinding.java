/*
 * Connects a MemberApplyReturnPriceFragment to the views of its layout and later releases them.
 * The constructor looks up each view by id under the given root and stores it in a field of the
 * fragment; unbind clears those fields and the stored target, so unbind works only once per
 * binding.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class MemberApplyReturnPriceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the bindings as already cleared.
   */
  private MemberApplyReturnPriceFragment target;

  @UiThread
  public MemberApplyReturnPriceFragment_ViewBinding(MemberApplyReturnPriceFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source or the view has another
    // type; the quoted text names the field in that message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AppCompatImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    target.tvContent4 = Utils.findRequiredViewAsType(source, R.id.tv_content4, "field 'tvContent4'", TextView.class);
    target.tvContent6 = Utils.findRequiredViewAsType(source, R.id.tv_content6, "field 'tvContent6'", TextView.class);
    target.tvContent7 = Utils.findRequiredViewAsType(source, R.id.tv_content7, "field 'tvContent7'", TextView.class);
    target.btnReturnPrice = Utils.findRequiredViewAsType(source, R.id.btn_return_price, "field 'btnReturnPrice'", Button.class);
    // These two layouts are found without a type check, so the fields hold them as plain View.
    target.mLayoutReturnPrice = Utils.findRequiredView(source, R.id.layout_return_price, "field 'mLayoutReturnPrice'");
    target.mLayoutReturnPriceSuccess = Utils.findRequiredView(source, R.id.layout_return_price_success, "field 'mLayoutReturnPriceSuccess'");
    target.mTvReturnHome = Utils.findRequiredViewAsType(source, R.id.tv_return_home, "field 'mTvReturnHome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberApplyReturnPriceFragment target = this.target;
    // A second unbind call throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the fragment with no references into the view hierarchy.
    target.mAvatar = null;
    target.tvUsername = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.tvContent4 = null;
    target.tvContent6 = null;
    target.tvContent7 = null;
    target.btnReturnPrice = null;
    target.mLayoutReturnPrice = null;
    target.mLayoutReturnPriceSuccess = null;
    target.mTvReturnHome = null;
  }
}
