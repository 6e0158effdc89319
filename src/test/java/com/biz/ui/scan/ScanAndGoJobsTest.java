package com.biz.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.ui.cart.scan.ScanCartAdapter;
import com.biz.ui.cart.scan.ScanCartFragment;
import com.biz.ui.order.PayJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** J26: scan and go, a known barcode goes into the scan cart (Room) and the scan cart opens; an unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndGoJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ScanActivity openScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        backend.login();
        ScanActivity scanner = BackendRule.open(ScanActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    @Test
    public void knownBarcodeGoesIntoTheScanCart() {
        ScanActivity scanner = openScanner();
        ZXingView camera = scanner.findViewById(com.sytelio.b2c.R.id.zxingview);
        assertTrue(camera.onDecoded("6901035603478"));

        Intent[] next = new Intent[1];
        BackendRule.await(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        assertEquals(ScanCartFragment.class.getName(), next[0].getStringExtra(ParentActivity.KEY_FRAGMENT));
        assertTrue(scanner.isFinishing());

        // the scan cart lists the stored line with the backend's price
        ParentActivity cartHost = BackendRule.open(ParentActivity.class, next[0]);
        ScanCartFragment cart = (ScanCartFragment) cartHost.getFragment();
        BackendRule.await(() -> ((ScanCartAdapter) PayJobsTest.find(cart.getView(), RecyclerView.class, null).getAdapter()).getData().size() == 1);
    }

    @Test
    public void unknownBarcodeGetsTheBackendsMessage() {
        ScanActivity scanner = openScanner();
        ZXingView camera = scanner.findViewById(com.sytelio.b2c.R.id.zxingview);
        assertTrue(camera.onDecoded("0000000000000"));
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未找到该条码对应的商品: 0000000000000", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
