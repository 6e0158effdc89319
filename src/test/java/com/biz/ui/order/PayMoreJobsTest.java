package com.biz.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.biz.ui.ViewTexts;
import com.biz.ui.order.preview.NowPreviewFragment;
import com.sytelio.b2c.R;
import com.unionpay.uppay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.OrderApi;
import backend.BackendRule;

/** WeChat Pay and UnionPay leave the order unpaid, with the app's message; the wallet keyboard can be left by its close mark. */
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

    /** The wallet keyboard's close mark asks whether to give up: 继续支付 keeps the keyboard, 去购物车 closes it. */
    @Test
    public void theKeyboardsCloseMarkAsksToGiveUpThePayment() {
        PayJobsTest.submitWith(backend, "WALLET");
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof PayKeyboardDialog);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        View close = ViewTexts.together(keyboard.getWindow().getDecorView(), R.id.btn_clear).findViewById(R.id.btn_clear);
        for (String answer : new String[]{"继续支付", "去购物车"}) {
            BackendRule.click(close);
            PayJobsTest.awaitAlert("是否放弃本次交易");
            View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // 去购物车 on the left, 继续支付 on the right in the highlighted colour
            assertTrue(ViewTexts.screenX(ViewTexts.find(ask, "去购物车")) < ViewTexts.screenX(ViewTexts.find(ask, "继续支付")));
            assertEquals(ask.getContext().getColor(R.color.color_ff573e), ViewTexts.find(ask, "继续支付").getCurrentTextColor());
            BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer));
            BackendRule.idle();
            assertEquals(answer, answer.equals("继续支付"), keyboard.isShowing());
        }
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
