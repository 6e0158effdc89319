package backend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import de.greenrobot.event.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.time.ZoneOffset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.api.ApiRequests;
import app.api.UserManager;
import com.biz.base.ParentActivity;
import com.biz.model.dao.DatabaseHelper;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.ViewTexts;
import com.biz.util.DateUtils;
import com.biz.ui.cart.CartManager;
import rx.Observable;
import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.baidu.location.LocationClient;
import com.sytelio.b2c.R;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in in-process on a free port, the app pointed at it through the
 * b2c.api.base setting, and a way to wait for answers that the app hands to its main thread.
 * The app's io scheduler (where it sends its requests) is one that counts its actions, so that settle()
 * knows when no request is in flight.
 */
public class BackendRule extends ExternalResource {

    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    public BackendServer server;

    /** The app's io actions that are queued or running: a request counts until it has handed its answer on. */
    private static final AtomicInteger IO_ACTIONS = new AtomicInteger();
    private static final ExecutorService IO_THREADS = Executors.newCachedThreadPool();
    private static final Scheduler IO = Schedulers.from(action -> {
        IO_ACTIONS.incrementAndGet();
        IO_THREADS.execute(() -> {
            try {
                action.run();
            } finally {
                IO_ACTIONS.decrementAndGet();
            }
        });
    });

    /** The JVM's zone at the start, which localTime() changes. */
    private final TimeZone zone = TimeZone.getDefault();

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(0);
        RxJavaHooks.setOnIOScheduler(io -> IO);
        System.setProperty("b2c.api.base", server.getBaseUrl());
        // the app's singletons start afresh, as in a new app process (Robolectric keeps statics between tests)
        for (Class<?> type : new Class<?>[]{UserManager.class, ApiRequests.class, CartManager.class, DatabaseHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserManager.getInstance().saveUser(null);
        // no location or store left from an earlier test
        UserManager.getInstance().saveLocation(false, 0, 0);
        UserManager.getInstance().setDepot(null);
        UserManager.getInstance().setAddress(null);
    }

    @Override
    protected void after() {
        // the answers still on their way land while their screens are open, then the screens close; the requests
        // their closing sent may finish, but nothing more runs on the main looper (a closed screen's delayed work
        // would find its fragment gone), and what they hand it goes with this test's looper
        settle();
        closeActivities();
        long end = System.currentTimeMillis() + 30_000;
        while (IO_ACTIONS.get() > 0 && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(20_000_000);
        }
        server.stop();
        TimeZone.setDefault(zone);
        System.clearProperty("b2c.api.base");
        System.clearProperty(LocationClient.FIX_PROPERTY);
        // a fresh default bus for the next test: screens that a test left open (and their sticky events)
        // would otherwise still get its events
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The seed user's record in the stand-in's state, for tests that set it up. */
    public JsonObject seedUser() {
        return server.db.byMobile(MOBILE).user;
    }

    /** The last SMS code that the stand-in sent to the mobile. */
    public String smsCode(String mobile) {
        return server.db.smsCodes.get(mobile);
    }

    /** Puts the local clock at hour:minute now (by the zone it reads) and the stand-in's store hours on that day, so a store's
     * hours don't hang on when the test runs; the zone goes back after the test. */
    public void localTime(int hour, int minute) {
        long now = System.currentTimeMillis();
        int offset = (int) Math.floorMod((hour * 60 + minute) * 60 - now / 1000 % 86400 + 43200, 86400) - 43200;
        TimeZone.setDefault(new SimpleTimeZone(offset * 1000, "GMT" + ZoneOffset.ofTotalSeconds(offset).getId()));
        for (JsonElement e : server.db.seed.getAsJsonArray("depots")) {
            JsonObject d = e.getAsJsonObject();
            for (String k : new String[]{"beginBusiness", "endBusiness"}) {
                d.addProperty(k + "Ts", DateUtils.parse(DateUtils.format(now, "yyyy-MM-dd ") + d.get(k).getAsString(), "yyyy-MM-dd HH:mm"));
            }
        }
    }

    /** Drops every login token the stand-in holds: its next answers to the app say logged out. */
    public void dropTokens() {
        server.db.tokens.clear();
    }

    /** Logs the seed user in through the app's own login call. */
    public static void login() {
        UserManager.loginByPassword(MOBILE, PASSWORD).subscribe(json -> { }, e -> { });
        settle();
        if (!UserManager.getInstance().isLoggedIn()) {
            throw new AssertionError("login failed");
        }
    }

    /**
     * The first answer of an app request. The app hands answers to the main thread, so this runs
     * the main looper while it waits (toBlocking() on the main thread would wait forever).
     */
    public static <T> T get(Observable<T> request) {
        Object[] out = new Object[2];
        boolean[] done = {false};
        request.first().subscribe(v -> {
            out[0] = v;
            done[0] = true;
        }, e -> {
            out[1] = e;
            done[0] = true;
        });
        await(() -> done[0]);
        if (out[1] != null) {
            throw new AssertionError((Throwable) out[1]);
        }
        @SuppressWarnings("unchecked") T value = (T) out[0];
        return value;
    }

    /** Chooses the seed store D001, as the launch does once it finds one. */
    public static void atStore() {
        DepotEntity depot = new DepotEntity();
        depot.depotCode = "D001";
        UserManager.getInstance().setDepot(depot);
    }

    /** Opens the ParentActivity screen that the app started last. */
    public static ParentActivity openNext() {
        return open(ParentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts an activity as the system would (created, started, resumed); after() destroys it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return build(type, intent).setup().get();
    }

    /** An activity's controller for a test that steps its life itself; after() destroys it. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        return controller;
    }

    /** Destroys the activities open() started, so their screens leave the shared buses and singletons. */
    private static void closeActivities() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                if (!OPENED.get(i).get().isDestroyed()) {
                    OPENED.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // a screen that already finished itself
            }
        }
        OPENED.clear();
    }

    /**
     * Clicks a view as a user would: first waits out the half second (real time) in which the app's
     * click streams drop a repeated click, then taps the view if a user can see it there (ViewTexts.seen) and it
     * is enabled (a user's tap on a disabled view does nothing), then waits until the requests it sent have been
     * answered (settle).
     */
    public static void click(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        if (!ViewTexts.seen(view).isEnabled()) throw new AssertionError("a user's tap does nothing on disabled " + ViewTexts.name(view));
        view.performClick();
        settle();
    }

    /**
     * Taps the middle of a view as a finger does: the touch goes to the window, which hands it to the view there
     * that takes taps (the view itself, or the row of a view that lets taps through); then settles.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        ViewTexts.seen(view).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        settle();
    }

    /** The fragment that a ParentActivity shows as its screen. */
    public static Fragment hosted(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.frame_holder);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until no request to the stand-in is in flight and nothing is due on the main looper
     * (the answers have landed, and the requests they led to as well); fails after thirty seconds.
     */
    public static void settle() {
        await(() -> IO_ACTIONS.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
