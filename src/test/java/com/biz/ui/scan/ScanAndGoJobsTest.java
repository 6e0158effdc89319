package com.biz.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.biz.base.ParentActivity;
import com.biz.ui.cart.scan.ScanCartAdapter;
import com.biz.ui.cart.scan.ScanCartFragment;
import com.biz.ui.ViewTexts;
import com.biz.ui.home.PromotionJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import backend.Orders;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.sytelio.b2c.R;

/** Scan and go from its home icon, known barcodes go into the scan cart (Room), which lists and counts them; an unknown one is refused. */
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

    /** Hands the code to the scanner's camera and opens the scan cart it goes on to. */
    public static ScanCartFragment scanInto(ScanActivity scanner, String code) {
        ZXingView camera = scanner.findViewById(R.id.zxingview);
        assertTrue(camera.onDecoded(code));
        Intent[] next = new Intent[1];
        BackendRule.await(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null);
        assertEquals(ScanCartFragment.class.getName(), next[0].getStringExtra(ParentActivity.KEY_FRAGMENT));
        assertTrue(scanner.isFinishing());
        return (ScanCartFragment) BackendRule.hosted(BackendRule.open(ParentActivity.class, next[0]));
    }

    /** The scan cart's lines, once its settle button counts them. */
    public static void awaitLines(ScanCartFragment cart, int lines) {
        BackendRule.await(() -> ((ScanCartAdapter) Orders.list(cart.getView()).getAdapter()).getData().size() == lines
                && ViewTexts.shows(cart.getView(), "结算（" + lines + "）"));
    }

    @Test
    public void homeIconOpensTheScannerWhoseBarcodesFillTheScanCart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        backend.login();
        ScanCartFragment cart = scanInto((ScanActivity) PromotionJobsTest.openFromHomeIcon("扫码购", ScanActivity.class), "6901035603478");
        awaitLines(cart, 1);
        assertTrue(ViewTexts.shows(cart.getView(), "青岛啤酒经典 500ml"));

        // the store row lists the nearby stores with their address, distance and hours, and one can be chosen
        BackendRule.click((View) ViewTexts.find(cart.getView(), "请选择门店").getParent());
        BackendRule.await(() -> cart.getActivity().getSupportFragmentManager().findFragmentByTag("ShopAddressFragment") != null);
        View stores = cart.getActivity().getSupportFragmentManager().findFragmentByTag("ShopAddressFragment").getView();
        assertTrue(ViewTexts.laidOut(stores).contains("上海陆家嘴店|约2.7km|45分钟送达|"));
        BackendRule.click((View) ViewTexts.find(stores, "上海陆家嘴店").getParent());
        BackendRule.await(() -> ViewTexts.shows(cart.getView(), "上海陆家嘴店"));

        // 继续扫码 opens the scanner again, and the next code joins the cart
        BackendRule.click(ViewTexts.find(cart.getView(), "继续扫码"));
        Intent again = shadowOf(cart.getActivity()).getNextStartedActivity();
        awaitLines(scanInto(BackendRule.open(ScanActivity.class, again), "6901035605335"), 2);
    }

    @Test
    public void unknownBarcodeGetsTheBackendsMessage() {
        ScanActivity scanner = openScanner();
        ZXingView camera = scanner.findViewById(R.id.zxingview);
        assertTrue(camera.onDecoded("0000000000000"));
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未找到该条码对应的商品: 0000000000000", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
