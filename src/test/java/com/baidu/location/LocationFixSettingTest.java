package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location stand-in reports the fix named by the b2c.location setting to its listeners. */
@RunWith(RobolectricTestRunner.class)
public class LocationFixSettingTest {

    @After
    public void clearSetting() {
        System.clearProperty(LocationClient.FIX_PROPERTY);
    }

    @Test
    public void startDeliversTheConfiguredFix() {
        System.setProperty(LocationClient.FIX_PROPERTY, "30.5928,114.3055,武汉市");
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        List<BDLocation> fixes = new ArrayList<>();
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fixes.add(location);
            }
        });

        client.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals(30.5928, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(114.3055, fixes.get(0).getLongitude(), 1e-9);
        assertEquals("武汉市", fixes.get(0).getCity());
    }
}
