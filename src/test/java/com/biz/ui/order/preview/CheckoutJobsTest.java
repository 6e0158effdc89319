package com.biz.ui.order.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.ParentActivity;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.ConfirmDialog;
import com.biz.ui.order.IntegralTipDialog;
import com.biz.ui.order.PayJobsTest;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.util.DateUtils;
import com.biz.ui.cart.CartManager;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.cart.NowCartFragment;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.product.detail.ProductDetailJobsTest;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.ui.order.preview.shop.ShopPreviewFragment;
import com.biz.widget.picker.WheelView;
import com.biz.model.entity.order.OrderEntity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.api.AddressApi;
import com.baidu.location.LocationClient;
import app.api.CartApi;
import app.api.CouponApi;
import app.api.IntegralApi;
import app.api.OrderApi;
import app.api.UserManager;
import backend.BackendRule;
import backend.Orders;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.biz.ui.order.preview.base.PreviewPayTypeFragment;

/** Checking out the cart opens the preview that the backend computes, and submitting makes the order; under the store's minimum the mall checkout's row leads to the Category tab, whose goods count. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Logs in, fills the cart at the store and presses the cart's settle button; answers the screen it asks for. */
    static Intent settleFromCart(BackendRule backend) {
        backend.login();
        // at the store the launch found: the line is the store's, which the instant cart lists
        BackendRule.atStore();
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        return settle(BackendRule.open(NowCartActivity.class, null));
    }

    /** Presses the open cart's settle button; answers the screen it asks for. */
    static Intent settle(NowCartActivity cartActivity) {
        NowCartFragment cart = (NowCartFragment) cartActivity.getSupportFragmentManager().findFragmentByTag(NowCartFragment.class.getSimpleName());
        // the cart's answer (the bottom bar shows before it)
        BackendRule.settle();
        BackendRule.click(cart.getView().findViewById(R.id.btn_del));
        Intent next = shadowOf(cartActivity).getNextStartedActivity();
        assertNotNull("the settle button opens no screen", next);
        return next;
    }

    /** Logs in, fills the cart and presses the cart's settle button; answers the screen it opens. */
    public static ParentActivity checkoutFromCart(BackendRule backend) {
        ParentActivity preview = BackendRule.open(ParentActivity.class, settleFromCart(backend));
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /** 立即购买 on the product's detail opens the spec sheet, whose own 立即购买 opens the mall checkout of that product alone; answers it. */
    public static ParentActivity buyNow(String productCode, String name) {
        ProductDetailActivity detail = ProductDetailJobsTest.open(productCode, name);
        BackendRule.click(detail.findViewById(R.id.btn_buy_now));
        BackendRule.await(() -> detail.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()) != null);
        BackendRule.click(detail.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()).requireView().findViewById(R.id.btn_buy_now));
        return BackendRule.openNext();
    }

    /** Saves an address for the logged-in user through the app's own call. */
    private static void saveAddress(String name, String place, double lat, double lon) {
        AddressEntity address = new AddressEntity();
        address.consigneeName = name;
        address.mobile = "13700000000";
        address.addressName = place;
        address.loginLat = lat;
        address.loginLon = lon;
        BackendRule.get(AddressApi.saveOrUpdateAddress(address));
    }

    /** Taps the checkout's address block, picks the saved address of that name in the list it opens, and hands it back. */
    private static void pickAddress(Activity preview, View block, String name) {
        BackendRule.click(block);
        Intent toSelect = shadowOf(preview).getNextStartedActivity();
        ParentActivity select = BackendRule.open(ParentActivity.class, toSelect);
        RecyclerView addresses = Orders.list(BackendRule.hosted(select).getView());
        BackendRule.await(() -> ViewTexts.find(addresses, name) != null);
        View picked = ViewTexts.find(addresses, name);
        while (picked.getParent() != addresses) picked = (View) picked.getParent();
        BackendRule.click(picked);
        shadowOf(preview).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** Answers the dialog that asks to change the store with the button of that word. */
    private static void answerStoreChange(String button) {
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    @Test
    public void checkoutShowsTheBackendPreviewAndSubmitCreatesTheOrder() {
        // two more saved addresses: at People's Square (the D001 store) and at Lujiazui (the D002 store)
        backend.login();
        saveAddress("陈小姐", "人民广场&&3号楼", 31.2305, 121.4738);
        saveAddress("赵女士", "陆家嘴&&2号楼", 31.2397, 121.4998);
        MainActivity main = HomeJobsTest.openMain();
        ParentActivity preview = checkoutFromCart(backend);
        NowPreviewFragment fragment = (NowPreviewFragment) BackendRule.hosted(preview);
        BackendRule.await(() -> ViewTexts.shows(fragment.goodsHolder.textTotal, "共2件"));
        // 2 x 6.50 and the 6.00 delivery fee below the free-delivery limit; the goods block shows the goods' 13.00
        assertEquals("19", ViewTexts.text(fragment.getView(), R.id.tv_total));
        assertEquals("13", ViewTexts.text(fragment.goodsHolder.itemView, R.id.text_money));
        assertEquals("30分钟送达", ViewTexts.text(fragment.shoppingTypeHolder.itemView, R.id.text_address));
        BackendRule.await(() -> ViewTexts.shows(fragment.addressHolder.userNameTV, "王先生"));
        assertEquals("人民广场", ViewTexts.text(fragment.addressHolder.itemView, R.id.text_address));

        // an address that the same store serves is taken at once
        pickAddress(preview, fragment.addressHolder.layout, "陈小姐");
        BackendRule.await(() -> ViewTexts.shows(fragment.addressHolder.userNameTV, "陈小姐"));
        assertEquals("人民广场&&3号楼", ViewTexts.text(fragment.addressHolder.itemView, R.id.text_address));

        // picking the Lujiazui address asks to change the store; 确认修改 moves the address, the store and the home
        // header to it, and the cart opens again for it
        pickAddress(preview, fragment.addressHolder.layout, "赵女士");
        answerStoreChange(RuntimeEnvironment.getApplication().getString(R.string.text_confirm_change));
        assertEquals("D002", UserManager.getInstance().getDepot().depotCode);
        assertEquals("送至：陆家嘴", ViewTexts.text(main.getSupportFragmentManager().getFragments().get(0).getView(), R.id.tv_address));
        Intent toCart = shadowOf(preview).getNextStartedActivity();
        assertEquals(NowCartActivity.class.getName(), toCart.getComponent().getClassName());
        Intent toPreview = settle(BackendRule.open(NowCartActivity.class, toCart));
        NowPreviewFragment again = (NowPreviewFragment) BackendRule.hosted(BackendRule.open(ParentActivity.class, toPreview));
        BackendRule.await(() -> ViewTexts.shows(again.goodsHolder.textTotal, "共2件"));
        assertEquals("赵女士", ViewTexts.text(again.addressHolder.itemView, R.id.text_name));
        // the cart's store group is titled with the chosen store
        assertEquals("上海陆家嘴店", ViewTexts.text(again.goodsHolder.itemView, R.id.text_title));
        assertEquals("陆家嘴&&2号楼", ViewTexts.text(again.addressHolder.itemView, R.id.text_address));

        // the delivery-time sheet: 现在送 confirms as it is; 预约送 tomorrow at the store's opening hour
        BackendRule.click(again.shoppingTypeHolder.layoutAddress);
        BackendRule.click(ViewTexts.find(timeSheet(again).getView(), "确定"));
        assertNull(timeSheet(again));
        assertEquals("45分钟送达", ViewTexts.text(again.shoppingTypeHolder.itemView, R.id.text_address));
        BackendRule.click(again.shoppingTypeHolder.layoutAddress);
        Fragment sheet = timeSheet(again);
        ((ViewPager) sheet.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        View wheels = sheet.getChildFragmentManager().getFragments().get(1).getView();
        ((WheelView) wheels.findViewById(R.id.tv_day)).setSelectedIndex(1);
        ((WheelView) wheels.findViewById(R.id.tv_hour)).setSelectedIndex(0);
        ((WheelView) wheels.findViewById(R.id.tv_minute)).setSelectedIndex(0);
        BackendRule.click(ViewTexts.find(sheet.getView(), "确定"));
        BackendRule.await(() -> ViewTexts.containing(again.shoppingTypeHolder.itemView, " 09:00") != null);

        BackendRule.click(again.payButton);
        // the order is made from the cart's selected lines, which leave the cart; it carries the address and time
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
        OrderEntity order = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
        assertEquals("赵女士", order.consignee.consigneeName);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), order.delivery.reserveTime);
        assertEquals(tomorrow.getTimeInMillis(), order.delivery.expectDeliveryTimestampRight);
    }

    private static Fragment timeSheet(NowPreviewFragment preview) {
        return preview.getActivity().getSupportFragmentManager().findFragmentByTag("UseDeliveryTimeFragment");
    }

    @Test
    public void aStoreChangeDeclinedKeepsTheAddressAndStoreThatTheOrderGoesTo() {
        backend.login();
        saveAddress("孙七", "陆家嘴&&5号楼", 31.2397, 121.4998);
        ParentActivity preview = checkoutFromCart(backend);
        NowPreviewFragment fragment = (NowPreviewFragment) BackendRule.hosted(preview);
        BackendRule.await(() -> ViewTexts.shows(fragment.addressHolder.userNameTV, "王先生"));

        // 孙七 lies at Lujiazui, which another store serves: 取消 keeps the address and store
        pickAddress(preview, fragment.addressHolder.layout, "孙七");
        answerStoreChange(RuntimeEnvironment.getApplication().getString(R.string.btn_cancel));
        assertEquals("王先生", ViewTexts.text(fragment.addressHolder.itemView, R.id.text_name));
        assertEquals("人民广场", ViewTexts.text(fragment.addressHolder.itemView, R.id.text_address));
        assertEquals("D001", UserManager.getInstance().getDepot().depotCode);

        BackendRule.click(fragment.payButton);
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
        OrderEntity order = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
        assertEquals("王先生", order.consignee.consigneeName);
        assertEquals("D001", order.depotCode);
    }

    @Test
    public void aMemberSeesTheMallPreviewWithItsAddressAndTotal() {
        // within the store's hours: after them 提交订单 asks for a time
        backend.localTime(10, 47);
        backend.login();
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        Intent toPreview = settleFromCart(backend);
        // as from the main screen: a store is chosen and no address yet in this run
        BackendRule.atStore();
        ParentActivity preview = BackendRule.open(ParentActivity.class, toPreview);
        ShopPreviewFragment fragment = (ShopPreviewFragment) BackendRule.hosted(preview);
        TextView total = fragment.getView().findViewById(R.id.tv_total);
        TextView name = fragment.getView().findViewById(R.id.text_name);
        BackendRule.await(() -> total.length() > 0 && name.length() > 0);
        BackendRule.settle();
        // it opens at its top, the address block in the window
        assertEquals(0, ((View) fragment.getView().findViewById(R.id.scollview_container).getParent()).getScrollY());
        assertTrue(ViewTexts.of(fragment.getView()).contains("王先生"));
        assertEquals("¥19", ViewTexts.text(fragment.getView(), R.id.tv_total));
        assertNotNull(ViewTexts.containing(fragment.getView(), "青岛啤酒经典 500ml"));
        // the bill lines with their titles, the delivery fee among them
        for (String title : new String[]{"商品金额：", "优惠：", "积分抵扣：", "配送费：", "包装费："}) assertNotNull(title, ViewTexts.find(fragment.getView(), title));
        assertEquals("+¥6", ViewTexts.text(fragment.getView(), R.id.tv_product_delivery));
        // 商品金额 is the goods' amount (2 x 6.50), without the delivery fee
        assertEquals("¥13", ViewTexts.text(fragment.getView(), R.id.tv_product_amount));

        // an address near the same store, picked from the open checkout, shows in its block at once
        saveAddress("陈小姐", "人民广场&&3号楼", 31.2305, 121.4738);
        pickAddress(preview, fragment.getView().findViewById(R.id.constraintLayout), "陈小姐");
        BackendRule.await(() -> ViewTexts.shows(fragment.getView(), "陈小姐"));
        BackendRule.settle();
        assertEquals("人民广场  3号楼", ViewTexts.text(fragment.getView(), R.id.text_address));

        // the pay ways: the beer card can be chosen, as the order is all beer and the card holds enough
        View payWay = ViewTexts.find(fragment.getView(), "付款方式");
        while (payWay.getId() != R.id.view_pay_type) payWay = (View) payWay.getParent();
        BackendRule.click(payWay);
        View payTypes = preview.getSupportFragmentManager().findFragmentByTag(PreviewPayTypeFragment.class.getName()).getView();
        assertNotNull(ViewTexts.find(payTypes, "啤酒充值有好礼"));
        BackendRule.click(payTypes.findViewById(R.id.beer_card_layout));
        assertTrue(((RadioButton) payTypes.findViewById(R.id.beer_card_radio)).isChecked());
        BackendRule.click(payTypes.findViewById(R.id.icon_close));
        // a remark typed and cleared by its mark: the field is empty and the order goes without it
        EditText remark = ViewTexts.seen((EditText) fragment.getView().findViewById(R.id.edit_order_remark));
        remark.setText("周末送货");
        BackendRule.click(((View) remark.getParent()).findViewById(R.id.iv_clear));
        assertEquals("", remark.getText().toString());

        String left = submitted(fragment.getView()).userRemark;
        assertTrue(left, left == null || left.isEmpty());
    }

    @Test
    public void aMembersPointsTakeTheirMoneyOffTheOrderAndLeaveTheBalance() {
        // within the store's hours: after them 提交订单 asks for a time
        backend.localTime(10, 47);
        backend.login();
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        View screen = BackendRule.hosted(checkoutFromCart(backend)).requireView();
        // the user's 800 points, a fen each, may take 8.00 off the 19.00
        String offer = "共800积分，可用800积分抵扣8.00元";
        BackendRule.await(() -> ViewTexts.shows(screen, offer));
        BackendRule.settle();
        // its ? opens the rule (from 100 points on, in hundreds), which 我知道了 closes
        BackendRule.click(((View) ViewTexts.find(screen, offer).getParent()).findViewById(R.id.iv_question));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof IntegralTipDialog && tip.isShowing());
        View rule = tip.getWindow().getDecorView();
        assertTrue(ViewTexts.shows(rule, "1.积分值需大于（等于）100") && ViewTexts.shows(rule, "1.使用积分数量为100的整数倍"));
        BackendRule.click(ViewTexts.find(rule, "我知道了"));
        assertFalse(tip.isShowing());
        // ticked, the total drops by 8.00 and the bill shows it
        BackendRule.click(ViewTexts.find(screen, offer));
        BackendRule.await(() -> "¥11".equals(ViewTexts.text(screen, R.id.tv_total)));
        assertEquals("-¥8", ViewTexts.text(screen, R.id.tv_integral));
        OrderEntity order = submitted(screen);
        assertEquals(800, order.discountIntegralConsume);
        assertEquals(1100, order.payableAmount);
        assertEquals(0, BackendRule.get(IntegralApi.fetchIntegralRecords(0, "ALL")).data.availableIntegral);
        // cancelled, the order gives its points back
        assertTrue(BackendRule.get(OrderApi.cancelOrder(order.orderCode, "不想要了")).isOk());
        assertEquals(800, BackendRule.get(IntegralApi.fetchIntegralRecords(0, "ALL")).data.availableIntegral);
    }

    @Test
    public void thePickupStorePickerReopensWithEveryStoreAfterASearch() {
        backend.login();
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        ParentActivity preview = checkoutFromCart(backend);
        View screen = BackendRule.hosted(preview).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "门店自提"));
        // 门店自提 shows the pickup store's row, which opens the store picker (located at Xujiahui); a search finds one store
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(LocationClient.FIX_PROPERTY, "31.1945,121.4365,上海市");
        BackendRule.click(ViewTexts.find(screen, "门店自提"));
        View store = screen.findViewById(R.id.user_delivery_addr_layout);
        BackendRule.click(store);
        View picker = storePicker(preview);
        // each store with its distance from there and its unit
        assertTrue(ViewTexts.of(picker).toString(), ViewTexts.shows(picker, "距你0m") && ViewTexts.containing(picker, "km") != null);
        // the current store's row carries the mark, the others none
        for (String name : new String[]{"上海人民广场店", "上海陆家嘴店", "上海徐家汇店"}) {
            View mark = ((View) ViewTexts.find(picker, name).getParent()).findViewById(com.biz.http.R.id.checkbox);
            if (name.equals("上海人民广场店")) ViewTexts.seen(mark); else assertFalse(name, mark.isShown());
        }
        ViewTexts.seen((EditText) picker.findViewById(R.id.et_search)).setText("徐家汇");
        BackendRule.click(picker.findViewById(R.id.btn_search));
        assertTrue(ViewTexts.shows(picker, "上海徐家汇店") && !ViewTexts.shows(picker, "上海陆家嘴店"));
        // closed and opened again, it lists every store
        BackendRule.click(picker.findViewById(R.id.icon_close));
        BackendRule.click(store);
        View again = storePicker(preview);
        for (String name : new String[]{"上海人民广场店", "上海陆家嘴店", "上海徐家汇店"}) assertTrue(name, ViewTexts.shows(again, name));
    }

    @Test
    public void aPickupAtTheStoreOrdersOnItsDayWithItsCodeAndNoFee() {
        // within the store's hours: after them the tiles start tomorrow
        backend.localTime(10, 47);
        backend.login();
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        View screen = BackendRule.hosted(checkoutFromCart(backend)).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "门店自提"));
        // 门店自提 adds no delivery fee: 合计 is the goods' 13.00
        BackendRule.click(ViewTexts.find(screen, "门店自提"));
        BackendRule.await(() -> "¥13".equals(ViewTexts.text(screen, R.id.tv_total)));
        // the second day's tile, and the order, paid from the wallet
        RecyclerView orders = payOnTheSecondTile(screen, () -> PayJobsTest.typeCode(BackendRule.PASSWORD));
        // 我的订单 lists it as 门店自提; its detail shows the pickup code and day, and no fee
        assertEquals("门店自提", ViewTexts.text(Orders.row(orders, 0), R.id.tv_delivery_type));
        OrderEntity order = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
        assertEquals(1300, order.payableAmount);
        BackendRule.click(Orders.row(orders, 0));
        View detail = BackendRule.open(OrderDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getWindow().getDecorView();
        Orders.await(() -> ViewTexts.shows(detail, "自提时间"));
        assertTrue(ViewTexts.shows(detail, String.valueOf(order.delivery.selfCode)));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        assertEquals(Arrays.asList("自提时间", DateUtils.format(day.getTimeInMillis(), "yyyy-MM-dd")), ViewTexts.of((View) ViewTexts.find(detail, "自提时间").getParent()));
        assertNull(ViewTexts.find(detail, "配送费："));
    }

    @Test
    public void aPlainMembersPickupKeepsItsDayAndOrdersWithoutAFee() {
        NowPreviewFragment fragment = (NowPreviewFragment) BackendRule.hosted(checkoutFromCart(backend));
        BackendRule.await(() -> ViewTexts.shows(fragment.goodsHolder.textTotal, "共2件"));
        // 到店自提 adds no delivery fee; tomorrow at 08:00, picked in the time sheet, stays picked
        BackendRule.click(fragment.shoppingTypeHolder.mRadioButton2);
        BackendRule.await(() -> "13".equals(ViewTexts.text(fragment.getView(), R.id.tv_total)));
        BackendRule.click(fragment.shoppingTypeHolder.layoutTime);
        View sheet = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("UseTimeFragment").requireView();
        for (int id : new int[]{R.id.tv_day, R.id.tv_hour, R.id.tv_minute}) ((WheelView) sheet.findViewById(id)).setSelectedIndex(id == R.id.tv_day ? 1 : 0);
        BackendRule.click(sheet.findViewById(R.id.btn_confirm));
        BackendRule.await(() -> ViewTexts.containing(fragment.shoppingTypeHolder.itemView, " 08:00") != null);
        // the order is a pickup on that day
        BackendRule.click(fragment.payButton);
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
        OrderEntity order = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
        assertEquals("门店自提", order.deliveryTypeLabel);
        assertEquals(1300, order.payableAmount);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        assertEquals(DateUtils.format(day.getTimeInMillis(), "yyyy-MM-dd") + " 08:00", DateUtils.format(order.delivery.expectDeliveryTimestamp, "yyyy-MM-dd HH:mm"));
    }

    /** The open pickup store picker's view, once its stores have come. */
    private static View storePicker(ParentActivity preview) {
        BackendRule.await(() -> preview.getSupportFragmentManager().findFragmentByTag(PreviewUserTransportDepotFragment.class.getName()) != null);
        BackendRule.settle();
        return preview.getSupportFragmentManager().findFragmentByTag(PreviewUserTransportDepotFragment.class.getName()).requireView();
    }

    @Test
    public void aPlainMembersBuyNowShowsThePaidMemberDeliveryBlockAndPlacesTheOrder() {
        // within the store's hours: after them 提交订单 asks for a time
        backend.localTime(10, 47);
        backend.login();
        View screen = BackendRule.hosted(buyNow("P005", "雪花纯生 500ml")).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "开通PLUS会员，每月享4次优先配送"));
        assertNotNull(ViewTexts.containing(screen, "雪花纯生 500ml"));

        BackendRule.click(screen.findViewById(R.id.btn_pay));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        OrderEntity order = BackendRule.get(OrderApi.queryOrderList("WAIT_PAY", 0)).data.content.get(0);
        assertEquals("P005", order.orderItems.get(0).productCode);
    }

    @Test
    public void aMembersBuyNowWithAMixedCartChecksOutTheProductAloneAfterTheSplitQuestion() {
        backend.localTime(10, 47);
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        // a mall line, then a store line: the cart's groups are mixed, so 立即购买 asks whether to split first
        BackendRule.get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false));
        BackendRule.atStore();
        BackendRule.get(CartApi.addCartItem("P002", 1, 0, "SINGLE", false));
        BackendRule.open(NowCartActivity.class, null);
        BackendRule.await(() -> CartManager.getInstance().hasMixedGroups());
        ProductDetailActivity detail = ProductDetailJobsTest.open("P005", "雪花纯生 500ml");
        BackendRule.click(detail.findViewById(R.id.btn_buy_now));
        BackendRule.await(() -> detail.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()) != null);
        BackendRule.click(detail.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()).requireView().findViewById(R.id.btn_buy_now));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您是否愿意分两次收货？", ViewTexts.text(dialog.getWindow().getDecorView(), R.id.text_title));
        RecyclerView rows = dialog.findViewById(android.R.id.list);
        ViewTexts.laidOut(rows);
        BackendRule.click(rows.getChildAt(0));
        BackendRule.click(dialog.findViewById(R.id.button));

        // the checkout is of the product bought, not of the cart's lines
        View screen = BackendRule.hosted(BackendRule.openNext()).requireView();
        BackendRule.await(() -> ViewTexts.containing(screen, "雪花纯生 500ml") != null);
        assertNull(ViewTexts.containing(screen, "青岛啤酒经典 500ml"));
        assertNull(ViewTexts.containing(screen, "青岛啤酒纯生 500ml"));
    }

    @Test
    public void aPlusMembersPriorityTickStaysThroughAWalletTickAndReachesTheOrder() {
        // within the store's hours: after them 提交订单 asks for a time
        backend.localTime(10, 47);
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        View screen = BackendRule.hosted(checkoutFromCart(backend)).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "本月剩余可享4次") && ViewTexts.shows(screen, "电子钱包"));
        BackendRule.click(ViewTexts.find(screen, "本月剩余可享4次"));
        // the wallet, which covers the order, comes ticked; unticking it asks for the preview again, which keeps the priority tick
        CheckBox wallet = ((View) ViewTexts.find(screen, "电子钱包").getParent()).findViewById(R.id.radio);
        assertTrue(wallet.isChecked());
        BackendRule.click(wallet);
        BackendRule.await(() -> !((CheckBox) ((View) ViewTexts.find(screen, "电子钱包").getParent()).findViewById(R.id.radio)).isChecked());
        assertTrue(((CheckBox) ViewTexts.find(screen, "本月剩余可享4次")).isChecked());
        submitted(screen);
        // the order took one of the month's priority deliveries: the next checkout offers 3
        BackendRule.get(CartApi.addCartItem("P001", 1, 0, "SINGLE", false));
        View again = BackendRule.hosted(BackendRule.open(ParentActivity.class, settle(BackendRule.open(NowCartActivity.class, null)))).requireView();
        BackendRule.await(() -> ViewTexts.shows(again, "本月剩余可享3次"));
    }

    @Test
    public void underTheStoresMinimumTheMallCheckoutsPatchOrderRowLeadsToGoodsThatCount() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        // the store delivers from 14.00 on; the cart holds two 6.50 bottles
        backend.server.db.seed.getAsJsonArray("depots").get(0).getAsJsonObject().addProperty("deliverPrice", 1400);
        MainActivity main = HomeJobsTest.openMain();
        Intent toPreview = settleFromCart(backend);
        // a user with no saved address yet: the checkout opens without one
        BackendRule.get(AddressApi.deleteAddress(1));
        ParentActivity preview = BackendRule.open(ParentActivity.class, toPreview);
        View patch = BackendRule.hosted(preview).getView().findViewById(R.id.layout_patch_order);
        BackendRule.await(patch::isShown);
        assertNotNull(ViewTexts.find(patch, "还差1.00元起送，去凑单"));
        // at a store the row closes the checkout for the main screen's Category tab, where a bottle of 纯生 clears the shortfall
        BackendRule.click(patch);
        assertTrue(preview.isFinishing());
        // the tab switches 300 ms on, and its list asks for its products 400 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View category = main.getSupportFragmentManager().getFragments().get(1).getView();
        BackendRule.await(() -> ViewTexts.find(category, "白酒") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.await(() -> category.isShown() && ViewTexts.find(category, "青岛啤酒纯生 500ml") != null);
        View row = ViewTexts.find(category, "青岛啤酒纯生 500ml");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        BackendRule.click(row.findViewById(R.id.image_add));
        BackendRule.await(() -> main.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()) != null);
        View sheet = main.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()).getView();
        BackendRule.await(() -> ViewTexts.find(sheet, "青岛啤酒纯生 500ml") != null);
        BackendRule.click(sheet.findViewById(R.id.btn_buy));
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 3);
        ParentActivity again = BackendRule.open(ParentActivity.class, settle(BackendRule.open(NowCartActivity.class, null)));
        TextView total = again.findViewById(R.id.tv_total);
        BackendRule.await(() -> total.getText().length() > 0);
        assertFalse(again.findViewById(R.id.layout_patch_order).isShown());
    }

    @Test
    public void withoutAnAddressSubmitAsksForOne() {
        backend.login();
        BackendRule.get(AddressApi.deleteAddress(1));
        UserManager.getInstance().setAddress(null);
        ParentActivity preview = checkoutFromCart(backend);
        NowPreviewFragment fragment = (NowPreviewFragment) BackendRule.hosted(preview);
        BackendRule.await(() -> ViewTexts.shows(fragment.goodsHolder.textTotal, "共2件"));
        assertEquals("请选择收货地址", ViewTexts.text(fragment.addressHolder.itemView, R.id.text_address));

        BackendRule.click(fragment.payButton);
        BackendRule.await(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        // the refusal leaves no progress over the screen, so the user can pick an address
        BackendRule.settle();
        assertFalse(preview.findViewById(R.id.progress_view_core).isShown());
        assertEquals(2, BackendRule.get(CartApi.getCartInfo()).data.total);
    }

    @Test
    public void aMembersStoreCheckoutKeepsALaterSlotOfItsTimeRowAndTheOrderShowsIt() {
        backend.login();
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        View screen = BackendRule.hosted(checkoutFromCart(backend)).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "同城配送"));
        BackendRule.settle();
        // a VIP's priority delivery comes included: its title with the tick mark
        ViewTexts.seen(((View) ViewTexts.find(screen, "VIP会员专享优先配送").getParent()).findViewById(R.id.iv_svip_check));
        // the four time tiles stand side by side in one row, in the window
        int[] tiles = {R.id.layout_time_1, R.id.layout_time_2, R.id.layout_time_3, R.id.layout_time_4};
        View row = ViewTexts.together(screen.findViewById(R.id.container_time), tiles);
        for (int i = 1; i < 4; i++) {
            View left = row.findViewById(tiles[i - 1]), right = row.findViewById(tiles[i]);
            assertTrue(ViewTexts.laidOut(row), right.getTop() == left.getTop() && right.getLeft() >= left.getRight());
        }
        // 同城配送 at the third tile's later slot: after the preview answers it stays lit, and the order goes at that time
        TextView day = screen.findViewById(R.id.tv_up3), hour = screen.findViewById(R.id.tv_down3);
        String when = day.getText().toString().replace("月", "-").replace("日", "") + " " + String.format("%5s", hour.getText().toString().replace("前", "")).replace(' ', '0');
        BackendRule.click(row.findViewById(R.id.layout_time_3));
        assertEquals("预计送达时间", ViewTexts.text((View) row.getParent(), R.id.tv_title));
        assertEquals(screen.getResources().getColor(com.biz.http.R.color.color_3059e7, null), hour.getCurrentTextColor());
        // its detail shows 预计送达时间 with that time
        String code = submitted(screen).orderCode;
        View detail = Orders.detail(code, "预计送达时间").getWindow().getDecorView();
        assertNotNull(ViewTexts.laidOut(detail), ViewTexts.containing(detail, when));
    }

    /** A VIP at 10:47 checks out one 8.00 bottle, picked up at the store, and ticks the points offer; answers the checkout. */
    private View pointsPayAll() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.localTime(10, 47);
        backend.login();
        BackendRule.atStore();
        BackendRule.get(CartApi.addCartItem("P002", 1, 0, "SINGLE", false));
        View screen = BackendRule.hosted(BackendRule.open(ParentActivity.class, settle(BackendRule.open(NowCartActivity.class, null)))).requireView();
        // picked up at the store, the 8.00 bottle takes the user's 800 points and leaves nothing to pay
        BackendRule.await(() -> ViewTexts.shows(screen, "门店自提"));
        BackendRule.click(ViewTexts.find(screen, "门店自提"));
        String offer = "共800积分，可用800积分抵扣8.00元";
        BackendRule.await(() -> ViewTexts.shows(screen, offer));
        BackendRule.click(ViewTexts.find(screen, offer));
        BackendRule.await(() -> "¥0".equals(ViewTexts.text(screen, R.id.tv_total)));
        return screen;
    }

    @Test
    public void anOrderThatPointsPayInFullIsPaidAfterThePassword() {
        // the password pays it: 我的订单 lists it as 待收货
        payOnTheSecondTile(pointsPayAll(), () -> PayJobsTest.typeCode(BackendRule.PASSWORD));
    }

    @Test
    public void anOrderThatPointsPayInFullIsPaidAtTheCounterWithTheWalletUnticked() {
        View screen = pointsPayAll();
        BackendRule.click(((View) ViewTexts.find(screen, "电子钱包").getParent()).findViewById(R.id.radio));
        BackendRule.await(() -> !((CheckBox) ((View) ViewTexts.find(screen, "电子钱包").getParent()).findViewById(R.id.radio)).isChecked());
        // with the wallet unticked 提交订单 opens the counter at ¥0; its 确认支付 (支付宝, which answers unpaid here) pays it all the same
        payOnTheSecondTile(screen, () -> {
            View counter = BackendRule.openNext().getWindow().getDecorView();
            assertEquals("¥0", ViewTexts.text(counter, R.id.tv_price));
            BackendRule.click(counter.findViewById(R.id.btn_pay));
        });
    }

    /** Submits the checkout on the screen and confirms it; answers the order made, once its lines have left the cart. */
    private static OrderEntity submitted(View screen) {
        BackendRule.click(screen.findViewById(R.id.btn_pay));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 0);
        return BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
    }

    /** Takes the second time tile, submits, pays as told and waits for 我的订单 to list the order as 待收货. */
    private static RecyclerView payOnTheSecondTile(View screen, Runnable pay) {
        BackendRule.click(screen.findViewById(R.id.layout_time_2));
        BackendRule.click(screen.findViewById(R.id.btn_pay));
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        pay.run();
        RecyclerView orders = Orders.tab(BackendRule.open(OrderTabActivity.class, null), 0);
        Orders.await(() -> ViewTexts.find(Orders.row(orders, 0), "待收货") != null);
        return orders;
    }

    /** Opens the coupon row, which shows that text; its chooser shows all its rows whole, and a tap on the coupon's circle ticks it for 确定. */
    private static void pickCoupon(View screen, String shown, String name) {
        View row = ViewTexts.find(screen, shown);
        while (row.getId() != R.id.view_coupon) row = (View) row.getParent();
        BackendRule.click(row);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = ViewTexts.together(sheet, android.R.id.list).findViewById(android.R.id.list);
        assertFalse(list.canScrollVertically(1) || list.canScrollVertically(-1));
        BackendRule.tap(((View) ViewTexts.find(sheet, name).getParent()).findViewById(R.id.radio));
        BackendRule.click(sheet.findViewById(R.id.button));
    }

    @Test
    public void theStoreCheckoutsCouponRowCountsItsCouponsItsChooserShowsFiveWholeAndNoCouponTakesOneBackOff() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        // two coupons more, and a 1099.00 五粮液 that all four fit: the chooser lists them under 不使用优惠券
        for (String code : new String[]{"BEER20", "WINE50"}) assertTrue(BackendRule.get(CouponApi.bindCoupon(code)).isOk());
        BackendRule.atStore();
        BackendRule.get(CartApi.addCartItem("P007", 1, 0, "SINGLE", false));
        View screen = BackendRule.hosted(checkoutFromCart(backend)).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "4张可用"));
        BackendRule.settle();
        assertEquals("¥1112", ViewTexts.text(screen, R.id.tv_total));
        pickCoupon(screen, "4张可用", "白酒满500减50");
        BackendRule.await(() -> "¥1062".equals(ViewTexts.text(screen, R.id.tv_total)));
        // 不使用优惠券 takes it back off
        pickCoupon(screen, "白酒满500减50", "不使用优惠券");
        BackendRule.await(() -> "¥1112".equals(ViewTexts.text(screen, R.id.tv_total)));
        assertTrue(ViewTexts.shows(screen, "4张可用"));
    }

    /** A VIP's checkout of the cart at the store, with the local time at hour:minute, once its 同城配送 has settled. */
    private ParentActivity storeCheckoutAt(int hour, int minute) {
        backend.localTime(hour, minute);
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        ParentActivity preview = checkoutFromCart(backend);
        BackendRule.await(() -> ViewTexts.shows(BackendRule.hosted(preview).requireView(), "同城配送"));
        BackendRule.settle();
        return preview;
    }

    @Test
    public void atTheOpenStoreTheTimeTilesOfferDeliveryNowAndLaterTimesAndDeliveryNowIsWhenTheOrderSays() {
        // 10:47 at the store that is open 08:00-22:00
        View screen = BackendRule.hosted(storeCheckoutAt(10, 47)).requireView();
        // 立即送出 within the store's 30 minutes, lit, then today's next half hours after it
        String today = DateUtils.format(System.currentTimeMillis(), "MM月dd日");
        View row = ViewTexts.together(screen.findViewById(R.id.container_time), R.id.layout_time_1, R.id.layout_time_2, R.id.layout_time_3);
        assertEquals(Arrays.asList("立即送出", "约11:17达", today, "11:30前", today, "12:00前"),
                Arrays.asList(ViewTexts.text(row, R.id.tv_up1), ViewTexts.text(row, R.id.tv_down1), ViewTexts.text(row, R.id.tv_up2),
                        ViewTexts.text(row, R.id.tv_down2), ViewTexts.text(row, R.id.tv_up3), ViewTexts.text(row, R.id.tv_down3)));
        int lit = screen.getResources().getColor(com.biz.http.R.color.color_3059e7, null);
        TextView now = row.findViewById(R.id.tv_down1), later = row.findViewById(R.id.tv_down3);
        assertEquals(lit, now.getCurrentTextColor());
        // 12:00 chosen stays lit after the preview answers; 立即送出 taken back, the order says the time it promised
        BackendRule.click(row.findViewById(R.id.layout_time_3));
        assertTrue(later.getCurrentTextColor() == lit && now.getCurrentTextColor() != lit);
        BackendRule.click(row.findViewById(R.id.layout_time_1));
        assertTrue(now.getCurrentTextColor() == lit && later.getCurrentTextColor() != lit);
        Orders.detail(submitted(screen).orderCode, "马上付款，预计11:17送达");
    }

    @Test
    public void atAClosedStoreSubmitAsksForATimeAndOtherTimesStartTomorrowAfterTheTiles() {
        // 22:30 at the store that is open 08:00-22:00: no tile is lit, and 提交订单 asks for a time instead of ordering for now
        ParentActivity closing = storeCheckoutAt(22, 30);
        BackendRule.click(BackendRule.hosted(closing).requireView().findViewById(R.id.btn_pay));
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("请选择配送时间", "确定"), ViewTexts.of(asked));
        // 确定 closes the checkout, the cart as it was; the user opens 结算 again from the cart
        BackendRule.click(ViewTexts.find(asked, "确定"));
        assertTrue(closing.isFinishing());
        assertEquals(2, BackendRule.get(CartApi.getCartInfo()).data.total);
        ParentActivity preview = BackendRule.open(ParentActivity.class, settle(BackendRule.open(NowCartActivity.class, null)));
        View screen = BackendRule.hosted(preview).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "同城配送"));
        BackendRule.settle();
        // the tiles hold tomorrow's first times, an hour after the opening; 其他时间 goes on from there tomorrow
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String day = DateUtils.format(tomorrow.getTimeInMillis(), "MM月dd日");
        assertEquals(Arrays.asList(day, "9:00前", day, "10:00前"), Arrays.asList(ViewTexts.text(screen, R.id.tv_up1),
                ViewTexts.text(screen, R.id.tv_down1), ViewTexts.text(screen, R.id.tv_up3), ViewTexts.text(screen, R.id.tv_down3)));
        BackendRule.click(screen.findViewById(R.id.layout_time_4));
        View panel = preview.getSupportFragmentManager().findFragmentByTag(PreviewTimeDeliveryNewFragment.class.getName()).requireView();
        BackendRule.settle();
        assertEquals("明天 (" + day + ")", ViewTexts.text(Orders.row(panel.findViewById(R.id.date_list), 0), butterknife.R.id.text));
        View first = Orders.row(panel.findViewById(R.id.time_list), 0);
        assertEquals("10:30前", ViewTexts.text(first, butterknife.R.id.text));
        // taken, the time is the fourth tile's, lit, and the order goes at it
        BackendRule.click(first);
        BackendRule.await(() -> "10:30前".equals(ViewTexts.text(screen, R.id.tv_down4)));
        assertEquals(screen.getResources().getColor(com.biz.http.R.color.color_3059e7, null), ((TextView) screen.findViewById(R.id.tv_down4)).getCurrentTextColor());
        OrderEntity order = submitted(screen);
        assertEquals(DateUtils.format(tomorrow.getTimeInMillis(), "yyyy-MM-dd") + " 10:30", DateUtils.format(order.delivery.reserveTime, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void theCheckoutsRemarkFieldTakesTheRowsWidthWithItsHint() {
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        View screen = BackendRule.hosted(checkoutFromCart(backend)).requireView();
        BackendRule.await(() -> ViewTexts.shows(screen, "同城配送"));
        EditText remark = ViewTexts.seen((EditText) screen.findViewById(R.id.edit_order_remark));
        assertEquals("订单备注", String.valueOf(remark.getHint()));
        View line = (View) remark.getParent();
        assertEquals(line.getWidth() - line.getPaddingLeft() - line.getPaddingRight(), remark.getWidth());
    }
}
