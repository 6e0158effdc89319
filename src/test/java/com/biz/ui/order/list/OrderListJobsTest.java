package com.biz.ui.order.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.FragmentAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import backend.Orders;

/** J28: the order centre lists the orders by state in its tabs. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void tabsListTheOrdersByState() {
        BackendRule.login();
        String unpaid = Orders.create("P001", 1);
        String paid = Orders.createPaid("P001", 2);

        OrderTabActivity activity = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        FragmentAdapter adapter = (FragmentAdapter) pager.getAdapter();
        assertEquals(5, adapter.getCount());

        OrderListFragment all = (OrderListFragment) adapter.getItem(0);
        RecyclerView list = all.getView().findViewById(android.R.id.list);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        TextView first = Orders.row(list, 0).findViewById(R.id.text_order_id);
        assertEquals("订单编号：" + paid, first.getText().toString());

        pager.setCurrentItem(1, false);
        OrderListFragment waitPay = (OrderListFragment) adapter.getItem(1);
        RecyclerView payList = waitPay.getView().findViewById(android.R.id.list);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) payList.getAdapter()).getData().size() == 1);
        TextView only = Orders.row(payList, 0).findViewById(R.id.text_order_id);
        assertTrue(only.getText().toString().endsWith(unpaid));
    }
}
