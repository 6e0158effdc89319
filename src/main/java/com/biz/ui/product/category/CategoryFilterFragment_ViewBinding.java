/*
 * ButterKnife binding for CategoryFilterFragment. The constructor looks up each required view in
 * the inflated layout and assigns it to the fragment's field, throwing if an id is missing, and
 * unbind nulls those fields again.
 */
package com.biz.ui.product.category;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class CategoryFilterFragment_ViewBinding implements Unbinder {
  private CategoryFilterFragment target;

  @UiThread
  public CategoryFilterFragment_ViewBinding(CategoryFilterFragment target, View source) {
    this.target = target;

    // Ids come from two R classes, matching the @BindView ids declared in the fragment.
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.btnClearAll = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_clear_all, "field 'btnClearAll'");
    target.mBtnConfirm = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFilterFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mImgClose = null;
    target.layout = null;
    target.btnClearAll = null;
    target.mBtnConfirm = null;
  }
}
