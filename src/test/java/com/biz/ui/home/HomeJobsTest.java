package com.biz.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.biz.model.entity.DepotEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.category.CategoryActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.api.UserManager;
import backend.BackendRule;

/** J14: the home tab shows the stand-in's feed, reloads it on pull, and opens an icon's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomeJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the main screen at the seed depot, as the launch does once a depot is found. */
    public static MainActivity openMain() {
        UserManager.getInstance().saveLocation(true, 31.2304, 121.4737);
        DepotEntity depot = new DepotEntity();
        depot.depotCode = "D001";
        UserManager.getInstance().setDepot(depot);
        UserManager.getInstance().setAddressName("人民广场");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTheFeedReloadsOnPullAndOpensAnIconsLink() {
        MainActivity activity = openMain();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        HomeChildNewFragment child = (HomeChildNewFragment) home.getChildFragmentManager().getFragments().get(0);
        BackendRule.await(() -> ViewTexts.of(child.recyclerView).contains("青岛啤酒经典 500ml"));
        List<String> shown = ViewTexts.of(child.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("啤酒", "白酒", "葡萄酒", "饮料零食", "雪花纯生 500ml")));

        JsonObject icon = backend.server.db.seed.getAsJsonArray("icons").get(0).getAsJsonObject();
        icon.addProperty("label", "精酿啤酒");
        home.mSmartRefreshLayout.autoRefresh();
        BackendRule.await(() -> ViewTexts.find(child.recyclerView, "精酿啤酒") != null);

        TextView iconLabel = ViewTexts.find(child.recyclerView, "精酿啤酒");
        ((View) iconLabel.getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getData().getQueryParameter("categoryId"));
    }
}
