/*
 * Checks the points screens after an order raises the balance. The test pays, confirms and reviews
 * an order. It then expects a balance of 829 on the points screen, history entries that name that
 * order's code, and the same total with its cash estimate on both tabs of the points mall.
 * openMall opens the mall and returns its exchange tab once that tab's pager holds one page. The
 * money tab is reached through the shared parent's pager and its child fragments, by index.
 */
package com.biz.ui.user.integral;

import backend.Orders;

import static backend.BackendRule.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendRule;
import app.api.OrderApi;
import com.sytelio.b2c.R;

/** Points: the balance and the history, the points mall's items, points as cash. */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The points mall's exchange tab, its pages loaded. */
    static IntegralMallFragment openMall() {
        IntegralMallActivity mall = BackendRule.open(IntegralMallActivity.class, null);
        IntegralCenterFragment center = (IntegralCenterFragment) mall.getSupportFragmentManager()
                .findFragmentByTag(IntegralCenterFragment.class.getSimpleName());
        // Runs pending looper work so the centre's child fragments are attached before one is read
        // by index.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is the exchange tab.
        IntegralMallFragment exchange = (IntegralMallFragment) center.getChildFragmentManager().getFragments().get(0);
        // Waits until the adapter is set and holds exactly one page.
        BackendRule.await(() -> exchange.mViewPager.getAdapter() != null && exchange.mViewPager.getAdapter().getCount() == 1);
        return exchange;
    }

    @Test
    public void balanceHistoryAndMall() {
        backend.login();
        // an order paid (a point a yuan: 19) and reviewed (10) change the points
        String code = Orders.createPaid("P001", 2);
        // Receipt is confirmed first, then the review is posted.
        BackendRule.get(OrderApi.confirmReceipt(code));
        BackendRule.get(OrderApi.evaluateOrder(code, null, null, false));
        IntegralActivity activity = BackendRule.open(IntegralActivity.class, null);
        IntegralFragment points = (IntegralFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(IntegralFragment.class.getSimpleName());
        // Waits for the total that includes the points from this order.
        BackendRule.await(() -> ViewTexts.find(points.getView(), "829") != null);
        BackendRule.click(points.mBtnMore);
        ParentActivity history = openNext();
        assertTrue(BackendRule.hosted(history) instanceof HisIntegralFragment);
        // History entries name their kind, then the order code. The review entry is awaited, and
        // once the list shows it, the spend entry is asserted directly.
        BackendRule.await(() -> ViewTexts.find(BackendRule.hosted(history).getView(), "评价订单 " + code) != null);
        assertTrue(ViewTexts.find(BackendRule.hosted(history).getView(), "订单消费 " + code) != null);

        IntegralMallFragment exchange = openMall();
        assertEquals("829", ViewTexts.text(exchange.getView(), R.id.tv_integral_total));
        // 1 point takes 1 fen off: both tabs estimate 829 points at 8.29 yuan
        assertEquals("（预计可抵8.29元）", ViewTexts.text(exchange.getView(), R.id.tv_integral_tip));

        // points as cash: the second tab
        ((ViewPager) exchange.getParentFragment().getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        IntegralMoneyFragment money = (IntegralMoneyFragment) exchange.getParentFragment().getChildFragmentManager().getFragments().get(1);
        // The money tab has a view only after the switch, so the wait checks for a view before
        // reading it.
        BackendRule.await(() -> money.getView() != null && ViewTexts.laidOut(money.getView()).contains("829"));
        assertEquals("（预计可抵8.29元）", ViewTexts.text(money.getView(), R.id.tv_integral_tip));
        BackendRule.await(() -> money.mViewPager.getAdapter() != null && money.mViewPager.getAdapter().getCount() == 1);
        // A second of looper time lets the inner pager's page build its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 0 of the money tab's children is the page holding the products.
        Fragment cash = money.getChildFragmentManager().getFragments().get(0);
        RecyclerView products = Orders.list(cash.getView());
        BackendRule.await(() -> ViewTexts.find(products, "青岛啤酒经典 500ml") != null);
    }
}
