/*
 * Robolectric test of the detail screen for activity 108. It compares the shown title, counts,
 * times, status and member count with the site's own detail, and checks the share poster. It then
 * opens the body image in ImageBrowseActivity and closes the viewer with a tap, and checks that
 * the reload on resume shows the body only once. The text helper reads a TextView by id.
 */
package me.soldato;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;

import me.soldato.a.model.ActivityDetail;
import me.soldato.activity.DetailActivity;
import me.soldato.activity.ImageBrowseActivity;
import me.soldato.network.ApiServiceFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen shows the site's activity, and a body image opens the image viewer. */
public class DetailTest extends SiteTest {

    @Test
    public void detailShowsTheActivityAndOpensBodyImage() {
        // Read before the screen loads, so the screen's own visit makes its view count one higher.
        ActivityDetail site = ApiServiceFactory.getApiService().getActivityDetail("108").toBlocking().first().getMainInfo();
        ActivityController<DetailActivity> controller = openDetail(new Intent().putExtra("EXTRA_ACT_ID", "108"));
        DetailActivity detail = controller.get();
        ViewGroup body = detail.findViewById(R.id.detail_act_body);
        // Body views appear only after the detail has arrived.
        waitFor(() -> body.getChildCount() > 0);

        // Times are shown as month/day hour:minute, for example 05/20 08:30.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        assertEquals("周末登山徒步", text(detail, R.id.text_detail_title));
        assertEquals("户外协会", text(detail, R.id.text_detail_source));
        // The site counts this visit too.
        assertEquals(String.valueOf(site.getViewCount() + 1), text(detail, R.id.text_detail_viewed_num));
        assertEquals(String.valueOf(site.getLikeCount()), text(detail, R.id.text_detail_like_num));
        assertEquals(format.format(site.getStartTime()), text(detail, R.id.text_detail_start_time));
        assertEquals(format.format(site.getEndTime()), text(detail, R.id.text_detail_end_time));
        assertEquals(format.format(site.getSignStartTime()), text(detail, R.id.text_detail_enroll_time));
        // Sign-up closed, not started: status 2.
        assertEquals("未开始", text(detail, R.id.text_detail_status));
        // The status background is a GradientDrawable tinted with the before-sign colour.
        assertEquals(detail.getResources().getColor(R.color.colorActTimeStatusBeforeSign),
                ((GradientDrawable) detail.findViewById(R.id.text_detail_status).getBackground()).getColor().getDefaultColor());
        assertEquals("南门集合", text(detail, R.id.text_detail_location));
        assertEquals(site.getMemberCount() + "/30", text(detail, R.id.text_detail_member));
        // Opened without a poster address, share takes the loaded activity's poster.
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        // Item 0 of the toolbar starts the share screen, and its intent carries the poster
        // address.
        assertEquals(site.getPhotoLink(), shadowOf(detail).getNextStartedActivity().getStringExtra("SHARE_POSTER_URL"));
        ImageView poster = detail.findViewById(R.id.image_poster);
        // Picasso hands its results over in batches, 200 ms apart on the (fake) clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return poster.getDrawable() != null;
        });

        // Body: its text, the image, the location line (and the renderer's empty closing text).
        assertEquals(4, body.getChildCount());
        assertTrue(((TextView) body.getChildAt(0)).getText().toString().startsWith("全程约十二公里"));
        assertTrue(((TextView) body.getChildAt(2)).getText().toString().startsWith("地点：南门集合"));
        // Child 1 is the image; clicking it opens the viewer with the image's full address.
        body.getChildAt(1).performClick();
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(detail.getString(R.string.soldato_host) + "/img/body/108.png", browse.getStringExtra("EXTRA_URL"));

        // With the image shown, a tap on the black area below it closes the viewer.
        ImageBrowseActivity viewer = Robolectric.buildActivity(ImageBrowseActivity.class, browse).setup().visible().get();
        ImageView photo = viewer.findViewById(R.id.photo_browse);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() != null;
        });
        View window = viewer.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, 10 px from the left and bottom edges, form one short tap.
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, window.getHeight() - 10, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, window.getHeight() - 10, 0));
        // Runs the queued tap handling before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());

        // Back on the detail, which reloads on resume: the body is shown once, not twice.
        controller.pause().resume();
        // The second screen load counts another view, so the count is the site's plus 2.
        waitFor(() -> text(detail, R.id.text_detail_viewed_num).equals(String.valueOf(site.getViewCount() + 2)));
        // The reload must clear the old body views first, or there would be 8 children.
        assertEquals(4, body.getChildCount());
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
