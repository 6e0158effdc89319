package com.biz.ui.order.success;

import static backend.BackendRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.ui.order.PayJobsTest;
import com.biz.ui.order.detail.OrderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;

/** J25: the page after a paid order shows the order and the backend's recommendations, and leads to the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderSuccessJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void paidOrderPageShowsTheOrderAndRecommendationsAndOpensTheOrder() {
        Intent intent = PayJobsTest.payByWallet(backend, "123456");
        String orderCode = intent.getStringExtra("KEY_ID");
        ParentActivity host = BackendRule.open(ParentActivity.class, intent);
        OrderPaySuccessFragment page = (OrderPaySuccessFragment) host.getFragment();

        BackendRule.await(() -> page.viewHolder.tvPayPrice.getText().length() > 0 && PayJobsTest.find(page.getView(), RecyclerView.class, null).getAdapter().getItemCount() > 1);
        assertEquals("订单编号：" + orderCode, page.viewHolder.textOrderCode.getText().toString());
        assertTrue(page.viewHolder.tvPayPrice.getText().toString().contains("19"));

        click(page.viewHolder.btnDetail);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderCode, detail.getStringExtra("KEY_ID"));
    }
}
