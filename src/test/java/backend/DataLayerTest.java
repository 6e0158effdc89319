package backend;

import com.biz.http.ResponseJson;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.api.CartApi;
import app.api.OrderApi;
import app.api.UserManager;
import app.api.UserMobileApi;
import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's data layer (RequestBuilder, UserManager and the app/api classes) against the backend
 * stand-in started in-process; the base URL comes from the b2c.api.base setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final String MOBILE = "13800000000";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("b2c.api.base", server.getBaseUrl());
        // results are observed on the main thread in the app; here they arrive on the caller's thread
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        UserManager.getInstance().saveUser(null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("b2c.api.base");
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static <T> T get(Observable<T> request) {
        return request.toBlocking().first();
    }

    private String sendCode() {
        assertTrue(get(UserMobileApi.sendSmsCode(MOBILE, "QUICK_LOGIN")).isOk());
        return server.db.smsCodes.get(MOBILE);
    }

    private void login() {
        ResponseJson<UserEntity> json = get(UserManager.loginBySmsCode(MOBILE, sendCode()));
        assertTrue(json.msg, json.isOk());
    }

    @Test
    public void logsInWithTheSmsCode() {
        login();
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(10001, UserManager.getInstance().getUserId());
        assertNotNull(UserManager.getInstance().getUserToken());
    }

    @Test
    public void refusesAWrongSmsCode() {
        String code = sendCode();
        ResponseJson<UserEntity> json = get(UserManager.loginBySmsCode(MOBILE, "000000".equals(code) ? "111111" : "000000"));
        assertFalse(json.isOk());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void addsListsChangesAndDeletesCartItems() {
        login();
        assertTrue(get(CartApi.addCartItem("P001", 2, 0, "SINGLE", false)).isOk());
        assertEquals(2, get(CartApi.getCartInfo()).data.total);
        ResponseJson<CartAllEntity> changed = get(CartApi.changeCartItem("P001", "P001", 5, 0, "SINGLE", false, null));
        assertTrue(changed.isOk());
        assertEquals(5, changed.data.total);
        Map<String, Object> item = new HashMap<>();
        item.put("productCode", "P001");
        assertTrue(get(CartApi.deleteCartItems(Collections.singletonList(item), false)).isOk());
        assertEquals(0, get(CartApi.getCartInfo()).data.total);
    }

    private String createOrder(String productCode, int quantity) {
        assertTrue(get(CartApi.addCartItem(productCode, quantity, 0, "SINGLE", false)).isOk());
        assertTrue(get(OrderApi.firstSettlement(false, false, null, false)).isOk());
        Map<String, Object> properties = new HashMap<>();
        properties.put("cartModel", "MALL");
        ResponseJson<ShopPreviewCreateOrderEntity> created = get(OrderApi.createOrder(properties));
        assertTrue(created.msg, created.isOk());
        return created.data.orderCode;
    }

    private OrderEntity findOrder(String orderCode) {
        ResponseJson<PageDataEntity<ArrayList<OrderEntity>>> list = get(OrderApi.queryOrderList("ALL", 0));
        assertTrue(list.isOk());
        for (OrderEntity order : list.data.content) {
            if (orderCode.equals(order.orderCode)) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void createsListsAndCancelsAnOrder() {
        login();
        String orderCode = createOrder("P001", 2);
        assertEquals("WAIT_PAY", findOrder(orderCode).nowState);
        assertTrue(get(OrderApi.cancelOrder(orderCode, "不想要了")).isOk());
        assertEquals("CANCELED", findOrder(orderCode).nowState);
    }

    @Test
    public void paysByWalletAndFailsWhenTheBalanceIsShort() {
        login();
        String cheap = createOrder("P001", 2);
        ResponseJson<OrderPayEntity> paid = get(OrderApi.payOrderWithTradePwd(cheap, "WALLET", "123456", false));
        assertTrue(paid.msg, paid.isOk());
        String dear = createOrder("P007", 1);
        assertFalse(get(OrderApi.payOrderWithTradePwd(dear, "WALLET", "123456", false)).isOk());
        assertEquals("WAIT_PAY", findOrder(dear).nowState);
    }
}
