/*
 * Exercises the coupon screens from a logged-in account. The first test waits for two coupons in
 * my list and follows the used/expired link to a tabbed screen whose pages are read by index. It
 * then binds codes in the code box: empty, unknown, then a valid one that makes three. Finally it
 * walks from the first coupon's detail to that coupon's products. The second test opens the coupon
 * centre, checks its three category tabs and the first page's list, and receives the first coupon
 * twice, the second time refused, before my list shows three.
 */
package com.biz.ui.user.coupon;

import com.biz.ui.ViewTexts;
import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.biz.base.ParentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import android.app.Activity;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.sytelio.b2c.R;
import java.time.Duration;
import java.util.stream.Collectors;

/** My coupons: the list by state, a coupon's detail and its products, binding a code. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void myCouponsListDetailProductsAndBinding() {
        backend.login();
        CouponTabActivity activity = BackendRule.open(CouponTabActivity.class, null);
        CouponMineFragment mine = (CouponMineFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CouponMineFragment.class.getSimpleName());
        // The account starts with two coupons; one bind or one receive makes three.
        BackendRule.await(() -> mine.adapter.getData().size() == 2);
        String shown = ViewTexts.laidOut(mine.recyclerView);
        // both rows show whole: ¥, value, name, dates and 去使用
        assertTrue(shown, shown.contains("¥|10|满99减10|") && shown.contains("¥|5|无门槛5元|") && shown.split("去使用").length == 3);

        // the used/expired tabs list the coupons of their state
        BackendRule.click(mine.invalidateCouponView);
        ParentActivity tabs = BackendRule.openNext();
        CouponTabFragment invalid = (CouponTabFragment) BackendRule.hosted(tabs);
        RecyclerView used = Orders.list(invalid.fragments.get(0).getView());
        // Waits for a first row and a "已使用" mark, so the used page's data is bound before its
        // texts are checked.
        Orders.await(() -> Orders.row(used, 0) != null && ViewTexts.find(used, "已使用") != null);
        assertTrue(ViewTexts.find(used, "满199减20") != null);
        // Moves to the expired page without animation.
        invalid.viewPager.setCurrentItem(1, false);
        RecyclerView expired = Orders.list(invalid.fragments.get(1).getView());
        Orders.await(() -> Orders.row(expired, 0) != null && ViewTexts.find(expired, "白酒满500减50") != null);

        // the code box spans the screen and says what to type
        assertEquals("请输入券码", ViewTexts.seen(mine.searchEdit).getHint().toString());
        // Being more than half the fragment's width is taken as spanning the screen.
        assertTrue(mine.searchEdit.getWidth() > mine.getView().getWidth() / 2);
        // an empty code gets the app's prompt; an unknown one the stand-in's refusal
        BackendRule.click(mine.exchangeView);
        // An empty code is rejected before any request, with the same words as the hint.
        assertEquals("请输入券码", ShadowToast.getTextOfLatestToast());
        mine.searchEdit.setText("NOPE");
        BackendRule.click(mine.exchangeView);
        // The refusal of an unknown code comes back asynchronously, so the toast is awaited.
        BackendRule.await(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        mine.searchEdit.setText("BEER20");
        BackendRule.click(mine.exchangeView);
        BackendRule.await(() -> mine.adapter.getData().size() == 3);
        // Scrolling to position 2 lays out the third row so its text can be read.
        mine.recyclerView.scrollToPosition(2);
        BackendRule.await(() -> ViewTexts.laidOut(mine.recyclerView).contains("满199减20"));

        // a coupon's detail, and its products
        mine.recyclerView.scrollToPosition(0);
        BackendRule.click(Orders.row(mine.recyclerView, 0));
        ParentActivity detailHost = BackendRule.openNext();
        CouponDetailFragment detail = (CouponDetailFragment) BackendRule.hosted(detailHost);
        // The detail is matched on the first coupon's name as held by the adapter.
        String name = mine.adapter.getItem(0).couponName;
        BackendRule.await(() -> ViewTexts.find(detail.getView(), name) != null);
        BackendRule.click(detail.mBtnToBuy);
        ParentActivity productsHost = BackendRule.openNext();
        CouponProductListFragment products = (CouponProductListFragment) BackendRule.hosted(productsHost);
        RecyclerView list = Orders.list(products.getView());
        BackendRule.await(() -> ViewTexts.find(list, "青岛啤酒经典 500ml") != null);
    }

    /** The coupon centre lists the events by category; receiving one adds it to my coupons, once. */
    @Test
    public void couponCentreListsAndReceivesOnce() {
        backend.login();
        GetCouponTabActivity activity = BackendRule.open(GetCouponTabActivity.class, null);
        GetCouponTabFragment tabs = (GetCouponTabFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GetCouponTabFragment.class.getSimpleName());
        // Waits for the adapter to be set with three category tabs.
        BackendRule.await(() -> tabs.viewPager.getAdapter() != null && tabs.viewPager.getAdapter().getCount() == 3);
        assertEquals("全场券", tabs.viewPager.getAdapter().getPageTitle(0).toString());
        // A second of looper time lets the child pages create their views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first child fragment is the first tab, 全场券.
        GetCouponListFragment all = (GetCouponListFragment) tabs.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = Orders.list(all.getView());
        BackendRule.await(() -> ViewTexts.laidOut(list).contains("满99减10"));
        String listed = all.adapter.getData().stream().map(c -> c.couponName).collect(Collectors.joining("|"));
        assertTrue(listed, listed.contains("满199减20") && !listed.contains("白酒满500减50"));

        // CP10 (满99减10) is the first row; receiving it twice: the second is refused by the stand-in
        View get = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_get);
        BackendRule.click(get);
        BackendRule.await(() -> "领取成功，在“我的优惠券”中查看".equals(ShadowToast.getTextOfLatestToast()));
        // Receiving already sets RESULT_OK on the centre screen before it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BackendRule.click(get);
        BackendRule.await(() -> "已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        CouponTabActivity mine = BackendRule.open(CouponTabActivity.class, null);
        CouponMineFragment minef = (CouponMineFragment) mine.getSupportFragmentManager()
                .findFragmentByTag(CouponMineFragment.class.getSimpleName());
        // A fresh my-coupons screen shows three: the two from the start plus the one received; the
        // refused attempt adds none.
        BackendRule.await(() -> minef.adapter.getData().size() == 3);
    }
}
