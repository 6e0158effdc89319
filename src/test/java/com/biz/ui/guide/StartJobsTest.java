/*
 * Walks the app's start under Robolectric, with BackendRule answering its requests. The guide's
 * last page starts the launch and main screens, the consent dialog is accepted or declined, and
 * the splash closes on its own timer or on its skip box. Within the first test, the second start
 * relies on state left by the first: the consent flag in shared preferences and the cached init
 * data holding a start ad. So the steps must run in this order.
 */
package com.biz.ui.guide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.biz.ui.ViewTexts;
import com.biz.ui.login.LaunchActivity;
import com.biz.ui.main.MainActivity;
import com.biz.util.SharedPrefsUtil;
import com.sytelio.b2c.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiRequests;
import backend.BackendRule;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first run from the launcher (guide, consent, splash and its start ad) and a second start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Starts the launcher and returns the two screens it opened, MainActivity first. */
    private Intent[] startLauncher(GuideActivity guide) {
        // The guide starts LaunchActivity first and MainActivity second; the array returned swaps
        // them, so callers open index 1 as the splash and index 0 once it has finished.
        Intent top = shadowOf(guide).getNextStartedActivity();
        Intent below = shadowOf(guide).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), below.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        return new Intent[]{below, top};
    }

    @Test
    public void firstRunGuideConsentSplashThenSecondStartSkipsThem() {
        GuideActivity guide = BackendRule.open(GuideActivity.class, null);
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        // Jumping without animation and idling the looper lets the last page, which holds the
        // start text, settle before the click.
        guide.viewPager.setCurrentItem(2, false); // swiped to the last page
        BackendRule.idle();
        BackendRule.click(ViewTexts.find(guide.getWindow().getDecorView(), guide.getString(R.string.text_guide_start)));
        Intent[] opened = startLauncher(guide);
        LaunchActivity launch = BackendRule.open(LaunchActivity.class, opened[1]);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        BackendRule.click(consent.findViewById(R.id.tv_accept));
        assertFalse(consent.isShowing());
        // The flag reads true by default, so false here means the acceptance was stored; the
        // decline test checks that it stays true.
        assertFalse(SharedPrefsUtil.getBoolean2(launch, "PROTOCOL_IS_FIRST_OPEN", "PROTOCOL_IS_FIRST_OPEN", true));
        // no start ad cached yet: no skip box, and the splash closes on its one-second timer
        assertEquals(View.GONE, launch.findViewById(R.id.tv_skip).getVisibility());
        BackendRule.await(launch::isFinishing);
        MainActivity main = BackendRule.open(MainActivity.class, opened[0]);
        // the home header names the place of the location fix
        BackendRule.await(() -> ViewTexts.find(main.findViewById(R.id.viewpager), "送至：上海市附近地点1") != null);

        // the init data that MainActivity's screens fetched is cached with the stand-in's start ad
        ApiRequests.getInstance().getTitle();
        // The cache read runs on the io scheduler and maps errors to null, so the poll repeats
        // until the init data is written rather than failing on the first miss.
        BackendRule.await(() -> ApiRequests.loadCachedInit().subscribeOn(Schedulers.io()).onErrorReturn(e -> null).toBlocking().first() != null);

        GuideActivity second = BackendRule.open(GuideActivity.class, null);
        // On the second start the guide has no start button but still hands off to the same two
        // screens.
        assertNull(second.startButton);
        opened = startLauncher(second);
        int dialogs = ShadowDialog.getShownDialogs().size();
        LaunchActivity splash = BackendRule.open(LaunchActivity.class, opened[1]);
        // An unchanged count of shown dialogs means consent is not asked again.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        View skip = splash.findViewById(R.id.tv_skip);
        ImageView ad = splash.findViewById(R.id.icon_ads);
        // the ad's picture loads from the stand-in, and 跳过 N shows over it
        BackendRule.await(() -> skip.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        ViewTexts.seen(ad);
        assertEquals(splash.getString(R.string.text_skip_adert, "5"), ViewTexts.text(splash.getWindow().getDecorView(), R.id.tv_skip));
        // One second of main-looper time moves the skip countdown from 5 to 4; a click on the box
        // then finishes the splash before the count ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(splash.getString(R.string.text_skip_adert, "4"), ViewTexts.text(splash.getWindow().getDecorView(), R.id.tv_skip));
        BackendRule.click(skip);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningTheConsentLeavesTheApp() {
        LaunchActivity launch = BackendRule.open(LaunchActivity.class, null);
        BackendRule.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit));
        assertTrue(launch.isFinishing());
        // Declining sends the user to the home screen and leaves the consent flag at its default
        // of true.
        assertTrue(shadowOf(launch).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(SharedPrefsUtil.getBoolean2(launch, "PROTOCOL_IS_FIRST_OPEN", "PROTOCOL_IS_FIRST_OPEN", true));
    }
}
