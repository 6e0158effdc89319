package com.biz.ui.product.category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.biz.widget.BottomNavigationViewEx;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.biz.ui.ViewTexts;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.util.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.api.CartApi;
import backend.BackendRule;
import com.sytelio.b2c.R;
import java.util.Arrays;

/** Picking a category lists its products, each row with its name, price and spec. */
@RunWith(RobolectricTestRunner.class)
public class CategoryMoreJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The category tab at the seed depot, opened from the bottom bar, its categories loaded. */
    static CategoryFragment openCategoryTab() {
        MainActivity activity = HomeJobsTest.openMain();
        BackendRule.click(((BottomNavigationViewEx) activity.findViewById(com.biz.http.R.id.design_navigation_view)).getBottomNavigationItemViews()[1]);
        CategoryFragment category = (CategoryFragment) activity.getSupportFragmentManager().getFragments().get(1);
        BackendRule.await(() -> ViewTexts.shows(category.getView(), "白酒"));
        return category;
    }

    /** Runs the list's delayed product request (it waits 400 ms), then waits for the text. */
    static void awaitProduct(View screen, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.await(() -> ViewTexts.shows(screen, name));
    }

    /** The product's row in the list, scrolled into view as a user would. */
    static View rowOf(View screen, String name) {
        View row = ViewTexts.find(screen, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return ViewTexts.seen(row);
    }

    /** Taps the category's tab; the pager slides to the tab's page as the screen draws it. */
    static void showTab(View screen, int index) {
        showTab(screen.findViewById(R.id.tabs), screen.findViewById(R.id.viewpager), index);
    }

    /** Taps the tab and lets its pager slide to the page as the screen draws it. */
    public static void showTab(TabLayout tabs, ViewPager pager, int index) {
        BackendRule.click(tabs.getTabAt(index).view);
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** Taps the row's add mark and, on the spec sheet it opens for that product, 加入购物车. */
    static void addFromSpecSheet(CategoryFragment category, String name) {
        BackendRule.click(rowOf(category.getView(), name).findViewById(R.id.image_add));
        BackendRule.await(() -> category.getActivity().getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()) != null);
        Fragment sheet = category.getActivity().getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName());
        BackendRule.await(() -> ViewTexts.shows(sheet.getView(), name));
        BackendRule.click(sheet.getView().findViewById(R.id.btn_buy));
    }

    @Test
    public void pickingACategoryListsItsProducts() {
        View screen = openCategoryTab().getView();
        awaitProduct(screen, "青岛啤酒经典 500ml");
        assertTrue(ViewTexts.of(screen).toString(), ViewTexts.of(screen).containsAll(Arrays.asList("青岛啤酒", "¥6.5", "箱:12瓶", "综合", "销量", "价格", "筛选")));

        showTab(screen, 1);
        awaitProduct(screen, "五粮液 52度 500ml");
        View row = rowOf(screen, "五粮春 45度 500ml");
        assertTrue(ViewTexts.of(row).toString(), ViewTexts.of(row).containsAll(Arrays.asList("¥299", "箱:6瓶")));
    }

    /** The list/grid toggle shows the products two to a row, and then one to a row again. */
    @Test
    public void theToggleShowsTheProductsInAGridAndBack() {
        View screen = openCategoryTab().getView();
        awaitProduct(screen, "青岛啤酒经典 500ml");
        RecyclerView list = screen.findViewById(android.R.id.list);
        BackendRule.click(ViewTexts.find(screen, "切换布局"));
        BackendRule.await(() -> ((GridLayoutManager) list.getLayoutManager()).getSpanCount() == 2 && ViewTexts.shows(list, "青岛啤酒纯生 500ml"));
        View first = rowOf(list, "青岛啤酒经典 500ml");
        View second = rowOf(list, "青岛啤酒纯生 500ml");
        assertTrue(first.getTop() == second.getTop() && first.getRight() <= second.getLeft());
        assertTrue(ViewTexts.of(first).toString(), ViewTexts.of(first).contains("¥6.5"));
        // a card's picture, name, price and cart button are in the window at once
        ViewTexts.together(first, R.id.icon, R.id.text_name, R.id.text_price, R.id.image_add);

        BackendRule.click(ViewTexts.find(screen, "切换布局"));
        BackendRule.await(() -> ((GridLayoutManager) list.getLayoutManager()).getSpanCount() == 1 && ViewTexts.shows(list, "青岛啤酒经典 500ml"));
        assertTrue(rowOf(list, "青岛啤酒经典 500ml").getWidth() > list.getWidth() / 2);
    }

    /** Back on the tab after the home tab, each category's page lists its own products, and adds to the cart. */
    @Test
    public void afterLeavingTheTabEachPageListsItsOwnCategory() {
        BackendRule.login();
        CategoryFragment category = openCategoryTab();
        View screen = category.getView();
        awaitProduct(screen, "青岛啤酒经典 500ml");
        showTab(screen, 3);
        awaitProduct(screen, "青岛啤酒花生 200g");

        View[] tabs = ((BottomNavigationViewEx) category.getActivity().findViewById(com.biz.http.R.id.design_navigation_view)).getBottomNavigationItemViews();
        BackendRule.click(tabs[0]);
        BackendRule.click(tabs[1]);
        awaitProduct(screen, "青岛啤酒纯生 500ml");
        assertFalse(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "青岛啤酒花生 200g") || ViewTexts.shows(screen, "农夫山泉"));
        showTab(screen, 3);
        awaitProduct(screen, "青岛啤酒花生 200g");

        addFromSpecSheet(category, "青岛啤酒花生 200g");
        BackendRule.await(() -> GsonUtil.toPrettyJson(BackendRule.get(CartApi.getCartInfo()).data).contains("P018"));
    }
}
