package com.biz.ui.user.integral;

import com.biz.ui.ViewTexts;
import com.sytelio.b2c.R;
import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import backend.BackendRule;
import android.content.Intent;
import com.biz.ui.web.WebViewActivity;
import org.robolectric.RuntimeEnvironment;

/**
 * In the points mall, "only what I can exchange" leaves out the items that cost more points than the
 * member has; an item opens its web page (prizeUrl), where it is exchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralMoreJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void onlyExchangeableLeavesOutWhatThePointsDoNotCover() {
        backend.login();
        IntegralChildFragment child = exchangePage();
        RecyclerView items = Orders.list(child.getView());
        Supplier<String> names = () -> child.adapter.getData().stream().map(e -> e.name).collect(Collectors.joining("|"));
        BackendRule.await(() -> names.get().contains("雪花牛肉干 100g"));
        // the first items' names, points and prices (their goods' prices) show without scrolling the list
        assertTrue(ViewTexts.laidOut(items), ViewTexts.laidOut(items).contains("青岛啤酒经典 1瓶|300|积分|￥6.50|")
                && ViewTexts.laidOut(items).contains("5元无门槛券|500|积分|￥5.00|"));

        BackendRule.click(child.layoutOnlyExchange);
        BackendRule.await(() -> !names.get().contains("雪花牛肉干 100g"));
        assertTrue(names.get(), names.get().contains("青岛啤酒经典 1瓶") && names.get().contains("5元无门槛券"));
        assertTrue(ViewTexts.find(items, "青岛啤酒经典 1瓶") != null);

        // an item opens its page in the web screen
        BackendRule.click(items.findViewHolderForAdapterPosition(0).itemView);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.server.getBaseUrl() + "/h5/pointExchange?id=G1", web.getDataString());
    }

    /** 筛选 orders the items by their points; its pop-up ticks the order chosen, and that one alone. */
    @Test
    public void theFilterOrdersByPointsAndTicksTheChosenOrder() {
        backend.login();
        IntegralChildFragment child = exchangePage();
        BackendRule.await(() -> child.adapter.getData().size() > 1);
        RecyclerView rows = filterRows(child);
        assertFalse(rows.findContainingItemView(ViewTexts.find(rows, "积分从高到低")).findViewById(R.id.iv_check).isShown());
        BackendRule.click(rows.findContainingItemView(ViewTexts.find(rows, "积分从高到低")));
        BackendRule.await(() -> "雪花牛肉干 100g".equals(child.adapter.getData().get(0).name));

        RecyclerView again = filterRows(child);
        // its tick sits beside the words, whole, and draws its picture
        ViewTexts.seen(ViewTexts.together(again.findContainingItemView(ViewTexts.find(again, "积分从高到低")), R.id.text, R.id.iv_check).findViewById(R.id.iv_check));
        assertFalse(again.findContainingItemView(ViewTexts.find(again, "积分从低到高")).findViewById(R.id.iv_check).isShown());
    }

    /** The mall's first page, its exchange items, a second after the mall opens. */
    private static IntegralChildFragment exchangePage() {
        IntegralMallFragment exchange = IntegralJobsTest.openMall();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (IntegralChildFragment) exchange.getChildFragmentManager().getFragments().get(0);
    }

    /** The rows of the pop-up that 筛选 opens. */
    private static RecyclerView filterRows(IntegralChildFragment child) {
        BackendRule.click(child.layoutFilter);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.recyclerview);
        BackendRule.await(() -> popup.isShowing() && ViewTexts.shows(rows, "积分从高到低"));
        return rows;
    }

    /**
     * Another store picked in the mall's header (province, city, district, store) gets new pages, which list that store's items;
     * the picker reopens with what was picked, and a district lists its own stores.
     */
    @Test
    public void anotherStoreShowsItsOwnPages() {
        backend.login();
        IntegralMallFragment exchange = IntegralJobsTest.openMall();
        Fragment first = exchange.fragments.get(0);
        BackendRule.click(exchange.layoutStore);
        IntegralStoreFragment picker = (IntegralStoreFragment) exchange.getActivity().getSupportFragmentManager()
                .findFragmentByTag(IntegralStoreFragment.class.getName());
        for (String row : new String[]{"上海市", "上海市", "浦东新区", "上海陆家嘴店"}) {
            BackendRule.await(() -> ViewTexts.find(picker.mRecyclerView, row) != null);
            BackendRule.click(picker.mRecyclerView.findContainingItemView(ViewTexts.find(picker.mRecyclerView, row)));
        }
        BackendRule.await(() -> exchange.fragments.get(0) != first);
        IntegralChildFragment page = (IntegralChildFragment) exchange.fragments.get(0);
        BackendRule.settle();
        assertTrue("the new store's page is not shown", page.getView() != null && page.getView().getParent() == exchange.mViewPager);
        assertEquals("D002", page.event.depotCode);
        BackendRule.await(() -> ViewTexts.find(page.getView(), "雪花纯生 1瓶") != null);

        // reopened, the picker shows what was picked, the store ticked among its district's stores alone
        BackendRule.click(exchange.layoutStore);
        BackendRule.await(() -> exchange.getActivity().getSupportFragmentManager().findFragmentByTag(IntegralStoreFragment.class.getName()) != picker);
        IntegralStoreFragment again = (IntegralStoreFragment) exchange.getActivity().getSupportFragmentManager()
                .findFragmentByTag(IntegralStoreFragment.class.getName());
        BackendRule.settle();
        assertEquals("上海市>上海市>浦东新区>上海陆家嘴店", again.tvProvince.getText() + ">" + again.tvCity.getText() + ">"
                + again.tvDistrict.getText() + ">" + again.tvStore.getText());
        assertTrue(ViewTexts.find(again.mRecyclerView, "上海陆家嘴店").getCompoundDrawables()[0] != null);
        assertTrue(ViewTexts.of(again.mRecyclerView).toString(), ViewTexts.find(again.mRecyclerView, "上海人民广场店") == null);
        BackendRule.click(again.tvDistrict);
        BackendRule.settle();
        assertTrue(ViewTexts.find(again.mRecyclerView, "浦东新区").getCompoundDrawables()[0] != null);
        // another district lists its own store
        BackendRule.click(again.mRecyclerView.findContainingItemView(ViewTexts.find(again.mRecyclerView, "黄浦区")));
        BackendRule.await(() -> ViewTexts.find(again.mRecyclerView, "上海人民广场店") != null);
        assertTrue(ViewTexts.of(again.mRecyclerView).toString(), ViewTexts.find(again.mRecyclerView, "上海陆家嘴店") == null);
    }
}
