package com.biz.ui.order.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import backend.Orders;

/** The order centre lists the orders by state in its tabs; an unpaid one goes to the checkout counter. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void tabsListTheOrdersByStateAndAnUnpaidOneOffersItsPayWays() {
        BackendRule.login();
        String unpaid = Orders.create("P001", 1);
        // the user chose Alipay at checkout
        Orders.order(backend, unpaid).addProperty("paymentWay", "ALIPAY");
        // the other the user's 800 points pay in full (an 8.00 bottle, picked up): nothing is due
        Map<String, Object> pickup = new HashMap<>();
        pickup.put("deliverType", "USER_TRANSPORT");
        pickup.put("selectIntegralConsume", true);
        String second = Orders.create("P002", 1, pickup);
        Orders.order(backend, second).addProperty("paymentWay", "ALIPAY");
        String paid = Orders.createPaid("P001", 2);

        OrderTabActivity activity = BackendRule.open(OrderTabActivity.class, null);
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());

        RecyclerView list = Orders.tab(activity, 0);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        assertEquals("订单编号：" + paid, ViewTexts.text(Orders.row(list, 0), R.id.text_order_id));

        RecyclerView payList = Orders.tab(activity, 1);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) payList.getAdapter()).getData().size() == 2);
        assertTrue(ViewTexts.text(Orders.row(payList, 1), R.id.text_order_id).endsWith(unpaid));

        // 去支付 (its label counts down the time left to pay) opens the checkout counter, which offers the order's online pay ways
        BackendRule.click(Orders.row(payList, 1).findViewWithTag(R.id.btn_pay));
        Intent[] counter = new Intent[1];
        BackendRule.await(() -> (counter[0] = shadowOf(activity).getNextStartedActivity()) != null);
        RecyclerView ways = Orders.list(BackendRule.open(ParentActivity.class, counter[0]).getWindow().getDecorView());
        BackendRule.await(() -> Arrays.asList("ALIPAY", "WECHAT", "UNION_PAY_CLOUD", "BANK").equals(((BaseQuickAdapter<?, ?>) ways.getAdapter()).getData()));

        // 去支付 on the other row opens that order's counter only
        BackendRule.click(Orders.row(payList, 0).findViewWithTag(R.id.btn_pay));
        BackendRule.await(() -> (counter[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(second, counter[0].getStringExtra("KEY_CODE"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // its 确认支付 pays it, though 支付宝 answers unpaid here
        ParentActivity secondCounter = BackendRule.open(ParentActivity.class, counter[0]);
        BackendRule.settle();
        BackendRule.click(secondCounter.findViewById(R.id.btn_pay));
        Orders.await(() -> "WAIT_RECEIVE".equals(Orders.state(backend, second)));
    }
}
