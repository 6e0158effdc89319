package com.biz.ui.product.category;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.biz.model.entity.DepotEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.UserManager;
import backend.BackendRule;

/** J15: the category tab lists the stand-in's categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CategoryJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The category tab at the seed depot, its categories loaded. */
    static CategoryFragment openCategoryTab(ViewPager[] pager) {
        UserManager.getInstance().saveLocation(true, 31.2304, 121.4737);
        DepotEntity depot = new DepotEntity();
        depot.depotCode = "D001";
        UserManager.getInstance().setDepot(depot);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(com.sytelio.b2c.R.id.viewpager)).setCurrentItem(1);
        CategoryFragment category = (CategoryFragment) activity.getSupportFragmentManager().getFragments().get(1);
        BackendRule.await(() -> ViewTexts.shows(category.getView(), "白酒"));
        pager[0] = category.getView().findViewById(com.sytelio.b2c.R.id.viewpager);
        return category;
    }

    @Test
    public void theCategoryTabListsTheStandInsCategories() {
        View screen = openCategoryTab(new ViewPager[1]).getView();
        assertTrue(ViewTexts.of(screen).toString(), ViewTexts.of(screen).containsAll(java.util.Arrays.asList("啤酒", "白酒", "葡萄酒", "饮料零食")));
    }
}
