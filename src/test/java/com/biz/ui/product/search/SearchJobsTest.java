package com.biz.ui.product.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.ui.ViewTexts;
import com.biz.ui.cart.NowCartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiRequests;
import backend.BackendRule;
import com.sytelio.b2c.R;

/** A typed keyword lists the stand-in's matching products; the empty box shows the searched words, which 清空 clears. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aKeywordListsTheMatchingProducts() {
        SearchActivity activity = openSearch();
        View screen = activity.getWindow().getDecorView();

        ((EditText) activity.findViewById(R.id.edit_search)).setText("青岛");
        BackendRule.click(activity.findViewById(R.id.tv_search));
        // the typed word's suggestions show the names too; a subtitle shows only in the results
        BackendRule.await(() -> ViewTexts.shows(screen, "青岛啤酒经典 门店直发"));
        assertFalse(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "雪花纯生 500ml"));
        // a word that finds nothing lists no rows of the search before it, only the searched and hot words
        ((EditText) activity.findViewById(R.id.edit_search)).setText("不存在的酒");
        BackendRule.click(activity.findViewById(R.id.tv_search));
        BackendRule.await(() -> ViewTexts.shows(screen, "热门搜索"));
        assertFalse(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "青岛啤酒经典 门店直发"));

        // back in the empty box, both words show as history, and 清空 (confirmed) empties it
        ((EditText) activity.findViewById(R.id.edit_search)).setText("");
        BackendRule.await(() -> ViewTexts.shows(screen, "青岛") && ViewTexts.shows(screen, "不存在的酒"));
        BackendRule.click(ViewTexts.find(screen, "清空"));
        BackendRule.click(ViewTexts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        BackendRule.await(() -> !ViewTexts.shows(screen, "青岛") && !ViewTexts.shows(screen, "不存在的酒"));
        // a typed word's suggestions are rows of names alone
        ((EditText) activity.findViewById(R.id.edit_search)).setText("雪花");
        BackendRule.await(() -> ViewTexts.shows(screen, "雪花纯生 500ml"));
        assertFalse(ViewTexts.of(screen).toString(), ViewTexts.of(screen).contains("清空"));
        // the box's clear mark empties it, and the hot words come back
        BackendRule.click(activity.findViewById(R.id.iv_delete));
        BackendRule.await(() -> ViewTexts.shows(screen, "热门搜索"));
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
    }

    /** A turned phone rebuilds the search screen with one set of its panes, so a search shows the results and no longer the hot words. */
    @Test
    public void aTurnedScreenSearchesAsBefore() {
        ActivityController<SearchActivity> controller = searchScreen();
        BackendRule.await(() -> ViewTexts.shows(controller.get().getWindow().getDecorView(), "热门搜索"));
        controller.recreate();
        SearchActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();

        ((EditText) activity.findViewById(R.id.edit_search)).setText("青岛");
        BackendRule.click(activity.findViewById(R.id.tv_search));
        BackendRule.await(() -> ViewTexts.shows(screen, "青岛啤酒经典 门店直发"));
        assertFalse(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "热门搜索"));
    }

    /** Opens the search screen at a store, once the app's settings (with the categories) have loaded, as at the start. */
    private static SearchActivity openSearch() {
        return searchScreen().get();
    }

    /** The same, with the screen's controller (created, started, resumed). */
    private static ActivityController<SearchActivity> searchScreen() {
        BackendRule.atStore();
        BackendRule.await(() -> ApiRequests.getInstance().getCategories() != null);
        SearchActivity.start(RuntimeEnvironment.getApplication());
        return BackendRule.build(SearchActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** The pop-up that a tap on the header's frame holding the word opens; it lists the choice. */
    private static void popUpLists(View screen, String word, String choice) {
        BackendRule.click((View) ViewTexts.find(screen, word).getParent());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        BackendRule.await(() -> popup.isShowing() && ViewTexts.shows(popup.getContentView(), choice));
        popup.dismiss();
    }

    /** The results' 全部分类 and 匹配度排序 open their pop-ups; 切换布局 shows them two to a row, and one to a row again; the cart mark opens the cart. */
    @Test
    public void theResultsSwitchToAGridAndBack() {
        SearchActivity activity = openSearch();
        View screen = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("青岛");
        BackendRule.click(activity.findViewById(R.id.tv_search));
        BackendRule.await(() -> ViewTexts.shows(screen, "青岛啤酒经典 门店直发"));
        RecyclerView list = screen.findViewById(R.id.list);
        popUpLists(screen, "全部分类", "啤酒");
        popUpLists(screen, "匹配度排序", "价格从低到高");

        BackendRule.click(ViewTexts.find(screen, "切换布局"));
        BackendRule.await(() -> list.getLayoutManager() instanceof GridLayoutManager && ViewTexts.shows(list, "青岛啤酒纯生 500ml"));
        View first = list.findContainingItemView(ViewTexts.find(list, "青岛啤酒经典 500ml"));
        View second = list.findContainingItemView(ViewTexts.find(list, "青岛啤酒纯生 500ml"));
        assertTrue(first.getTop() == second.getTop() && first.getRight() <= second.getLeft());
        // a card's picture, name, price and cart button are in the window at once
        ViewTexts.together(first, R.id.icon, R.id.text_name, R.id.text_price, R.id.image_add);

        BackendRule.click(ViewTexts.find(screen, "切换布局"));
        BackendRule.await(() -> !(list.getLayoutManager() instanceof GridLayoutManager) && ViewTexts.shows(list, "青岛啤酒经典 门店直发"));
        BackendRule.click(activity.findViewById(R.id.iv_cart));
        assertEquals(NowCartActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
