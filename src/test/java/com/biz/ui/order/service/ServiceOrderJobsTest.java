package com.biz.ui.order.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.aftersales.AfterSalesJobsTest;
import com.google.gson.JsonObject;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import backend.Orders;

/** The service order of an after-sales application, opened from the order detail, withdrawn or given return logistics. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private String applied() {
        BackendRule.login();
        String code = Orders.createPaid("P001", 2);
        AfterSalesJobsTest.apply(code, "瓶子破了");
        Orders.await(() -> Orders.returnOf(backend, code) != null);
        return code;
    }

    /** The order detail's "查看售后" button opens the service order screen. */
    private static ParentActivity openServiceOrder(String orderCode) {
        BackendRule.click(ViewTexts.find(Orders.detail(orderCode, "查看售后").getWindow().getDecorView(), "查看售后"));
        return BackendRule.openNext();
    }

    @Test
    public void theServiceOrderShowsTheApplicationAndCancelsIt() {
        String code = applied();
        ParentActivity service = openServiceOrder(code);
        View root = service.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "审核中") != null);
        assertNotNull(ViewTexts.find(root, "瓶子破了"));
        // the refund is what the returned bottles cost, without the delivery fee
        assertNotNull(ViewTexts.find(root, "13"));
        assertNotNull(ViewTexts.find(root, "退单编号：" + Orders.returnOf(backend, code).get("refundCode").getAsString()));

        BackendRule.click(ViewTexts.find(root, "取消售后申请"));
        Orders.await(() -> Orders.returnOf(backend, code) == null);
        // withdrawn, the order offers 申请售后 again, and a new application goes through
        AfterSalesJobsTest.apply(code, "少了一瓶");
        Orders.await(() -> Orders.returnOf(backend, code) != null);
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
        BackendRule.click(ViewTexts.find(root, "填写物流信息"));

        ParentActivity input = BackendRule.openNext();
        View form = input.getWindow().getDecorView();
        BackendRule.click(form.findViewById(R.id.btn_confirm));
        Orders.await(() -> "请填写物流公司名称".equals(ShadowToast.getTextOfLatestToast()));

        ViewTexts.seen((EditText) form.findViewById(R.id.et_company)).setText("顺丰速运");
        ViewTexts.seen((EditText) form.findViewById(R.id.et_id)).setText("SF1234567890");
        BackendRule.click(form.findViewById(R.id.btn_confirm));
        Orders.await(input::isFinishing);
        assertEquals("顺丰速运", ret.get("expressName").getAsString());
        assertEquals("SF1234567890", ret.get("expressNumber").getAsString());

        // back on the service order, it reloads and no longer asks for logistics
        shadowOf(service).receiveResult(input.getIntent(), Activity.RESULT_OK, null);
        Orders.await(() -> ViewTexts.find(root, "返回") != null);
    }
}
