/*
 * Connects the views of the beer card activity's layout to the activity's fields, and routes
 * clicks on four of those views to the activity's onViewClicked. The constructor finds each
 * required view by id in the source view, casts it where needed and stores it in the target. For
 * the four clickable views it also sets a debouncing click listener. unbind reverses all of this
 * once. It nulls the target's view fields and removes the four listeners, so it must follow the
 * constructor and must not be called twice.
 */
package com.biz.ui.user.wallet.beercard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

public class BeerCardActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set back to null in unbind, and that null is how a second
     * unbind call is detected.
     */
    private BeerCardActivity target;

    /**
     * These four fields keep the views that got click listeners, only so unbind can detach those
     * listeners later. The other bound views need no such reference.
     */
    private View viewBtnNext;
    private View viewTextExpenseDetail;
    private View viewTvFreezingAccountTitle;
    private View viewTvFreezingAccount;

    /**
     * Each lookup passes a description naming the field, and the method when there is one. The
     * Butter Knife helper uses it in the error it raises when a required view is missing or has
     * the wrong type.
     */
    @UiThread
    public BeerCardActivity_ViewBinding(BeerCardActivity target, View source) {
        this.target = target;

        View view;
        // The local view variable is reused for every view that needs both a field and a listener,
        // and it is then saved into the matching view field.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before it forwards the call
        // to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This view calls the no-argument onViewClicked. The other three pass the clicked
                // view, so the activity can tell them apart by id.
                target.onViewClicked();
            }
        });
        target.ruleContainer = Utils.findRequiredViewAsType(source, R.id.rule_container, "field 'ruleContainer'", LinearLayout.class);
        target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.rule_layout, "field 'ruleLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.text_expense_detail, "field 'textExpenseDetail' and method 'onViewClicked'");
        target.textExpenseDetail = Utils.castView(view, R.id.text_expense_detail, "field 'textExpenseDetail'", TextView.class);
        viewTextExpenseDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'textMoney'", TextView.class);
        target.tvChangeTip = Utils.findRequiredViewAsType(source, R.id.tv_change_tip, "field 'tvChangeTip'", TextView.class);
        // These two are stored as plain View with no cast, so any view type in the layout is
        // accepted for them.
        target.layoutFreezing = Utils.findRequiredView(source, R.id.layout_freezing, "field 'layoutFreezing'");
        target.viewFreezingQuestion = Utils.findRequiredView(source, R.id.iv_freezing_question, "field 'viewFreezingQuestion'");
        target.editChargeMoney = Utils.findRequiredViewAsType(source, R.id.edit_charge_money, "field 'editChargeMoney'", MaterialEditText.class);
        target.paywayList = Utils.findRequiredViewAsType(source, R.id.list_payway, "field 'paywayList'", RecyclerView.class);
        target.tvAvailableAccount = Utils.findRequiredViewAsType(source, R.id.tv_available_account, "field 'tvAvailableAccount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_freezing_account_title, "field 'tvFreezingAccountTitle' and method 'onViewClicked'");
        target.tvFreezingAccountTitle = Utils.castView(view, R.id.tv_freezing_account_title, "field 'tvFreezingAccountTitle'", TextView.class);
        viewTvFreezingAccountTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_freezing_account, "field 'tvFreezingAccount' and method 'onViewClicked'");
        target.tvFreezingAccount = Utils.castView(view, R.id.tv_freezing_account, "field 'tvFreezingAccount'", TextView.class);
        viewTvFreezingAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPreviewAvailable = Utils.findRequiredViewAsType(source, R.id.tv_preview_available, "field 'tvPreviewAvailable'", TextView.class);
        target.tvPreviewFreezing = Utils.findRequiredViewAsType(source, R.id.tv_preview_freezing, "field 'tvPreviewFreezing'", TextView.class);
        target.tvPaywayTitle = Utils.findRequiredViewAsType(source, R.id.tv_payway_title, "field 'tvPaywayTitle'", TextView.class);
    }


    /**
     * The target is read and nulled before any field is cleared, so a second call fails at the
     * null check with IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        BeerCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, so the activity keeps no references to views
        // after it is unbound.
        target.btnNext = null;
        target.ruleContainer = null;
        target.ruleLayout = null;
        target.textExpenseDetail = null;
        target.textMoney = null;
        target.tvChangeTip = null;
        target.layoutFreezing = null;
        target.viewFreezingQuestion = null;
        target.editChargeMoney = null;
        target.paywayList = null;
        target.tvAvailableAccount = null;
        target.tvFreezingAccountTitle = null;
        target.tvFreezingAccount = null;
        target.tvPreviewAvailable = null;
        target.tvPreviewFreezing = null;
        target.tvPaywayTitle = null;

        // Each listener is removed before its view reference is dropped. Otherwise the view would
        // keep the anonymous listener, and through it the activity.
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewTextExpenseDetail.setOnClickListener(null);
        viewTextExpenseDetail = null;
        viewTvFreezingAccountTitle.setOnClickListener(null);
        viewTvFreezingAccountTitle = null;
        viewTvFreezingAccount.setOnClickListener(null);
        viewTvFreezingAccount = null;
    }
}
