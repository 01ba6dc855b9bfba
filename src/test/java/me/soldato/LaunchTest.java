/*
 * The splash screen, after one second of main-looper time, starts MainActivity and finishes
 * itself. That intent is then used to build MainActivity, which must show four tabs. A login
 * through SiteTest's helper must leave UserManager holding alice.
 */
package me.soldato;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import me.soldato.activity.LaunchActivity;
import me.soldato.activity.MainActivity;
import me.soldato.util.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends SiteTest {

    @Test
    public void splashOpensMainWithFourTabsAndLogsInWithTheSite() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Moving the paused looper clock on by a second runs the splash's delayed start without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());

        login("alice", "alice123");
        assertEquals("alice", UserManager.getInstance().getUser().getUserName());
    }
}
