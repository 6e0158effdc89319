package com.biz.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.PayJobsTest;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;
import com.biz.ui.order.success.OrderPaySuccessFragment;
import com.google.gson.Gson;
import com.sytelio.b2c.R;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.CartApi;
import app.api.OrderApi;
import app.api.UserManager;
import app.api.WalletApi;
import backend.BackendRule;

/** A member's cart holding shop and mall lines lists and counts both groups and asks whether to split the order: 两次收货 makes the store's order and the mall's courier order, paid together; 一次收货 one order of both. */
@RunWith(RobolectricTestRunner.class)
public class SplitOrderJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** A member's cart with a store line and an earlier mall line: settles it, chooses the dialog's row (0 两次收货, 1 一次收货) and answers the checkout that opens. */
    private static ParentActivity settleMixedCartAs(BackendRule backend, int row) {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        assertTrue(UserManager.getInstance().isVip());
        // a line added before a store is chosen ships from the mall, one added after from the store
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        UserManager.getInstance().setDepot(new Gson().fromJson(
                "{\"depotCode\":\"D001\",\"depotName\":\"上海人民广场店\"}", DepotEntity.class));
        BackendRule.get(CartApi.addCartItem("P002", 1, 0, "SINGLE", false));

        NowCartActivity cartActivity = BackendRule.open(NowCartActivity.class, null);
        NowCartFragment cart = (NowCartFragment) cartActivity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
        BackendRule.await(() -> cart.getView().findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        BackendRule.await(() -> CartManager.getInstance().hasMixedGroups());
        // what the cart counts is what it lists: the store's line and the earlier mall line, each under its group's title
        for (String shown : new String[]{"上海人民广场店", "青岛啤酒纯生 500ml", "商城发货", "青岛啤酒经典 500ml", "合计：¥21.00", "结算（2）"}) {
            assertNotNull(shown, ViewTexts.find(cart.getView(), shown));
        }
        BackendRule.click(cart.getView().findViewById(R.id.btn_del));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no split dialog", dialog);
        assertEquals("您是否愿意分两次收货？", ViewTexts.text(dialog.getWindow().getDecorView(), R.id.text_title));
        RecyclerView list = dialog.findViewById(android.R.id.list);
        ViewTexts.laidOut(list);
        assertEquals(2, list.getChildCount());
        BackendRule.click(list.getChildAt(row));
        BackendRule.click(dialog.findViewById(R.id.button));

        Intent next = shadowOf(cartActivity).getNextStartedActivity();
        assertNotNull("the choice opens no screen", next);
        assertEquals(ShopPreviewFragment.class.getName(), next.getStringExtra(ParentActivity.KEY_FRAGMENT));
        assertEquals(row == 0, next.getBooleanExtra("KEY_BOOLEAN", row != 0));
        ParentActivity host = BackendRule.open(ParentActivity.class, next);
        BackendRule.await(() -> ViewTexts.containing(BackendRule.hosted(host).getView(), "青岛啤酒经典 500ml") != null);
        return host;
    }

    /** The checkout's block of goods under the title. */
    private static View goods(View screen, String title) {
        View v = ViewTexts.find(screen, title);
        assertNotNull(title, v);
        while (v.findViewById(R.id.item_container) == null) v = (View) v.getParent();
        return v;
    }

    @Test
    public void twoDeliveriesMakeTheStoresOrderAndTheMallsCourierOrderPaidTogether() {
        // a store open at this hour (the checkout asks a closed store for a time)
        backend.localTime(10, 47);
        ParentActivity host = settleMixedCartAs(backend, 0);
        View screen = BackendRule.hosted(host).getView();
        // two groups: the store's line by the store's delivery (30分钟送达), the mall's by courier; 8.00 + 6.00 and 13.00 + 6.00
        assertNotNull(ViewTexts.find(screen, "同城配送"));
        assertNotNull(ViewTexts.containing(goods(screen, "30分钟送达"), "青岛啤酒纯生 500ml"));
        assertNull(ViewTexts.containing(goods(screen, "30分钟送达"), "青岛啤酒经典 500ml"));
        assertNotNull(ViewTexts.containing(goods(screen, "商城发货"), "青岛啤酒经典 500ml"));
        assertTrue(ViewTexts.shows(screen, "¥33"));

        // 提交订单 with the wallet, which covers both: one password pays the two orders
        BackendRule.click(screen.findViewById(R.id.btn_pay));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        PayJobsTest.typeCode(BackendRule.PASSWORD);
        Intent[] paid = new Intent[1];
        // the success page opens 800 ms after the payment's answer
        BackendRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (paid[0] = shadowOf(host).getNextStartedActivity()) != null;
        });
        List<OrderEntity> orders = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content;
        assertEquals(2, orders.size());
        OrderEntity mall = "快递配送".equals(orders.get(0).deliveryTypeLabel) ? orders.get(0) : orders.get(1);
        OrderEntity store = orders.get(0) == mall ? orders.get(1) : orders.get(0);
        assertEquals("门店配送", store.deliveryTypeLabel);
        assertEquals("P002", store.orderItems.get(0).productCode);
        assertEquals(1, store.orderItems.size());
        assertEquals("P001", mall.orderItems.get(0).productCode);
        assertEquals(1, mall.orderItems.size());
        for (OrderEntity order : orders) assertEquals("WAIT_RECEIVE", order.nowState);
        assertEquals(10000 - 3300, BackendRule.get(WalletApi.getBalance()).data.balance);

        // the page after payment names both orders
        assertEquals(OrderPaySuccessFragment.class.getName(), paid[0].getStringExtra(ParentActivity.KEY_FRAGMENT));
        View page = BackendRule.hosted(BackendRule.open(ParentActivity.class, paid[0])).getView();
        // it asks whether the summary is paid, then shows the first order's amount
        BackendRule.await(() -> ViewTexts.containing(page.findViewById(R.id.tv_pay_price), "14") != null);
        assertEquals("订单编号：" + store.orderCode + "\n订单编号：" + mall.orderCode, ViewTexts.text(page, R.id.text_order_id));
    }

    @Test
    public void oneDeliveryMakesOneOrderOfBoth() {
        // a store open at this hour (the checkout asks a closed store for a time)
        backend.localTime(10, 47);
        View screen = BackendRule.hosted(settleMixedCartAs(backend, 1)).getView();
        // one group: both lines by the store's delivery, 21.00 + 6.00
        assertNotNull(ViewTexts.containing(goods(screen, "30分钟送达"), "青岛啤酒纯生 500ml"));
        assertNotNull(ViewTexts.containing(goods(screen, "30分钟送达"), "青岛啤酒经典 500ml"));
        assertNull(ViewTexts.find(screen, "商城发货"));
        assertTrue(ViewTexts.shows(screen, "¥27"));

        BackendRule.click(screen.findViewById(R.id.btn_pay));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        List<OrderEntity> orders = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content;
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).orderItems.size());
    }
}
