/*
 * Tests the category tab's brand filter and its spec sheet, using CategoryMoreJobsTest to open the
 * tab, wait out the list's delayed product request and drive the spec sheet. The filter sheet is
 * always looked up in the activity's fragment manager by its class name as tag. The first test
 * checks the brand rows and that a confirmed brand narrows the list. The second checks that
 * closing without 确定 keeps nothing. The third adds a product from its row and reads the cart back
 * through CartApi.
 */
package com.biz.ui.product.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.model.entity.cart.CartAllEntity;
import com.biz.ui.ViewTexts;
import com.biz.util.GsonUtil;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.CartApi;
import backend.BackendRule;
import com.sytelio.b2c.R;

/** The category list's brand filter and its spec sheet. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFilterJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aBrandFilterNarrowsTheList() {
        CategoryFragment category = CategoryMoreJobsTest.openCategoryTab();
        View screen = category.getView();
        CategoryMoreJobsTest.awaitProduct(screen, "青岛啤酒经典 500ml");
        assertTrue(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "雪花"));
        RecyclerView brands = screen.findViewById(R.id.list_brand);
        for (int i = 0; i < brands.getChildCount(); i++) { // a brand row without a picture is as tall as its words
            View row = brands.getChildAt(i), title = row.findViewById(R.id.title), tag = row.findViewById(R.id.text);
            // Row height must equal the title's height, plus the tag's height only when the tag is
            // visible; for example, a 40 px title with a hidden tag gives a 40 px row.
            assertEquals(ViewTexts.of(row).toString(), title.getHeight() + (tag.getVisibility() == View.VISIBLE ? tag.getHeight() : 0), row.getHeight());
            // the brand's name shows once: the stand-in's brands hold no tag of their own
            assertEquals(ViewTexts.of(row).toString(), 1, Collections.frequency(ViewTexts.of(row), ((TextView) title).getText().toString()));
        }

        BackendRule.click(screen.findViewById(R.id.btn_filter));
        // The button adds the sheet under its class name as tag, so a null here means the tap
        // opened nothing.
        Fragment filter = category.getActivity().getSupportFragmentManager().findFragmentByTag(CategoryFilterFragment.class.getName());
        assertNotNull(filter);
        // The sheet's brands arrive asynchronously, so the test waits until 雪花 is shown before
        // tapping it.
        BackendRule.await(() -> ViewTexts.shows(filter.getView(), "雪花"));
        BackendRule.click(ViewTexts.find(filter.getView(), "雪花"));
        BackendRule.click(filter.getView().findViewById(R.id.btn_confirm));

        // Confirming reloads the list after a delay, which awaitProduct idles past before waiting
        // for the 雪花 product.
        CategoryMoreJobsTest.awaitProduct(screen, "雪花勇闯天涯 500ml");
        assertFalse(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "青岛啤酒经典 500ml"));
        // Both the earlier product and the 青岛啤酒 brand text must be gone, so the list holds only
        // the chosen brand.
        assertFalse(ViewTexts.of(screen).toString(), ViewTexts.shows(screen, "青岛啤酒"));
    }

    /** A brand tapped on the filter sheet and closed without 确定 is not kept: the sheet opens again with it unticked. */
    @Test
    public void aFilterClosedWithoutConfirmKeepsNoChoice() {
        CategoryFragment category = CategoryMoreJobsTest.openCategoryTab();
        View screen = category.getView();
        CategoryMoreJobsTest.awaitProduct(screen, "青岛啤酒经典 500ml");
        // The second round proves the first round's tap was dropped, because the brand must again
        // start unticked.
        for (int round = 0; round < 2; round++) {
            BackendRule.click(screen.findViewById(R.id.btn_filter));
            Fragment filter = category.getActivity().getSupportFragmentManager().findFragmentByTag(CategoryFilterFragment.class.getName());
            BackendRule.await(() -> ViewTexts.shows(filter.getView(), "雪花"));
            assertFalse(((Checkable) ViewTexts.find(filter.getView(), "雪花")).isChecked());
            BackendRule.click(ViewTexts.find(filter.getView(), "雪花"));
            assertTrue(((Checkable) ViewTexts.find(filter.getView(), "雪花")).isChecked());
            BackendRule.click(filter.getView().findViewById(R.id.icon_close));
            // Waiting for removal keeps the next round from finding the closing sheet by its tag.
            BackendRule.await(() -> category.getActivity().getSupportFragmentManager().findFragmentByTag(CategoryFilterFragment.class.getName()) == null);
        }
    }

    @Test
    public void theSpecSheetFromARowAddsToTheCart() {
        // Cart calls need a logged-in user.
        BackendRule.login();
        CategoryFragment category = CategoryMoreJobsTest.openCategoryTab();
        View screen = category.getView();
        CategoryMoreJobsTest.awaitProduct(screen, "青岛啤酒经典 500ml");

        CategoryMoreJobsTest.addFromSpecSheet(category, "青岛啤酒经典 500ml");

        // Adding is asynchronous, so the cart is polled until its total is above zero, then
        // fetched once more to check it exactly.
        BackendRule.await(() -> BackendRule.get(CartApi.getCartInfo()).data.total > 0);
        CartAllEntity cart = BackendRule.get(CartApi.getCartInfo()).data;
        assertEquals(1, cart.total);
        // The cart's JSON must contain the product code P001, and on failure the message prints
        // the whole cart.
        assertTrue(GsonUtil.toPrettyJson(cart), GsonUtil.toPrettyJson(cart).contains("P001"));
    }
}
