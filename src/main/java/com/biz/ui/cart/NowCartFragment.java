package com.biz.ui.cart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.ErrorInfo;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.cart.CartEntity;
import com.biz.model.entity.cart.CartGroupEntity;
import com.biz.ui.cart.buynow.BuyNowNavigator;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import app.api.UserManager;

/**
 * The instant-delivery cart: the Cart tab of MainActivity, and the content of NowCartActivity
 * (newInstance(true): a screen of its own, whose "go shopping" button closes it). It loads the
 * cart whenever it is shown to a logged-in user and lists the store's goods and the goods that
 * can no longer be sold. The bottom button checks out the selected goods, or in manage mode
 * deletes the ones ticked in the list; the select-all box selects the whole cart (or, in manage
 * mode, ticks every line).
 */
public class NowCartFragment extends BaseCartFragment {

    public static NowCartFragment newInstance(boolean standalone) {
        NowCartFragment fragment = new NowCartFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_BOOLEAN", standalone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean("KEY_BOOLEAN")) {
            ViewClicks.clicks(toShopView).subscribe(o -> finish());
        }
        ViewClicks.clicks(deleteButton).subscribe(o -> onBottomButtonClick());
        ViewClicks.clicks(selectAllCheckBox).subscribe(o -> onSelectAllClick());
        cartViewModel.getCartDataLiveData().observe(getViewLifecycleOwner(), this::showCart);
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::showError);
        cartAdapter.getSelectAllLiveData().observe(getViewLifecycleOwner(), this::onAllCheckedChanged);
        setManageMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // a hidden Cart tab loads when it is shown (setUserVisibleHint)
        if (isVisibleToUser) {
            loadCart();
        }
    }

    /** A tab switch calls no onResume: the Cart tab loads when it is shown (the place or store may have changed). */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isPrepared) {
            loadCart();
        }
    }

    private void loadCart() {
        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        loginView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        addressText.setText(UserManager.getInstance().getAddressText());
        if (loggedIn) {
            cartViewModel.refreshCart();
        } else {
            showCart(null);
        }
    }

    private void showCart(CartAllEntity cart) {
        setProgressVisible(false);
        CartEntity normal = cart == null || !UserManager.getInstance().isLoggedIn() ? null : cart.normal;
        cartAdapter.setDepotData(normal);
        invalidAdapter.setData(normal, CartGroupEntity.GROUP_INVALIDATE);
        boolean hasInvalid = invalidAdapter.getData().size() > 0;
        invalidateTitleGroup.setVisibility(hasInvalid ? View.VISIBLE : View.GONE);
        invalidateList.setVisibility(hasInvalid ? View.VISIBLE : View.GONE);
        boolean empty = cartAdapter.getData().size() == 0;
        bottomLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        manageText.setVisibility(empty ? View.GONE : View.VISIBLE);
        totalText.setText(getString(R.string.text_cart_total_uia, (normal == null ? 0 : normal.totalPrice) / 100.0));
        boolean feeTip = normal != null && normal.isFeeTip && !TextUtils.isEmpty(normal.deliveryFeeTip);
        deliveryTipLayout.setVisibility(feeTip ? View.VISIBLE : View.GONE);
        deliveryTipText.setText(feeTip ? normal.deliveryFeeTip : "");
        deliveryFeeText.setText(normal == null || normal.deliveryFee == 0 ? ""
                : getString(R.string.text_cart_delivery_fee_uia, normal.deliveryFee / 100.0));
        setManageMode(manageMode);
    }

    @Override
    protected void setManageMode(boolean manageMode) {
        cartAdapter.setEditMode(manageMode);
        super.setManageMode(manageMode);
        selectAllCheckBox.setChecked(cartAdapter.getData().size() > 0 && (manageMode ? cartAdapter.isAllChecked() : CartManager.getInstance().isAllSelected(true)));
    }

    private void onAllCheckedChanged(Boolean allChecked) {
        if (manageMode) {
            selectAllCheckBox.setChecked(allChecked);
        }
    }

    private void showError(ErrorInfo error) {
        setProgressVisible(false);
        if (error != null && error.message != null) {
            showToast(error.message);
        }
    }

    private void onSelectAllClick() {
        boolean checked = selectAllCheckBox.isChecked();
        if (manageMode) {
            cartAdapter.selectAll(checked);
        } else {
            setProgressVisible(true);
            cartViewModel.setCartCheckedAll(checked, true);
        }
    }

    private void onBottomButtonClick() {
        if (!manageMode) {
            BuyNowNavigator.checkout(getActivity(), true);
        } else if (cartAdapter.getCheckedCodes().size() > 0) {
            setProgressVisible(true);
            cartViewModel.deleteCartItems(cartAdapter.getCheckedCodes(), false);
        }
    }
}
