package com.biz.ui.order.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.google.gson.JsonObject;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.api.OrderApi;
import backend.BackendRule;
import backend.Orders;

/** J30: the service order of an after-sales application, opened from the order detail, withdrawn or given return logistics. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private String applied() {
        BackendRule.login();
        // two lines paid with the 5 yuan coupon; one goes back, as the app's applyReturnOrder sends it
        String code = Orders.createPaidWithCoupon("P002", "P001");
        Map<String, Object> line = new HashMap<>();
        line.put("productCode", "P001");
        line.put("quantity", 1);
        line.put("scale", "SINGLE");
        Map<String, Object> apply = new HashMap<>();
        apply.put("orderCode", code);
        apply.put("items", Collections.singletonList(line));
        apply.put("returnType", "REFUND_AND_SALES_RETURN");
        apply.put("returnUserDescription", "瓶子破了");
        BackendRule.get(OrderApi.applyReturnOrder(apply));
        return code;
    }

    /** The order detail's "查看售后" button opens the service order screen. */
    private static ParentActivity openServiceOrder(String orderCode) {
        ViewTexts.find(Orders.detail(orderCode, "查看售后").getWindow().getDecorView(), "查看售后").performClick();
        return BackendRule.openNext();
    }

    @Test
    public void theServiceOrderShowsTheApplicationAndCancelsIt() {
        String code = applied();
        ParentActivity service = openServiceOrder(code);
        View root = service.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "审核中") != null);
        assertNotNull(ViewTexts.find(root, "瓶子破了"));
        // the refund is what the returned line cost: P001 at 6.50 less its share of the coupon (5.00 of 14.50: 2.2414 rounded up to
        // 2.25, so that the lines' refunds never add up to more than was paid), without the delivery fee
        assertNotNull(ViewTexts.find(root, "4.25"));
        assertNotNull(ViewTexts.find(root, "退单编号：" + Orders.returnOf(backend, code).get("refundCode").getAsString()));

        ViewTexts.find(root, "取消售后申请").performClick();
        Orders.await(() -> Orders.returnOf(backend, code) == null);
        // withdrawn, the order offers 申请售后 again, which opens the application form
        BackendRule.click(ViewTexts.find(Orders.detail(code, "申请售后").getWindow().getDecorView(), "申请售后"));
        View form = BackendRule.openNext().getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(form, "上海人民广场店") != null);
    }

    @Test
    public void afterTheAuditTheReturnLogisticsAreEntered() {
        String code = applied();
        // the merchant agrees (its audit is not part of the app)
        JsonObject ret = Orders.returnOf(backend, code);
        ret.addProperty("returnState", "RETURNING");

        ParentActivity service = openServiceOrder(code);
        View root = service.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "填写物流信息") != null);
        assertNotNull(ViewTexts.find(root, "已审核"));
        ViewTexts.find(root, "填写物流信息").performClick();

        ParentActivity input = BackendRule.openNext();
        View form = input.getWindow().getDecorView();
        form.findViewById(R.id.btn_confirm).performClick();
        Orders.await(() -> "请填写物流公司名称".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.et_company)).setText("顺丰速运");
        ((EditText) form.findViewById(R.id.et_id)).setText("SF1234567890");
        BackendRule.click(form.findViewById(R.id.btn_confirm));
        Orders.await(input::isFinishing);
        assertEquals("顺丰速运", ret.get("expressName").getAsString());
        assertEquals("SF1234567890", ret.get("expressNumber").getAsString());

        // back on the service order, it reloads and no longer asks for logistics
        shadowOf(service).receiveResult(input.getIntent(), Activity.RESULT_OK, null);
        Orders.await(() -> ViewTexts.find(root, "返回") != null);
    }
}
