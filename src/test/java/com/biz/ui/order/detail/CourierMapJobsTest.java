package com.biz.ui.order.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.google.gson.JsonObject;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendRule;
import backend.Orders;

/** J29: a paid order's detail draws where the wine goes and where the courier is on the (Baidu stand-in) map. */
@RunWith(RobolectricTestRunner.class)
public class CourierMapJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static boolean marked(BaiduMap map, double lat, double lon) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null
                    && ((Marker) overlay).getPosition().latitude == lat && ((Marker) overlay).getPosition().longitude == lon) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void thePaidOrderMarksTheConsigneeAndTheCourier() {
        BackendRule.login();
        String code = Orders.createPaid("P001", 1);
        JsonObject order = Orders.order(backend, code);
        JsonObject consignee = order.getAsJsonObject("consignee");
        JsonObject delivery = order.getAsJsonObject("delivery");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("KEY_ID", code);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Orders.await(() -> Orders.text(activity.getWindow().getDecorView(), "确认收货") != null);
        BaiduMap map = ((TextureMapView) activity.findViewById(R.id.mapview)).getMap();
        Orders.await(() -> !map.getOverlays().isEmpty());
        assertTrue(marked(map, consignee.get("consigneeLat").getAsDouble(), consignee.get("consigneeLon").getAsDouble()));
        assertTrue(marked(map, delivery.get("shipLat").getAsDouble(), delivery.get("shipLon").getAsDouble()));
    }
}
