package com.biz.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.biz.ui.ViewTexts;
import com.biz.ui.guide.GuideActivity;
import com.biz.ui.login.LaunchActivity;
import com.biz.ui.main.MainActivity;
import com.sytelio.b2c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import backend.BackendRule;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric plays the device. It starts the backend stand-in, launches the
 * app from its launcher as a first-run user (guide, consent) and prints what the main screen shows.
 * Not part of the test run; start it with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("b2c.api.base", server.getBaseUrl());
        // the user allows location when the system asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            System.out.println("guide: " + guide.viewPager.getAdapter().getCount() + " pages; tapping the last page's button");
            guide.viewPager.setCurrentItem(guide.viewPager.getAdapter().getCount() - 1, false);
            BackendRule.click(guide.startButton);
            Intent launch = shadowOf(guide).getNextStartedActivity();
            Intent main = shadowOf(guide).getNextStartedActivity();
            MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            Robolectric.buildActivity(LaunchActivity.class, launch).setup();
            Dialog consent = ShadowDialog.getLatestDialog();
            System.out.println("consent: " + ((TextView) consent.findViewById(R.id.tv_title)).getText() + "; accepting");
            BackendRule.click(consent.findViewById(R.id.tv_accept));
            // the splash finds the nearest store for the stand-in's location fix; the home feed then loads for it
            int[] seen = {0, 0};
            BackendRule.await(() -> {
                int now = texts(mainActivity).size();
                seen[1] = now > seen[0] ? 0 : seen[1] + 1;
                seen[0] = now;
                return seen[1] > 50;
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // let the screen draw a few frames
            System.out.println("main screen shows:");
            for (String text : texts(mainActivity)) {
                System.out.println("  " + text.replace('\n', ' '));
            }
        } finally {
            server.stop();
        }
    }

    private static Set<String> texts(Activity activity) {
        return new LinkedHashSet<>(ViewTexts.of(activity.getWindow().getDecorView()));
    }
}
