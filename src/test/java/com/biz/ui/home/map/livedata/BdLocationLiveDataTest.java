package com.biz.ui.home.map.livedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location stand-in's fix, named by the b2c.location setting, reaches the app's BdLocationLiveData. */
@RunWith(RobolectricTestRunner.class)
public class BdLocationLiveDataTest {

    @After
    public void clearSetting() {
        System.clearProperty(LocationClient.FIX_PROPERTY);
    }

    @Test
    public void observerGetsTheConfiguredFix() {
        System.setProperty(LocationClient.FIX_PROPERTY, "30.5928,114.3055,武汉市");
        BdLocationLiveData liveData = new BdLocationLiveData(RuntimeEnvironment.getApplication());
        List<BDLocation> fixes = new ArrayList<>();
        liveData.observeForever(fixes::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals(30.5928, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(114.3055, fixes.get(0).getLongitude(), 1e-9);
        assertEquals("武汉市", fixes.get(0).getCity());
    }
}
