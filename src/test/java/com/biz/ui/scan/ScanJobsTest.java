/*
 * Drives the scan flow from start to end under Robolectric. The home tab reacts to a ScanEvent on
 * the default EventBus by starting, for a result, a ParentActivity that hosts ScanFragment. The
 * test opens that host itself and feeds a product-detail link to the QR view's decoder. It then
 * hands the scanner's result back to MainActivity, which must start ProductDetailActivity.
 */
package com.biz.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.biz.base.ParentActivity;
import com.biz.event.ScanEvent;
import com.biz.ui.home.HomeFragment;
import com.biz.ui.main.MainActivity;
import com.biz.ui.product.detail.ProductDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendRule;
import de.greenrobot.event.EventBus;

/** The home screen's scan opens the scanner, whose decoded code the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void scannedShopCodeOpensItsScreen() {
        MainActivity main = BackendRule.open(MainActivity.class, null);
        // Runs pending main-looper work so the tab fragments are attached before the loop below
        // searches them.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        assertTrue("home tab", home != null);

        // The following assertions rely on something on the default bus starting the scanner for a
        // result when this event arrives.
        EventBus.getDefault().post(new ScanEvent());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanFragment.class.getName(), scan.intent.getStringExtra(ParentActivity.KEY_FRAGMENT));

        // Robolectric only records the started intent, so the test launches the scanner host from
        // that intent itself.
        ParentActivity scanner = BackendRule.open(ParentActivity.class, scan.intent);
        ScanFragment fragment = (ScanFragment) BackendRule.hosted(scanner);
        // Spotting is started first, as a live scan would be, before the decode callback is
        // driven.
        fragment.mQRCodeView.startSpot();
        assertTrue(fragment.mQRCodeView.onDecoded("tcjk://app/productDetail?productCode=P001"));
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Delivers the scanner's result under the original request intent, so MainActivity can
        // route the decoded link.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
