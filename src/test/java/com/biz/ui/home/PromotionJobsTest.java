package com.biz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.biz.ui.ViewTexts;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.seckill.SeckillListActivity;
import com.biz.widget.CountDownView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendRule;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import app.api.AddressApi;
import app.api.OrderApi;
import app.api.UserManager;
import com.biz.base.ParentActivity;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.order.preview.PreviewCheckOutCounterFragment;
import com.biz.ui.order.preview.promotion.PromotionPreviewFragment;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.DateUtils;
import com.biz.util.UrlOpener;
import com.sytelio.b2c.R;
import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home icons open the flash-sale, pre-sale and cut-price lists with their products and countdowns. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static CountDownView countDown(View v) {
        if (v instanceof CountDownView && v.isShown()) return (CountDownView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            CountDownView found = countDown(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a user can see each of the texts on the screen (scrolled to, as a user would). */
    static boolean showsAll(View root, String... texts) {
        for (String text : texts) if (ViewTexts.find(root, text) == null) return false;
        return true;
    }

    /** Clicks the home icon with the label and opens the screen its link starts. */
    public static Activity openFromHomeIcon(String label, Class<? extends Activity> expected) {
        MainActivity main = HomeJobsTest.openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.find(child.recyclerView, label) != null);
        BackendRule.click((View) ViewTexts.find(child.recyclerView, label).getParent());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        return BackendRule.open(expected, opened);
    }

    @Test
    public void seckillIconOpensTheListWithItsTabsProductsAndCountdown() {
        // a store open at this hour (the checkout asks a closed store for a time)
        backend.localTime(10, 47);
        Activity list = openFromHomeIcon("秒杀", SeckillListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View root = list.getWindow().getDecorView();
        BackendRule.await(() -> ViewTexts.of(root).toString().contains("青岛啤酒经典 500ml"));
        List<String> shown = ViewTexts.of(root);
        assertTrue(shown.toString(), shown.contains("已售40%"));
        assertTrue(shown.toString(), shown.contains("已售100%"));
        assertTrue(shown.toString(), shown.contains("抢购中"));
        assertTrue(shown.toString(), shown.contains("即将开始"));
        CountDownView countDown = countDown(root);
        assertNotNull(shown.toString(), countDown);

        View products = root.findViewById(R.id.list);
        View item = (View) ViewTexts.containing(products, "青岛啤酒经典 500ml").getParent().getParent();
        BackendRule.click(item);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("TYPE_SECKILL", detail.getStringExtra("KEY_TYPE"));
        assertEquals(201L, detail.getLongExtra("KEY_TAG", 0));
        Activity shownDetail = BackendRule.open(ProductDetailActivity.class, detail);
        View detailRoot = shownDetail.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // it loads the product 400 ms after it starts
        try {
            BackendRule.await(() -> showsAll(detailRoot, "距结束还剩", "马上抢", "仅限抢购6瓶"));
        } catch (AssertionError e) {
            throw new AssertionError(ViewTexts.of(detailRoot).toString());
        }
        // the detail counts down the time the sale has left, as the list does
        List<String> left = ViewTexts.of(detailRoot.findViewById(R.id.count_down));
        assertTrue(left.toString(), left.stream().anyMatch(t -> t.matches("\\d+") && Integer.parseInt(t) > 0));

        // buying opens the promotion preview with the product, its count and the promotion
        BackendRule.login();
        BackendRule.click(detailRoot.findViewById(R.id.confirm_layout));
        Intent preview = shadowOf(shownDetail).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals("SECKILL", preview.getStringExtra("KEY_PROMOTION_TYPE"));
        assertEquals("P001", preview.getStringExtra("KEY_PRODUCT_CODE"));
        assertEquals(1, preview.getIntExtra("KEY_PRODUCT_QUANTITY", 0));
        assertEquals(201L, preview.getLongExtra("KEY_PROMOTION_ID", 0));

        // the preview shows the product at its flash-sale price and the total; submitting makes an unpaid order
        PromotionPreviewFragment fragment = showPreview(preview, "青岛啤酒经典 500ml");
        View previewRoot = fragment.getActivity().getWindow().getDecorView();
        // 3.90 at the flash-sale price and the 6.00 delivery fee below the free-delivery limit
        assertEquals(990, fragment.getViewModel().getPayableTotalAmount());
        String total = ViewTexts.text(previewRoot, R.id.tv_total);
        assertTrue(total, total.contains("9.9"));
        // the user picks the delivery address from the preview's address row
        OrderEntity order = submitWithAddress(fragment);
        assertEquals("WAIT_PAY", order.nowState);
        assertEquals(990, order.payableAmount);
        assertEquals(1, order.quantity);

        // the seckill pickup: 到店自提 adds no fee, the day picked in the time panel stays, and the order is a pickup on that day
        PromotionPreviewFragment again = showPreview(preview, "青岛啤酒经典 500ml");
        View pickup = again.getActivity().getWindow().getDecorView();
        BackendRule.click(ViewTexts.find(pickup, "到店自提"));
        BackendRule.await(() -> "¥3.9".equals(ViewTexts.text(pickup, R.id.tv_total)));
        BackendRule.click(pickup.findViewById(R.id.layout_time));
        View panel = again.getActivity().getSupportFragmentManager().findFragmentByTag("PreviewTimeDeliveryFragment").requireView();
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        BackendRule.click((View) ViewTexts.find(panel, DateUtils.format(tomorrow, "MM月dd日")).getParent());
        BackendRule.click(ViewTexts.find(panel, "完成"));
        BackendRule.await(() -> ViewTexts.containing(pickup, DateUtils.format(tomorrow, "MM月dd日 ")) != null);
        OrderEntity picked = submit(again.getActivity());
        payAtCounter(again.getActivity(), "¥3.9");
        assertEquals("WAIT_PAY", picked.nowState);
        assertEquals("门店自提", picked.deliveryTypeLabel);
        assertEquals(390, picked.payableAmount);
        assertEquals(DateUtils.format(tomorrow, "yyyy-MM-dd"), DateUtils.format(picked.delivery.expectDeliveryTimestamp, "yyyy-MM-dd"));
    }

    @Test
    public void seckillCountdownDigitsAreDrawnInAColourAUserSees() {
        backend.localTime(10, 47);
        Activity list = openFromHomeIcon("秒杀", SeckillListActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View root = list.getWindow().getDecorView();
        BackendRule.await(() -> countDown(root) != null);
        assertDigitsDrawn(countDown(root));

        // the sale still to come counts down to its start
        BackendRule.tap(ViewTexts.find(root, "即将开始"));
        BackendRule.await(() -> countDown(root) != null && !countDown(root).isEnabled());
        assertDigitsDrawn(countDown(root));
    }

    static void assertDigitsDrawn(CountDownView countDown) {
        for (int id : new int[]{com.biz.http.R.id.tv_hour, com.biz.http.R.id.tv_minute, com.biz.http.R.id.tv_second}) {
            TextView digit = ViewTexts.seen((TextView) countDown.findViewById(id));
            assertTrue(ViewTexts.name(digit), Color.alpha(digit.getCurrentTextColor()) > 0 && digit.getBackground() != null);
        }
    }

    /** Opens the promotion preview the buy button started and waits until it shows the product and its computed amount. */
    static PromotionPreviewFragment showPreview(Intent preview, String product) {
        ParentActivity host = BackendRule.open(ParentActivity.class, preview);
        PromotionPreviewFragment fragment = (PromotionPreviewFragment) BackendRule.hosted(host);
        View previewRoot = host.getWindow().getDecorView();
        try {
            BackendRule.await(() -> ViewTexts.containing(previewRoot, product) != null && fragment.getViewModel().getPayableTotalAmount() > 0);
        } catch (AssertionError e) {
            throw new AssertionError(ViewTexts.of(previewRoot).toString());
        }
        return fragment;
    }

    /** Picks the stand-in's first address from the preview's address row, submits, and answers the order it made. */
    static OrderEntity submitWithAddress(PromotionPreviewFragment fragment) {
        return submitWithAddress(fragment, () -> { });
    }

    /** The same, with the steps taken on the preview that the address brings (it starts the delivery afresh) before submitting. */
    static OrderEntity submitWithAddress(PromotionPreviewFragment fragment, Runnable then) {
        Activity host = fragment.getActivity();
        BackendRule.click(fragment.getView().findViewById(R.id.constraintLayout));
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertNotNull(pick);
        AddressEntity address = BackendRule.get(AddressApi.getAllAddresses()).data.get(0);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("KEY_INFO", (Parcelable) address));
        // the preview that the address asks for
        BackendRule.settle();
        BackendRule.await(() -> UserManager.getInstance().getDefaultAddress() != null || ShadowDialog.getLatestDialog() != null);
        if (UserManager.getInstance().getDefaultAddress() == null) {
            BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        }
        // the new address brings a new preview: wait until the screen shows the address and the spinner is gone
        BackendRule.await(() -> ViewTexts.find(host.getWindow().getDecorView(), address.consigneeName) != null
                && !host.findViewById(R.id.progress_view_core).isShown());
        then.run();
        ((TextView) fragment.getView().findViewById(R.id.et_address_detail)).setText("3号楼2单元");
        return submit(host);
    }

    /** Taps 提交订单 on the preview, confirms, and answers the order it made. */
    static OrderEntity submit(Activity host) {
        int orders = BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.size();
        BackendRule.click(host.getWindow().getDecorView().findViewById(R.id.btn_pay));
        assertNotNull(ShadowToast.getTextOfLatestToast(), ShadowDialog.getLatestDialog());
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        BackendRule.await(() -> BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.size() == orders + 1);
        return BackendRule.get(OrderApi.queryOrderList("ALL", 0)).data.content.get(0);
    }

    /** The pay counter that the submitted preview opens asks for the amount; Alipay chosen there is answered unpaid. */
    static void payAtCounter(Activity submitted, String amount) {
        Intent[] next = new Intent[1];
        BackendRule.await(() -> (next[0] = shadowOf(submitted).getNextStartedActivity()) != null);
        ParentActivity counter = BackendRule.open(ParentActivity.class, next[0]);
        View root = counter.getWindow().getDecorView();
        assertTrue(ViewTexts.of(root).toString(), BackendRule.hosted(counter) instanceof PreviewCheckOutCounterFragment);
        assertEquals(amount, ViewTexts.text(root, R.id.tv_price));
        BackendRule.click((View) ViewTexts.find(root, "支付宝").getParent());
        BackendRule.click(root.findViewById(R.id.btn_pay));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ViewTexts.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户中途取消"));
    }

    /** Opens the list from its in-app link (a message, push or scanned link) and waits for the product the running promotion sells. */
    static View showList(String link, Class<? extends Activity> screen, String product) {
        MainActivity main = HomeJobsTest.openMain();
        UrlOpener.open(main, link);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        Activity list = BackendRule.open(screen, opened);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View root = list.getWindow().getDecorView();
        try { BackendRule.await(() -> ViewTexts.of(root).toString().contains(product)); } catch (AssertionError e) { throw new AssertionError(ViewTexts.of(root).toString()); }
        return root;
    }
}
