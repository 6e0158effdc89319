package com.biz.ui.order.customerleave;

import com.biz.ui.ViewTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.util.UrlOpener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.api.GuestOrderApi;
import backend.BackendRule;
import backend.Orders;

/** J32: the guest-order history, opened from the guest-order screen's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class CustomerLeaveHistoryJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theHistoryListsThePastGuestOrdersAndPickupsButNotACancelledOne() {
        BackendRule.login();
        BackendRule.get(GuestOrderApi.cancelGuestOrder("G0002"));
        BackendRule.get(GuestOrderApi.confirmGuestOrder("G0001"));
        Map<String, Object> take = new HashMap<>();
        take.put("guestOrderCode", "G0001");
        take.put("items", Collections.singletonList(Collections.singletonMap("productCode", "P007")));
        BackendRule.get(GuestOrderApi.createPickupOrder(take));
        String pickup = Orders.pickup(backend, "G0001").get("pickupOrderCode").getAsString();
        UrlOpener.open(RuntimeEnvironment.getApplication(), "tcjk://app/customerLeave");
        CustomerLeaveActivity activity = BackendRule.open(CustomerLeaveActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Orders.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog protocol = ShadowDialog.getLatestDialog();
        protocol.findViewById(R.id.tv_accept).performClick();
        Orders.await(() -> Orders.guestProtocolAgreed(backend));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        ParentActivity history = Robolectric.buildActivity(ParentActivity.class, next).setup().get();
        View root = history.getWindow().getDecorView();
        RecyclerView list = Orders.list(root);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        View row = Orders.row(list, 0);
        assertNotNull(ViewTexts.find(row, "客留单号：G0001"));
        assertNotNull(ViewTexts.find(row, "客留：2"));
        assertNotNull(ViewTexts.find(row, "客留门店：上海人民广场店"));
        assertNotNull(ViewTexts.find(row, "申请日期：2026-11-20"));
        assertNotNull(ViewTexts.find(root, "全部门店"));
        View second = Orders.row(list, 1);
        assertNotNull(ViewTexts.find(second, "提货单号：" + pickup));
        assertNotNull(ViewTexts.find(second, "取货：1"));
    }
}
