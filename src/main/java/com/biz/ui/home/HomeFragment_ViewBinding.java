/*
 * Binds HomeFragment's header, search, tab, pager, refresh and flipper fields to views found under
 * the root view, and nulls every one of them on unbind. Fields filled with findRequiredView
 * receive a plain View, while the AsType calls also check and cast to the named class. A missing
 * id or a wrong type makes construction fail.
 */
package com.biz.ui.home;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // ivBg is looked up by butterknife.R.id.icon and coordinatorLayout by
    // com.biz.http.R.id.coordinator, so the layout needs those ids as well as the app's own.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.icon, "field 'ivBg'", AppCompatImageView.class);
    target.barLayout = Utils.findRequiredView(source, com.sytelio.b2c.R.id.home_appBarLayout, "field 'barLayout'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, com.biz.http.R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.titleLayout = Utils.findRequiredView(source, com.sytelio.b2c.R.id.title_layout, "field 'titleLayout'");
    target.layoutTopInfo = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.layout_top_info, "field 'layoutTopInfo'", ConstraintLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivMessage = Utils.findRequiredView(source, com.sytelio.b2c.R.id.iv_message, "field 'ivMessage'");
    target.viewRedDot = Utils.findRequiredView(source, com.sytelio.b2c.R.id.view_red_dot, "field 'viewRedDot'");
    target.tvOpenTime = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.edit_search, "field 'editSearch'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.ivToTop = Utils.findRequiredView(source, com.sytelio.b2c.R.id.iv_return_top, "field 'ivToTop'");
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, com.sytelio.b2c.R.id.loop_view, "field 'viewFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and nulling target first makes a second unbind throw IllegalStateException rather
    // than run twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this call every field listed here is null until a new binding is made.
    target.ivBg = null;
    target.barLayout = null;
    target.coordinatorLayout = null;
    target.titleLayout = null;
    target.layoutTopInfo = null;
    target.tvAddress = null;
    target.ivMessage = null;
    target.viewRedDot = null;
    target.tvOpenTime = null;
    target.editSearch = null;
    target.tabs = null;
    target.viewpager = null;
    target.ivToTop = null;
    target.mSmartRefreshLayout = null;
    target.viewFlipper = null;
  }
}
