package backend;

import com.biz.http.ResponseJson;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.FragmentAdapter;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.detail.OrderDetailActivity;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.ui.bottomsheet.ShareItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.CartApi;
import app.api.OrderApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: orders made in the backend stand-in through the app's own cart and checkout calls. */
public final class Orders {

    private Orders() {
    }

    /** Like BackendRule.await, and lets the main looper's clock run on, so that delayed posts come due. */
    public static void await(BooleanSupplier condition) {
        BackendRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The first list under root: the one a screen's refresh layout scrolls. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The order centre's list on its tab (0 all, 1 waiting for payment), the tab shown. */
    public static RecyclerView tab(OrderTabActivity orders, int tab) {
        ViewPager pager = orders.findViewById(com.sytelio.b2c.R.id.viewpager);
        pager.setCurrentItem(tab, false);
        return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(android.R.id.list);
    }

    /** Opens the order's detail screen, as the order list does, and waits until it shows the text. */
    public static OrderDetailActivity detail(String orderCode, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("KEY_ID", orderCode);
        OrderDetailActivity detail = BackendRule.open(OrderDetailActivity.class, intent);
        await(() -> ViewTexts.find(detail.getWindow().getDecorView(), shown) != null);
        return detail;
    }

    /** The list's row at the position, once the list has scrolled it on screen as a user would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the share sheet's channel and lets the main looper settle. */
    public static void tap(BottomSheetDialog sheet, String channel) {
        RecyclerView list = list(sheet.getWindow().getDecorView());
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (channel.equals(((ShareItem) adapter.getItem(i)).text)) {
                BackendRule.click(row(list, i));
                return;
            }
        }
        throw new AssertionError("no " + channel + " on the share sheet");
    }

    /** The order as the stand-in keeps it, or null once it is deleted. */
    public static JsonObject order(BackendRule backend, String orderCode) {
        return backend.server.db.orders.get(orderCode);
    }

    /** Moves the order's delivery times in the stand-in back by ms, as if that much time had passed. */
    public static void moveBack(BackendRule backend, String orderCode, long ms) {
        JsonObject delivery = order(backend, orderCode).getAsJsonObject("delivery");
        for (String k : new String[]{"reserveTime", "expectDeliveryTimestamp", "expectDeliveryTimestampRight"}) delivery.addProperty(k, delivery.get(k).getAsLong() - ms);
    }

    /** The order's after-sales application in the stand-in, or null. */
    public static JsonObject returnOf(BackendRule backend, String orderCode) {
        JsonObject order = order(backend, orderCode);
        return order == null ? null : TradeApi.returnOf(backend.server.db, order);
    }

    /** The guest order's state in the stand-in. */
    public static String guestState(BackendRule backend, String guestOrderCode) {
        return backend.server.db.guestOrders.get(guestOrderCode).get("state").getAsString();
    }

    /** The guest order's goods in the stand-in, each with its first and remaining quantity. */
    public static JsonArray guestItems(BackendRule backend, String guestOrderCode) {
        return backend.server.db.guestOrders.get(guestOrderCode).getAsJsonArray("items");
    }

    /** The guest order's first pickup order in the stand-in. */
    public static JsonObject pickup(BackendRule backend, String guestOrderCode) {
        return backend.server.db.guestOrders.get(guestOrderCode).getAsJsonArray("pickups").get(0).getAsJsonObject();
    }

    /** Whether the seed user has agreed to the guest-order protocol in the stand-in. */
    public static boolean guestProtocolAgreed(BackendRule backend) {
        for (Store.Account account : backend.server.db.accounts.values()) {
            if (account.user.has("agreedGuestProtocol")) {
                return true;
            }
        }
        return false;
    }

    /** The order's state in the stand-in, or null once it is deleted. */
    public static String state(BackendRule backend, String orderCode) {
        JsonObject order = order(backend, orderCode);
        return order == null ? null : order.get("nowState").getAsString();
    }

    /** Puts the product in the cart, settles and creates the order (a store delivery, or the delivery type given); returns its code (state WAIT_PAY). */
    public static String create(String productCode, int quantity, String... deliverType) {
        Map<String, Object> properties = new HashMap<>();
        if (deliverType.length > 0) properties.put("deliverType", deliverType[0]);
        return create(productCode, quantity, properties);
    }

    /** The same, with the checkout's properties given (points, delivery type, reserved time). */
    public static String create(String productCode, int quantity, Map<String, Object> properties) {
        assertTrue(BackendRule.get(CartApi.addCartItem(productCode, quantity, 0, "SINGLE", false)).isOk());
        assertTrue(BackendRule.get(OrderApi.firstSettlement(false, false, null, false)).isOk());
        properties.put("cartModel", "MALL");
        ResponseJson<ShopPreviewCreateOrderEntity> created = BackendRule.get(OrderApi.createOrder(properties));
        assertTrue(created.msg, created.isOk());
        return created.data.orderCode;
    }

    /** Creates the order and pays it from the seed user's wallet (state WAIT_RECEIVE). */
    public static String createPaid(String productCode, int quantity, String... deliverType) {
        return paid(create(productCode, quantity, deliverType));
    }

    /** Creates a store delivery of one, reserved for the window from reserveTime to reserveTimeRight, and pays it from the wallet. */
    public static String createPaidReserved(String productCode, long reserveTime, long reserveTimeRight) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("isAppointment", true);
        properties.put("reserveTime", reserveTime);
        properties.put("reserveTimeRight", reserveTimeRight);
        return paid(create(productCode, 1, properties));
    }

    private static String paid(String code) {
        ResponseJson<?> paid = BackendRule.get(OrderApi.payOrderWithTradePwd(code, "WALLET", BackendRule.PASSWORD, false));
        assertTrue(paid.msg, paid.isOk());
        return code;
    }

    /** Puts one of each product in the cart, settles with the settlement's first coupon (after its 不使用优惠券), creates the order and pays it from the wallet. */
    public static String createPaidWithCoupon(String... productCodes) {
        for (String productCode : productCodes) {
            BackendRule.get(CartApi.addCartItem(productCode, 1, 0, "SINGLE", false));
        }
        Map<String, Object> order = new HashMap<>();
        order.put("cartModel", "MALL");
        order.put("couponNo", BackendRule.get(OrderApi.firstSettlement(false, false, null, false)).data.storeOrder.coupons.get(1).couponId);
        String code = BackendRule.get(OrderApi.createOrder(order)).data.orderCode;
        BackendRule.get(OrderApi.payOrderWithTradePwd(code, "WALLET", BackendRule.PASSWORD, false));
        return code;
    }
}
