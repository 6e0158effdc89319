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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.CartApi;
import backend.BackendRule;

/** J23: checking out the cart opens the preview that the backend computes, and submitting makes the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    public static void click(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Logs in, fills the cart and presses the cart's settle button; answers the screen it opens. */
    public static ParentActivity checkoutFromCart(BackendRule backend) {
        backend.login();
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        NowCartActivity cartActivity = BackendRule.open(NowCartActivity.class, null);
        NowCartFragment cart = (NowCartFragment) cartActivity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
        BackendRule.await(() -> cart.getView().findViewById(com.sytelio.b2c.R.id.layout_bottom).getVisibility() == View.VISIBLE);
        click(cart.getView().findViewById(com.sytelio.b2c.R.id.btn_del));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(cartActivity).getNextStartedActivity();
        assertNotNull("the settle button opens no screen", next);
        ParentActivity preview = BackendRule.open(ParentActivity.class, next);
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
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

        click(fragment.payButton);
        // the order is made from the cart's selected lines, which leave the cart
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
    }
}
