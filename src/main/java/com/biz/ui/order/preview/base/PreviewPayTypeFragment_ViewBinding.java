/*
 * Connects PreviewPayTypeFragment's fields to the views in its layout and releases them again. The
 * constructor looks up each required id under the given root and writes it straight into the
 * fragment's fields, failing with an exception if a view is missing or of the wrong type; unbind
 * nulls the same fields and works only once.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.biz.http.R;

public class PreviewPayTypeFragment_ViewBinding implements Unbinder {
  private PreviewPayTypeFragment target;

  @UiThread
  public PreviewPayTypeFragment_ViewBinding(PreviewPayTypeFragment target, View source) {
    this.target = target;

    // The content id comes from com.biz.http resources while the rest use the app's R, so the
    // inflated layout must carry ids from both sets.
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mImgClose = Utils.findRequiredView(source, com.sytelio.b2c.R.id.icon_close, "field 'mImgClose'");
    target.mBtnConfirm = Utils.findRequiredView(source, com.sytelio.b2c.R.id.btn_confirm, "field 'mBtnConfirm'");
    // The typed lookup also checks the view is a TextView before it is assigned.
    target.tvBeerCardSubtitle = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_beer_card_subtitle, "field 'tvBeerCardSubtitle'", TextView.class);
    target.tvBeerCardBalance = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_beer_card_balance, "field 'tvBeerCardBalance'", TextView.class);
    target.beerCardRadio = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.beer_card_radio, "field 'beerCardRadio'", RadioButton.class);
    target.beerCardLayout = Utils.findRequiredView(source, com.sytelio.b2c.R.id.beer_card_layout, "field 'beerCardLayout'");
    target.onlineLayout = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.online_layout, "field 'onlineLayout'", ConstraintLayout.class);
    target.onlineRadio = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.online_radio, "field 'onlineRadio'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPayTypeFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields so any later unbind trips the guard above.
    this.target = null;

    target.mContentView = null;
    target.mImgClose = null;
    target.mBtnConfirm = null;
    target.tvBeerCardSubtitle = null;
    target.tvBeerCardBalance = null;
    target.beerCardRadio = null;
    target.beerCardLayout = null;
    target.onlineLayout = null;
    target.onlineRadio = null;
  }
}
