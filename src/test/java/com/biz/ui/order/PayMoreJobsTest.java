package com.biz.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.biz.ui.order.preview.NowPreviewFragment;
import com.unionpay.uppay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.OrderApi;
import backend.BackendRule;

/** J24: WeChat Pay and UnionPay leave the order unpaid, with the app's message. */
@RunWith(RobolectricTestRunner.class)
public class PayMoreJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void weChatPayLeavesTheOrderUnpaidWithTheAppsMessage() {
        PayJobsTest.submitWith(backend, "WECHAT");
        // the WeChat stand-in is not installed here: its answer is an error, which the app tells as a failed payment
        PayJobsTest.awaitAlert("支付失败");
        assertEquals(1, BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.size());
    }

    @Test
    public void unionPayLeavesTheOrderUnpaidWithTheAppsMessage() {
        NowPreviewFragment preview = PayJobsTest.submitWith(backend, "UNION_PAY_CLOUD");
        Intent[] next = new Intent[1];
        BackendRule.await(() -> (next[0] = shadowOf(preview.getActivity()).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        // the UnionPay cashier gets the backend's transaction number; NowPreviewFragment reads no result of it (request code 10)
        assertEquals(false, next[0].getStringExtra("tn").isEmpty());
        assertEquals(1, BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.size());
    }
}
