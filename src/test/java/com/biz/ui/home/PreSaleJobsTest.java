package com.biz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.biz.model.entity.order.OrderEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.order.preview.promotion.PromotionPreviewFragment;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.product.presale.PreSaleListActivity;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendRule;
import backend.Orders;
import android.graphics.Paint;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;
import java.time.Duration;
import java.util.Arrays;

/** A pre-sale product's detail opens with its promotion and goes on to its preview and an order. */
@RunWith(RobolectricTestRunner.class)
public class PreSaleJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void preSaleProductOpensItsDetailAndGoesOnToItsPreview() {
        // after the store's hours: a pre-sale is delivered on its own date, so its 同城配送 asks for no time
        backend.localTime(22, 30);
        View root = PromotionJobsTest.showList("tcjk://app/presale", PreSaleListActivity.class, "张裕解百纳 750ml");
        View products = root.findViewById(R.id.list);
        View item = (View) ViewTexts.containing(products, "张裕解百纳 750ml").getParent().getParent();
        BackendRule.click(item);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("TYPE_PRE_SALE", detail.getStringExtra("KEY_TYPE"));
        assertEquals(301L, detail.getLongExtra("KEY_TAG", 0));

        // the detail shows the pre-sale price against the struck market price, the ship date, the time left and the limit
        Activity shownDetail = BackendRule.open(ProductDetailActivity.class, detail);
        View detailRoot = shownDetail.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // it loads the product 400 ms after it starts
        try {
            BackendRule.await(() -> PromotionJobsTest.showsAll(detailRoot, "(预售价)", "预计发货时间：2036.07.05-10:00:00", "距结束还剩", "马上抢", "仅限抢购6瓶"));
        } catch (AssertionError e) {
            throw new AssertionError(ViewTexts.of(detailRoot).toString());
        }
        assertNotNull(ViewTexts.containing(detailRoot, "118"));
        TextView market = ViewTexts.containing(detailRoot, "168");
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // buying opens the pre-sale preview with the product and the stepper's count
        BackendRule.login();
        BackendRule.click(detailRoot.findViewById(R.id.confirm_layout));
        Intent preview = shadowOf(shownDetail).getNextStartedActivity();
        assertNotNull(ShadowDialog.getLatestDialog() == null ? "no preview" : ViewTexts.of(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(), preview);
        assertEquals("PRESELL", preview.getStringExtra("KEY_PROMOTION_TYPE"));
        assertEquals("P012", preview.getStringExtra("KEY_PRODUCT_CODE"));
        assertEquals(1, preview.getIntExtra("KEY_PRODUCT_QUANTITY", 0));
        assertEquals(301L, preview.getLongExtra("KEY_PROMOTION_ID", 0));

        // the preview shows the product and its total at the pre-sale price (above the free-delivery limit)
        PromotionPreviewFragment fragment = PromotionJobsTest.showPreview(preview, "张裕解百纳 750ml");
        View previewRoot = fragment.getActivity().getWindow().getDecorView();
        assertEquals(11800, fragment.getViewModel().getPayableTotalAmount());
        String total = ViewTexts.text(previewRoot, R.id.tv_total);
        assertTrue(total, total.contains("118"));
        // its 同城配送 is tagged with its own delivery date (the promotion's), not the store's 30分钟送达, and so is its goods block titled
        assertEquals("2036.07.05 10:00送达", ViewTexts.text(previewRoot, R.id.text_address_tag));
        assertEquals("2036.07.05 10:00送达", ViewTexts.text(previewRoot, R.id.text_title));
        // 提交订单 at the closed store makes the order by 同城配送 (门店配送) and opens the pay counter, as by day
        OrderEntity order = PromotionJobsTest.submitWithAddress(fragment);
        assertEquals("WAIT_PAY", order.nowState);
        assertEquals("门店配送", order.deliveryTypeLabel);
        assertEquals(11800, order.payableAmount);
        PromotionJobsTest.payAtCounter(fragment.getActivity(), "¥118");
        // the unpaid order's detail names that date, not now + 30 minutes; so at 10:47, the store open, do the checkout's tag and a new order's detail
        Orders.detail(order.orderCode, "付款后在2036.07.05 10:00送达");
        backend.localTime(10, 47);
        PromotionPreviewFragment again = PromotionJobsTest.showPreview(preview, "张裕解百纳 750ml");
        assertEquals("2036.07.05 10:00送达", ViewTexts.text(again.getActivity().getWindow().getDecorView(), R.id.text_address_tag));
        Orders.detail(PromotionJobsTest.submitWithAddress(again).orderCode, "付款后在2036.07.05 10:00送达");
        // 门店自提 is fetched from the presale's date on: the sheet's first day is 07月05日 (of 2036), and the order's 自提时间 that day
        PromotionPreviewFragment pickup = PromotionJobsTest.showPreview(preview, "张裕解百纳 750ml");
        View pickupRoot = pickup.getActivity().getWindow().getDecorView();
        BackendRule.click(ViewTexts.find(pickupRoot, "门店自提"));
        BackendRule.await(() -> ViewTexts.shows(pickupRoot, "请选择自提时间"));
        BackendRule.click(pickupRoot.findViewById(R.id.layout_time));
        View panel = pickup.getActivity().getSupportFragmentManager().findFragmentByTag("PreviewTimeDeliveryFragment").requireView();
        assertEquals("07月05日", ViewTexts.of(panel).stream().filter(t -> t.matches("\\d\\d月\\d\\d日")).findFirst().orElse(null));
        BackendRule.click((View) ViewTexts.find(panel, "07月05日").getParent());
        BackendRule.click(ViewTexts.find(panel, "完成"));
        View fetched = Orders.detail(PromotionJobsTest.submit(pickup.getActivity()).orderCode, "自提时间").getWindow().getDecorView();
        assertEquals(Arrays.asList("自提时间", "2036-07-05"), ViewTexts.of((View) ViewTexts.find(fetched, "自提时间").getParent()));
    }
}
