package com.biz.ui.user.member;

import static com.biz.ui.user.coupon.CouponJobsTest.shown;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.http.ResponseJson;
import com.biz.model.entity.CouponEntity;
import com.biz.model.entity.PageDataEntity;
import com.biz.model.entity.preview.ShopPreviewCreateOrderEntity;
import com.biz.ui.user.coupon.CouponJobsTest;
import com.biz.util.ActivityRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.CartApi;
import app.api.CouponApi;
import app.api.OrderApi;
import backend.BackendRule;
import backend.Orders;

/** J38/J39 records made by the app's own actions: the savings statement and the growth record. */
@RunWith(RobolectricTestRunner.class)
public class MemberMoreJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void couponOrderShowsInTheSavingsStatement() {
        BackendRule.login();
        ResponseJson<PageDataEntity<ArrayList<CouponEntity>>> mine = Orders.call(CouponApi.queryMyCoupons("WAITTING_USE", 1));
        String couponNo = null;
        for (CouponEntity c : mine.data.content) if ("无门槛5元".equals(c.couponName)) couponNo = c.couponNo;
        assertTrue(Orders.call(CartApi.addCartItem("P001", 1, 0, "SINGLE", false)).isOk());
        assertTrue(Orders.call(OrderApi.firstSettlement(false, false, null, false)).isOk());
        Map<String, Object> properties = new HashMap<>();
        properties.put("cartModel", "MALL");
        properties.put("couponNo", couponNo);
        ResponseJson<ShopPreviewCreateOrderEntity> created = Orders.call(OrderApi.createOrder(properties));
        assertTrue(created.msg, created.isOk());

        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), MemberSaveMoneyFragment.class);
        ParentActivity host = CouponJobsTest.openNext();
        RecyclerView list = Orders.list(host.getFragment().getView());
        BackendRule.await(() -> shown(list).contains(created.data.orderCode));
        assertTrue(shown(list), shown(list).contains("省￥5"));
    }

    /** J39: reviewing a received order earns the growth value the task list promises, and the growth record shows it. */
    @Test
    public void reviewShowsInTheGrowthRecord() {
        BackendRule.login();
        String code = Orders.createPaid("P001", 1);
        assertTrue(Orders.call(OrderApi.confirmReceipt(code)).isOk());
        assertTrue(Orders.call(OrderApi.evaluateOrder(code, null, null, false)).isOk());

        ActivityRouter.create().startFragment(RuntimeEnvironment.getApplication(), MemberGrowDetailFragment.class);
        ParentActivity host = CouponJobsTest.openNext();
        RecyclerView list = Orders.list(host.getFragment().getView());
        BackendRule.await(() -> shown(list).contains("完成评价一次"));
        assertTrue(shown(list), shown(list).contains("+50分"));
    }
}
