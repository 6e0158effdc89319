package com.biz.ui.order.customerleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.biz.base.ParentActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.api.GuestOrderApi;
import backend.BackendRule;
import backend.Orders;

/** J33: taking left goods home from a confirmed guest order. */
@RunWith(RobolectricTestRunner.class)
public class TakeGoodsJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void appliesToTakeTheGoodsAndSeesTheSuccessPage() {
        Orders.login();
        assertTrue(Orders.call(GuestOrderApi.confirmGuestOrder("G0001")).isOk());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLeaveOrderDetailActivity.class).putExtra("KEY_ID", "G0001");
        CustomerLeaveOrderDetailActivity detail = Robolectric.buildActivity(CustomerLeaveOrderDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        Orders.await(() -> Orders.text(root, "申请提货") != null);
        Orders.text(root, "申请提货").performClick();

        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();

        ParentActivity apply = Robolectric.buildActivity(ParentActivity.class, next.intent).setup().get();
        View form = apply.getWindow().getDecorView();
        Orders.await(() -> Orders.text(form, "南京东路1号101室") != null);
        form.findViewById(R.id.btn_pay).performClick();

        ShadowActivity.IntentForResult success = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(TakeGoodsApplySuccessFragment.class.getName(), success.intent.getStringExtra(ParentActivity.KEY_FRAGMENT));
    }
}
