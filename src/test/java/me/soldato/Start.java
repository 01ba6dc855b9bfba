/*
 * Starts the app as a device would and records the first screen it shows. It launches
 * LaunchActivity, lets its main looper run for one second, and builds the activity it started from
 * the recorded intent. That activity runs for three seconds of wall time and its decor view is
 * drawn into target/start.png. Native graphics mode makes the drawing produce real pixels.
 */
package me.soldato;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.soldato.activity.LaunchActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: the stub site runs, LaunchActivity is launched, the activity it
 * opens is shown and drawn to target/start.png. Run with: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends SiteTest {

    @Test
    public void start() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This relies on LaunchActivity having started an activity within that second; if it has
        // not, next is null.
        Intent next = shadowOf(launch).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        // Three seconds pass, idling 50 ms of looper time for every 50 ms slept, so that network
        // answers and image loads can land before the drawing.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = shown.getWindow().getDecorView();
        // The qualifier gives 360 by 640 dp at xhdpi's factor of 2, so the window is 720 by 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + shown.getClass().getSimpleName() + "; screen: " + out.getAbsolutePath());
    }
}
