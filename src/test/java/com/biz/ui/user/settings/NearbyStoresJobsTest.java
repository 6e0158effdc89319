package com.biz.ui.user.settings;

import static com.biz.ui.ViewTexts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import com.baidu.location.LocationClient;
import com.biz.model.entity.DepotEntity;
import com.bumptech.glide.Glide;
import com.sytelio.b2c.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;
import backend.Orders;

/** The nearby stores list, ordered by distance from the location fix, and a store's detail. */
@RunWith(RobolectricTestRunner.class)
public class NearbyStoresJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDownGlide() {
        // the store detail's header image starts Glide on this test's cache folder; the next test gets its own
        Glide.tearDown();
    }

    @Test
    public void storesAreListedNearestFirstAndAStoreOpensItsDetail() {
        // the fix is at Xujiahui: the Xujiahui store comes first, then People's Square, then Lujiazui
        System.setProperty(LocationClient.FIX_PROPERTY, "31.1945,121.4365,上海市");
        NearbyStoresActivity activity = BackendRule.open(NearbyStoresActivity.class, null);
        NearbyStoresFragment fragment = (NearbyStoresFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NearbyStoresFragment.class.getName());
        BackendRule.await(() -> fragment.adapter.getData().size() == 3);

        assertEquals("D003", fragment.adapter.getItem(0).depotCode);
        assertEquals("D001", fragment.adapter.getItem(1).depotCode);
        assertEquals("D002", fragment.adapter.getItem(2).depotCode);

        View first = Orders.row(fragment.getView().findViewById(android.R.id.list), 1); // position 0 is the header
        assertEquals("上海徐家汇店", text(first, R.id.tv_depot_name));
        assertEquals("上海市徐汇区漕溪北路88号", text(first, R.id.tv_depot_address));
        assertEquals("营业时间：09:00-21:00", text(first, R.id.tv_depot_time));
        assertEquals("0.0km", text(first, R.id.tv_distance));

        BackendRule.click(first);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        DepotEntity depot = detail.getParcelableExtra("KEY_INFO");
        assertEquals("D003", depot.depotCode);

        StoreDetailActivity store = BackendRule.open(StoreDetailActivity.class, detail);
        View page = store.getWindow().getDecorView();
        assertEquals("上海徐家汇店", text(page, R.id.txt_name));
        assertEquals("上海市徐汇区漕溪北路88号", text(page, R.id.txt_address));
        assertEquals("021-60000003", text(page, R.id.txt_phone));
    }
}
