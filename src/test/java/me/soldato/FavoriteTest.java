/*
 * Checks the detail screen's favourite button against the site. While logged out, a tap only shows
 * a login toast. Once logged in, each tap toggles the label between 收藏 and 已收藏 and switches the
 * icon to match. The site's favourite count and favourite ids must move in step with each tap, and
 * both are read back with blocking calls through the app's ApiService.
 */
package me.soldato;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import me.soldato.a.model.Activity;
import me.soldato.activity.DetailActivity;
import me.soldato.network.ApiServiceFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteTest extends SiteTest {

    @Test
    public void favouriteFollowsTheSiteAndNeedsLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EXTRA_ACT_ID", "113");
        ActivityController<DetailActivity> controller = openDetail(intent);
        DetailActivity detail = controller.get();
        TextView title = detail.findViewById(R.id.text_detail_title);
        TextView label = detail.findViewById(R.id.text_add_favorite);
        // The title is the first sign that detail 113 has loaded from the site.
        waitFor(() -> "篮球联赛决赛".contentEquals(title.getText()));

        // Logged out: the login reminder, and nothing changes.
        detail.findViewById(R.id.button_add_favorite).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", label.getText().toString());

        login("carol", "carol123");
        // Clearing the label first makes the wait below see the value written after resume, not
        // the one left from before login.
        label.setText("");
        controller.pause().resume();
        waitFor(() -> "收藏".contentEquals(label.getText()));
        // The count is taken after login and before any tap, so the checks that follow are
        // relative to whatever carol already had.
        int before = favouriteCount();

        detail.findViewById(R.id.button_add_favorite).performClick();
        waitFor(() -> "已收藏".contentEquals(label.getText()) && showsIcon(detail, R.drawable.favored));
        assertEquals(before + 1, favouriteCount());
        assertTrue(favouriteIds().contains("113"));

        // The second tap removes the favourite again, so the count returns to its starting value.
        detail.findViewById(R.id.button_add_favorite).performClick();
        waitFor(() -> "收藏".contentEquals(label.getText()) && showsIcon(detail, R.drawable.favor));
        assertEquals(before, favouriteCount());
        assertTrue(!favouriteIds().contains("113"));
    }

    /** Picasso hands its results to the main thread in batches 200 ms apart, so the clock moves on. */
    private static boolean showsIcon(DetailActivity detail, int drawableId) {
        // showsIcon runs inside waitFor, so every poll moves the paused clock on by 250 ms, past
        // one 200 ms batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Drawable d = ((ImageView) detail.findViewById(R.id.image_add_favorite)).getDrawable();
        // getCreatedFromResId names the resource the bitmap was decoded from, which tells favor
        // and favored apart without comparing pixels.
        return d instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId() == drawableId;
    }

    private static int favouriteCount() {
        return ApiServiceFactory.getApiService().getUserStats().toBlocking().first()
                .getResult().getFavoriteCount();
    }

    private static java.util.List<String> favouriteIds() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Activity act : ApiServiceFactory.getApiService().getFavoriteActivities(100, 0).toBlocking().first().getActs()) {
            ids.add(act.getActId());
        }
        return ids;
    }
}
