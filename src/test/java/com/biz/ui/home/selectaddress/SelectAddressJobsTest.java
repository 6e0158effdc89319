/*
 * Drives the address-selection screen from a fixed location fix. It waits until the search header
 * shows an address, then taps its current-location row. It checks that the screen finishes with a
 * result code and that UserManager now holds the nearest depot and the fix's coordinates.
 */
package com.biz.ui.home.selectaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.location.LocationClient;

import app.api.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;

/** Choosing the delivery location from the home header's address bar (SelectAddressActivity, request 9001). */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCurrentLocationPicksTheNearestStore() {
        // the fix is at Lujiazui: its store is the nearest of the three
        System.setProperty(LocationClient.FIX_PROPERTY, "31.2397,121.4998,上海市");
        SelectAddressActivity activity = BackendRule.open(SelectAddressActivity.class, null);
        SelectAddressFragment page = (SelectAddressFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectAddressFragment.class.getName());
        // The click waits for a non-empty address text, so that it lands after the fix has been
        // turned into a shown address.
        BackendRule.await(() -> page.searchHeader != null && page.searchHeader.textAddress.getText().length() > 0);

        BackendRule.click(page.searchHeader.layoutLocationAddress);
        BackendRule.await(activity::isFinishing);
        // The result must carry 9000 under KEY_ADDRESS; -1 is only the default returned when the
        // extra is absent.
        assertEquals(9000, shadowOf(activity).getResultIntent().getIntExtra("KEY_ADDRESS", -1));
        assertEquals("D002", UserManager.getInstance().getDepot().depotCode);
        assertTrue(UserManager.getInstance().hasLocation());
        // The latitude is a double, so it is compared within 1e-6 of the fix's 31.2397.
        assertEquals(31.2397, UserManager.getInstance().getLatitude(), 1e-6);
    }
}
