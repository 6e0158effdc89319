package com.biz.ui.user.integral;

import com.biz.ui.ViewTexts;
import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
 * J36: in the points mall, "only what I can exchange" leaves out the items that cost more points than the
 * member has; an item opens its web page (prizeUrl), where it is exchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralMoreJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void onlyExchangeableLeavesOutWhatThePointsDoNotCover() {
        backend.login();
        IntegralMallFragment exchange = IntegralJobsTest.openMall();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntegralChildFragment child = (IntegralChildFragment) exchange.getChildFragmentManager().getFragments().get(0);
        RecyclerView items = Orders.list(child.getView());
        Supplier<String> names = () -> child.adapter.getData().stream().map(e -> e.name).collect(Collectors.joining("|"));
        BackendRule.await(() -> names.get().contains("雪花牛肉干 100g"));
        // the first item's name, points and price show without scrolling the list
        assertTrue(ViewTexts.laidOut(items), ViewTexts.laidOut(items).contains("青岛啤酒经典 1瓶|300|积分|￥300|"));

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
}
