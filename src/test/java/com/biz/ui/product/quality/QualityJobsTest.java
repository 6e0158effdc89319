package com.biz.ui.product.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.ViewTexts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.CartApi;
import backend.BackendRule;
import com.google.gson.Gson;
import com.sytelio.b2c.R;

/** J17: the quality zone lists the add-on products, and its "+" adds one to the cart at each tap. */
@RunWith(RobolectricTestRunner.class)
public class QualityJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The "+" of the card that shows the product. */
    static View add(View screen, String product) {
        View add = null;
        for (View v = ViewTexts.find(screen, product); add == null && v != null; v = (View) v.getParent()) {
            add = v.findViewById(R.id.image_add);
        }
        return add;
    }

    @Test
    public void listsTheAddOnProductsAndAddsOneToTheCart() {
        backend.login();
        BackendRule.atStore();
        QualityAreaActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QualityAreaActivity activity = BackendRule.open(QualityAreaActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        BackendRule.await(() -> ViewTexts.shows(screen, "青岛啤酒经典 500ml"));
        RecyclerView list = screen.findViewById(android.R.id.list);
        List<String> names = new ArrayList<>();
        for (ProductEntity p : ((QualityProductAdapter) list.getAdapter()).getData()) names.add(p.name);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("雪花纯生 500ml", "五粮液 52度 500ml")));

        list.scrollToPosition(names.indexOf("雪花纯生 500ml"));
        BackendRule.idle();
        BackendRule.click(add(screen, "雪花纯生 500ml"));
        BackendRule.await(() -> !activity.findViewById(R.id.progress_view_core).isShown());
        assertTrue(new Gson().toJson(BackendRule.get(CartApi.getCartInfo()).data).contains("P005"));
        assertEquals(1, BackendRule.get(CartApi.getCartInfo()).data.total);
        // a second "+" puts a second one in
        BackendRule.click(add(screen, "雪花纯生 500ml"));
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total == 2);
    }
}
