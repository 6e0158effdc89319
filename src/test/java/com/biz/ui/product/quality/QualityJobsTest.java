package com.biz.ui.product.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.product.category.CategoryActivity;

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

/** The quality zone lists the add-on products, and its "+" adds one to the cart at each tap; its cart mark opens the cart and 分类 the categories, whose cart mark opens the cart. */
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
        // the zone opens with its back arrow beside 分类
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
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

        // a typed word shows the clear mark, which empties the box; 取消 leaves the box, and 分类 is back
        EditText box = activity.findViewById(R.id.edit_search);
        box.requestFocus();
        box.setText("雪花");
        BackendRule.click(activity.findViewById(R.id.iv_delete));
        assertEquals("", box.getText().toString());
        BackendRule.click(ViewTexts.find(screen, "取消"));
        // the zone's cart mark opens the cart, and 分类 the categories in the zone's place, whose cart mark opens the cart
        BackendRule.click(activity.findViewById(R.id.fab_cart));
        assertEquals(NowCartActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        BackendRule.click(ViewTexts.find(screen, "分类"));
        assertTrue(activity.isFinishing());
        CategoryActivity categories = BackendRule.open(CategoryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        BackendRule.await(() -> ViewTexts.shows(categories.getWindow().getDecorView(), "白酒"));
        BackendRule.click(categories.findViewById(R.id.iv_cart));
        assertEquals(NowCartActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
