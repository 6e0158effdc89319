package com.biz.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.holder.ProductItemViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.CartApi;
import backend.BackendRule;

/** J22: the Cart screen lists the backend's cart and keeps its totals in step with the user's changes. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private NowCartFragment openCart() {
        NowCartActivity activity = BackendRule.open(NowCartActivity.class, null);
        return (NowCartFragment) activity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
    }

    private static ProductItemViewHolder line(NowCartFragment cart, String productCode) {
        for (int i = 0; i < cart.cartAdapter.getData().size(); i++) {
            CartItemEntity item = (CartItemEntity) cart.cartAdapter.getData().get(i).data;
            if (productCode.equals(item.productCode)) {
                cart.productList.measure(0, 0);
                cart.productList.layout(0, 0, 1080, 4000);
                return (ProductItemViewHolder) cart.productList.findViewHolderForAdapterPosition(i + cart.cartAdapter.getHeaderLayoutCount());
            }
        }
        throw new AssertionError(productCode + " not listed");
    }

    private static void awaitTotal(NowCartFragment cart, String total) {
        try {
            BackendRule.await(() -> cart.totalText.getText().toString().equals(total));
        } catch (AssertionError e) {
            assertEquals(total, cart.totalText.getText().toString());
        }
    }

    @Test
    public void cartListsTheBackendCartAndItsChangesUpdateTheTotals() {
        backend.login();
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        BackendRule.get(CartApi.addCartItem("P002", 1, 0, "SINGLE", false));

        NowCartFragment cart = openCart();
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 2);
        awaitTotal(cart, "合计：¥21.00");

        BackendRule.click(line(cart, "P002").checkBox);
        awaitTotal(cart, "合计：¥13.00");

        BackendRule.click(line(cart, "P001").numberView.getImgAdd());
        awaitTotal(cart, "合计：¥19.50");

        BackendRule.click(cart.selectAllCheckBox);
        awaitTotal(cart, "合计：¥27.50");

        BackendRule.click(cart.manageText);
        BackendRule.click(line(cart, "P002").checkBox);
        BackendRule.click(cart.deleteButton);
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 1);
        awaitTotal(cart, "合计：¥19.50");

        BackendRule.click(cart.selectAllCheckBox);
        BackendRule.click(cart.deleteButton);
        BackendRule.await(() -> cart.cartAdapter.getData().isEmpty());
        assertEquals(View.GONE, cart.bottomLayout.getVisibility());
        assertTrue(cart.emptyView.isShown() || cart.emptyView.getParent() != null);
    }
}
