/*
 * Base cart fragment that inflates the cart layout, binds its views to protected fields, puts two
 * CartAdapter lists on screen and routes clicks to navigation or to a change of mode. onAttach
 * runs first and obtains the view models and the presell flag. onViewCreated then assigns every
 * view field and subscribes the click handlers, so subclasses may touch those fields only after it
 * returns. The manageMode flag is the shared state that setManageMode turns into the bottom
 * button's label and the visibility of the total and delivery-fee texts.
 */
package com.biz.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.base.BaseLazyFragment;
import com.biz.ui.home.HomeViewModel;
import com.biz.ui.login.LoginActivity;
import com.biz.ui.main.MainActivity;
import com.biz.ui.user.member.MemberCenterFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.ActivityStack;
import com.biz.util.DensityUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class BaseCartFragment extends BaseLazyFragment<CartViewModel> {
    protected TextView addressText;
    protected TextView deliveryInfoText;
    protected View toShopView;
    protected View loginView;
    protected View payMemberContainer;
    protected AppCompatImageView advImage;
    protected View bottomLayout;
    protected View deliveryTipLayout;
    protected TextView deliveryTipText;
    protected View infoIcon;
    protected TextView deliveryFeeText;
    protected CartViewModel cartViewModel;
    protected HomeViewModel homeViewModel;
    protected CartAdapter cartAdapter;
    protected View emptyView;
    protected CartAdapter invalidAdapter;
    protected CardView productListCard;
    protected RecyclerView productList;
    protected Group invalidateTitleGroup;
    protected RecyclerView invalidateList;
    protected TextView clearInvalidateText;
    protected View addressLayout;
    protected TextView manageText;
    /**
     * False means the bottom button shows the selected count; true turns it into a delete button.
     * Change it through setManageMode so the labels follow.
     */
    protected boolean manageMode = false;
    protected TextView deleteButton;
    protected TextView totalText;
    protected View payMemberLayout;
    protected TextView payMemberRightsText;
    protected CheckBox selectAllCheckBox;
    protected LinearLayout totalLayout;

    /**
     * Starts true, but onAttach overwrites it from the host intent and forces it false when the
     * user's depot is missing or lacks presell.
     */
    protected boolean presellEnabled = true;

    private void openMemberCenter() {
        // Launches MemberCenterFragment through ActivityRouter with extra KEY_TYPE set to 1; it is
        // reached only from the login callback in onMemberRightsClick.
        ActivityRouter.create().putExtra("KEY_TYPE", 1).startFragment(getActivity(), MemberCenterFragment.class, false);
    }

    /**
     * Needs onViewCreated to have run, since it uses manageText, deleteButton, totalText and
     * deliveryFeeText. Outside manage mode the button reads the sum label followed by the selected
     * count in full-width parentheses, e.g. 3 selected items gives label（3）. The fee text comes
     * back only if it already holds text, so an empty fee stays hidden.
     */
    protected void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        manageText.setText(this.manageMode ? R.string.text_exit_manage : R.string.text_manage);
        if (!this.manageMode) {
            deleteButton.getPaint().setFakeBoldText(true);
            deleteButton.setText(String.format("%s（%d）", getResources().getText(R.string.btn_sum), CartManager.getInstance().countSelectedNow()));
            totalText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(deliveryFeeText.getText())) {
                deliveryFeeText.setVisibility(View.VISIBLE);
            }
        } else {
            deleteButton.getPaint().setFakeBoldText(true);
            deleteButton.setText(R.string.btn_del);
            totalText.setVisibility(View.GONE);
            deliveryFeeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Defaults to true when the intent has no KEY_BOOLEAN extra; the depot check below can
        // only lower it to false.
        presellEnabled = getBaseActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", true);
        //是否有预售权限
        if (UserManager.getInstance().getDepot() == null || !UserManager.getInstance().getDepot().havePresell) {
            presellEnabled = false;
        }
        // Both view models are obtained before any view exists, so they are ready when
        // onViewCreated and subclasses use them.
        cartViewModel = CartViewModel.obtainForFragment(this);
        homeViewModel = initViewModel(HomeViewModel.class, false, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two separate adapters share the same view model; only the main one gets the empty view,
        // so the shop and login prompt shows only in the product list.
        cartAdapter = new CartAdapter(viewModel, this);
        invalidAdapter = new CartAdapter(viewModel, this);
        // Top padding equals the status bar height; bottom padding is 10dp converted to pixels.
        view.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, DensityUtils.dp2px(10.0F));
        // The empty view is inflated without a parent, so its shop and login buttons are looked up
        // on it rather than through the fragment's findViewById.
        emptyView = View.inflate(getBaseActivity(), R.layout.item_empty_cart_layout2, null);
        payMemberContainer = findViewById(R.id.container_pay_member);
        toShopView = emptyView.findViewById(R.id.tv_to_shop);
        loginView = emptyView.findViewById(R.id.tv_login);
        cartAdapter.setEmptyView(emptyView);
        cartAdapter.setEditMode(false);
        invalidAdapter.setEditMode(false);
        productListCard = findViewById(R.id.card_product_list);
        productList = findViewById(R.id.list);
        productList.setAdapter(cartAdapter);
        productList.setNestedScrollingEnabled(false);
        invalidateTitleGroup = findViewById(R.id.group_invalidate_title);
        invalidateList = findViewById(R.id.invalidate_list);
        invalidateList.setLayoutManager(new LinearLayoutManager(getContext()));
        invalidateList.setAdapter(invalidAdapter);
        invalidateList.setNestedScrollingEnabled(false);
        clearInvalidateText = findViewById(R.id.tv_clear_invalidate);
        addressText = findViewById(R.id.tv_address);
        deliveryInfoText = findViewById(R.id.tv_delivery_info);
        addressLayout = findViewById(R.id.layout_address);
        manageText = findViewById(R.id.tv_manage);
        totalLayout = findViewById(R.id.view_total);
        selectAllCheckBox = findViewById(R.id.checkbox_all);
        deleteButton = findViewById(R.id.btn_del);
        totalText = findViewById(R.id.tv_total);
        payMemberLayout = findViewById(R.id.layout_pay_member);
        payMemberRightsText = findViewById(R.id.tv_pay_member_rights);
        advImage = findViewById(R.id.iv_adv);
        bottomLayout = findViewById(R.id.layout_bottom);
        deliveryTipLayout = findViewById(R.id.layout_delivery_tip);
        deliveryTipText = findViewById(R.id.tv_delivery_tip);
        infoIcon = findViewById(R.id.iv_info);
        deliveryFeeText = findViewById(R.id.tv_delivery_fee);
        // Handlers are subscribed only after every field is bound, because setManageMode reads
        // totalText and deliveryFeeText.
        ViewClicks.clicks(deleteButton).subscribe(this::onDeleteOrSubmitClick);
        ViewClicks.clicks(toShopView).subscribe(o -> {
            // Acts only when the top activity is a MainActivity; otherwise the click does nothing.
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                // The switch to the home tab is posted 300 ms later on the window's decor view
                // instead of running at once.
                mainActivity.getWindow().getDecorView().postDelayed(() -> mainActivity.switchToHomeTab(), 300);
            }
        });
        ViewClicks.clicks(loginView).subscribe(this::onLoginClick);
        ViewClicks.clicks(manageText).subscribe(this::onManageClick);
        ViewClicks.clicks(payMemberLayout).subscribe(this::onMemberRightsClick);
    }

    private void onDeleteOrSubmitClick(Object o) {
        // The toast text depends on manageMode: one label while managing, another otherwise.
        ToastUtils.showShort(getActivity(), manageMode ? "删除" : "提交");
    }

    private void onLoginClick(Object o) {
        LoginActivity.startLogin(getContext());
    }

    private void onManageClick(Object o) {
        // Flips between normal and manage mode; setManageMode updates the button label, the total
        // and the fee visibility together.
        setManageMode(!manageMode);
        manageText.setText(manageMode ? R.string.text_exit_manage : R.string.text_manage);
    }

    private void onMemberRightsClick(Object o) {
        // Opening the member center is passed to checkLogin as a callback, so it goes through the
        // login check first.
        UserManager.getInstance().checkLogin(getActivity(), () -> openMemberCenter());
    }
}
