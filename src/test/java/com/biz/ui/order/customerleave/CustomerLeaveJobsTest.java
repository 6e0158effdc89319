/*
 * Exercises the guest-order screens against the stub backend and relies on it holding the guest
 * orders G0001 and G0002. The screens are opened by in-app link or by intent. Covered are the
 * protocol dialog, the pager's all list, confirming and cancelling on the detail, and the history
 * page under the toolbar. After each step the test checks the screen, then reads the guest order's
 * backend state through Orders with this class's BackendRule instance. Links go through UrlOpener,
 * and the intent it starts is built into an activity by the test itself.
 */
package com.biz.ui.order.customerleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.FragmentAdapter;
import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.util.UrlOpener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.api.GuestOrderApi;
import backend.BackendRule;
import backend.Orders;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

/** Guest ("customer leave") orders: protocol, list, detail, confirm, history. */
@RunWith(RobolectricTestRunner.class)
public class CustomerLeaveJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void acceptsTheProtocolListsTheGuestOrdersAndConfirmsOne() {
        BackendRule.login();
        // the in-app guest-order link opens the tabs
        UrlOpener.open(RuntimeEnvironment.getApplication(), "tcjk://app/customerLeave");
        // UrlOpener starts an activity from the application context; the test takes that intent
        // and builds the tabs' activity from it.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomerLeaveActivity activity = BackendRule.open(CustomerLeaveActivity.class, link);
        // The protocol dialog comes up first on this screen, so the test waits for it before
        // acting.
        Orders.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertNotNull(ViewTexts.find(protocol.getWindow().getDecorView(), "寄存商品在门店保存90天，到期未取视为放弃。\n\n提货时请出示提货码。"));
        BackendRule.click(protocol.findViewById(R.id.tv_accept));
        // The acceptance is recorded in the backend, which shows the accept click went through.
        Orders.await(() -> Orders.guestProtocolAgreed(backend));

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Page 0 of the pager is the all list; getItem hands back its fragment, whose view holds
        // the RecyclerView.
        CustomerLeaveListFragment all = (CustomerLeaveListFragment) ((FragmentAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = Orders.list(all.getView());
        // Both guest orders show on the all list, G0001 first.
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        View first = Orders.row(list, 0);
        assertNotNull(ViewTexts.find(first, "客留单号：G0001"));
        BackendRule.click(first);

        // Tapping a row starts the detail by intent, so its target is checked before the activity
        // is built.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerLeaveOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        CustomerLeaveOrderDetailActivity detail = BackendRule.open(CustomerLeaveOrderDetailActivity.class, next);
        View root = detail.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "客留单号：G0001") != null);
        assertNotNull(ViewTexts.find(root, "2027年02月18日"));
        // its goods show whole, with no 展示全部 under them
        assertFalse(root.findViewById(R.id.tv_expend).isShown());
        // Confirming moves G0001 to WAIT_PICKUP in the backend.
        BackendRule.click(ViewTexts.find(root, "确认"));
        Orders.await(() -> "WAIT_PICKUP".equals(Orders.guestState(backend, "G0001")));

        // the history, from the toolbar, lists the past guest orders and pickups but not a cancelled one
        BackendRule.get(GuestOrderApi.cancelGuestOrder("G0002"));
        // A pickup of one P007 from G0001 becomes the history's second row, while the cancelled
        // G0002 must stay out of it.
        Map<String, Object> take = new HashMap<>();
        take.put("guestOrderCode", "G0001");
        take.put("items", Collections.singletonList(Collections.singletonMap("productCode", "P007")));
        BackendRule.get(GuestOrderApi.createPickupOrder(take));
        String pickup = Orders.pickup(backend, "G0001").get("pickupOrderCode").getAsString();
        BackendRule.click(ViewTexts.find(activity.findViewById(R.id.toolbar), "寄存详情"));
        // The toolbar's 寄存详情 starts a ParentActivity hosting the history, built here from that
        // started intent.
        View history = BackendRule.open(ParentActivity.class, shadowOf(activity).getNextStartedActivity()).getWindow().getDecorView();
        RecyclerView past = Orders.list(history);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) past.getAdapter()).getData().size() > 0);
        // Waiting for any rows and then asserting exactly two shows the cancelled G0002 is left
        // out: the rows are G0001 and its pickup.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) past.getAdapter()).getData().size());
        View row = Orders.row(past, 0);
        assertNotNull(ViewTexts.find(row, "客留单号：G0001"));
        // 客留：2 is the guest order's quantity, while the pickup row reads 取货：1 for the single P007
        // taken.
        assertNotNull(ViewTexts.find(row, "客留：2"));
        assertNotNull(ViewTexts.find(row, "客留门店：上海人民广场店"));
        assertNotNull(ViewTexts.find(row, "申请日期：2026-11-20"));
        assertNotNull(ViewTexts.find(history, "全部门店"));
        View second = Orders.row(past, 1);
        assertNotNull(ViewTexts.find(second, "提货单号：" + pickup));
        assertNotNull(ViewTexts.find(second, "取货：1"));
    }

    /**
     * A list page whose view is destroyed and rebuilt must still reload when a guest order changes
     * elsewhere.
     */
    @Test
    public void aListPageMadeAgainReloadsWhenItsGuestOrderIsConfirmed() {
        BackendRule.login();
        UrlOpener.open(RuntimeEnvironment.getApplication(), "tcjk://app/customerLeave");
        CustomerLeaveActivity activity = BackendRule.open(CustomerLeaveActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Orders.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        CustomerLeaveListFragment all = (CustomerLeaveListFragment) ((FragmentAdapter) pager.getAdapter()).getItem(0);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) Orders.list(all.getView()).getAdapter()).getData().size() == 2);
        // the page's view goes and is made again while the page stays attached, as a pager does
        all.getFragmentManager().beginTransaction().detach(all).commitNow();
        // Detaching and then attaching with commitNow rebuilds the fragment's view at once while
        // the fragment stays in its manager.
        all.getFragmentManager().beginTransaction().attach(all).commitNow();
        // The list is looked up again because the old RecyclerView went with the destroyed view.
        RecyclerView list = Orders.list(all.getView());
        // Before confirmation G0001's row reads 待确认.
        Orders.await(() -> ViewTexts.find(Orders.row(list, 0), "待确认") != null);
        // G0001 confirmed on its detail: the page shows it 寄存中
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLeaveOrderDetailActivity.class).putExtra("KEY_ID", "G0001");
        // The detail is opened by KEY_ID on its own, not from the list, so only a reload can
        // change the list's row.
        View root = BackendRule.open(CustomerLeaveOrderDetailActivity.class, intent).getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "客留单号：G0001") != null);
        BackendRule.click(ViewTexts.find(root, "确认"));
        // Confirming turns the row to 寄存中 on the rebuilt page with no action taken on the page
        // itself.
        Orders.await(() -> ViewTexts.find(Orders.row(list, 0), "寄存中") != null);
    }

    @Test
    public void cancelsAGuestOrderFromItsDetail() {
        BackendRule.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLeaveOrderDetailActivity.class).putExtra("KEY_ID", "G0002");
        CustomerLeaveOrderDetailActivity detail = BackendRule.open(CustomerLeaveOrderDetailActivity.class, intent);
        View root = detail.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "客留单号：G0002") != null);
        BackendRule.click(ViewTexts.find(root, "取消"));
        // The cancel asks for confirmation, and its positive button sends it.
        BackendRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Orders.await(() -> "CANCELED".equals(Orders.guestState(backend, "G0002")));
        // the detail reloads as cancelled, with neither button
        Orders.await(() -> ViewTexts.find(root, "已取消") != null);
        // After the reload, a cancelled order offers neither action button.
        assertNull(ViewTexts.find(root, "取消"));
        assertNull(ViewTexts.find(root, "确认"));
    }

    @Test
    public void aNewLinkToTheOpenDetailShowsItsOrder() {
        BackendRule.login();
        UrlOpener.open(RuntimeEnvironment.getApplication(), "tcjk://app/customerLeaveOrderDetail?orderCode=G0001");
        // The controller is kept so a second intent can reach this same running activity through
        // newIntent.
        ActivityController<CustomerLeaveOrderDetailActivity> controller = BackendRule.build(CustomerLeaveOrderDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View root = controller.get().getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(root, "客留单号：G0001") != null);
        // a second link, with another order code, reaches the open detail
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tcjk://app/customerLeaveOrderDetail?orderCode=G0002")));
        // The same views now show G0002, so the detail reloads from the new link's order code
        // instead of keeping the first.
        Orders.await(() -> ViewTexts.find(root, "客留单号：G0002") != null);
    }
}
