package backend;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.UserManager;
import rx.Observable;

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
        // no location or store left from an earlier test
        UserManager.getInstance().saveLocation(false, 0, 0);
        UserManager.getInstance().setDepot(null);
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("b2c.api.base");
    }

    /** The seed user's record in the stand-in's state, for tests that set it up. */
    public JsonObject seedUser() {
        return server.db.byMobile(MOBILE).user;
    }

    /** The last SMS code that the stand-in sent to the mobile. */
    public String smsCode(String mobile) {
        return server.db.smsCodes.get(mobile);
    }

    /** Logs the seed user in through the app's own login call. */
    public void login() {
        AtomicBoolean answered = new AtomicBoolean();
        // the answer comes on the main thread, so wait by running the main looper, not by blocking it
        UserManager.loginByPassword(MOBILE, PASSWORD).subscribe(json -> answered.set(true), e -> answered.set(true));
        await(answered::get);
        if (!UserManager.getInstance().isLoggedIn()) {
            throw new AssertionError("login failed");
        }
    }

    /** The first answer of one of the app's requests, waited for on the main looper. */
    public static <T> T call(Observable<T> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.subscribe(answer::set, answer::set);
        await(() -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        @SuppressWarnings("unchecked") T t = (T) answer.get();
        return t;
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
