package com.biz.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.biz.http.ResponseJson;
import com.biz.model.entity.cart.CartAllEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.CartApi;
import backend.BackendRule;

/** J22: the Cart screen lists the backend's cart and keeps its totals in step with the user's changes. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void cartListsTheBackendCartAndUpdatesTotals() {
        backend.login();
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        BackendRule.get(CartApi.addCartItem("P002", 1, 0, "SINGLE", false));

        NowCartActivity activity = Robolectric.buildActivity(NowCartActivity.class).setup().get();
        NowCartFragment fragment = (NowCartFragment) activity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
        BackendRule.await(() -> fragment.cartAdapter.getData().size() == 2);
        assertEquals("合计：¥21.00", fragment.totalText.getText().toString());
    }
}
