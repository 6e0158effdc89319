package com.biz.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.biz.widget.BottomNavigationViewEx;
import com.biz.widget.NumberView;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendRule;

/** J22: the Cart tab lists the backend's cart (lines added from the home feed at the chosen store) and keeps its totals in step with the user's changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class CartJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The Cart tab of the main screen, at the store the launch found. */
    private static NowCartFragment openCartTab(MainActivity main) {
        BottomNavigationViewEx tabs = main.findViewById(com.biz.http.R.id.design_navigation_view);
        tabs.getBottomNavigationItemViews()[2].performClick();
        BackendRule.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof NowCartFragment) return (NowCartFragment) f;
        throw new AssertionError("no Cart tab");
    }

    private static ProductItemViewHolder line(NowCartFragment cart, String productCode) {
        for (int i = 0; i < cart.cartAdapter.getData().size(); i++) {
            CartItemEntity item = (CartItemEntity) cart.cartAdapter.getData().get(i).data;
            if (productCode.equals(item.productCode)) {
                ViewTexts.laidOut(cart.productList);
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

    private static void tapPlus(View feed, String name, String productCode, int quantity) {
        NumberView number = null;
        for (View v = ViewTexts.find(feed, name); number == null; v = (View) v.getParent()) number = v.findViewById(R.id.number_view);
        BackendRule.click(number.getImgAdd());
        BackendRule.await(() -> CartManager.getInstance().findItemByCode(true, productCode) != null
                && CartManager.getInstance().findItemByCode(true, productCode).getMergeQuantity() == quantity);
    }

    @Test
    public void cartListsTheBackendCartAndItsChangesUpdateTheTotals() {
        backend.login();
        MainActivity main = HomeJobsTest.openMain();
        // "+" on products of the home feed: twice on one, once on another
        View feed = main.getWindow().getDecorView();
        BackendRule.await(() -> ViewTexts.shows(feed, "青岛啤酒经典 500ml"));
        tapPlus(feed, "青岛啤酒经典 500ml", "P001", 1);
        tapPlus(feed, "青岛啤酒经典 500ml", "P001", 2);
        tapPlus(feed, "雪花勇闯天涯 500ml", "P004", 1);

        NowCartFragment cart = openCartTab(main);
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 2);
        awaitTotal(cart, "合计：¥18.50");

        BackendRule.click(line(cart, "P004").checkBox);
        awaitTotal(cart, "合计：¥13.00");

        BackendRule.click(line(cart, "P001").numberView.getImgAdd());
        awaitTotal(cart, "合计：¥19.50");
        BackendRule.click(line(cart, "P001").numberView.getImgAdd());
        awaitTotal(cart, "合计：¥26.00");
        BackendRule.click(line(cart, "P001").numberView.getImgSub());
        awaitTotal(cart, "合计：¥19.50");

        BackendRule.click(cart.selectAllCheckBox);
        awaitTotal(cart, "合计：¥25.00");

        BackendRule.click(cart.manageText);
        BackendRule.click(line(cart, "P004").checkBox);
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
