/*
 * Base class for the tests that run against the local site. Before each test it drops the cookies,
 * re-initialises UserManager and clears Picasso's singleton. Its static helpers log in through the
 * app's own HTTP client and open DetailActivity with a first layout before resume. They also drag
 * a WheelView by whole items and pump the main looper until a condition holds, which subclasses
 * call after anything that waits on the network.
 */
package me.soldato;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bigkoo.pickerview.lib.WheelView;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import me.soldato.activity.DetailActivity;
import me.soldato.cache.CookieStore;
import me.soldato.network.HttpClientFactory;
import me.soldato.util.UserManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stub site on this machine (TestApp starts it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {

    /**
     * Each test starts logged out: cookies of an earlier test are dropped. Picasso is made anew,
     * as the dispatcher looper of an earlier test's Picasso has ended with that test.
     */
    @Before
    public void startLoggedOut() throws Exception {
        CookieStore.getInstance().clear();
        UserManager.init();
        // Picasso keeps its instance in a private static field named singleton; setting it to null
        // through reflection makes the next use of Picasso build a new instance with a live
        // dispatcher.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /**
     * Signs in on the site's login page through the app's own client, so the session cookie lands
     * in CookieStore as LoginActivity leaves it, then waits for the profile.
     */
    public static void login(String username, String password) throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.soldato_host);
        RequestBody form = new FormBody.Builder().add("username", username).add("password", password).build();
        // The response is closed unread: only the session cookie it sets matters, and the app's
        // client keeps that cookie in CookieStore.
        HttpClientFactory.getClient().newCall(new Request.Builder().url(host + "/user/login").post(form).build())
                .execute().close();
        UserManager.getInstance().refreshUser();
        // refreshUser answers on another thread, so this polls until a user is set and fails the
        // test after 10 s.
        waitFor(() -> UserManager.getInstance().getUser() != null);
    }

    /**
     * Opens DetailActivity as on a device: laid out (first frame) before the load that onResume
     * starts is answered, since the poster is sized from the laid-out view.
     */
    public static ActivityController<DetailActivity> openDetail(Intent intent) {
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent)
                .create().start().postCreate(null).visible();
        // 100 ms of looper time lets the first layout pass run, so the view has its size before
        // resume() starts the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.resume();
    }

    /** Drags a wheel by whole items (36 sp each), as a finger would: positive brings later items. */
    public static void move(WheelView wheel, int items) {
        // The value is negative because a finger moving up brings later items into view. For
        // example, items = 2 at a scaledDensity of 2 gives dy = -2 × 36 × 2 = -144 px. 36 sp
        // matches the wheel's item height, twice its text size, while that text size is 18 sp.
        float dy = -items * 36 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and x; the single MOVE carries the whole distance,
        // so the wheel is expected to step every item in one go.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 5000 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 5000 + dy, 0));
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds: network answers arrive
     * on other threads, and Picasso hands its results over in delayed batches.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall time. Each round advances the looper's own clock by 20 ms,
        // then sleeps 20 ms of real time so that other threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws an AssertionError, so a condition that never comes true fails the test here.
        fail("condition not reached in 10 s");
    }
}
