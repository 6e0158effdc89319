package com.biz.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.model.entity.cart.CartItemEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.biz.widget.BottomNavigationViewEx;
import com.biz.widget.NumberView;
import com.sytelio.b2c.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;

/** J22: the Cart tab lists the backend's cart (lines added from the home feed at the chosen store) and keeps its totals in step with the user's changes. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The Cart tab of the main screen, at the store the launch found. */
    private static NowCartFragment openCartTab(MainActivity main) {
        BottomNavigationViewEx tabs = main.findViewById(com.biz.http.R.id.design_navigation_view);
        BackendRule.click(tabs.getBottomNavigationItemViews()[2]);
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
            BackendRule.await(() -> ViewTexts.shows(cart.totalText, total));
        } catch (AssertionError e) {
            assertEquals(total, ViewTexts.text(cart.getView(), R.id.tv_total));
        }
    }

    /** Scrolls the home feed down as a user would, till the product shows (the feed goes back to its top once loaded). */
    private static boolean scrolledTo(View feed, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        if (ViewTexts.shows(feed, name)) return true;
        ((RecyclerView) feed.findViewById(R.id.recyclerview)).scrollBy(0, 100);
        return false;
    }

    private static void tapPlus(View feed, String name, String productCode, int quantity) {
        BackendRule.await(() -> scrolledTo(feed, name));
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
        tapPlus(feed, "青岛啤酒经典 500ml", "P001", 1);
        tapPlus(feed, "青岛啤酒经典 500ml", "P001", 2);
        tapPlus(feed, "雪花勇闯天涯 500ml", "P004", 1);

        NowCartFragment cart = openCartTab(main);
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 2);
        awaitTotal(cart, "合计：¥18.50");
        assertNotNull(ViewTexts.find(cart.getView(), "结算（2）"));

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
        // in manage mode the bar shows 删除 in place of the total
        BackendRule.await(() -> cart.cartAdapter.getData().size() == 1);

        BackendRule.click(cart.selectAllCheckBox);
        BackendRule.click(cart.deleteButton);
        BackendRule.await(() -> cart.cartAdapter.getData().isEmpty());
        assertEquals(View.GONE, cart.bottomLayout.getVisibility());
        assertNotNull(ViewTexts.find(cart.getView(), "去逛逛"));
    }
}
