/*
 * Binds the wallet activity's views and click handlers from an inflated layout, then releases them
 * again. The constructor looks up each required view by id, assigns it to a field on the activity,
 * and attaches debounced click listeners that forward to the activity's onViewClicked handlers.
 * Six clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. The constructor must run before the activity touches any bound field, and unbind may
 * run only once; after it, every bound field on the activity is null.
 */
package com.biz.ui.user.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; setting it to null is what marks the binding as cleared
   * and makes a second unbind throw.
   */
  private WalletActivity target;

  /**
   * The next six fields keep the clickable views only so unbind can remove their listeners; three
   * of them have no matching field on the activity at all.
   */
  private View btnNextView;

  private View freezingAccountTitleView;

  private View freezingAccountView;

  private View detailView;

  private View freezingArrowView;

  private View unit2View;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing from the layout or the
    // view has the wrong type, so the layout must contain every id used here.
    target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'textMoney'", TextView.class);
    target.tvChangeTip = Utils.findRequiredViewAsType(source, R.id.tv_change_tip, "field 'tvChangeTip'", TextView.class);
    target.layoutFreezing = Utils.findRequiredView(source, R.id.layout_freezing, "field 'layoutFreezing'");
    target.viewFreezingQuestion = Utils.findRequiredView(source, R.id.iv_freezing_question, "field 'viewFreezingQuestion'");
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", AppCompatEditText.class);
    target.paywayList = Utils.findRequiredViewAsType(source, R.id.list_payway, "field 'paywayList'", RecyclerView.class);
    target.editChargeMoney = Utils.findRequiredViewAsType(source, R.id.edit_charge_money, "field 'editChargeMoney'", MaterialEditText.class);
    target.btnChargeCard = Utils.findRequiredViewAsType(source, R.id.btn_charge_card, "field 'btnChargeCard'", Button.class);
    // One local is reused for every clickable view, because each needs both a field cast and a
    // listener attached to the same instance.
    View view;
    // The view is fetched once and then cast to TextView for the activity field, while the uncast
    // reference is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    // This listener calls the no-argument onViewClicked, unlike the others below, which pass the
    // clicked view so the activity can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvAvailableAccount = Utils.findRequiredViewAsType(source, R.id.tv_available_account, "field 'tvAvailableAccount'", TextView.class);
    // The freezing title and the freezing amount both route to the same view-taking handler, so
    // tapping either one has the same entry point.
    view = Utils.findRequiredView(source, R.id.tv_freezing_account_title, "field 'tvFreezingAccountTitle' and method 'onViewClicked'");
    target.tvFreezingAccountTitle = Utils.castView(view, R.id.tv_freezing_account_title, "field 'tvFreezingAccountTitle'", TextView.class);
    freezingAccountTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_freezing_account, "field 'tvFreezingAccount' and method 'onViewClicked'");
    target.tvFreezingAccount = Utils.castView(view, R.id.tv_freezing_account, "field 'tvFreezingAccount'", TextView.class);
    freezingAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPreviewAvailable = Utils.findRequiredViewAsType(source, R.id.tv_preview_available, "field 'tvPreviewAvailable'", TextView.class);
    target.tvPreviewFreezing = Utils.findRequiredViewAsType(source, R.id.tv_preview_freezing, "field 'tvPreviewFreezing'", TextView.class);
    target.tvPaywayTitle = Utils.findRequiredViewAsType(source, R.id.tv_payway_title, "field 'tvPaywayTitle'", TextView.class);
    target.ruleContainer = Utils.findRequiredViewAsType(source, R.id.rule_container, "field 'ruleContainer'", LinearLayout.class);
    target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.rule_layout, "field 'ruleLayout'", LinearLayout.class);
    // The view with id tv_detail, like iv_freezing_arrow and tv_unit2 below, is bound only for its
    // click listener, so no field on the activity is assigned.
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_freezing_arrow, "method 'onViewClicked'");
    freezingArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unit2, "method 'onViewClicked'");
    unit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the cleanup, so a repeated
    // call fails fast instead of clearing fields twice.
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textMoney = null;
    target.tvChangeTip = null;
    target.layoutFreezing = null;
    target.viewFreezingQuestion = null;
    target.etInviteCode = null;
    target.paywayList = null;
    target.editChargeMoney = null;
    target.btnChargeCard = null;
    target.btnNext = null;
    target.tvAvailableAccount = null;
    target.tvFreezingAccountTitle = null;
    target.tvFreezingAccount = null;
    target.tvPreviewAvailable = null;
    target.tvPreviewFreezing = null;
    target.tvPaywayTitle = null;
    target.ruleContainer = null;
    target.ruleLayout = null;

    // Each anonymous listener captures the activity, so it has to be removed; otherwise a view
    // that outlives the binding would keep the activity reachable and could still fire clicks into
    // it.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    freezingAccountTitleView.setOnClickListener(null);
    freezingAccountTitleView = null;
    freezingAccountView.setOnClickListener(null);
    freezingAccountView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    freezingArrowView.setOnClickListener(null);
    freezingArrowView = null;
    unit2View.setOnClickListener(null);
    unit2View = null;
  }
}
