/*
 * Robolectric test of the user-centre tab against the site. It checks the logged-out card, then
 * logs in, sets a known favourite state through the API, and compares the counts and list buttons
 * on screen with the site's stats. The helpers read a TextView's text, or click a view and capture
 * the activity it started.
 */
package me.soldato;

import android.content.Intent;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.soldato.a.model.HomeData;
import me.soldato.a.response.ResultResponse;
import me.soldato.activity.ListActivity;
import me.soldato.activity.LoginActivity;
import me.soldato.activity.MainActivity;
import me.soldato.api.ActivityApi;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.App;
import me.soldato.util.FavoriteChangedEvent;
import me.soldato.util.ReminderManager;
import me.soldato.util.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CenterTest extends SiteTest {

    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // Null when the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void userCardCountsAndListButtonsFollowTheLogin() throws Exception {
        // The extra current_tab 3 opens MainActivity on the tab whose views this test reads.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(App.getContext(), MainActivity.class).putExtra("current_tab", 3)).setup().get();
        assertEquals("未登录", text(R.id.text_username));
        assertEquals(LoginActivity.class.getName(), tap(R.id.layout_user_card).getComponent().getClassName());
        // While logged out, a list button starts nothing and shows the unlogined reminder toast
        // instead.
        assertNull(tap(R.id.button_act_attended));
        assertEquals(main.getString(R.string.unlogined_reminder), ShadowToast.getTextOfLatestToast());

        // Reminders are kept on the device, so these two still count after login and give the 2
        // checked below.
        new ReminderManager().addReminder("103");
        new ReminderManager().addReminder("108");
        login("bob", "bob123");
        // The screen hears of the user once the site's profile has arrived.
        assertEquals("bob", text(R.id.text_jaccount));
        ActivityApi api = ApiServiceFactory.getApiService();
        // Removing 113 first gives a known favourite state for the count checked later.
        api.removeFavorite("113").toBlocking().first();
        HomeData stats = ((ResultResponse) api.getUserStats().toBlocking().first()).getResult();
        // Logging in again as the same user makes the screen fetch its counts again, which the
        // wait below observes.
        UserManager.getInstance().login(UserManager.getInstance().getUser());
        waitFor(() -> text(R.id.text_attended_count).equals(stats.getAttendedCount().toString()));
        assertEquals("bob", text(R.id.text_jaccount));
        assertEquals(stats.getFavoriteCount().toString(), text(R.id.text_my_favor_count));
        assertEquals(stats.getCreatedCount().toString(), text(R.id.text_created_count));
        assertEquals("2", text(R.id.text_my_reminder_count));

        int[] buttons = {R.id.button_act_attended, R.id.button_act_created, R.id.button_my_favor, R.id.button_my_reminder};
        for (int i = 0; i < buttons.length; i++) {
            Intent list = tap(buttons[i]);
            assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
            // The four buttons open ListActivity with list types 1 to 4 in this order: attended,
            // created, favourites, reminders.
            assertEquals(i + 1, list.getIntExtra("EXTRA_LIST_TYPE", 0));
        }

        api.addFavorite("113").toBlocking().first();
        // The event alone makes the screen reload, and the new favourite count is one above the
        // earlier stats.
        EventBus.getDefault().post(new FavoriteChangedEvent());
        String more = Integer.toString(stats.getFavoriteCount() + 1);
        waitFor(() -> text(R.id.text_my_favor_count).equals(more));
        // Undoes the addition, so the site ends without 113 among bob's favourites.
        api.removeFavorite("113").toBlocking().first();
    }
}
