/*
 * Looks up each view id in the holder's item view and stores the result in the matching public
 * field of ProductDetailHolder, then clears those fields on unbind. Required views go through
 * findRequiredViewAsType, optional ones through findOptionalViewAsType, and one field through a
 * plain findViewById. This object keeps the holder in target until unbind runs. Unbind nulls that
 * reference first and then every field, so each binding can be released only once.
 */
package com.biz.ui.product.detail.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.widget.CountDownView;
import com.biz.widget.NumberView;
import com.biz.widget.SpecView;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;

public class ProductDetailHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null here as a second call.
   */
  private ProductDetailHolder target;

  /**
   * ButterKnife.bind creates this object, so all lookups finish before the holder's constructor
   * body touches any view; source is the holder's itemView.
   */
  @UiThread
  public ProductDetailHolder_ViewBinding(ProductDetailHolder target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the field when the id is absent or the
    // view has the wrong type, so a layout without the banner fails here rather than later in the
    // holder's constructor.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    // Unlike the other optional fields, this one uses findViewById directly. It yields null when
    // the id is missing, and no type cast is needed because the field is declared as View.
    target.mLayoutActivity = source.findViewById(R.id.layout_activity);
    // Optional lookups return null when the id is absent, which matches the @Nullable fields in
    // the holder; a view of the wrong type still throws.
    target.mTvCountTitle = Utils.findOptionalViewAsType(source, R.id.tv_count_title, "field 'mTvCountTitle'", TextView.class);
    target.mActivityPrice = Utils.findOptionalViewAsType(source, R.id.tv_activity_price, "field 'mActivityPrice'", TextView.class);
    target.mActivityTop1 = Utils.findOptionalViewAsType(source, R.id.tv_activity_top1, "field 'mActivityTop1'", TextView.class);
    target.mActivityTop2 = Utils.findOptionalViewAsType(source, R.id.tv_activity_top2, "field 'mActivityTop2'", TextView.class);
    target.mActivityBottom = Utils.findOptionalViewAsType(source, R.id.tv_activity_bottom, "field 'mActivityBottom'", TextView.class);
    target.mTvCountTime = Utils.findOptionalViewAsType(source, R.id.tv_count_time, "field 'mTvCountTime'", CountDownView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLayoutPrice = Utils.findOptionalViewAsType(source, R.id.layout_price, "field 'mLayoutPrice'", LinearLayout.class);
    target.mTvPriceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'mTvPriceType'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'mTvPriceOld'", TextView.class);
    target.mSpecLayout = Utils.findOptionalViewAsType(source, R.id.spec_layout, "field 'mSpecLayout'", TextView.class);
    target.mTvSpec = Utils.findOptionalViewAsType(source, R.id.tv_spec, "field 'mTvSpec'", TextView.class);
    target.mTvEPrice = Utils.findOptionalViewAsType(source, R.id.tv_e_price, "field 'mTvEPrice'", TextView.class);
    target.mTvEPriceOld = Utils.findOptionalViewAsType(source, R.id.tv_e_price_old, "field 'mTvEPriceOld'", TextView.class);
    target.mLayoutSend = Utils.findOptionalViewAsType(source, R.id.layout_send, "field 'mLayoutSend'", LinearLayout.class);
    target.mTvTime = Utils.findOptionalViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mNumberView = Utils.findRequiredViewAsType(source, R.id.number_view, "field 'mNumberView'", NumberView.class);
    target.mLayoutProductType = Utils.findOptionalViewAsType(source, R.id.layout_product_type, "field 'mLayoutProductType'", LinearLayout.class);
    target.mTextSelectedProduct = Utils.findOptionalViewAsType(source, R.id.tv_selected_product_name, "field 'mTextSelectedProduct'", TextView.class);
    target.mLayoutCoupon = Utils.findOptionalViewAsType(source, R.id.layout_coupon, "field 'mLayoutCoupon'", LinearLayout.class);
    target.mTextTitleCoupon = Utils.findOptionalViewAsType(source, R.id.text_title_coupon, "field 'mTextTitleCoupon'", TextView.class);
    target.mLayoutDiscount = Utils.findOptionalViewAsType(source, R.id.layout_discount, "field 'mLayoutDiscount'", LinearLayout.class);
    target.mTextTitleDiscount = Utils.findOptionalViewAsType(source, R.id.text_title_discount, "field 'mTextTitleDiscount'", TextView.class);
    // Both RecyclerViews are required because the holder's constructor calls setLayoutManager on
    // them right after binding.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", RecyclerView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
    target.tagView = Utils.findOptionalViewAsType(source, R.id.tag_view, "field 'tagView'", TextView.class);
    target.mSpecView = Utils.findOptionalViewAsType(source, R.id.spec_group, "field 'mSpecView'", SpecView.class);
    // mTextNo is required, so every layout used with this holder must contain txt_no.
    target.mTextNo = Utils.findRequiredViewAsType(source, R.id.txt_no, "field 'mTextNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailHolder target = this.target;
    // A second call finds target already null and throws, so unbind works only once, and the
    // holder's unbindViews has the same limit.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the guard above trips on any later call.
    this.target = null;

    // Every bound field is set to null, required ones included, so any code that reads holder
    // fields after unbind must expect null.
    target.mBanner = null;
    target.mLayoutActivity = null;
    target.mTvCountTitle = null;
    target.mActivityPrice = null;
    target.mActivityTop1 = null;
    target.mActivityTop2 = null;
    target.mActivityBottom = null;
    target.mTvCountTime = null;
    target.mTvName = null;
    target.mLayoutPrice = null;
    target.mTvPriceType = null;
    target.mTvPrice = null;
    target.mTvPriceOld = null;
    target.mSpecLayout = null;
    target.mTvSpec = null;
    target.mTvEPrice = null;
    target.mTvEPriceOld = null;
    target.mLayoutSend = null;
    target.mTvTime = null;
    target.mNumberView = null;
    target.mLayoutProductType = null;
    target.mTextSelectedProduct = null;
    target.mLayoutCoupon = null;
    target.mTextTitleCoupon = null;
    target.mLayoutDiscount = null;
    target.mTextTitleDiscount = null;
    target.mGridView = null;
    target.mListView = null;
    target.tagView = null;
    target.mSpecView = null;
    target.mTextNo = null;
  }
}
