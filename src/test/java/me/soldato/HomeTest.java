/*
 * Opens MainActivity on its default Home tab and compares it with the site. The six hot and six
 * new cards must show, in order, the first six names the API returns for its default order and for
 * act.create_time. The test then clicks a banner, a new card and both "more" titles, checking the
 * intent each one starts. Finally it reads CycleViewPager's private handler and task through
 * reflection to confirm that auto-scrolling stops when the screen is destroyed. started() consumes
 * one recorded intent per call, so each click is matched with exactly one check.
 */
package me.soldato;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import me.soldato.a.model.Activity;
import me.soldato.activity.DetailActivity;
import me.soldato.activity.ListActivity;
import me.soldato.activity.MainActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.widget.CycleViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab shows the site's banners and its hot and new rows, and opens detail and lists. */
public class HomeTest extends SiteTest {

    /**
     * Hot row card ids, left to right; index i is compared with element i of the site's list.
     */
    private static final int[] HOT = {R.id.home_act_card_hot_1, R.id.home_act_card_hot_2, R.id.home_act_card_hot_3,
            R.id.home_act_card_hot_4, R.id.home_act_card_hot_5, R.id.home_act_card_hot_6};
    private static final int[] NEW = {R.id.home_act_card_new_1, R.id.home_act_card_new_2, R.id.home_act_card_new_3,
            R.id.home_act_card_new_4, R.id.home_act_card_new_5, R.id.home_act_card_new_6};

    @Test
    public void homeShowsBannersAndBothRowsAndOpensDetailAndLists() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        ViewPager banners = main.findViewById(R.id.home_cycle_view_pager).findViewById(R.id.cycle_view_pager);
        // Each row is filled only after its own request returns, so the wait checks the last card
        // of both rows as well as the banner adapter.
        waitFor(() -> banners.getAdapter() != null && title(main, HOT[5]).length() > 0
                && title(main, NEW[5]).length() > 0);

        // Fetched only after the screen has loaded. A null order gives the hot row and
        // act.create_time gives the new row; only the first six of each are compared.
        List<Activity> hot = ApiServiceFactory.getApiService().getActivities(0, 0, null, null, null)
                .toBlocking().first().getResult().getActs();
        List<Activity> fresh = ApiServiceFactory.getApiService().getActivities(0, 0, "act.create_time", null, null)
                .toBlocking().first().getResult().getActs();
        for (int i = 0; i < 6; i++) {
            assertEquals(hot.get(i).getName(), title(main, HOT[i]));
            assertEquals(fresh.get(i).getName(), title(main, NEW[i]));
        }
        // Three banners from the site, each repeated ten times between the two wrap-around copies.
        assertEquals(32, banners.getAdapter().getCount());
        // Each page shows the site's banner image, its relative address joined to the host.
        ImageView banner = (ImageView) ((ViewGroup) banners.getChildAt(0)).getChildAt(0);
        // Waiting for the bitmap makes sure the first page and its image exist before the click is
        // sent.
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
        banners.getChildAt(0).performClick();
        assertEquals("101", started(main, DetailActivity.class).getStringExtra("EXTRA_ACT_ID"));

        main.findViewById(NEW[2]).performClick();
        // The third new card must open the third activity of the create-time list.
        assertEquals(fresh.get(2).getActId(), started(main, DetailActivity.class).getStringExtra("EXTRA_ACT_ID"));

        main.findViewById(R.id.home_title_more_hot).performClick();
        // EXTRA_ACT_ORDER is 0 for the hot row and 1 for the new row; ListTest opens the list with
        // 1 to get newest first.
        assertEquals(0, started(main, ListActivity.class).getIntExtra("EXTRA_ACT_ORDER", -1));
        main.findViewById(R.id.home_title_more_new).performClick();
        assertEquals(1, started(main, ListActivity.class).getIntExtra("EXTRA_ACT_ORDER", -1));

        // The carousel's self-rescheduling scroll ends with its screen.
        CycleViewPager carousel = main.findViewById(R.id.home_cycle_view_pager);
        Handler handler = (Handler) field("handler").get(carousel);
        Runnable task = (Runnable) field("autoScrollTask").get(carousel);
        // The task has to be queued while the screen is alive, or the assertFalse below would pass
        // without testing anything.
        assertTrue(handler.hasCallbacks(task));
        controller.pause().stop().destroy();
        assertFalse(handler.hasCallbacks(task));
    }

    /**
     * getDeclaredField sees only fields declared on CycleViewPager itself; setAccessible lets the
     * test read the private ones.
     */
    private static Field field(String name) throws Exception {
        Field field = CycleViewPager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static String title(MainActivity main, int card) {
        return ((TextView) main.findViewById(card).findViewById(R.id.text_act_name)).getText().toString();
    }

    private static Intent started(MainActivity from, Class<?> to) {
        // If the click started nothing, the intent is null, and getComponent throws and fails the
        // test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
