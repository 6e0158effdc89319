package com.biz.ui.product.category;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.biz.ui.ViewTexts;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendRule;
import com.sytelio.b2c.R;
import java.util.Arrays;

/** J15: picking a category lists its products, each row with its name, price and spec. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class CategoryMoreJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The category tab at the seed depot, its categories loaded. */
    static CategoryFragment openCategoryTab(ViewPager[] pager) {
        MainActivity activity = HomeJobsTest.openMain();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        CategoryFragment category = (CategoryFragment) activity.getSupportFragmentManager().getFragments().get(1);
        BackendRule.await(() -> ViewTexts.shows(category.getView(), "白酒"));
        pager[0] = category.getView().findViewById(R.id.viewpager);
        return category;
    }

    /** Runs the list's delayed product request (it waits 400 ms), then waits for the text. */
    static void awaitProduct(View screen, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.await(() -> ViewTexts.shows(screen, name));
    }

    @Test
    public void pickingACategoryListsItsProducts() {
        ViewPager[] pager = new ViewPager[1];
        View screen = openCategoryTab(pager).getView();
        awaitProduct(screen, "青岛啤酒经典 500ml");
        assertTrue(ViewTexts.of(screen).toString(), ViewTexts.of(screen).containsAll(Arrays.asList("青岛啤酒", "¥6.5", "箱:12瓶")));

        pager[0].setCurrentItem(1);
        awaitProduct(screen, "五粮液 52度 500ml");
        assertTrue(ViewTexts.of(screen).toString(), ViewTexts.of(screen).containsAll(Arrays.asList("五粮春 45度 500ml", "¥299", "箱:6瓶")));
    }
}
