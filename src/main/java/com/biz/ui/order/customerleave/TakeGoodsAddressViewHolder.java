/*
 * Drives the delivery-method section of the pickup application screen. Two tabs switch the view
 * model's deliver type between "STORE_TRANSPORT" and "USER_TRANSPORT". The section below then
 * swaps between an address block and a pickup-store block that has an editable phone field.
 * bindViewModel stores the view model and runs initTabs and then refreshContent; the tab click
 * handlers write the new type into the view model and repeat those two calls, so the view model
 * holds all the state. The tab and time views are optional, and each group is skipped when the
 * layout lacks it.
 */
package com.biz.ui.order.customerleave;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class TakeGoodsAddressViewHolder extends BaseViewHolder {

    /**
     * The tab views are optional, but initTabs checks only tvTabLeft and then treats the other
     * tab, indicator, patch and delivery views as present too.
     */
    @BindView(R.id.view_left_selected)
    @Nullable
    View viewLeftSelected;
    @BindView(R.id.view_right_selected)
    @Nullable
    View viewRightSelected;
    @BindView(R.id.tv_tab_left)
    @Nullable
    TextView tvTabLeft;
    @BindView(R.id.tv_tab_right)
    @Nullable
    TextView tvTabRight;
    @BindView(R.id.tv_open_time_tip)
    @Nullable
    TextView tvOpenTimeTip;
    @BindView(R.id.layout_patch_order)
    @Nullable
    public View layoutPatchOrder;
    @BindView(R.id.tv_patch_title)
    @Nullable
    public TextView tvPatchTV;
    @BindView(R.id.layout_delivery)
    @Nullable
    public View layoutDelivery;
    @BindView(R.id.constraintLayout)
    public View layout;
    @BindView(R.id.text_name)
    public TextView userNameTV;
    @BindView(R.id.text_phone)
    public TextView phoneTV;
    @BindView(R.id.text_address)
    public TextView addressTV;
    @BindView(R.id.user_delivery_addr_layout)
    public View userDeliveryLayout;
    @BindView(R.id.tv_user_delivery_addr)
    public TextView userDeliveryAddrTV;
    @BindView(R.id.et_user_delivery_phone)
    public EditText userDeliveryPhone;
    @BindView(R.id.layout_type)
    @Nullable
    public View typeLayout;
    @BindView(R.id.tv_type_title)
    @Nullable
    public TextView typeTitle;
    @BindView(R.id.tv_type_content)
    @Nullable
    public TextView typeContent;

    /**
     * Id of the address whose mobile was last copied into userDeliveryPhone. It starts at 0, and
     * the phone is overwritten only when the bound address id differs from it.
     */
    private long lastAddressId;
    /**
     * Host used to reach the activity's fragment manager when a time picker opens. Only the
     * two-argument constructor sets it, so the pickers need that constructor.
     */
    private BaseFragment fragment;

    /**
     * Set by bindViewModel and read by every other method, so bindViewModel must run before any
     * tab click or refresh.
     */
    CustomerLeaveTakeGoodsViewModel viewModel;

    public TakeGoodsAddressViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public TakeGoodsAddressViewHolder(View view, BaseFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
    }

    /**
     * Shows the store-delivery or self-pickup block according to the view model's deliver type,
     * fills the phone field, and fills and wires the time row.
     */
    private void refreshContent() {
        if ("USER_TRANSPORT".equals(viewModel.getDeliverType())) {
            layout.setVisibility(View.GONE);
            userDeliveryLayout.setVisibility(View.VISIBLE);
            // Self-pickup shows the depot name, or an empty string when no depot is set.
            userDeliveryAddrTV.setText(viewModel.depot != null ? viewModel.depot.depotName : "");
        } else {
            layout.setVisibility(View.VISIBLE);
            userDeliveryLayout.setVisibility(View.GONE);
        }

        // Example: binding address id 5 copies its mobile into the field. Rebinding with id 5
        // keeps whatever the user typed since then, and switching to id 7 overwrites the field
        // with id 7's mobile. With no address, the account mobile is used only while the field is
        // still empty.
        if (viewModel.address != null) {
            if (lastAddressId != viewModel.address.id) {
                lastAddressId = viewModel.address.id;
                userDeliveryPhone.setText(viewModel.address.mobile);
            }
        } else if (viewModel.address == null
                && UserManager.getInstance().getUserInfo() != null
                && TextUtils.isEmpty(userDeliveryPhone.getText().toString())) {
            userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
        }

        // The time row exists only in some layouts, and typeTitle and typeContent are assumed to
        // come with it. For any type other than the two known ones, the row is left as it was.
        if (typeLayout != null) {
            if ("STORE_TRANSPORT".equals(viewModel.getDeliverType())) {
                typeTitle.setText("指定时间");
                // Shows the formatted reserve time, or a prompt when that string is empty.
                typeContent.setText(TextUtils.isEmpty(viewModel.formatReserveTimeDisplay()) ? "请选择配送时间" : viewModel.formatReserveTimeDisplay());
                ViewClicks.clicks(typeLayout).subscribe(this::showStoreTimeSelect);
            } else if ("USER_TRANSPORT".equals(viewModel.getDeliverType())) {
                typeTitle.setText("自提时间");
                // A fetch time of 0 or less counts as not chosen and shows a prompt instead of the
                // date range.
                typeContent.setText(viewModel.getSelectedFetchTime() > 0 ? viewModel.formatFetchDateRange() : "请选择自提时间");
                ViewClicks.clicks(typeLayout).subscribe(this::showUserTimeSelect);
            }
        }

    }

    /**
     * Picks the delivery panel's rounded-corner shape from whichever indicator is visible, so it
     * must run after selectLeftTab or selectRightTab. A visible left indicator gives the top-left
     * shape, and any other state gives the top-right one.
     */
    private void updateTabBackground() {
        if (viewLeftSelected.getVisibility() == View.VISIBLE) {
            layoutDelivery.setBackgroundResource(R.drawable.shape_corner_topleft_rect_6dp_white_bg);
        } else {
            layoutDelivery.setBackgroundResource(R.drawable.shape_corner_topright_rect_6dp_white_bg);
        }
    }

    /**
     * Rebuilds the tab row from scratch: it clears both labels and indicators and hides the
     * patch-order and opening-time views, then sets the labels and tags. The tags carry the
     * deliver-type strings that the click handlers write back to the view model.
     */
    private void initTabs() {
        if (tvTabLeft != null) {
            tvTabLeft.setText("");
            tvTabRight.setText("");
            viewLeftSelected.setVisibility(View.INVISIBLE);
            viewRightSelected.setVisibility(View.INVISIBLE);
            layoutPatchOrder.setVisibility(View.GONE);
            layoutDelivery.setVisibility(View.VISIBLE);
            tvOpenTimeTip.setVisibility(View.GONE);

            tvTabLeft.setText("同城配送");
            tvTabLeft.setTag("STORE_TRANSPORT");
            tvTabRight.setText("门店自提");
            tvTabRight.setTag("USER_TRANSPORT");

            // An unrecognised type leaves both indicators invisible and the background unchanged.
            if (!TextUtils.isEmpty(viewModel.getDeliverType())) {
                switch (viewModel.getDeliverType()) {
                    case "STORE_TRANSPORT":
                        //左
                        selectLeftTab();
                        updateTabBackground();
                        break;
                    case "USER_TRANSPORT":
                        //右
                        selectRightTab();
                        updateTabBackground();
                        break;
                    default:
                        break;
                }
            } else {
                //左
                selectLeftTab();
                viewModel.setDeliverType("STORE_TRANSPORT");
                updateTabBackground();
            }

            ViewClicks.clicks(tvTabLeft).subscribe(this::onLeftTabClick);

            ViewClicks.clicks(tvTabRight).subscribe(this::onRightTabClick);
        }
    }

    /**
     * Overlays the time picker on the activity's content root with fade animations and an empty
     * argument bundle. commitAllowingStateLoss lets the transaction run even after the activity
     * has saved its state, in which case the overlay is not part of that saved state.
     */
    private void showStoreTimeSelect(Object o) {
        TakeGoodsDeliveryTimeFragment timeFragment = new TakeGoodsDeliveryTimeFragment();
        Bundle bundle = new Bundle();
        timeFragment.setArguments(bundle);
        fragment.getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out,
                        com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, timeFragment, timeFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Opens the same picker with the same empty arguments as showStoreTimeSelect, so the picker
     * gets nothing here that tells the two delivery types apart.
     */
    private void showUserTimeSelect(Object o) {
        TakeGoodsDeliveryTimeFragment timeFragment = new TakeGoodsDeliveryTimeFragment();
        Bundle bundle = new Bundle();
        timeFragment.setArguments(bundle);
        fragment.getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out,
                        com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, timeFragment, timeFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Acts only when the tapped tab's tag differs from the current type, so tapping the selected
     * tab does nothing. Otherwise the type changes and both the tabs and the content are rebuilt.
     */
    private void onLeftTabClick(Object o) {
        if (!TextUtils.equals((CharSequence) tvTabLeft.getTag(), viewModel.getDeliverType())) {
            viewModel.setDeliverType((String) tvTabLeft.getTag());
            initTabs();
            refreshContent();
        }
    }

    private void onRightTabClick(Object o) {
        if (!TextUtils.equals((CharSequence) tvTabRight.getTag(), viewModel.getDeliverType())) {
            // Both branches of the ternary yield the tab's tag, so the type becomes whatever the
            // right tab carries.
            viewModel.setDeliverType("USER_TRANSPORT".equals(tvTabRight.getTag()) ? "USER_TRANSPORT" : (String) tvTabRight.getTag());
            initTabs();
            refreshContent();
        }
    }

    /**
     * Entry point for callers; it is also called again to re-render after the view model's address
     * or type changes.
     */
    public void bindViewModel(CustomerLeaveTakeGoodsViewModel viewModel) {
        this.viewModel = viewModel;
        initTabs();
        refreshContent();
    }

    /**
     * Returns the phone field as typed, which may be empty; callers validate it.
     */
    public String getDeliveryPhone() {
        return userDeliveryPhone.getText().toString();
    }

    /**
     * Marks the left tab as selected with its indicator and bold text. After initTabs, the left
     * tab stands for store delivery.
     */
    public void selectLeftTab(){
        viewLeftSelected.setVisibility(View.VISIBLE);
        viewRightSelected.setVisibility(View.INVISIBLE);
        tvTabLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTabRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void selectRightTab(){
        viewLeftSelected.setVisibility(View.INVISIBLE);
        viewRightSelected.setVisibility(View.VISIBLE);
        tvTabLeft.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTabRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

}
