/*
 * Looks up the views of the member-plus opening screen in an inflated layout and stores them in
 * the fields of a MemberPlusOpenFragment, then clears those fields again on request. The
 * constructor does all the binding in one pass over the root view, and unbind reverses it field by
 * field. The two calls share the fragment reference, which must be bound once and unbound at most
 * once, in that order.
 */
package com.biz.ui.user.member;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;
import com.biz.widget.MaterialEditText;

public class MemberPlusOpenFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and cleared; set in the constructor and nulled by unbind, so
   * null here means the bindings are already gone.
   */
  private MemberPlusOpenFragment fragment;

  /**
   * Must run on the UI thread with source being the already inflated root. Each lookup throws an
   * IllegalStateException that quotes the field text if the id is absent from the layout, so one
   * missing view fails the whole binding.
   */
  @UiThread
  public MemberPlusOpenFragment_ViewBinding(MemberPlusOpenFragment fragment, View source) {
    this.fragment = fragment;
    // This id comes from com.biz.http.R, while every other id below comes from a different R
    // class, so the layout must carry ids from both.
    fragment.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    fragment.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.iv_close, "field 'mImgClose'");
    // The AsType variant also casts the found view to the given class and throws, quoting the
    // field text, if the view in the layout is of another type.
    fragment.etReferee = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.et_referee, "field 'etReferee'", MaterialEditText.class);
    fragment.tvGiftTitle = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_gift_title, "field 'tvGiftTitle'", TextView.class);
    fragment.recyclerViewGift = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.recyclerview_gift, "field 'recyclerViewGift'", RecyclerView.class);
    // Three parallel groups follow, for options 1, 2 and 3, each binding a container plus year,
    // amount, old price and tag texts; adding a fourth option means one more set here and in
    // unbind.
    fragment.layoutTime1 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.layout_time_1, "field 'layoutTime1'", ConstraintLayout.class);
    fragment.tvYear1 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_year1, "field 'tvYear1'", TextView.class);
    fragment.tvAmount1 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_amount1, "field 'tvAmount1'", TextView.class);
    fragment.tvOldPrice1 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_old_price1, "field 'tvOldPrice1'", TextView.class);
    fragment.tvTag1 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    fragment.layoutTime2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.layout_time_2, "field 'layoutTime2'", ConstraintLayout.class);
    fragment.tvYear2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_year2, "field 'tvYear2'", TextView.class);
    fragment.tvAmount2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_amount2, "field 'tvAmount2'", TextView.class);
    fragment.tvOldPrice2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_old_price2, "field 'tvOldPrice2'", TextView.class);
    fragment.tvTag2 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_tag2, "field 'tvTag2'", TextView.class);
    fragment.layoutTime3 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.layout_time_3, "field 'layoutTime3'", ConstraintLayout.class);
    fragment.tvYear3 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_year3, "field 'tvYear3'", TextView.class);
    fragment.tvAmount3 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_amount3, "field 'tvAmount3'", TextView.class);
    fragment.tvOldPrice3 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_old_price3, "field 'tvOldPrice3'", TextView.class);
    fragment.tvTag3 = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_tag3, "field 'tvTag3'", TextView.class);
    // Bound as a plain View with no cast, so the layout may use any view type for this id.
    fragment.layoutActivity = Utils.findRequiredView(source, com.sytelio.b2c.R.id.layout_activity, "field 'layoutActivity'");
    fragment.tvActivityPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_activity_price, "field 'tvActivityPrice'", TextView.class);
    fragment.tvDiscountTitle = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_discount_title, "field 'tvDiscountTitle'", TextView.class);
    fragment.tvDiscountPrice = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    fragment.layoutTimeSelect = Utils.findRequiredView(source, com.sytelio.b2c.R.id.layout_time_select, "field 'layoutTimeSelect'");
    // Bound as a CheckBox, so the field and the layout view must both be CheckBox-compatible
    // despite the tv prefix.
    fragment.tvProtocol = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_protocol, "field 'tvProtocol'", CheckBox.class);
    fragment.tvBottomBtn = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_bottom_btn, "field 'tvBottomBtn'", TextView.class);
    fragment.tvBottomBtnTip = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_bottom_btn_tip, "field 'tvBottomBtnTip'", TextView.class);
    fragment.ivBottomBtn = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.iv_bottom_btn, "field 'ivBottomBtn'", AppCompatImageView.class);
    fragment.layoutGift = Utils.findRequiredView(source, com.sytelio.b2c.R.id.layout_gift, "field 'layoutGift'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local first so the field can be nulled before the view fields
    // are cleared.
    MemberPlusOpenFragment fragment = this.fragment;
    // A second unbind lands here because the first one set the field to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    // Dropping every view reference lets the view tree be collected while the fragment lives on;
    // any later use of these fields in the fragment will see null.
    fragment.mContentView = null;
    fragment.mImgClose = null;
    fragment.etReferee = null;
    fragment.tvGiftTitle = null;
    fragment.recyclerViewGift = null;
    fragment.layoutTime1 = null;
    fragment.tvYear1 = null;
    fragment.tvAmount1 = null;
    fragment.tvOldPrice1 = null;
    fragment.tvTag1 = null;
    fragment.layoutTime2 = null;
    fragment.tvYear2 = null;
    fragment.tvAmount2 = null;
    fragment.tvOldPrice2 = null;
    fragment.tvTag2 = null;
    fragment.layoutTime3 = null;
    fragment.tvYear3 = null;
    fragment.tvAmount3 = null;
    fragment.tvOldPrice3 = null;
    fragment.tvTag3 = null;
    fragment.layoutActivity = null;
    fragment.tvActivityPrice = null;
    fragment.tvDiscountTitle = null;
    fragment.tvDiscountPrice = null;
    fragment.layoutTimeSelect = null;
    fragment.tvProtocol = null;
    fragment.tvBottomBtn = null;
    fragment.tvBottomBtnTip = null;
    fragment.ivBottomBtn = null;
    fragment.layoutGift = null;
  }
}
