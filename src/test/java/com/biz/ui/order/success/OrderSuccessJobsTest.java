package com.biz.ui.order.success;

import backend.Orders;
import static backend.BackendRule.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.main.MainActivity;
import com.biz.ui.order.PayJobsTest;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.ui.order.preview.CheckoutJobsTest;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.OrderApi;
import backend.BackendRule;

/** The page after a paid order shows the order and the backend's recommendations (猜你喜欢, here for a PLUS member), and leads to the order or back to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderSuccessJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void paidOrderPageShowsTheOrderAndRecommendationsAndOpensTheOrder() {
        // a store open at this hour (the checkout asks a closed store for a time)
        backend.localTime(10, 47);
        // a PLUS member pays the mall checkout (two bottles and the delivery fee) from the wallet, ticked as it holds enough
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        ParentActivity checkout = CheckoutJobsTest.checkoutFromCart(backend);
        View preview = BackendRule.hosted(checkout).requireView();
        BackendRule.await(() -> ViewTexts.shows(preview, "¥19"));
        assertTrue(((CheckBox) ((View) ViewTexts.find(preview, "电子钱包").getParent()).findViewById(R.id.radio)).isChecked());
        click(preview.findViewById(R.id.btn_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        PayJobsTest.typeCode(BackendRule.PASSWORD);
        Intent[] next = new Intent[1];
        // the success page opens 800 ms after the payment's answer
        Orders.await(() -> (next[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        Intent intent = next[0];
        assertEquals(OrderPaySuccessFragment.class.getName(), intent.getStringExtra(ParentActivity.KEY_FRAGMENT));
        // the main screen below, on another tab
        MainActivity main = BackendRule.open(MainActivity.class, null);
        main.switchToCategoryTab();
        String orderCode = intent.getStringExtra("KEY_ID");
        assertNotNull(orderCode);
        ActivityController<ParentActivity> shown = BackendRule.build(ParentActivity.class, intent).setup();
        ParentActivity host = shown.get();
        OrderPaySuccessFragment page = (OrderPaySuccessFragment) BackendRule.hosted(host);

        BackendRule.await(() -> ViewTexts.containing(page.viewHolder.tvPayPrice, "19") != null && Orders.list(page.getView()).getAdapter().getItemCount() > 1);
        assertEquals("订单编号：" + orderCode, ViewTexts.text(page.viewHolder.itemView, R.id.text_order_id));
        // the first recommendation's card shows its picture, name, price and cart button in the window at once
        ViewTexts.together(Orders.list(page.getView()).getLayoutManager().findViewByPosition(0), R.id.icon, R.id.text_name, R.id.text_price, R.id.image_add);
        // two drags from the window's foot to its top bring the page's last product into view, then whole
        RecyclerView list = Orders.list(page.getView());
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 2); // a space follows
        int[][] drag = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 580}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_UP, 40}};
        for (int i = 0; i < 8; i++) {
            page.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, drag[i % 4][0], 180, drag[i % 4][1], 0));
        }
        assertTrue(ViewTexts.of(page.requireView()).toString(), ViewTexts.of(last).contains(ViewTexts.text(last, R.id.text_name)));
        ViewTexts.together(last, R.id.icon, R.id.text_name, R.id.text_price, R.id.image_add);

        click(ViewTexts.find(page.getView(), "查看订单"));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderCode, detail.getStringExtra("KEY_ID"));
        assertTrue(host.isFinishing());
        shown.pause().stop().destroy();

        // 继续逛逛 closes the page above the main screen, which shows its home tab
        ParentActivity again = BackendRule.open(ParentActivity.class, intent);
        click(ViewTexts.find(again.getWindow().getDecorView(), "继续逛逛"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(again.isFinishing());
        assertEquals(0, main.getCurrentTabIndex());
    }

    @Test
    public void paySuccessPageWaitsForAPaymentNoticedLate() {
        // the page opens before the stand-in knows of the payment: it asks again a second apart, not ten times at once
        BackendRule.login();
        String code = Orders.create("P001", 1);
        Intent intent = new Intent().putExtra(ParentActivity.KEY_FRAGMENT, OrderPaySuccessFragment.class.getName()).putExtra("KEY_ID", code);
        OrderPaySuccessFragment page = (OrderPaySuccessFragment) BackendRule.hosted(BackendRule.open(ParentActivity.class, intent));
        BackendRule.settle();
        assertTrue(BackendRule.get(OrderApi.payOrderWithTradePwd(code, "WALLET", BackendRule.PASSWORD, false)).isOk());
        Orders.await(() -> page.viewHolder.tvPayPrice.length() > 0);
        assertNotEquals("您支付失败了", page.viewHolder.textOrderCode.getText().toString());
    }
}
