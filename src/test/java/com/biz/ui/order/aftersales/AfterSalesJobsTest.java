/*
 * Drives a paid order's return from the order detail's 申请售后 button through to the stored return.
 * It checks the return against the stub backend held by BackendRule. The static apply helper fills
 * the reason form, adds each picture through the album picker and the crop screen, and submits.
 * The tests then poll the backend for the return and check its reason, type, amount and pictures.
 * The picker's and crop screen's results are answered by hand through Robolectric's shadow, in the
 * order the form starts them. Amounts compare in hundredths, so 24.00 is 2400.
 */
package com.biz.ui.order.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.api.CartApi;
import app.api.OrderApi;
import backend.BackendRule;
import backend.Orders;

/** After-sales for a paid order, from the order detail's button. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {

    /**
     * The tests read backend state through this instance, as in Orders.returnOf(backend, code).
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Applies for a return of the paid order through its detail's 申请售后 form, which asks for a reason first;
     * each picture is added from the album (the picker and the crop screen answer it as picked) and shows in the form.
     */
    public static void apply(String orderCode, String reason, File... pictures) {
        // The click on the detail's button starts the form's activity, which openNext then brings
        // up so its views can be driven.
        BackendRule.click(ViewTexts.find(Orders.detail(orderCode, "申请售后").getWindow().getDecorView(), "申请售后"));
        ParentActivity apply = BackendRule.openNext();
        View form = apply.getWindow().getDecorView();
        // The store name shows once the form has loaded its order; pressing next before that would
        // not reach the reason check.
        Orders.await(() -> ViewTexts.find(form, "上海人民广场店") != null);

        BackendRule.click(form.findViewById(R.id.btn_next));
        // With no reason typed, next is refused with this toast instead of submitting, so a reason
        // is required.
        Orders.await(() -> "请填写退货原因".equals(ShadowToast.getTextOfLatestToast()));

        EditText field = ViewTexts.seen((EditText) form.findViewById(R.id.edit_comment));
        field.setText(String.join("", Collections.nCopies(40, "瓶子破了"))); // the reason takes at most 150 characters
        // Forty copies of the four-character phrase make 160 characters; the field keeps 150 and
        // the counter then reads 150/150.
        assertEquals(150, field.length());
        assertEquals("150/150", ViewTexts.text(form, R.id.tv_reason_count));
        // The real reason replaces the overlong text before any picture is added.
        field.setText(reason);
        for (File picture : pictures) {
            BackendRule.click(form.findViewById(R.id.addButton));
            // The add button opens a dialog listing sources, and its second row (index 1) is the
            // album.
            BackendRule.click(Orders.row(Orders.list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 1));
            ShadowActivity.IntentForResult picker = shadowOf(apply).getNextStartedActivityForResult();
            // The picker's answer carries the picture as the result's data URI, and only then does
            // the form start the crop screen, so the crop request must be read after this answer.
            shadowOf(apply).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            ShadowActivity.IntentForResult crop = shadowOf(apply).getNextStartedActivityForResult();
            // The crop screen hands the picture back in the CROP_IMG_URI extra, not as the
            // result's data.
            shadowOf(apply).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("CROP_IMG_URI", Uri.fromFile(picture)));
            // The thumbnail view may not exist until the picture is added, hence the null check
            // before its drawable is read.
            Orders.await(() -> form.findViewById(R.id.img) != null && ((ImageView) form.findViewById(R.id.img)).getDrawable() != null);
            ViewTexts.seen(form.findViewById(R.id.img));
        }
        BackendRule.click(form.findViewById(R.id.btn_next));
        // The form closing marks the end of the submission; callers then poll the backend for the
        // stored return.
        Orders.await(apply::isFinishing);
    }

    @Test
    public void appliesForAReturnWithAReasonAndTheServiceOrderShowsIt() throws Exception {
        BackendRule.login();
        String code = Orders.createPaid("P001", 2);
        // The picture is copied into the app's cache directory so that a file URI to it can be
        // answered as the picked image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        Files.copy(new File("stubs/backend/placeholder.png").toPath(), picture.toPath()); // a picture that the form and the service order can draw
        apply(code, "瓶子破了", picture);
        // The return reaches the backend after the form closes, so it is polled for before its
        // fields are read.
        Orders.await(() -> Orders.returnOf(backend, code) != null);
        assertEquals("瓶子破了", Orders.returnOf(backend, code).get("returnUserDescription").getAsString());
        assertEquals("REFUND_AND_SALES_RETURN", Orders.returnOf(backend, code).get("returnType").getAsString());
        // the screen sends the order's lines back: both bottles, as paid
        assertEquals(1300, Orders.returnOf(backend, code).get("returnAmount").getAsLong());

        // the My tab's after-sales entry lists the return under its code
        String refundCode = Orders.returnOf(backend, code).get("refundCode").getAsString();
        // The returns list is opened straight from an intent rather than through the My tab.
        RecyclerView returns = Orders.list(BackendRule.open(OrderReturnGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderReturnGoodsActivity.class)).getWindow().getDecorView());
        // This user has only this one return, so the list holding one row means it has loaded.
        Orders.await(() -> ((BaseQuickAdapter<?, ?>) returns.getAdapter()).getData().size() == 1);
        assertNotNull(ViewTexts.find(Orders.row(returns, 0), "退单编号：" + refundCode));

        // the service order, from the order detail's 查看售后, shows the picture sent with the application
        assertEquals(1, Orders.returnOf(backend, code).getAsJsonArray("returnUserImages").size());
        // Once a return exists, the detail's button reads 查看售后 and opens the service order.
        BackendRule.click(ViewTexts.find(Orders.detail(code, "查看售后").getWindow().getDecorView(), "查看售后"));
        View service = BackendRule.openNext().getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(service, "瓶子破了") != null);
        // The picture is drawn after the page shows, so the test waits for the ImageView inside
        // photoLayout to get a drawable.
        Orders.await(() -> ((ImageView) service.findViewById(R.id.photoLayout).findViewById(R.id.img)).getDrawable() != null);
        ViewTexts.seen(service.findViewById(R.id.photoLayout).findViewById(R.id.img));
    }

    /**
     * Cancelling the crop must not leave the form stuck behind its progress view.
     */
    @Test
    public void backingOutOfTheCropScreenLeavesTheFormUsable() throws Exception {
        BackendRule.login();
        String code = Orders.createPaid("P001", 2);
        BackendRule.click(ViewTexts.find(Orders.detail(code, "申请售后").getWindow().getDecorView(), "申请售后"));
        ParentActivity apply = BackendRule.openNext();
        View form = apply.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(form, "上海人民广场店") != null);
        BackendRule.click(form.findViewById(R.id.addButton));
        BackendRule.click(Orders.row(Orders.list(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 1));
        ShadowActivity.IntentForResult picker = shadowOf(apply).getNextStartedActivityForResult();
        shadowOf(apply).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/broken.png")));
        ShadowActivity.IntentForResult crop = shadowOf(apply).getNextStartedActivityForResult();
        // the crop screen's cancel answers no picture
        shadowOf(apply).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // A cancelled crop with a null result intent must still hide the progress view, or the
        // form would stay blocked.
        Orders.await(() -> !form.findViewById(R.id.progress_view_core).isShown());
    }

    @Test
    public void aReturnOfAnOrderThatPointsPaidPartOfRefundsNoMoreThanWasPaid() {
        BackendRule.login();
        // 4 x 6.50 and the 6.00 delivery fee, less the user's 800 points: 24.00 paid
        BackendRule.get(CartApi.addCartItem("P001", 4, 0, "SINGLE", false));
        // The cart is settled before the order is created from it.
        BackendRule.get(OrderApi.firstSettlement(false, false, null, false));
        Map<String, Object> order = new HashMap<>();
        order.put("cartModel", "MALL");
        // selectIntegralConsume spends the user's points, taking 800 off the 3200 due (4 x 650
        // goods plus 600 delivery).
        order.put("selectIntegralConsume", true);
        String code = BackendRule.get(OrderApi.createOrder(order)).data.orderCode;
        BackendRule.get(OrderApi.payOrderWithTradePwd(code, "WALLET", BackendRule.PASSWORD, false));
        // The paid amount shows the points were spent: 3200 - 800 = 2400.
        assertEquals(2400, Orders.order(backend, code).get("paidAmount").getAsLong());
        // the whole order sent back refunds the goods less the points' share of them
        apply(code, "瓶子破了");
        Orders.await(() -> Orders.returnOf(backend, code) != null);
        // The goods were 4 x 650 = 2600 and the refund is 2600 - 800 = 1800: the 600 delivery fee
        // is not refunded, and nor are the points as money.
        assertEquals(1800, Orders.returnOf(backend, code).get("returnAmount").getAsLong());
    }
}
