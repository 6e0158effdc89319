package com.biz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.ui.order.preview.PreviewCheckOutCounterFragment;
import com.biz.ui.order.preview.base.delivery.PreviewUseDeliveryTimeFragment;
import com.biz.ui.order.preview.promotion.PromotionPreviewFragment;
import com.biz.ui.product.cutprice.CutPriceListActivity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.api.OrderApi;
import backend.BackendRule;
import backend.Orders;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/** A cut-price product's detail shows its promotion and its buy button goes on to the promotion preview and an order. */
@RunWith(RobolectricTestRunner.class)
public class CutPriceJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void cutPriceProductOpensItsDetailAndBuysThroughThePreview() {
        // 22:30, the store closed: its order goes at a time inside the store's hours, chosen on the preview
        backend.localTime(22, 30);
        View list = PromotionJobsTest.showList("tcjk://app/cutprice", CutPriceListActivity.class, "张裕干红 750ml");
        View item = (View) ViewTexts.containing(list.findViewById(R.id.list), "张裕干红 750ml").getParent().getParent();
        BackendRule.click(item);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TYPE_CUTPRICE", detail.getStringExtra("KEY_TYPE"));
        assertEquals(401L, detail.getLongExtra("KEY_TAG", 0));

        // the detail shows the cut price (58 against 68), its countdown and the purchase limit
        Activity shownDetail = BackendRule.open(ProductDetailActivity.class, detail);
        View detailRoot = shownDetail.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        try {
            BackendRule.await(() -> PromotionJobsTest.showsAll(detailRoot, "58", "(竞拍价)", "距结束还剩", "马上抢", "仅限抢购6瓶"));
        } catch (AssertionError e) {
            throw new AssertionError(ViewTexts.of(detailRoot).toString());
        }
        assertNotNull(ViewTexts.of(detailRoot).toString(), ViewTexts.containing(detailRoot, "已降价："));
        String cut = ViewTexts.containing(detailRoot, "已降价：").getText().toString();
        assertTrue(cut, cut.contains("10") && !cut.contains("-")); // the amount taken off the 68 price

        // buying opens the promotion preview with one bottle of the product in the cut-price promotion
        BackendRule.login();
        BackendRule.click(detailRoot.findViewById(R.id.confirm_layout));
        Intent preview = shadowOf(shownDetail).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals("CUT_PRICE_SALE", preview.getStringExtra("KEY_PROMOTION_TYPE"));
        assertEquals("P011", preview.getStringExtra("KEY_PRODUCT_CODE"));
        assertEquals(1, preview.getIntExtra("KEY_PRODUCT_QUANTITY", 0));
        assertEquals(401L, preview.getLongExtra("KEY_PROMOTION_ID", 0));

        // the preview shows the product and its total: 58 at the cut price plus the 6 delivery fee
        PromotionPreviewFragment fragment = PromotionJobsTest.showPreview(preview, "张裕干红 750ml");
        View previewRoot = fragment.getActivity().getWindow().getDecorView();
        assertEquals(6400, fragment.getViewModel().getPayableTotalAmount());
        String total = ViewTexts.text(previewRoot, R.id.tv_total);
        assertTrue(total, total.contains("64"));

        // with the address, 同城配送's sheet offers 预约送 from the store's opening tomorrow, 08:00, which 确定 takes; submitted at that
        // time, the order goes to the pay counter and stays unpaid there; 去付款 on its row opens the counter again
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // (closed, the sheet has no 现在送 to take: a tap on its tab goes back to 预约送, whose time 确定 takes as well)
        String tomorrowAt8 = DateUtils.format(tomorrow.getTimeInMillis(), "MM-dd") + "(明天) 08:00-09:00";
        OrderEntity order = PromotionJobsTest.submitWithAddress(fragment, () -> {
            reserve(fragment, "现在送", tomorrowAt8);
            reserve(fragment, tomorrowAt8);
        });
        assertEquals(DateUtils.format(tomorrow.getTimeInMillis(), "yyyy-MM-dd") + " 08:00", DateUtils.format(order.delivery.reserveTime, "yyyy-MM-dd HH:mm"));
        assertEquals(DateUtils.format(tomorrow.getTimeInMillis(), "yyyy-MM-dd") + " 09:00", DateUtils.format(order.delivery.expectDeliveryTimestampRight, "yyyy-MM-dd HH:mm"));
        PromotionJobsTest.payAtCounter(fragment.getActivity(), "¥64");
        assertEquals("WAIT_PAY", Orders.state(backend, order.orderCode));
        OrderTabActivity orders = BackendRule.open(OrderTabActivity.class, null);
        RecyclerView unpaid = Orders.tab(orders, 1);
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) unpaid.getAdapter()).getData().size() == 1);
        BackendRule.click(Orders.row(unpaid, 0).findViewWithTag(R.id.btn_pay));
        Intent[] counter = new Intent[1];
        BackendRule.await(() -> (counter[0] = shadowOf(orders).getNextStartedActivity()) != null);
        assertEquals(PreviewCheckOutCounterFragment.class.getName(), counter[0].getStringExtra(ParentActivity.KEY_FRAGMENT));
        assertEquals(6400, counter[0].getLongExtra("KEY_VALUE", 0));

        // at 10:47, the store open, 预约送 takes today's next full hour; paid, at 11:20 (the stand-in's times moved back as far as
        // the clock moved on) its detail is on time until the hour's end
        backend.localTime(10, 47);
        PromotionPreviewFragment today = PromotionJobsTest.showPreview(preview, "张裕干红 750ml");
        String code = PromotionJobsTest.submitWithAddress(today, () -> reserve(today, DateUtils.format(System.currentTimeMillis(), "MM-dd") + "(今天) 11:00-12:00")).orderCode;
        assertTrue(BackendRule.get(OrderApi.payOrderWithTradePwd(code, "WALLET", BackendRule.PASSWORD, false)).isOk());
        int zone = TimeZone.getDefault().getRawOffset();
        backend.localTime(11, 20);
        Orders.moveBack(backend, code, Math.floorMod(TimeZone.getDefault().getRawOffset() - zone, 86400000)); // over a day: a zone may wrap at ±12 h
        View paidDetail = Orders.detail(code, "待收货").getWindow().getDecorView();
        assertNotNull(ViewTexts.laidOut(paidDetail), ViewTexts.find(paidDetail, "预计 " + DateUtils.format(System.currentTimeMillis(), "yyyy.MM.dd") + " 12:00 送达"));
    }

    /** A detail opened before the promotion starts counts down to its start, and then offers 马上抢 (not 已结束). */
    @Test
    public void atThePromotionsStartItsDetailOffersBuying() {
        View list = PromotionJobsTest.showList("tcjk://app/cutprice", CutPriceListActivity.class, "张裕干红 750ml");
        BackendRule.click((View) ViewTexts.containing(list.findViewById(R.id.list), "张裕干红 750ml").getParent().getParent());
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the promotion now starts in 3 s
        backend.server.db.seed.getAsJsonArray("promotions").get(3).getAsJsonObject()
                .addProperty("startTime", DateUtils.format(System.currentTimeMillis() + 3000, "yyyy-MM-dd HH:mm:ss"));
        View root = BackendRule.open(ProductDetailActivity.class, detail).getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.await(() -> PromotionJobsTest.showsAll(root, "距开始还剩", "即将开始"));
        BackendRule.await(() -> PromotionJobsTest.showsAll(root, "距结束还剩", "马上抢") && root.findViewById(R.id.confirm_layout).isEnabled());
    }

    /** Opens the time sheet of the preview's 同城配送 row, goes to 预约送 and confirms the time it offers; the row then shows it. */
    private static void reserve(PromotionPreviewFragment fragment, String shown) {
        reserve(fragment, "预约送", shown);
    }

    /** The same, tapping the tab given. */
    private static void reserve(PromotionPreviewFragment fragment, String tab, String shown) {
        View root = fragment.getActivity().getWindow().getDecorView();
        BackendRule.click(root.findViewById(R.id.layout_address));
        View sheet = fragment.requireActivity().getSupportFragmentManager().findFragmentByTag(PreviewUseDeliveryTimeFragment.class.getSimpleName()).requireView();
        BackendRule.click((View) ViewTexts.find(sheet, tab).getParent());
        BackendRule.click(ViewTexts.find(sheet, "确定"));
        try {
            BackendRule.await(() -> ViewTexts.shows(root, shown));
        } catch (AssertionError e) {
            throw new AssertionError(ShadowDialog.getLatestDialog() == null ? ViewTexts.of(root).toString() : ViewTexts.of(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        }
    }
}
