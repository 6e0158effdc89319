/*
 * Robolectric test of the product detail share flow. It opens the detail screen from a deep link,
 * opens the share sheet, and checks the channels the sheet lists and the share content held in the
 * view model. It then taps WeChat and QQ, and each fails to share in its own way.
 */
package com.biz.ui.product.detail;

import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.model.entity.ShareEntity;
import com.biz.ui.bottomsheet.ShareItem;
import com.biz.util.UrlOpener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendRule;
import java.util.Arrays;

/** Product detail's share button fetches the share content and offers WeChat and QQ. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * ShadowDialog is reset so getLatestDialog cannot return an earlier sheet. The helper is
     * called twice because tapping WeChat closes the first sheet.
     */
    private BottomSheetDialog openShareSheet(ProductDetailActivity activity) {
        ShadowDialog.reset();
        BackendRule.click(activity.findViewById(R.id.iv_share));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareSheetOffersWechatAndQqWithTheBackendsShareContent() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // UrlOpener turns the scheme_host link into an activity intent. The test takes that intent
        // from the shadow application and opens it with BackendRule.
        UrlOpener.open(app, app.getString(R.string.scheme_host) + "/productDetail?productCode=P001");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ProductDetailActivity activity = BackendRule.open(ProductDetailActivity.class, intent);
        // Draining the main looper lets the screen's startup work run before the share button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        BottomSheetDialog sheet = openShareSheet(activity);
        RecyclerView list = Orders.list(sheet.getWindow().getDecorView());
        List<String> channels = new ArrayList<>();
        // The adapter's data items are ShareItems, and their texts are collected in display order.
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            channels.add(((ShareItem) item).text);
        }
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ", "QQ空间"), channels);

        // The share content is read from the activity's view model, stored under its class name,
        // after the share button has loaded it.
        ShareEntity share = new ViewModelProvider(activity).get(ProductDetailViewModel.class.getName(), ProductDetailViewModel.class).getShareLiveData().getValue();
        assertEquals("青岛啤酒经典 500ml", share.name);
        assertEquals("青岛啤酒经典 门店直发", share.desc);
        // Only the scheme and the product query are fixed. The URL itself is the failure message.
        assertTrue(share.url, share.url.startsWith("http://") && share.url.endsWith("?productCode=P001"));

        // no WeChat app here: the real open SDK finds none and the sheet says so
        Orders.tap(sheet, "微信好友");
        assertEquals(activity.getString(R.string.text_wechat_not_installed_uia), ShadowToast.getTextOfLatestToast());
        // A failed WeChat share also closes the sheet.
        assertTrue(!sheet.isShowing());

        // QQ goes to its stand-in, which finds no QQ app: the share fails
        Orders.tap(openShareSheet(activity), "QQ");
        // The QQ failure toast arrives asynchronously, so it is awaited rather than asserted at
        // once.
        BackendRule.await(() -> activity.getString(R.string.text_share_failed_uia).equals(ShadowToast.getTextOfLatestToast()));
    }
}
