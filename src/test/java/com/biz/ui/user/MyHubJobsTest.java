/*
 * Exercises MainActivity's My tab against the backend rule. One test checks the logged-out banner,
 * the counts and names after login, and the activity each entry starts. The other covers the daily
 * sign-in: the sign label's link is fed back into MainActivity as a new intent, which opens the
 * calendar dialog. The test then checks the points against the backend before and after signing
 * and after claiming a gift. The helpers share the application's started-activity queue, so each
 * one clears it before a click and reads the next entry afterwards.
 */
package com.biz.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.biz.base.ParentActivity;
import com.biz.ui.ViewTexts;
import com.biz.ui.login.LoginActivity;
import com.biz.ui.main.MainActivity;
import com.biz.ui.user.coupon.CouponTabActivity;
import com.biz.ui.user.wallet.WalletActivity;
import com.biz.ui.user.message.MessageCenterActivity;
import com.biz.ui.user.settings.SettingsActivity;
import com.biz.ui.user.sign.DialogCalenderFragment;
import com.biz.widget.BottomNavigationViewEx;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.sytelio.b2c.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import app.api.UserManager;
import backend.BackendRule;
import android.net.Uri;
import com.biz.ui.order.list.OrderTabActivity;
import com.biz.ui.user.integral.IntegralMallActivity;
import java.time.Duration;

/** The "My" tab shows the logged-in user's counts and its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyHubJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Clears the queue first so that an activity started earlier is not mistaken for this click's.
     * Fails with "nothing opened" if the click starts nothing, otherwise returns the started
     * component's class name.
     */
    private static String opened(View entry) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BackendRule.click(entry);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next.getComponent().getClassName();
    }

    /** Taps the My tab in the main screen's bottom navigation. */
    public static void tapMyTab(MainActivity main) {
        // Item index 3 is the fourth view of the bottom navigation, the My tab. The view id comes
        // from the com.biz.http R class, not the app's.
        BackendRule.click(((BottomNavigationViewEx) main.findViewById(com.biz.http.R.id.design_navigation_view)).getBottomNavigationItemViews()[3]);
    }

    /** MainActivity on its My tab, for a user whose delivery location and store are known (no location prompt over the tabs). */
    private static UserNewFragment openMyTab(ActivityController<MainActivity> controller) {
        // Saving a fixed location and picking a store before setup keeps the location prompt from
        // covering the tabs. The order matters: both must be in place before controller.setup()
        // creates the activity.
        UserManager.getInstance().saveLocation(true, 31.2304, 121.4737);
        BackendRule.atStore();
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        tapMyTab(controller.get());
        // Returns the first UserNewFragment attached after the tap, and fails if the tap left none
        // attached.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserNewFragment) {
                return (UserNewFragment) f;
            }
        }
        throw new AssertionError("no My tab");
    }

    @Test
    public void myTabShowsTheUsersCountsAndOpensItsEntries() {
        // The activity is built but not set up, so openMyTab can seed the location and store
        // before the first lifecycle pass.
        ActivityController<MainActivity> controller = BackendRule.build(MainActivity.class, null);
        UserNewFragment my = openMyTab(controller);
        View view = my.getView();
        assertNotNull(ViewTexts.find(view, "注册立享58元新人礼券"));
        backend.login();
        controller.pause().resume(); // back from the login screen
        // The expected count is read from the user info the login loaded, so the check follows the
        // seed data rather than a fixed number.
        String couponCount = String.valueOf(UserManager.getInstance().getUserInfo().couponQuantity);
        // The search is limited to coupon_layout so that the same digits elsewhere on the tab
        // cannot satisfy the wait.
        BackendRule.await(() -> ViewTexts.find(view.findViewById(R.id.coupon_layout), couponCount) != null);
        assertEquals(UserManager.getInstance().getUserInfo().nickName, ViewTexts.text(view, R.id.tv_phone));
        assertNull(ViewTexts.find(view, "注册立享58元新人礼券"));
        // the invite banner (the stand-in's personal-centre advert) and the VIP-service blocks of the user info
        BackendRule.await(() -> my.inviteViewHolder.itemView.getVisibility() == View.VISIBLE && ViewTexts.find(view, "积分商城") != null);
        assertEquals(View.VISIBLE, my.inviteViewHolder.mBanner.getVisibility());

        assertEquals(MessageCenterActivity.class.getName(), opened(view.findViewById(R.id.iv_message)));
        assertEquals(SettingsActivity.class.getName(), opened(view.findViewById(R.id.iv_settings)));
        assertEquals(UserInfoActivity.class.getName(), opened(view.findViewById(R.id.userinfo_layout)));
        assertEquals(CouponTabActivity.class.getName(), opened(view.findViewById(R.id.coupon_layout)));
        assertEquals(WalletActivity.class.getName(), opened(view.findViewById(R.id.e_wallet_layout)));
        assertEquals(OrderTabActivity.class.getName(), opened(view.findViewById(R.id.tv_all_order)));
        // The 积分商城 label itself is not the clickable entry; its parent is the view that carries
        // the click.
        assertEquals(IntegralMallActivity.class.getName(), opened((View) ViewTexts.find(view, "积分商城").getParent()));
        // back on the My tab from 积分商城, with nothing added to the cart: no toast
        ShadowToast.reset();
        // A full stop and restart cycle runs the tab's return-to-screen path. settle() then lets
        // any queued toast appear before the null check.
        controller.pause().stop().restart().start().resume();
        BackendRule.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    private static int points() {
        // Asks the backend for the user-centre info and parses its point string; a non-numeric
        // value would throw NumberFormatException.
        return Integer.parseInt(BackendRule.get(UserManager.getUserCenterInfo()).data.point);
    }

    /** Taps the My tab's sign label: its link reaches MainActivity, which opens the calendar over the tabs. */
    private static DialogCalenderFragment signIn(ActivityController<MainActivity> controller, TextView label) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BackendRule.click(label);
        // Robolectric does not deliver the link the label starts, so it is handed to MainActivity
        // as a new intent. The 200 ms idle gives the dialog time to be added.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Null if no calendar dialog was added under its simple class name; the caller's first use
        // of it would then fail.
        return (DialogCalenderFragment) controller.get().getSupportFragmentManager().findFragmentByTag(DialogCalenderFragment.class.getSimpleName());
    }

    /** The calendar's title for the month of the China date. */
    private static String month(Calendar chinaDay) {
        // Calendar.MONTH is zero-based, hence the +1, and %02d pads the month, so a MONTH of 4 is
        // written as 05.
        return String.format("%d年%02d月", chinaDay.get(Calendar.YEAR), chinaDay.get(Calendar.MONTH) + 1);
    }

    /** Whether the calendar marks the China date. */
    private static boolean marked(DialogCalenderFragment calendar, Calendar chinaDay) {
        // A day counts as marked when the calendar view holds at least one event at that date's
        // millisecond time.
        return !((CompactCalendarView) calendar.getView().findViewById(R.id.compactcalendar_view)).getEvents(chinaDay.getTimeInMillis()).isEmpty();
    }

    /** The daily sign-in from the My tab's label: the calendar, signing once a day, the sign gifts. */
    @Test
    public void signLabelSignsInOnceADayAndTheGiftsAreReceived() {
        backend.login();
        ActivityController<MainActivity> controller = BackendRule.build(MainActivity.class, null);
        View view = openMyTab(controller).getView();
        BackendRule.await(() -> ViewTexts.find(view, "签到领积分") != null);
        TextView label = view.findViewById(R.id.tv_sign);
        // The points are taken before any sign-in, so the later checks compare differences and do
        // not depend on the seed total.
        int before = points();

        DialogCalenderFragment calendar = signIn(controller, label);
        BackendRule.await(() -> ViewTexts.find(calendar.getView(), "累计签到6天") != null);
        assertEquals("连续签到3天", ViewTexts.text(calendar.getView(), R.id.success_days));
        // Signing in adds 5 points. Together with the 50-point gift claimed below, the total rises
        // by 55.
        assertEquals(before + 5, points());
        // Today's date in GMT+8, so the expected title and marked days match the China date
        // whatever zone the test JVM runs in.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        assertEquals(month(day), ViewTexts.text(calendar.getView(), R.id.title));
        int month = day.get(Calendar.MONTH);
        // Walks back at most three days, today included, and stops early if it crosses into the
        // previous month, which this page does not show. For example, on the 2nd only the 2nd and
        // the 1st are checked.
        for (int i = 0; i < 3 && day.get(Calendar.MONTH) == month; i++, day.add(Calendar.DAY_OF_MONTH, -1)) {
            assertTrue(marked(calendar, day));
        }
        // the previous month: a day tapped there loads its signed days (the seed's 8th to 10th)
        BackendRule.click(calendar.getView().findViewById(R.id.prev_button));
        CompactCalendarView grid = calendar.getView().findViewById(R.id.compactcalendar_view);
        Calendar first = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        first.setTime(grid.getFirstDayOfCurrentMonth());
        assertEquals(month(first), ViewTexts.text(calendar.getView(), R.id.title));
        // Maps the first day's weekday to a Monday-first column and adds two weeks. If the first
        // is a Sunday (DAY_OF_WEEK 1), (1+5)%7 gives 6, so the cell is 20. If it is a Monday (2),
        // 7%7 gives 0, so the cell is 14.
        int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 14; // the 15th
        // The grid height is split into seven rows: a weekday header row plus six week rows.
        float w = grid.getWidth() / 7f, h = grid.getHeight() / 7f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // x is the centre of the column. y adds 1.5 rows to skip the header and reach the
            // row's centre, so cell 20 is touched at 6.5w, 3.5h. Only a down and an up are sent,
            // as a tap.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 7 + 0.5f) * w, (cell / 7 + 1.5f) * h, 0));
        }
        // The 9th falls inside the seeded run of signed days, so it becomes marked once the tapped
        // month's data has loaded.
        first.set(Calendar.DAY_OF_MONTH, 9);
        BackendRule.await(() -> marked(calendar, first));

        // the gifts: one received adds its points, shows the pop-up and reads 已领取
        BackendRule.click(calendar.getView().findViewById(R.id.button));
        // The gift button starts an activity for a result on MainActivity; the test opens the
        // ParentActivity from that recorded intent.
        ParentActivity gifts = BackendRule.open(ParentActivity.class, shadowOf(controller.get()).getNextStartedActivityForResult().intent);
        BackendRule.await(() -> ViewTexts.find(gifts.getWindow().getDecorView(), "签到礼包：50积分") != null);
        View row = (View) ViewTexts.find(gifts.getWindow().getDecorView(), "签到礼包：50积分").getParent();
        BackendRule.click(row.findViewById(R.id.btn_get_gift));
        // The success pop-up is found by its fragment tag on the gifts screen.
        BackendRule.await(() -> gifts.getSupportFragmentManager().findFragmentByTag("SignSuccessFragment") != null);
        assertEquals(before + 55, points());
        BackendRule.await(() -> ViewTexts.find(gifts.getWindow().getDecorView(), "已领取") != null);

        // signed today: the My tab's label says so, and signing again adds no points
        BackendRule.click(calendar.getView().findViewById(R.id.dismiss_button));
        // Dismissing the calendar leaves the My tab, whose label must switch to 已签到 for today.
        BackendRule.await(() -> ViewTexts.find(view, "已签到") != null);
        DialogCalenderFragment again = signIn(controller, label);
        BackendRule.await(() -> ViewTexts.find(again.getView(), "累计签到6天") != null);
        // A second sign-in on the same day leaves the points unchanged.
        assertEquals(before + 55, points());

        // logged out, the sign link asks for login first
        UserManager.getInstance().logout();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The deep link carries needLogin=true; with the user logged out, MainActivity must start
        // LoginActivity instead of the calendar.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tcjk://app/sign?needLogin=true")));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
