/*
 * Reviews a received order through its detail's 去评价 button, filling the courier and product parts
 * of the form. It then checks the stored delivery evaluation and the product evaluation, and that
 * the review appears on the product's reviews list.
 */
package com.biz.ui.order.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import com.biz.base.ParentActivity;
import com.biz.model.entity.order.OrderCommentProductEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.product.detail.ProductDetailJobsTest;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.OrderApi;
import backend.BackendRule;
import backend.Orders;
import android.os.Looper;
import java.time.Duration;
import java.util.Collections;

/** Reviewing a received order from its detail's button; the product's reviews list shows the review. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /**
     * Orders.state and Orders.order read the backend's order through this instance.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void ratesTheDeliveryAndProductsAndTheOrderShowsAsReviewed() {
        BackendRule.login();
        String code = Orders.createPaid("P001", 2);
        // The order must be received before it can be reviewed, so receipt is confirmed through
        // the API rather than the screens.
        assertTrue(BackendRule.get(OrderApi.confirmReceipt(code)).isOk());
        BackendRule.click(ViewTexts.find(Orders.detail(code, "去评价").getWindow().getDecorView(), "去评价"));

        ParentActivity screen = BackendRule.openNext();
        View form = screen.getWindow().getDecorView();
        Orders.await(() -> ViewTexts.find(form, "青岛啤酒经典 500ml") != null);
        assertTrue(ViewTexts.find(form, "门店配送员") != null);
        // the delivery labels come in an answer of their own: choose "satisfied" again until they show
        Orders.await(() -> {
            if (ViewTexts.find(form, "送货快") == null) {
                BackendRule.click(form.findViewById(R.id.layout_buckled));
            }
            return ViewTexts.find(form, "送货快") != null;
        });
        // The chosen 送货快 is what lands as the first entry of evaluationLabels.
        BackendRule.click(ViewTexts.find(form, "送货快"));
        // the courier comment takes at most 50 characters
        BackendRule.click(ViewTexts.find(form, "写评价"));
        EditText comment = ViewTexts.seen((EditText) form.findViewById(R.id.edit_comment));
        // Fifteen copies of the four-character phrase make 60 characters; the field keeps 50 and
        // the counter reads 50/50.
        comment.setText(String.join("", Collections.nCopies(15, "送得很快")));
        assertEquals(50, comment.length());
        assertEquals("50/50", ViewTexts.text(form, R.id.tv_reason_count));
        ViewTexts.seen((RatingBar) form.findViewById(R.id.rating_goods_score)).setRating(4);
        ViewTexts.seen((EditText) form.findViewById(R.id.et_goods_comment)).setText("口感很好");
        BackendRule.click(form.findViewById(R.id.btn_next));

        Orders.await(() -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The submitted review moves the order to FINISHED in the backend.
        assertEquals("FINISHED", Orders.state(backend, code));
        JsonObject delivery = Orders.order(backend, code).getAsJsonObject("deliveryEvaluation");
        assertEquals("SATISFACTION", delivery.get("satisfactionType").getAsString());
        assertEquals("送货快", delivery.getAsJsonArray("evaluationLabels").get(0).getAsString());
        // The product part is read back through the evaluation API, whose first entry is the
        // order's one product.
        OrderCommentProductEntity product = BackendRule.get(OrderApi.getOrderEvaluationByOrderCode(code)).data.productEvaluations.get(0);
        assertTrue(product.isProductEvaluation);
        assertEquals(4, product.score);
        assertEquals("口感很好", product.content);

        // the product's reviews list shows the review
        View page = ProductDetailJobsTest.open("P001", "用户评价（1）").getWindow().getDecorView();
        // The product page counts one review, 用户评价（1）, before its comment section opens the list.
        BackendRule.click(page.findViewById(R.id.comment_layout));
        View reviews = BackendRule.openNext().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // it loads 400 ms after it shows
        // After the idle the list is still polled, as its rows arrive once the delayed load is
        // answered.
        BackendRule.await(() -> ViewTexts.shows(reviews, "口感很好"));
    }
}
