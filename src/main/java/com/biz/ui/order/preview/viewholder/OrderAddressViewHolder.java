/*
 * Drives the delivery header of the order preview: two tabs that choose among the delivery
 * options, and an address area that switches between a delivery-address block and a pickup-store
 * block. bindData stores the PreviewOrderInfo and a delivery mode, then calls refreshTabs and
 * refreshAddressView. refreshTabs labels and highlights a tab from the presenter's delivery type,
 * and writes a default type back if none is set. refreshAddressView then fills the address views.
 * A tab click writes the new type into the presenter, posts DeliveryTypeChangedEvent and asks the
 * owning fragment to reset the preview. A DepotSelectedEvent received over EventBus updates the
 * pickup-store text.
 */
package com.biz.ui.order.preview.viewholder;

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
import com.biz.event.DepotSelectedEvent;
import com.biz.event.DeliveryTypeChangedEvent;
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.preview.PreviewUserTransportDepotFragment;
import com.biz.ui.order.preview.base.BasePreviewFragment;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.product.quality.QualityAreaActivity;
import com.biz.util.ViewClicks;
import com.biz.util.ActivityStack;
import com.biz.widget.MaterialEditText;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

public class OrderAddressViewHolder extends BaseViewHolder {

    @BindView(R.id.text_name)
    public TextView userNameTV;
    @BindView(R.id.text_phone)
    public TextView phoneTV;
    @BindView(R.id.text_address)
    public TextView addressTV;
    @Nullable
    @BindView(R.id.et_address_detail)
    public MaterialEditText etAddressDetail;
    @Nullable
    @BindView(R.id.group_address_detail)
    public Group groupAddressDetail;

    @BindView(R.id.constraintLayout)
    public View layout;
    @BindView(R.id.user_delivery_addr_layout)
    public View userDeliveryLayout;
    @BindView(R.id.tv_user_delivery_addr)
    public TextView userDeliveryAddrTV;
    @BindView(R.id.tv_user_deliver_phone)
    public View tvUserDeliveryPhone;
    @BindView(R.id.et_user_delivery_phone)
    public EditText userDeliveryPhone;

    //初始化的时候可以为空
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
    @Nullable
    @BindView(R.id.layout_patch_order)
    public View layoutPatchOrder;
    @Nullable
    @BindView(R.id.tv_patch_title)
    public TextView tvPatchTV;
    @Nullable
    @BindView(R.id.layout_delivery)
    public View layoutDelivery;

    /**
     * Delivery-option descriptionType from the most recent checkInadequateMoney or
     * checkEntityAvailable call; each call overwrites it.
     */
    String descriptionType;
    /**
     * Mode passed to bindData, kept so that tab clicks and switchToUserTransport re-render the
     * address with the same mode.
     */
    int deliveryMode;
    /**
     * Source of the delivery type, depot name and delivery options; it is null until bindData
     * runs, so every refresh and click handler needs bindData first.
     */
    PreviewOrderInfo previewPresenter;
    /**
     * Id of the default address whose phone was last copied into userDeliveryPhone; it starts at 0
     * and lets refreshAddressView skip repeat copies for the same address.
     */
    private long addressId;
    /**
     * Set only by the two-argument constructor; the depot picker, the tab clicks and
     * checkInadequateMoney all call through it.
     */
    private BasePreviewFragment fragment;


    /**
     * Binds views only: no fragment and no EventBus registration, so the click and event paths
     * that use fragment need the other constructor.
     */
    public OrderAddressViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public OrderAddressViewHolder(View itemView, BasePreviewFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.fragment = fragment;
        // Registration lets onEventMainThread(DepotSelectedEvent) receive events on the main
        // thread.
        EventBus.getDefault().register(this);
        unregisterWhileDetached();
    }

    /**
     * Only mode 1001 gets the pickup logic; any other mode just shows the address layout. Under
     * 1001 with USER_TRANSPORT, the address layout is replaced by the pickup block. Shop accounts
     * see a fixed prompt and no phone field; other accounts see the depot name and the phone
     * field.
     */
    private void refreshAddressView(int deliveryMode) {
        if (deliveryMode == 1001) {
            if ("USER_TRANSPORT".equals(previewPresenter.getDeliverType())) {
                layout.setVisibility(View.GONE);
                userDeliveryLayout.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().isShop()) {
                    userDeliveryAddrTV.setText("\u8bf7\u9009\u62e9\u81ea\u63d0\u95e8\u5e97");
                    tvUserDeliveryPhone.setVisibility(View.GONE);
                    userDeliveryPhone.setVisibility(View.GONE);
                } else {
                    userDeliveryAddrTV.setText(previewPresenter.getDepotName());
                    tvUserDeliveryPhone.setVisibility(View.VISIBLE);
                    userDeliveryPhone.setVisibility(View.VISIBLE);
                }
                // Tapping the pickup block opens the depot picker through showDepotFragment.
                ViewClicks.clicks(userDeliveryLayout).subscribe(this::showDepotFragment);
            } else {
                layout.setVisibility(View.VISIBLE);
                userDeliveryLayout.setVisibility(View.GONE);
            }
            // With a default address, the detail group is hidden and the phone is copied from that
            // address. The early return fires when the id equals addressId, so a phone the user
            // edited survives repeated refreshes for the same address.
            if (UserManager.getInstance().getDefaultAddress() != null && deliveryMode == 1001) {
                groupAddressDetail.setVisibility(View.GONE);
                if (addressId == UserManager.getInstance().getDefaultAddress().id) {
                    return;
                }
                addressId = UserManager.getInstance().getDefaultAddress().id;
                userDeliveryPhone.setText(UserManager.getInstance().getDefaultAddress().mobile);
            } else if (UserManager.getInstance().getDefaultAddress() == null && deliveryMode == 1001) {
                // With no default address, only a non-shop account on STORE_TRANSPORT sees the
                // detail group. addressTV gets the user manager's address text, userNameTV gets
                // getHideMobile() and phoneTV the full mobile, each empty when there is no user
                // info.
                if ("STORE_TRANSPORT".equals(previewPresenter.getDeliverType())&& !UserManager.getInstance().isShop()) {
                    groupAddressDetail.setVisibility(View.VISIBLE);
                    addressTV.setText(TextUtils.isEmpty(UserManager.getInstance().getAddressText()) ? "" : UserManager.getInstance().getAddressText());

                    userNameTV.setVisibility(View.VISIBLE);
                    phoneTV.setVisibility(View.VISIBLE);
                    userNameTV.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getHideMobile() : "");
                    phoneTV.setText(UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().mobile : "");
                }
                // The phone is prefilled from user info only while the field is empty, so typed
                // text is never replaced; it is also skipped when there is no user info.
                if (UserManager.getInstance().getUserInfo() == null || !TextUtils.isEmpty(userDeliveryPhone.getText().toString()))
                    return;
                userDeliveryPhone.setText(UserManager.getInstance().getUserInfo().mobile);
            }
        } else {
            // Modes other than 1001 always show the address layout and hide the pickup block.
            layout.setVisibility(View.VISIBLE);
            userDeliveryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 补单和切换tab的时候刷新背景
     */
    private void updateCornerBackground(boolean available, boolean onBackLoading) {
        // Gives the panel under the tabs the corner shape that matches the selected tab. It reads
        // viewLeftSelected, so selectLeftTab or selectRightTab must run first, as refreshTabs
        // does. With onBackLoading, the patch-order panel gets a top-left shape when the left tab
        // is selected, or a top-right shape otherwise. Without it, the delivery layout gets
        // bottom-only corners when available, else the left or right top shape.
        if (onBackLoading) {
            if (viewLeftSelected.getVisibility() == View.VISIBLE) {
                layoutPatchOrder.setBackgroundResource(R.drawable.shape_corner_topleft_rect_6dp_white_bg);
            } else {
                layoutPatchOrder.setBackgroundResource(R.drawable.shape_corner_topright_rect_6dp_white_bg);
            }
        }
        if (!onBackLoading && available) {
            layoutDelivery.setBackgroundResource(R.drawable.shape_bottom_corner_6dp_white_bg);
        }
        if (!onBackLoading && !available) {
            if (viewLeftSelected.getVisibility() == View.VISIBLE) {
                layoutDelivery.setBackgroundResource(R.drawable.shape_corner_topleft_rect_6dp_white_bg);
            } else {
                layoutDelivery.setBackgroundResource(R.drawable.shape_corner_topright_rect_6dp_white_bg);
            }
        }
    }

    /**
     * 刷新配送方式tab
     */
    private void refreshTabs() {
        // Layouts without tab views skip all tab work; only tvTabLeft is checked, so the other
        // optional tab views are used as if bound alongside it.
        if (tvTabLeft == null) return;
        // Clears labels, underlines and the patch panel first, so state from a previous delivery
        // type does not carry over.
        tvTabLeft.setText("");
        tvTabRight.setText("");
        viewLeftSelected.setVisibility(View.INVISIBLE);
        viewRightSelected.setVisibility(View.INVISIBLE);
        layoutPatchOrder.setVisibility(View.GONE);
        layoutDelivery.setVisibility(View.VISIBLE);

        // STORE_TRANSPORT takes the left tab in preference to THRID_TRANSPORT. The right tab is
        // labelled only when USER_TRANSPORT exists. Each tab's tag holds the deliverType that a
        // click on it selects.
        if (previewPresenter.hasStoreTransport()) {//同城配送
            tvTabLeft.setText("\u540c\u57ce\u914d\u9001");
            PreviewShopOptionalDeliveryEntity city = previewPresenter.findDeliveryOption("STORE_TRANSPORT");
            tvTabLeft.setTag(city.deliverType);
            //预售,门店自提
            if (previewPresenter.hasUserTransport()) {
                tvTabRight.setText("\u95e8\u5e97\u81ea\u63d0");
                PreviewShopOptionalDeliveryEntity user = previewPresenter.findDeliveryOption("USER_TRANSPORT");
                tvTabRight.setTag(user.deliverType);
            }
            // Becomes true when the store option reports INADEQUATE_MONEY and the patch-order
            // panel replaces the delivery layout.
            boolean onBackLoading = false;
            // Restores a saved type; a saved type matching neither case leaves both tabs
            // unselected.
            if (!TextUtils.isEmpty(previewPresenter.getDeliverType())) {//恢复
                String type = previewPresenter.getDeliverType();
                PreviewShopOptionalDeliveryEntity entity;
                switch (type) {
                    case "USER_TRANSPORT"://门店自取
                        selectRightTab();
                        entity = previewPresenter.findDeliveryOption("USER_TRANSPORT");
                        updateCornerBackground(checkEntityAvailable(entity), onBackLoading);
                        break;
                    case "STORE_TRANSPORT"://同城配送
                        selectLeftTab();
                        // Example: city.descriptionType is "INADEQUATE_MONEY", so
                        // checkInadequateMoney shows the patch panel and returns true, and the
                        // patch panel then gets the top-left shape because the left tab was just
                        // selected.
                        onBackLoading = checkInadequateMoney(city);
                        updateCornerBackground(checkEntityAvailable(city), onBackLoading);
                        break;
                }
            } else {
                // With no saved type, the left tab is selected and STORE_TRANSPORT is written into
                // the presenter, so later reads of the type agree with the highlight.
                selectLeftTab();
                //没有则用左边tab
                previewPresenter.setDeliverType("STORE_TRANSPORT");
                onBackLoading = checkInadequateMoney(city);
                updateCornerBackground(checkEntityAvailable(city), onBackLoading);
            }
            ViewClicks.clicks(layoutPatchOrder).subscribe(this::onPatchOrderClick);
        } else if (previewPresenter.hasThirdTransport()) {//快递配送
            tvTabLeft.setText("\u5feb\u9012\u914d\u9001");
            PreviewShopOptionalDeliveryEntity third = previewPresenter.findDeliveryOption("THRID_TRANSPORT");
            tvTabLeft.setTag(third.deliverType);
            //预售,门店自提
            if (previewPresenter.hasUserTransport()) {
                tvTabRight.setText("\u95e8\u5e97\u81ea\u63d0");
                third = previewPresenter.findDeliveryOption("USER_TRANSPORT");
                tvTabRight.setTag(third.deliverType);
            }
            //刷新左右tab.
            if (!TextUtils.isEmpty(previewPresenter.getDeliverType())) {//恢复
                String type = previewPresenter.getDeliverType();
                switch (type) {
                    case "USER_TRANSPORT":
                        selectRightTab();
                        PreviewShopOptionalDeliveryEntity entity;
                        entity = previewPresenter.findDeliveryOption("USER_TRANSPORT");
                        updateCornerBackground(checkEntityAvailable(entity), false);
                        break;
                    case "THRID_TRANSPORT"://快递配送
                        selectLeftTab();
                        updateCornerBackground(false, false);
                        break;
                }
            } else {
                //没有则用左边tab
                selectLeftTab();
                updateCornerBackground(false, false);
                previewPresenter.setDeliverType("THRID_TRANSPORT");
            }
        }
        // Subscriptions are made on every refresh, using each tab's current tag at click time.
        ViewClicks.clicks(tvTabLeft).subscribe(this::onTabLeftClick);
        ViewClicks.clicks(tvTabRight).subscribe(this::onTabRightClick);
    }

    /**
     * Adds the depot picker over the activity's content view with fade animations, tagged by class
     * name; commitAllowingStateLoss lets the commit go through even after the activity has saved
     * its state.
     */
    private void showDepotFragment(Object o) {
        PreviewUserTransportDepotFragment fragment = new PreviewUserTransportDepotFragment();

        this.fragment.getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out,
                        com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, fragment, PreviewUserTransportDepotFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Shop accounts open QualityAreaActivity; other accounts are sent to the category tab after a
     * 300 ms delay, but only when the top activity is MainActivity.
     */
    private void onPatchOrderClick(Object o) {
        if (UserManager.getInstance().isShop()) {
            ActivityStack.getTopActivity();
            QualityAreaActivity.start(getActivity());
        } else {
            //去购买
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.getWindow().getDecorView().postDelayed(() -> {
                    mainActivity.switchToCategoryTab();
                }, 300);
            }
        }
    }

    /**
     * 左边tab
     */
    private void onTabLeftClick(Object o) {
        // Acts only when the tag differs from the current type, so tapping the selected tab does
        // nothing. The event is posted before the views are re-rendered, and the preview reset is
        // requested last.
        if (!TextUtils.equals((CharSequence) tvTabLeft.getTag(), previewPresenter.getDeliverType())) {
            previewPresenter.setDeliverType((String) tvTabLeft.getTag());
            EventBus.getDefault().post(new DeliveryTypeChangedEvent());
            refreshTabs();
            refreshAddressView(deliveryMode);
            fragment.setProgressVisible(true);
            fragment.getPreviewViewModel().onPreviewReset();
        }
    }

    /**
     * 右边tab
     */
    private void onTabRightClick(Object o) {
        // A USER_TRANSPORT tag is handed to fragment.resetToUserTransport, not set here; other
        // tags set the type and re-render directly. Unlike the left tab, the event is posted after
        // the reset request.
        if (!TextUtils.equals((CharSequence) tvTabRight.getTag(), previewPresenter.getDeliverType())) {
            if ("USER_TRANSPORT".equals(tvTabRight.getTag())) {
                fragment.resetToUserTransport();
            } else {
                previewPresenter.setDeliverType((String) tvTabRight.getTag());
                refreshTabs();
                refreshAddressView(deliveryMode);
            }
            fragment.setProgressVisible(true);
            fragment.getPreviewViewModel().onPreviewReset();
            EventBus.getDefault().post(new DeliveryTypeChangedEvent());
        }
    }

    /**
     * Entry point; it must be called before any click or event handler runs.
     */
    public void bindData(PreviewOrderInfo presenter, int deliveryMode) {
        previewPresenter = presenter;
        this.deliveryMode = deliveryMode;
        refreshTabs();
        refreshAddressView(deliveryMode);
    }

    /**
     * Returns "" when bindData has not run yet.
     */
    public String getDeliveryType() {
        if (previewPresenter != null) {
            return previewPresenter.getDeliverType();
        }
        return "";
    }

    /**
     * 判断是是否余额不足
     */
    public boolean checkInadequateMoney(PreviewShopOptionalDeliveryEntity cityTransport) {
        // On INADEQUATE_MONEY, the description is shown in the patch panel, the delivery layout is
        // hidden, the fragment is told to show store transport, and true is returned; otherwise no
        // view changes.
        descriptionType = cityTransport.descriptionType;
        if ("INADEQUATE_MONEY".equals(descriptionType)) {
            tvPatchTV.setText(cityTransport.description);
            layoutPatchOrder.setVisibility(View.VISIBLE);
            layoutDelivery.setVisibility(View.GONE);
            fragment.showStoreTransport();
            return true;
        }
        return false;
    }

    /**
     * 判断配送模版是否可用
     */
    public boolean checkEntityAvailable(PreviewShopOptionalDeliveryEntity userTransport) {
        // A null option counts as unavailable. When isNotOutOfBizTime() holds and descriptionType
        // is not USER_TRANSPORT_TIME, the result is false. Otherwise the appointment flag is
        // cleared and the result is true; for example, a USER_TRANSPORT_TIME option returns true
        // and calls setAppointment(false).
        if (userTransport == null) return false;
        descriptionType = userTransport.descriptionType;
        if (previewPresenter.isNotOutOfBizTime() && !"USER_TRANSPORT_TIME".equals(userTransport.descriptionType)) {
            return false;
        } else {
            previewPresenter.setAppointment(false);
        }
        return true;
    }

    /**
     * 选择左边tab
     */
    public void selectLeftTab() {
        // The selected tab gets its underline, bold text and the color_3059e7 color; the other tab
        // goes back to normal weight and color_525c67.
        viewLeftSelected.setVisibility(View.VISIBLE);
        viewRightSelected.setVisibility(View.INVISIBLE);
        tvTabLeft.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTabRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTabLeft.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
        tvTabRight.setTextColor(getColor(com.biz.http.R.color.color_525c67));
    }

    /**
     * 选择右边tab
     */
    public void selectRightTab() {
        viewLeftSelected.setVisibility(View.INVISIBLE);
        viewRightSelected.setVisibility(View.VISIBLE);
        tvTabLeft.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvTabRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTabLeft.setTextColor(getColor(com.biz.http.R.color.color_525c67));
        tvTabRight.setTextColor(getColor(com.biz.http.R.color.color_3059e7));
    }

    /**
     * Forces the pickup type and re-renders; unlike the tab clicks, it posts no event and requests
     * no preview reset.
     */
    public void switchToUserTransport() {
        previewPresenter.setDeliverType("USER_TRANSPORT");
        refreshTabs();
        refreshAddressView(deliveryMode);
    }

    /**
     * After a depot is picked, the depot name and the phone views are shown for every account
     * type, including shops.
     */
    public void onEventMainThread(DepotSelectedEvent event) {
        userDeliveryAddrTV.setText(previewPresenter.getDepotName());
        tvUserDeliveryPhone.setVisibility(View.VISIBLE);
        userDeliveryPhone.setVisibility(View.VISIBLE);
    }
}
