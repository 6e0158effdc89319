package com.biz.ui.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.PayJobsTest;
import com.biz.ui.order.list.OrderCancelCauseFragment;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.util.DateUtils;
import com.biz.util.PriceFormatter;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.Unicorn;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.api.AddressApi;
import app.api.CartApi;
import app.api.OrderApi;
import backend.BackendRule;
import backend.Orders;

/** The order detail shows the order and runs its buttons against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static boolean marked(BaiduMap map, double lat, double lon) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null
                    && ((Marker) overlay).getPosition().latitude == lat && ((Marker) overlay).getPosition().longitude == lon) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void paysAnOrderShowsItOnTheCourierMapConfirmsReceiptThenDeletesIt() {
        BackendRule.login();
        String code = Orders.create("P001", 2);
        // the order was placed to be paid from the wallet
        Orders.order(backend, code).addProperty("paymentWay", "WALLET");
        RecyclerView orders = Orders.tab(BackendRule.open(OrderTabActivity.class, null), 0);
        OrderDetailActivity activity = Orders.detail(code, code);
        View root = activity.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.containing(root, "去付款") != null);
        // not reserved, it comes within the store's 30分钟送达 of the order: the unpaid status and 预计送达时间 name that time
        long expected = Orders.order(backend, code).get("createOrderTime").getAsLong() + 30 * 60000L;
        assertNotNull(ViewTexts.laidOut(root), ViewTexts.find(root, "马上付款，预计" + DateUtils.format(expected, "HH:mm") + "送达"));
        assertEquals(Arrays.asList("预计送达时间", DateUtils.format(expected, "yyyy-MM-dd HH:mm:ss")), ViewTexts.of((View) ViewTexts.find(root, "预计送达时间").getParent()));
        // the consignee shows with the chosen address's phone and address, and the consult card from the order carries them
        AddressEntity address = BackendRule.get(AddressApi.getAllAddresses()).data.get(0);
        String mobile = address.mobile, place = address.addressName;
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), ViewTexts.text(root, R.id.text_phone));
        assertEquals(place, ViewTexts.text(root, R.id.text_address));
        ArrayList<View> consult = new ArrayList<>();
        root.findViewsWithText(consult, "客服", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        BackendRule.click(consult.get(0));
        assertEquals("收货地址：" + place + "  " + mobile, Unicorn.getLastRequest().source.productDetail.getDesc());
        BackendRule.click(ViewTexts.containing(root, "去付款"));
        PayJobsTest.typeCode(BackendRule.PASSWORD);
        // the detail and the order list follow the payment
        Orders.await(() -> ViewTexts.find(root, "确认收货") != null && ViewTexts.find(Orders.row(orders, 0), "待收货") != null);
        assertNotNull(ViewTexts.find(root, "待收货"));
        // paid, the status line names the same time as still to come
        assertNotNull(ViewTexts.laidOut(root), ViewTexts.find(root, "预计 " + DateUtils.format(expected, "HH:mm") + " 送达"));
        long payable = Orders.order(backend, code).get("payableAmount").getAsLong();
        assertNotNull(ViewTexts.find(root, PriceFormatter.formatPrice(payable, 10, 10, 14, com.biz.http.R.color.color_111a2c, true).toString()));
        ViewTexts.seen(root.findViewById(R.id.mapview));
        // the map marks where the wine goes and where the courier is
        BaiduMap map = ((TextureMapView) root.findViewById(R.id.mapview)).getMap();
        Orders.await(() -> !map.getOverlays().isEmpty());
        JsonObject consignee = Orders.order(backend, code).getAsJsonObject("consignee");
        JsonObject delivery = Orders.order(backend, code).getAsJsonObject("delivery");
        assertTrue(marked(map, consignee.get("consigneeLat").getAsDouble(), consignee.get("consigneeLon").getAsDouble()));
        assertTrue(marked(map, delivery.get("shipLat").getAsDouble(), delivery.get("shipLon").getAsDouble()));
        // the courier's row: 联系配送员 dials him
        BackendRule.click(root.findViewById(R.id.layout_phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:" + delivery.get("shipMobile").getAsString(), dial.getAction() + " " + dial.getDataString());

        BackendRule.click(ViewTexts.find(root, "确认收货"));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Orders.await(() -> "确认收货成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WAIT_EVALUATION", Orders.state(backend, code));
        // the detail follows: the received order can be deleted, which closes the detail
        Orders.await(() -> ViewTexts.find(root, "删除订单") != null);
        BackendRule.click(ViewTexts.find(root, "删除订单"));
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Orders.await(() -> Orders.state(backend, code) == null);
        Orders.await(() -> { Dialog d = ShadowDialog.getLatestDialog(); if (d != null && d.isShowing()) d.dismiss(); return activity.isFinishing(); });
    }

    @Test
    public void aPaidOrderPastItsTimeOrItsReservedTimeShowsTimedOut() {
        BackendRule.login();
        // made an hour ago, its 30 minutes have passed: 已超时 with the time it was due
        String late = Orders.createPaid("P001", 1);
        JsonObject ord = Orders.order(backend, late), delivery = ord.getAsJsonObject("delivery");
        long due = delivery.get("expectDeliveryTimestamp").getAsLong() - 3600000L;
        delivery.addProperty("expectDeliveryTimestamp", due);
        ord.addProperty("createOrderTime", ord.get("createOrderTime").getAsLong() - 3600000L);
        View root = Orders.detail(late, "待收货").getWindow().getDecorView();
        assertNotNull(ViewTexts.laidOut(root), ViewTexts.find(root, "已超时" + DateUtils.format(due, "HH:mm")));
        // made now for a window from half an hour ago to half an hour on: on time until the window's end, which it names with its day
        long end = System.currentTimeMillis() + 1800000L;
        String code = Orders.createPaidReserved("P001", end - 3600000L, end);
        View detail = Orders.detail(code, "待收货").getWindow().getDecorView();
        assertNotNull(ViewTexts.laidOut(detail), ViewTexts.find(detail, "预计 " + DateUtils.format(end, "yyyy.MM.dd HH:mm") + " 送达"));
        // an hour later (its times an hour earlier in the stand-in) the window has ended: timed out by its end, which it names
        Orders.moveBack(backend, code, 3600000L);
        View later = Orders.detail(code, "待收货").getWindow().getDecorView();
        assertNotNull(ViewTexts.laidOut(later), ViewTexts.find(later, "已超时" + DateUtils.format(end - 3600000L, "yyyy.MM.dd HH:mm")));
    }

    @Test
    public void cancelsAnUnpaidOrderWithAReason() {
        BackendRule.login();
        for (String product : new String[]{"P002", "P003", "P014"}) BackendRule.get(CartApi.addCartItem(product, 1, 0, "SINGLE", false));
        String code = Orders.create("P001", 1);
        RecyclerView orders = Orders.tab(BackendRule.open(OrderTabActivity.class, null), 0);
        Orders.await(() -> ViewTexts.find(Orders.row(orders, 0), "待付款") != null);
        OrderDetailActivity activity = Orders.detail(code, "取消订单");
        View root = activity.getWindow().getDecorView();
        // 4 products: 3 show until 展示全部 shows the 4th, and the word goes
        BackendRule.click(ViewTexts.find(root, "展示全部 (4件)"));
        for (String name : new String[]{"青岛啤酒经典", "青岛啤酒纯生", "青岛啤酒白啤", "农夫山泉"}) assertNotNull(name, ViewTexts.containing(root, name));
        assertNull(ViewTexts.containing(root, "展示全部"));
        BackendRule.click(ViewTexts.find(root, "取消订单"));
        Orders.await(() -> activity.getSupportFragmentManager().findFragmentByTag(OrderCancelCauseFragment.class.getSimpleName()) != null);
        Fragment causes = activity.getSupportFragmentManager().findFragmentByTag(OrderCancelCauseFragment.class.getSimpleName());
        Orders.await(() -> causes.getView() != null);

        BackendRule.click(causes.getView().findViewById(R.id.btn_confirm));
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        RecyclerView list = causes.getView().findViewById(R.id.list);
        // a tap on a reason's words chooses it; only the chosen one's circle shows checked
        BackendRule.tap(Orders.row(list, 1).findViewById(R.id.cause_radio));
        String reason = ViewTexts.text(Orders.row(list, 0), R.id.cause_radio);
        BackendRule.tap(Orders.row(list, 0).findViewById(R.id.cause_radio));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) assertEquals(i == 0, ((RadioButton) Orders.row(list, i).findViewById(R.id.cause_radio)).isChecked());
        BackendRule.click(causes.getView().findViewById(R.id.btn_confirm));
        Orders.await(() -> "CANCELED".equals(Orders.state(backend, code)));
        // the detail and the order list follow the change
        Orders.await(() -> ViewTexts.find(root, "已取消") != null && ViewTexts.find(Orders.row(orders, 0), "已取消") != null);
        assertEquals(reason, Orders.order(backend, code).get("closeCause").getAsString());
    }

    @Test
    public void buyAgainPutsTheLinesBackInTheCart() {
        BackendRule.login();
        String code = Orders.createPaid("P001", 3);
        assertTrue(BackendRule.get(OrderApi.confirmReceipt(code)).isOk());
        assertEquals(0, BackendRule.get(CartApi.getCartInfo()).data.total);

        View root = Orders.detail(code, "再次购买").getWindow().getDecorView();
        assertNull(ViewTexts.containing(root, "展示全部"));
        BackendRule.click(ViewTexts.find(root, "再次购买"));
        Orders.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, BackendRule.get(CartApi.getCartInfo()).data.total);
    }
}
