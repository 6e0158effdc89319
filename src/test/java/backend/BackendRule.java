package backend;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import app.api.UserManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in in-process on a free port, the app pointed at it through the
 * b2c.api.base setting, and a way to wait for answers that the app hands to its main thread.
 */
public class BackendRule extends ExternalResource {

    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    public BackendServer server;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("b2c.api.base", server.getBaseUrl());
        UserManager.getInstance().saveUser(null);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("b2c.api.base");
    }

    /** Logs the seed user in through the app's own login call. */
    public void login() {
        get(UserManager.loginByPassword(MOBILE, PASSWORD));
    }

    /** The first answer of an app request; its answer comes on the main thread, so the main looper runs while waiting. */
    public static <T> T get(rx.Observable<T> request) {
        java.util.concurrent.atomic.AtomicReference<Object> result = new java.util.concurrent.atomic.AtomicReference<>();
        request.first().subscribe(result::set, result::set);
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T answer = (T) result.get();
        return answer;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
