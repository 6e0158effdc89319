package com.biz.ui.order.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.list.OrderReturnGoodsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import backend.Orders;

/** J30: after-sales for a paid order, from the order detail's button. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void appliesForAReturnWithAReasonAndTheServiceOrderShowsIt() {
        BackendRule.login();
        String code = Orders.createPaid("P001", 2);
        ViewTexts.find(Orders.detail(code, "申请售后").getWindow().getDecorView(), "申请售后").performClick();
        ParentActivity apply = BackendRule.openNext();
        View form = apply.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(form, "上海人民广场店") != null);

        form.findViewById(R.id.btn_next).performClick();
        Orders.await(() -> "请填写退货原因".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.edit_comment)).setText("瓶子破了");
        BackendRule.click(form.findViewById(R.id.btn_next));
        Orders.await(apply::isFinishing);
        Orders.await(() -> Orders.returnOf(backend, code) != null);
        assertEquals("瓶子破了", Orders.returnOf(backend, code).get("returnUserDescription").getAsString());
        assertEquals("REFUND_AND_SALES_RETURN", Orders.returnOf(backend, code).get("returnType").getAsString());
        // the screen sends the order's lines back: both bottles, as paid
        assertEquals(1300, Orders.returnOf(backend, code).get("returnAmount").getAsLong());

        // the My tab's after-sales entry lists the return under its code
        String refundCode = Orders.returnOf(backend, code).get("refundCode").getAsString();
        RecyclerView returns = Orders.list(BackendRule.open(OrderReturnGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderReturnGoodsActivity.class)).getWindow().getDecorView());
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) returns.getAdapter()).getData().size() == 1);
        assertNotNull(ViewTexts.find(Orders.row(returns, 0), "退单编号：" + refundCode));
    }
}
