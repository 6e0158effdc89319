package com.biz.ui.order.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.biz.base.ParentActivity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.cart.NowCartFragment;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.AddressApi;
import app.api.CartApi;
import app.api.UserManager;
import backend.BackendRule;

/** J23: checking out the cart opens the preview that the backend computes, and submitting makes the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Logs in, fills the cart at the store and presses the cart's settle button; answers the screen it asks for. */
    static Intent settleFromCart(BackendRule backend) {
        backend.login();
        // at the store the launch found: the line is the store's, which the instant cart lists
        UserManager.getInstance().setDepot(new com.google.gson.Gson().fromJson("{\"depotCode\":\"D001\"}", com.biz.model.entity.DepotEntity.class));
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        NowCartActivity cartActivity = BackendRule.open(NowCartActivity.class, null);
        NowCartFragment cart = (NowCartFragment) cartActivity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
        BackendRule.await(() -> cart.getView().findViewById(com.sytelio.b2c.R.id.layout_bottom).getVisibility() == View.VISIBLE);
        BackendRule.click(cart.getView().findViewById(com.sytelio.b2c.R.id.btn_del));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(cartActivity).getNextStartedActivity();
        assertNotNull("the settle button opens no screen", next);
        return next;
    }

    /** Logs in, fills the cart and presses the cart's settle button; answers the screen it opens. */
    public static ParentActivity checkoutFromCart(BackendRule backend) {
        ParentActivity preview = BackendRule.open(ParentActivity.class, settleFromCart(backend));
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void aMemberChecksOutToTheMallPreviewOthersToTheInstantOne() {
        assertEquals(NowPreviewFragment.class.getName(), settleFromCart(backend).getStringExtra(ParentActivity.KEY_FRAGMENT));
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        assertEquals(ShopPreviewFragment.class.getName(), settleFromCart(backend).getStringExtra(ParentActivity.KEY_FRAGMENT));
    }

    @Test
    public void checkoutShowsTheBackendPreviewAndSubmitCreatesTheOrder() {
        ParentActivity preview = checkoutFromCart(backend);
        NowPreviewFragment fragment = (NowPreviewFragment) preview.getFragment();
        BackendRule.await(() -> "共2件".equals(fragment.goodsHolder.textTotal.getText().toString()));
        // 2 x 6.50 and the 6.00 delivery fee below the free-delivery limit
        assertEquals("19", fragment.totalText.getText().toString());
        assertEquals("30分钟送达", fragment.shoppingTypeHolder.textAddress.getText().toString());
        BackendRule.await(() -> "王先生".equals(fragment.addressHolder.userNameTV.getText().toString()));

        BackendRule.click(fragment.payButton);
        // the order is made from the cart's selected lines, which leave the cart
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
    }

    @Test
    public void aMemberSeesTheMallPreviewWithItsAddressAndTotal() {
        backend.login();
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        ParentActivity preview = checkoutFromCart(backend);
        ShopPreviewFragment fragment = (ShopPreviewFragment) preview.getFragment();
        android.widget.TextView name = fragment.getView().findViewById(com.sytelio.b2c.R.id.text_name);
        android.widget.TextView total = fragment.getView().findViewById(com.sytelio.b2c.R.id.tv_total);
        BackendRule.await(() -> "王先生".equals(name.getText().toString()) && total.getText().length() > 0);
        assertEquals("¥19", total.getText().toString());

        BackendRule.click(fragment.getView().findViewById(com.sytelio.b2c.R.id.btn_pay));
        BackendRule.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.sytelio.b2c.R.id.tv_confirm));
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
    }

    @Test
    public void withoutAnAddressSubmitAsksForOne() {
        backend.login();
        BackendRule.get(AddressApi.deleteAddress(1));
        UserManager.getInstance().setAddress(null);
        ParentActivity preview = checkoutFromCart(backend);
        NowPreviewFragment fragment = (NowPreviewFragment) preview.getFragment();
        BackendRule.await(() -> "共2件".equals(fragment.goodsHolder.textTotal.getText().toString()));
        assertEquals("请选择收货地址", fragment.addressHolder.addressTV.getText().toString());

        BackendRule.click(fragment.payButton);
        BackendRule.await(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, BackendRule.get(CartApi.getCartInfo()).data.total);
    }
}
