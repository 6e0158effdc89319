/*
 * Drives the delivery section of the gift-card order preview: two tabs (left for the
 * STORE_TRANSPORT or THRID_TRANSPORT option, right for USER_TRANSPORT) plus the address and pickup
 * panels beneath them. All state is read from and written to the shared PreviewOrderInfo in
 * orderPresenter. refreshTabs reads its deliver type to pick a tab, show the patch-order banner
 * and choose panel backgrounds, and updateDeliveryInfo reads it to swap the address panel for the
 * pickup panel. Tab clicks write the new deliver type, post a DeliveryTypeChangedEvent and ask the
 * fragment's view model to reset the preview. orderPresenter must be set before refreshTabs,
 * updateDeliveryInfo or selectUserTransport run, because they use it without a null check.
 */
package com.biz.ui.product.card.viewholder;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.product.card.GiftCardPreviewFragment;
import com.biz.ui.product.quality.QualityAreaActivity;
import com.biz.util.ViewClicks;
import com.biz.util.ActivityStack;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class GiftCardOrderAddressViewHolder extends BaseViewHolder {
    @BindView(R.id.constraintLayout)
    public View layout;
    @BindView(R.id.user_delivery_addr_layout)
    public View userDeliveryLayout;
    @BindView(R.id.text_name)
    public TextView userNameTV;
    @BindView(R.id.text_phone)
    public TextView phoneTV;
    @BindView(R.id.text_address)
    public TextView addressTV;
    @BindView(R.id.tv_user_delivery_addr)
    public TextView userDeliveryAddrTV;
    @BindView(R.id.et_user_delivery_phone)
    public EditText userDeliveryPhone;
    @Nullable
    @BindView(R.id.layout_delivery)
    public View layoutDelivery;
    @Nullable
    @BindView(R.id.layout_patch_order)
    public View layoutPatchOrder;
    @Nullable
    @BindView(R.id.tv_patch_title)
    public TextView tvPatchTV;
    @Nullable
    @BindView(R.id.et_address_detail)
    public MaterialEditText etAddressDetail;
    @Nullable
    @BindView(R.id.group_address_detail)
    Group groupAddressDetail;

    @Nullable
    @BindView(R.id.view_left_selected)
    View viewLeftSelected;
    @Nullable
    @BindView(R.id.view_right_selected)
    View viewRightSelected;
    @Nullable
    @BindView(R.id.tv_tab_left)
    TextView tvTabLeft;
    @Nullable
    @BindView(R.id.tv_tab_right)
    TextView tvTabRight;

    /**
     * Set only by the two-argument constructor; the click handlers and handlePatchOrder call into
     * it, so a holder built with the one-argument constructor must not reach them.
     */
    private GiftCardPreviewFragment previewFragment;
    PreviewOrderInfo orderPresenter;
    /**
     * Passed to updateDeliveryInfo after every tab change; only the value 1001 turns on the pickup
     * panel and phone prefill logic there.
     */
    int deliveryCode;
    /**
     * Id of the user whose mobile was last copied into the pickup phone field, so the field is
     * refilled only when the logged-in user changes and otherwise keeps what was typed; starts at
     * 0.
     */
    private long lastUserId;
    /**
     * Description type of whichever entity handlePatchOrder or checkDeliveryEntity examined last.
     */
    String lastDescriptionType;

    public GiftCardOrderAddressViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public GiftCardOrderAddressViewHolder(View itemView, final GiftCardPreviewFragment previewFragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.previewFragment = previewFragment;
    }

    /**
     * Returns an empty string rather than null when no presenter has been attached yet.
     */
    public String getTransportType() {
        if (orderPresenter != null) {
            return orderPresenter.getDeliverType();
        }
        return "";
    }

    /**
     * For code 1001, USER_TRANSPORT hides the address layout and shows the pickup panel with the
     * depot name, while any other type shows the address layout. The pickup phone is then
     * prefilled: a logged-in user gets their account mobile and the detail-address group is
     * hidden; with no user info, STORE_TRANSPORT shows that group and an empty phone field takes
     * the default address mobile. Any other code just shows the address layout.
     */
    private void updateDeliveryInfo(int deliveryCode) {
        if (deliveryCode == 1001) {
            if ("USER_TRANSPORT".equals(orderPresenter.getDeliverType())) {
                layout.setVisibility(View.GONE);
                userDeliveryLayout.setVisibility(View.VISIBLE);
                userDeliveryAddrTV.setText(orderPresenter.getDepotName());
            } else {
                layout.setVisibility(View.VISIBLE);
                userDeliveryLayout.setVisibility(View.GONE);
            }
            if (UserManager.getInstance().getUserInfo() != null && deliveryCode == 1001) {
                groupAddressDetail.setVisibility(View.GONE);
                if (lastUserId != UserManager.getInstance().getUserId()) {
                    lastUserId = UserManager.getInstance().getUserId();
                    userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
                }
            } else if (UserManager.getInstance().getUserInfo() == null && deliveryCode == 1001) {
                if ("STORE_TRANSPORT".equals(orderPresenter.getDeliverType())) {
                    groupAddressDetail.setVisibility(View.VISIBLE);
                }
                // Without a default address there is nothing to prefill, so the phone field is
                // left as it is.
                if (UserManager.getInstance().getDefaultAddress() == null)
                    return;
                // Only an empty field is filled, so text the user typed survives repeated
                // refreshes.
                if (TextUtils.isEmpty(userDeliveryPhone.getText().toString())) {
                    userDeliveryPhone.setText(UserManager.getInstance().getDefaultAddress().mobile);
                }
            }
        } else {
            layout.setVisibility(View.VISIBLE);
            userDeliveryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the drawable for whichever panel sits under the tabs: the patch banner when it is
     * shown, otherwise layoutDelivery. The corner side follows viewLeftSelected, so selectLeftTab
     * or selectRightTab must run first. Example: left tab selected, no banner, no delivery time
     * gives layoutDelivery the top-left shape; with delivery time visible it gets the
     * bottom-corner shape instead.
     */
    private void updateLayoutBackground(boolean deliveryTimeVisible, boolean patchOrderVisible) {
        if (patchOrderVisible) {
            if (viewLeftSelected.getVisibility() == View.VISIBLE) {
                layoutPatchOrder.setBackgroundResource(R.drawable.shape_corner_topleft_rect_6dp_white_bg);
            } else {
                layoutPatchOrder.setBackgroundResource(R.drawable.shape_corner_topright_rect_6dp_white_bg);
            }
        }
        if (!patchOrderVisible && deliveryTimeVisible) {
            layoutDelivery.setBackgroundResource(R.drawable.shape_bottom_corner_6dp_white_bg);
        }
        if (!patchOrderVisible && !deliveryTimeVisible) {
            if (viewLeftSelected.getVisibility() == View.VISIBLE) {
                layoutDelivery.setBackgroundResource(R.drawable.shape_corner_topleft_rect_6dp_white_bg);
            } else {
                layoutDelivery.setBackgroundResource(R.drawable.shape_corner_topright_rect_6dp_white_bg);
            }
        }
    }

    private void refreshTabs() {
        if (tvTabLeft == null) {
            return;
        }
        // Both tabs are cleared first, so a side with no matching option shows no text.
        tvTabLeft.setText("");
        tvTabRight.setText("");
        viewLeftSelected.setVisibility(View.INVISIBLE);
        viewRightSelected.setVisibility(View.INVISIBLE);
        layoutPatchOrder.setVisibility(View.GONE);
        layoutDelivery.setVisibility(View.VISIBLE);
        boolean deliveryTimeVisible;
        boolean patchOrderVisible = false;
        PreviewShopOptionalDeliveryEntity leftEntity = null;
        // STORE_TRANSPORT wins over THRID_TRANSPORT for the left tab. findDeliveryOption results
        // are dereferenced unchecked, so a true has*Transport must mean the option can be found.
        if (orderPresenter.hasStoreTransport()) {
            tvTabLeft.setText("同城配送");
            leftEntity = orderPresenter.findDeliveryOption("STORE_TRANSPORT");
            tvTabLeft.setTag(leftEntity.deliverType);
            if (orderPresenter.hasUserTransport()) {
                tvTabRight.setText("门店自提");
                PreviewShopOptionalDeliveryEntity rightEntity = orderPresenter.findDeliveryOption("USER_TRANSPORT");
                tvTabRight.setTag(rightEntity.deliverType);
            }
            // A deliver type matching neither case leaves both tabs unselected and the backgrounds
            // untouched.
            if (!TextUtils.isEmpty(orderPresenter.getDeliverType())) {
                switch (orderPresenter.getDeliverType()) {
                    case "USER_TRANSPORT":
                        selectRightTab();
                        PreviewShopOptionalDeliveryEntity deliveryEntity = orderPresenter.findDeliveryOption("USER_TRANSPORT");
                        deliveryTimeVisible = checkDeliveryEntity(deliveryEntity);
                        updateLayoutBackground(deliveryTimeVisible, patchOrderVisible);
                        break;
                    case "STORE_TRANSPORT":
                        selectLeftTab();
                        // The banner check comes first because it may hide layoutDelivery, and its
                        // result decides which panel updateLayoutBackground styles.
                        patchOrderVisible = handlePatchOrder(leftEntity);
                        deliveryTimeVisible = checkDeliveryEntity(leftEntity);
                        updateLayoutBackground(deliveryTimeVisible, patchOrderVisible);
                        break;
                }
            } else {
                // With no deliver type yet, the left option becomes the default and is written
                // back to the presenter.
                selectLeftTab();
                orderPresenter.setDeliverType("STORE_TRANSPORT");
                patchOrderVisible = handlePatchOrder(leftEntity);
                deliveryTimeVisible = checkDeliveryEntity(leftEntity);
                updateLayoutBackground(deliveryTimeVisible, patchOrderVisible);
            }
            // The patch-order banner is clickable only in the STORE_TRANSPORT branch, the only one
            // that can show it.
            ViewClicks.clicks(layoutPatchOrder).subscribe(this::onPatchOrderClick);
        } else if (orderPresenter.hasThirdTransport()) {
            tvTabLeft.setText("快递配送");
            leftEntity = orderPresenter.findDeliveryOption("THRID_TRANSPORT");
            tvTabLeft.setTag(leftEntity.deliverType);
            if (orderPresenter.hasUserTransport()) {
                tvTabRight.setText("门店自提");
                PreviewShopOptionalDeliveryEntity rightEntity = orderPresenter.findDeliveryOption("USER_TRANSPORT");
                tvTabRight.setTag(rightEntity.deliverType);
            }
            if (!TextUtils.isEmpty(orderPresenter.getDeliverType())) {
                switch (orderPresenter.getDeliverType()) {
                    // The express option has no patch banner or delivery-time check, so the
                    // background is chosen as if neither were visible.
                    case "THRID_TRANSPORT":
                        selectLeftTab();
                        updateLayoutBackground(false, false);
                        break;
                    case "USER_TRANSPORT":
                        selectRightTab();
                        updateLayoutBackground(checkDeliveryEntity(orderPresenter.findDeliveryOption("USER_TRANSPORT")), false);
                        break;
                }
            } else {
                selectLeftTab();
                updateLayoutBackground(false, false);
                orderPresenter.setDeliverType("THRID_TRANSPORT");
            }
        }
        // Tab clicks are wired at the end of every refresh in both branches.
        ViewClicks.clicks(tvTabLeft).subscribe(this::onTabLeftClick);
        ViewClicks.clicks(tvTabRight).subscribe(this::onTabRightClick);
    }

    /**
     * When the view model reports loaded, opens QualityAreaActivity. Otherwise, if the top
     * activity is MainActivity, it switches to the category tab 300 ms later through a post on the
     * window's decor view.
     */
    private void onPatchOrderClick(Object o) {
        if (previewFragment.getViewModel().isLoaded()) {
            ActivityStack.getTopActivity();
            QualityAreaActivity.start(getContext());
        } else {
            Activity topActivity = ActivityStack.getTopActivity();
            if (topActivity != null && topActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) topActivity;
                mainActivity.getWindow().getDecorView().postDelayed(() -> {
                    mainActivity.switchToCategoryTab();
                }, 300);
            }
        }
    }

    /**
     * Ignores a click on the type already selected. Otherwise it stores the tab's tag as the
     * deliver type, posts the event, rebuilds tabs and panels, shows progress and resets the
     * preview.
     */
    private void onTabLeftClick(Object o) {
        if (TextUtils.equals((CharSequence) tvTabLeft.getTag(), orderPresenter.getDeliverType()))
            return;
        orderPresenter.setDeliverType((String) tvTabLeft.getTag());
        EventBus.getDefault().post(new DeliveryTypeChangedEvent());
        refreshTabs();
        updateDeliveryInfo(deliveryCode);
        previewFragment.setProgressVisible(true);
        previewFragment.getViewModel().onPreviewReset();
    }

    /**
     * Same guard as the left tab. A USER_TRANSPORT tag hands the switch to
     * previewFragment.resetOrderState instead of setting the type here. Unlike the left tab, the
     * event is posted last, after the preview reset.
     */
    private void onTabRightClick(Object o) {
        if (TextUtils.equals((CharSequence) tvTabRight.getTag(), orderPresenter.getDeliverType()))
            return;
        if ("USER_TRANSPORT".equals(tvTabRight.getTag())) {
            previewFragment.resetOrderState();
        } else {
            orderPresenter.setDeliverType((String) tvTabRight.getTag());
            refreshTabs();
            updateDeliveryInfo(deliveryCode);
        }
        previewFragment.setProgressVisible(true);
        previewFragment.getViewModel().onPreviewReset();
        EventBus.getDefault().post(new DeliveryTypeChangedEvent());
    }

    /**
     * For INADEQUATE_MONEY the banner shows the entity's description in place of layoutDelivery
     * and the fragment refreshes its delivery time. Returns whether the banner is shown.
     * leftEntity must be non-null.
     */
    public boolean handlePatchOrder(PreviewShopOptionalDeliveryEntity leftEntity) {
        lastDescriptionType = leftEntity.descriptionType;
        if ("INADEQUATE_MONEY".equals(leftEntity.descriptionType)) {
            tvPatchTV.setText(leftEntity.description);
            layoutPatchOrder.setVisibility(View.VISIBLE);
            layoutDelivery.setVisibility(View.GONE);
            previewFragment.refreshDeliveryTime();
            return true;
        }
        return false;
    }

    /**
     * Returns true, and turns the appointment off, when isNotOutOfBizTime is false or the
     * description type is USER_TRANSPORT_TIME. A null entity returns false and leaves
     * lastDescriptionType unchanged.
     */
    public boolean checkDeliveryEntity(PreviewShopOptionalDeliveryEntity deliveryEntity) {
        if (deliveryEntity == null) {
            return false;
        }
        lastDescriptionType = deliveryEntity.descriptionType;
        if (!orderPresenter.isNotOutOfBizTime() || "USER_TRANSPORT_TIME".equals(deliveryEntity.descriptionType)) {
            orderPresenter.setAppointment(false);
            return true;
        }
        return false;
    }

    /**
     * The marker visibility set here is what updateLayoutBackground reads to choose a corner side.
     */
    public void selectLeftTab() {
        viewLeftSelected.setVisibility(View.VISIBLE);
        viewRightSelected.setVisibility(View.INVISIBLE);
        tvTabLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTabRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTabLeft.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
        tvTabRight.setTextColor(getColor(com.biz.http.R.color.color_525c67));
    }

    public void selectRightTab() {
        viewLeftSelected.setVisibility(View.INVISIBLE);
        viewRightSelected.setVisibility(View.VISIBLE);
        tvTabLeft.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTabRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTabLeft.setTextColor(getColor(com.biz.http.R.color.color_525c67));
        tvTabRight.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
    }

    /**
     * Switches to pickup from code. Unlike a tab click, it posts no event and does not reset the
     * preview.
     */
    public void selectUserTransport() {
        orderPresenter.setDeliverType("USER_TRANSPORT");
        refreshTabs();
        updateDeliveryInfo(deliveryCode);
    }
}
