/*
 * Robolectric tests that drive the product detail screen against data seeded through BackendRule,
 * covering the spec sheet, adding to the cart and collecting. Each test logs in first, opens the
 * detail activity through ProductDetailJobsTest.open, taps views with BackendRule.click, and polls
 * with BackendRule.await because results land asynchronously. The spec sheet and the detail page
 * are found as fragments tagged with their class names. Most checks read the screen's texts, and
 * some read the backend's state back through CartApi or ProductApi to confirm the tap reached it.
 */
package com.biz.ui.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.detail.fragment.ProductSpecificationFragment;
import com.biz.widget.BadgeView;
import com.biz.widget.BottomNavigationViewEx;
import com.biz.widget.NumberView;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.CartApi;
import app.api.ProductApi;
import backend.BackendRule;

/** Add to cart through the spec sheet, the sheet's products, and collect / uncollect, on the product detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailMoreJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void addToCartOpensTheSpecSheetWhoseButtonPutsTheProductInTheCart() {
        // The member type is set on the seeded user before login, so the sheet's case button shows
        // the VIP price asserted below.
        backend.seedUser().addProperty("memberType", "VIP_MEMBER");
        backend.login();
        // The main screen is opened before the detail page so the last check can see its cart tab
        // update while the detail page is on top.
        MainActivity main = HomeJobsTest.openMain();
        BottomNavigationViewEx tabs = main.findViewById(com.biz.http.R.id.design_navigation_view);
        // Index 2 is the tab whose badge and pager are checked at the end, so selecting it puts
        // the cart page into the main screen's pager.
        BackendRule.click(tabs.getBottomNavigationItemViews()[2]);
        ProductDetailActivity activity = ProductDetailJobsTest.open("P005", "雪花纯生 500ml");
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag(ProductDetailNewFragment.class.getName());
        // The page's view holds both the buy button and the cart badge used below.
        View bar = detail.requireView();

        BackendRule.click(bar.findViewById(R.id.btn_buy));
        // The sheet fragment is added asynchronously, and its view comes later still, so the test
        // waits for both before reading it.
        BackendRule.await(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(ProductSpecificationFragment.class.getName()) != null);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName());
        BackendRule.await(() -> sheet.getView() != null);
        // a VIP's case button reads the VIP's price for each bottle of the case
        assertEquals("1瓶 x 12\n7/瓶", ViewTexts.containing(sheet.requireView(), "瓶 x 12").getText().toString());
        // This is the sheet's own buy button, not the page's button of the same id.
        BackendRule.click(sheet.requireView().findViewById(R.id.btn_buy));

        BadgeView badge = bar.findViewById(R.id.tv_cart_count);
        // The badge turns to "1" only after the add has gone through and the cart count has been
        // refreshed.
        BackendRule.await(() -> ViewTexts.find(badge, "1") != null);
        // The cart is read back from the backend to prove the add reached it, not just the badge.
        CartAllEntity cart = BackendRule.get(CartApi.getCartInfo()).data;
        assertEquals("P005", cart.normal.bundles.get(0).items.get(0).productCode);
        assertEquals(1, cart.normal.bundles.get(0).items.get(0).getQuantity());
        // the main screen's cart tab and its badge follow without reopening
        TextView mainBadge = tabs.getBottomNavigationItemViews()[2].findViewById(R.id.text_unread);
        // One bottle at the sheet's 7/瓶 gives 1 × 7 = ¥7.00 in the main screen's cart total.
        BackendRule.await(() -> ViewTexts.find(mainBadge, "1") != null
                && ViewTexts.find(main.findViewById(R.id.viewpager), "合计：¥7.00") != null);
    }

    /** The page's + on a sold-out product: the stand-in refuses it (商品已售罄), and no spinner is left over the page. */
    @Test
    public void aRefusedAddFromThePageLeavesNoSpinner() {
        backend.login();
        ProductDetailActivity activity = ProductDetailJobsTest.open("P020", "青岛啤酒 1903 330ml");
        NumberView number = activity.findViewById(R.id.number_view);
        // Tapping the page's number view + asks the backend to add P020, which refuses it.
        BackendRule.click(number.getImgAdd());
        assertEquals("商品已售罄", ShadowToast.getTextOfLatestToast());
        // The progress view must be GONE after the refusal, so an error does not leave it covering
        // the page.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view_core).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // names as wide as on a phone (the main screen's flipper never settles in this mode)
    public void theSpecSheetShowsEachOfTheBrandsProductsAndPicksTheLast() {
        backend.login();
        ProductDetailActivity activity = ProductDetailJobsTest.open("P001", "青岛啤酒经典 500ml");
        // the page's 选择规格 row opens the spec sheet
        BackendRule.click((View) ViewTexts.find(activity.getWindow().getDecorView(), "选择规格").getParent());
        // The sheet opens asynchronously, so the test waits for its fragment tag before taking its
        // view.
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()) != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()).requireView();
        // the products fill a row beside 更多, whose touch (it takes no click) shows all five of the brand's
        View products = sheet.findViewById(com.biz.http.R.id.container);
        // The products row fills in after the sheet opens, so the test waits for 更多 before
        // touching it.
        BackendRule.await(() -> ViewTexts.shows(products, "更多"));
        // 更多 reacts to touches rather than clicks, so a DOWN then an UP event at (5, 5) is
        // dispatched by hand.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ViewTexts.find(products, "更多").dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        // Idling lets the expansion run before the row's texts are read.
        BackendRule.idle();
        // The expanded row lists all five of the brand's products in order, then 收起.
        assertEquals("[青岛啤酒经典 500ml, 青岛啤酒纯生 500ml, 青岛啤酒白啤 500ml, 青岛啤酒花生 200g, 青岛啤酒 1903 330ml, 收起]", ViewTexts.of(products).toString());
        // the last one picked shows its name and price
        BackendRule.click(ViewTexts.find(products, "青岛啤酒 1903 330ml"));
        // Name and price change after the pick, so both are awaited together. "¥9" is the picked
        // product's price.
        BackendRule.await(() -> "青岛啤酒 1903 330ml".equals(ViewTexts.text(sheet, R.id.text_name)) && "¥9".equals(ViewTexts.text(sheet, R.id.tv_price)));
    }

    /** A product collected on its page, then another picked in its spec sheet: the page shows the picked one's own 收藏 state. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sheet's product row as on a phone
    public void aProductPickedAfterCollectingShowsItsOwnCollectState() {
        backend.login();
        ProductDetailActivity activity = ProductDetailJobsTest.open("P001", "青岛啤酒经典 500ml");
        View page = activity.getSupportFragmentManager().findFragmentByTag(ProductDetailNewFragment.class.getName()).requireView();
        // P001 is collected first, so any collected state that wrongly carried over to the next
        // product would show.
        BackendRule.click(page.findViewById(R.id.layout_collect));
        BackendRule.await(() -> "已收藏".equals(ViewTexts.text(page, R.id.tv_collect)));

        BackendRule.click((View) ViewTexts.find(page, "选择规格").getParent());
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()) != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag(ProductSpecificationFragment.class.getName()).requireView();
        View products = sheet.findViewById(com.biz.http.R.id.container);
        BackendRule.await(() -> ViewTexts.shows(products, "青岛啤酒纯生 500ml"));
        BackendRule.click(ViewTexts.find(products, "青岛啤酒纯生 500ml"));
        // Closing the sheet returns to the page, which should now show the picked product.
        BackendRule.click(sheet.findViewById(R.id.icon_close));
        BackendRule.await(() -> ViewTexts.shows(page, "青岛啤酒纯生 500ml"));
        // The picked product was never collected, so the page must show 收藏 and not P001's 已收藏.
        assertEquals("收藏", ViewTexts.text(page, R.id.tv_collect));
    }

    @Test
    public void collectThenUncollectChangesTheStandInsFavourites() {
        backend.login();
        ProductDetailActivity activity = ProductDetailJobsTest.open("P005", "雪花纯生 500ml");
        View screen = activity.getWindow().getDecorView();
        assertEquals("收藏", ViewTexts.text(screen, R.id.tv_collect));

        // Each tap on the collect layout toggles the state. The label change is awaited because it
        // follows the backend's reply.
        BackendRule.click(screen.findViewById(R.id.layout_collect));
        BackendRule.await(() -> "已收藏".equals(ViewTexts.text(screen, R.id.tv_collect)));
        // Page 1 of the favourites holds only P005 after the collect.
        List<ProductEntity> favs = BackendRule.get(ProductApi.getCollectList(1)).data.content;
        assertEquals(1, favs.size());
        assertEquals("P005", favs.get(0).productCode);

        BackendRule.click(screen.findViewById(R.id.layout_collect));
        BackendRule.await(() -> "收藏".equals(ViewTexts.text(screen, R.id.tv_collect)));
        // After the second tap the favourites list is empty.
        assertTrue(BackendRule.get(ProductApi.getCollectList(1)).data.content.isEmpty());
    }
}
