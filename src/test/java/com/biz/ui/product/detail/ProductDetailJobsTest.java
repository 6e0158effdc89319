package com.biz.ui.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.ui.ViewTexts;
import com.biz.ui.adapter.HomeGridRecommendProductAdapter;
import com.biz.ui.home.HomeFragment;
import com.biz.ui.home.HomeJobsTest;
import com.biz.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.biz.ui.product.detail.fragment.ProductDiscountFragment;
import com.biz.ui.user.member.MemberCenterFragment;
import com.sytelio.b2c.R;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.api.CouponApi;
import backend.BackendRule;

/** The product detail shows the stand-in's product, its coupon row opens the coupon sheet, where a coupon is received, and its VIP price tag the member centre. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the product's detail at the seed store and waits until it shows the text (it loads the product 400 ms after it starts). */
    public static ProductDetailActivity open(String productCode, String shown) {
        BackendRule.atStore();
        ProductDetailActivity.startWithFlag(RuntimeEnvironment.getApplication(), productCode, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProductDetailActivity activity = BackendRule.open(ProductDetailActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the product, its coupons and its comments come in separate answers
        BackendRule.settle();
        BackendRule.await(() -> ViewTexts.shows(activity.getWindow().getDecorView(), shown));
        return activity;
    }

    /** The picture on the banner's current page, once the page is laid out. */
    private static ImageView picture(Banner<?, ?> banner) {
        View page = ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager().findViewByPosition(banner.getCurrentItem());
        return page == null ? null : (ImageView) ((ViewGroup) page).getChildAt(0);
    }

    @Test
    public void showsTheProductsNamePriceSpecCouponsAndComments() {
        backend.login();
        ProductDetailActivity activity = open("P005", "雪花纯生 500ml");
        View screen = activity.getWindow().getDecorView();
        // it opens at its top: the picture (the product's one page in the banner, loaded), the name and the price
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        BackendRule.await(() -> banner.getRealCount() == 1 && picture(banner) != null && picture(banner).getDrawable() != null);
        ViewTexts.seen(picture(banner));
        assertEquals(0, activity.findViewById(R.id.scrollview).getScrollY());
        assertTrue(ViewTexts.of(screen).containsAll(Arrays.asList("雪花纯生 500ml", "¥7")));
        for (String shown : Arrays.asList("雪花纯生 500ml", "¥7", "箱:12瓶", "满99减10", "领券", "用户评价（0）")) {
            assertNotNull(shown, ViewTexts.find(screen, shown));
        }

        // the coupon row opens the sheet of the coupons to take
        BackendRule.click(screen.findViewById(R.id.layout_discount));
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(ProductDiscountFragment.class.getName());
        BackendRule.await(() -> sheet.getView() != null && ViewTexts.shows(sheet.getView(), "领取"));
        assertTrue(ViewTexts.of(sheet.getView()).toString(), ViewTexts.of(sheet.getView()).containsAll(Arrays.asList("满99减10", "满199减20")));
        // a beer: not the 白酒 coupon
        assertFalse(ViewTexts.shows(sheet.getView(), "白酒满500减50"));

        // 领取 on 满199减20 receives it; the confirmation closes the sheet
        BackendRule.click(((View) ViewTexts.find(sheet.getView(), "满199减20").getParent()).findViewById(R.id.btn));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        BackendRule.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag(ProductDiscountFragment.class.getName()) == null);
        assertTrue(new Gson().toJson(BackendRule.get(CouponApi.queryMyCoupons("WAITTING_USE", 1)).data).contains("满199减20"));

        // a plain member's VIP price tag opens the member centre
        BackendRule.click((View) ViewTexts.find(screen, "VIP会员专享价").getParent());
        assertTrue(BackendRule.hosted(BackendRule.openNext()) instanceof MemberCenterFragment);
    }

    /** The home feed's 猜你喜欢 grid, once it is in the feed's views. */
    private static RecyclerView guessLikeGrid(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeGridRecommendProductAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = guessLikeGrid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A PLUS member taps a product in the home feed's 猜你喜欢; its detail shows the member price below the PLUS price (and 客服 on a related product's page). */
    @Test
    public void aPlusMemberOpensAProductFromTheHomeFeedAndSeesTheMemberPrice() {
        backend.seedUser().addProperty("memberType", "PAID_MEMBER");
        backend.login();
        MainActivity main = HomeJobsTest.openMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView feed = home.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerview);
        // the feed goes back to its top 300 ms after it loads
        BackendRule.await(() -> ViewTexts.shows(feed, "啤酒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView[] grid = new RecyclerView[1];
        BackendRule.await(() -> {
            feed.scrollBy(0, 200);
            return (grid[0] = guessLikeGrid(feed)) != null && ViewTexts.find(grid[0], "雪花纯生 500ml") != null;
        });
        // its card shows the picture, name, PLUS price and cart button in the window at once, and the member price below
        View card = ViewTexts.together(grid[0].findContainingItemView(ViewTexts.find(grid[0], "雪花纯生 500ml")),
                R.id.icon, R.id.text_name, R.id.text_price, R.id.iv_member_price_icon, R.id.iv_specification);
        assertEquals("会员价：¥7", ViewTexts.text(card, R.id.tv_member_price));
        BackendRule.click(card);
        ProductDetailActivity detail = BackendRule.open(ProductDetailActivity.class, shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = detail.getWindow().getDecorView();
        BackendRule.await(() -> ViewTexts.shows(screen, "雪花纯生 500ml"));
        assertEquals("¥7", ViewTexts.text(screen, R.id.tv_price));
        assertEquals("会员价：¥7", ViewTexts.text(screen, R.id.tv_member_price));
        // the related products are two to a row, a card's picture, name and price whole in the window
        RecyclerView[] related = new RecyclerView[1];
        BackendRule.await(() -> (related[0] = guessLikeGrid(screen.findViewById(R.id.grid_banner))) != null && related[0].getChildCount() > 1);
        View relatedCard = ViewTexts.together(related[0].getChildAt(0), R.id.icon, R.id.text_name, R.id.text_price);

        // On the related product's page, opened over this one, 客服 consults that product alone, once
        String relatedName = ViewTexts.text(relatedCard, R.id.text_name);
        BackendRule.click(relatedCard);
        ProductDetailActivity next = BackendRule.open(ProductDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.await(() -> ViewTexts.shows(next.getWindow().getDecorView(), relatedName));
        BackendRule.click(next.findViewById(R.id.custom_layout));
        List<ShadowLog.LogItem> consults = ShadowLog.getLogsForTag("Unicorn");
        assertEquals(1, consults.size());
        assertTrue(consults.get(0).msg, consults.get(0).msg.contains("about " + relatedName));
    }

    /** A finger's drag up the scroll view, 10 px a step (lifted and put back at the bottom as it nears the top), until the view's top has gone under the bar (the title bar holding the tabs). */
    private static void dragUnder(NestedScrollView scroll, View bar, View view) {
        long t = SystemClock.uptimeMillis();
        int y = scroll.getHeight() - 20;
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, y, 0));
        while (screenY(view) >= bottom(bar)) {
            if (y < 20) {
                scroll.dispatchTouchEvent(MotionEvent.obtain(t, t += 300, MotionEvent.ACTION_UP, 180, y, 0));
                y = scroll.getHeight() - 20;
                scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 180, y, 0));
            }
            y -= 10;
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 180, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 180, y, 0));
        BackendRule.idle();
    }

    private static int screenY(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int bottom(View bar) {
        return screenY(bar) + bar.getHeight();
    }

    /** Taps the tab and lets the page scroll to its section as the screen draws it. */
    private static void tapTab(TabLayout tabs, NestedScrollView scroll, int index) {
        BackendRule.click(tabs.getTabAt(index).view);
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scroll.computeScroll();
        }
    }

    /** Scrolling the detail lights the tab of the section under the strip, and each tab brings its section's title up under the strip. */
    @Test
    public void theTabsFollowAndBringUpTheSections() {
        ProductDetailActivity activity = open("P001", "青岛啤酒经典 500ml");
        NestedScrollView scroll = activity.findViewById(R.id.scrollview);
        TabLayout tabs = activity.findViewById(R.id.tab);
        View bar = activity.findViewById(R.id.appbar);
        View comments = activity.findViewById(R.id.container_comment);
        TextView detail = activity.findViewById(R.id.title_detail);
        TextView guessLike = activity.findViewById(R.id.tv_guess_like);
        BackendRule.await(() -> ((RecyclerView) activity.findViewById(R.id.recyclerview_guess_like)).getChildCount() > 0);

        // the reviews scrolled up under the strip light 商品评价, the detail's title 商品详情
        dragUnder(scroll, bar, comments);
        assertTrue(tabs.getTabAt(1).view.isSelected());
        assertFalse(tabs.getTabAt(0).view.isSelected());
        dragUnder(scroll, bar, detail);
        assertTrue(tabs.getTabAt(2).view.isSelected());
        assertFalse(tabs.getTabAt(1).view.isSelected());

        // each tab brings its section's top (the reviews' 用户评价 title, 商品详情, 猜你喜欢) to just below the strip
        tapTab(tabs, scroll, 3);
        assertEquals("猜你喜欢", ViewTexts.seen(guessLike).getText().toString());
        assertEquals(bottom(bar), screenY(guessLike));
        tapTab(tabs, scroll, 1);
        assertEquals(bottom(bar), screenY(comments));
        assertTrue(ViewTexts.text(comments, R.id.comment_title).startsWith("用户评价"));
        tapTab(tabs, scroll, 2);
        assertEquals("商品详情", ViewTexts.seen(detail).getText().toString());
        assertEquals(bottom(bar), screenY(detail));
    }
}
