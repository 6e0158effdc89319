/*
 * Checks that a push carrying a product link brings the app forward in MainActivity, and that
 * MainActivity then starts the product screen for the link's productCode. One test hands a JSON
 * payload to the Getui push manager, which must queue GetuiIntentService, and runs that service
 * itself. The other hands the same payload to JPush as an opened notification. Both then read the
 * next activity the application started, so that check must come before anything else starts one.
 */
package com.biz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.biz.ui.main.MainActivity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.igexin.sdk.PushManager;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import backend.BackendRule;
import cn.jpush.android.api.JPushInterface;

/** A push (Getui pass-through message, or a tapped JPush notification) opens the screen its URL names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private String productLink() {
        return app.getString(R.string.scheme_host) + "/productDetail?productCode=P001";
    }

    /** The app comes forward in MainActivity with the link, and MainActivity opens the screen it names. */
    private void assertOpensProductDetail() {
        // Idling first lets posted work start MainActivity before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Uri.parse(productLink()), main.getData());
        // MainActivity is built from the very intent the push started, so the link is its data;
        // the idle after it lets it start the named screen.
        ActivityController<MainActivity> controller = BackendRule.build(MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("P001", screen.getData().getQueryParameter("productCode"));
        controller.pause().stop().destroy();
    }

    @Test
    public void getuiPassThroughMessageOpensTheScreenItsUrlNames() {
        String payload = "{\"url\":\"" + productLink() + "\"}";
        assertTrue(PushManager.deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
        // Robolectric records started services without running them, so the test creates and
        // starts this one itself, with flags 0 and start id 1.
        Intent message = shadowOf(app).getNextStartedService();
        assertEquals(GetuiIntentService.class.getName(), message.getComponent().getClassName());
        Robolectric.buildService(GetuiIntentService.class, message).create().startCommand(0, 1);

        assertOpensProductDetail();
    }

    @Test
    public void openedJpushNotificationOpensTheScreenItsUrlNames() {
        JPushInterface.deliverNotificationOpened(app, "{\"url\":\"" + productLink() + "\"}");
        assertOpensProductDetail();
    }
}
