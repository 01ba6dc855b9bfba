/*
 * Walks one reminder through its whole path. The start time of activity 107 comes from the API.
 * The detail screen is opened, and its add-reminder button starts ReminderActivity. The wheels
 * must show that start. A time four years later is refused, and the start itself is accepted.
 * Last, ListActivity with list type 4 lists the stored reminder. The steps share the stored
 * reminder set of ReminderManager and the AVPush.SENT list, so their order matters: the refusal
 * runs first, while no reminder is stored yet.
 */
package me.soldato;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVPush;
import com.bigkoo.pickerview.lib.WheelView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import me.soldato.activity.DetailActivity;
import me.soldato.activity.ListActivity;
import me.soldato.activity.ReminderActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.App;
import me.soldato.util.ReminderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends SiteTest {

    @Test
    public void reminderStartsAtTheStartRefusesLaterAndIsListed() throws Exception {
        // The expected start is read from the same API the app calls, so the assertions follow the
        // site's data rather than a fixed date.
        Date siteStart = ApiServiceFactory.getApiService().getActivityDetail("107").toBlocking().first()
                .getMainInfo().getStartTime();
        Calendar start = Calendar.getInstance();
        start.setTime(siteStart);
        // The wheels stop at minutes, and the push date at the accept step is compared exactly
        // with start.getTime(), so seconds and milliseconds must be zero.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        // Opened from the detail screen, as a user does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EXTRA_ACT_ID", "107");
        ActivityController<DetailActivity> detail = openDetail(intent);
        // The detail loads asynchronously. Waiting for the bound title ensures the click acts on a
        // loaded screen.
        waitFor(() -> "摄影社招新".contentEquals(((TextView) detail.get().findViewById(R.id.text_detail_title)).getText()));
        detail.get().findViewById(R.id.button_add_reminder).performClick();
        // Robolectric records the intent but does not launch it, so the reminder screen is built
        // from that recorded intent.
        Intent next = shadowOf(detail.get()).getNextStartedActivity();
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class, next).setup().get();

        WheelView year = reminder.findViewById(R.id.year);
        // Each wheel index is derived from its field. The year index is the year minus 1990, so
        // 2024 is item 34. The month index is the zero-based Calendar month, the day index is the
        // day minus 1, and hour and minute are used as they are.
        assertEquals(start.get(Calendar.YEAR) - 1990, year.getCurrentItem());
        assertEquals(start.get(Calendar.MONTH), ((WheelView) reminder.findViewById(R.id.month)).getCurrentItem());
        assertEquals(start.get(Calendar.DAY_OF_MONTH) - 1, ((WheelView) reminder.findViewById(R.id.day)).getCurrentItem());
        assertEquals(start.get(Calendar.HOUR_OF_DAY), ((WheelView) reminder.findViewById(R.id.hour)).getCurrentItem());
        assertEquals(start.get(Calendar.MINUTE), ((WheelView) reminder.findViewById(R.id.min)).getCurrentItem());
        TextView remindText = reminder.findViewById(R.id.text_reminder_remind_date);
        // Kept so the text can be compared after the year wheel goes back.
        String startText = remindText.getText().toString();

        // Four years after the start (a Feb 29 stays) is refused: nothing stored, nothing pushed.
        int pushes = AVPush.SENT.size();
        move(year, 4);
        // The shown date starts with the year, so this confirms the wheel changed the date and not
        // only its own index.
        assertTrue(remindText.getText().toString().startsWith(String.valueOf(start.get(Calendar.YEAR) + 4)));
        save(reminder);
        assertEquals("提醒时间不能设置在活动开始时间之后，请重新设置！", ShadowToast.getTextOfLatestToast());
        assertTrue(new ReminderManager().getReminders().isEmpty());
        assertEquals(pushes, AVPush.SENT.size());
        assertFalse(reminder.isFinishing());

        // Back at the start it is accepted: stored locally, push scheduled for the start.
        move(year, -4);
        // Moving back four years must restore exactly the first text, with no day or time drift.
        assertEquals(startText, remindText.getText().toString());
        save(reminder);
        assertEquals("添加提醒成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reminder.isFinishing());
        assertEquals(Collections.singleton("107"), new ReminderManager().getReminders());
        // The newest entry in SENT is the push created by this save.
        AVPush push = AVPush.SENT.get(AVPush.SENT.size() - 1);
        assertEquals(start.getTime(), push.getPushDate());
        assertEquals("活动提醒: 摄影社招新", push.getMessage());
        // The push targets only this device, through an installationId condition equal to the
        // app's own installation id.
        assertEquals(((App) App.getContext()).getInstallationId(), push.getQuery().getConditions().get("installationId"));

        // My reminders (list type 4) lists it. In touch mode, as on a device, the search bar takes no
        // focus at the start (it would switch to search).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("EXTRA_LIST_TYPE", 4)).setup().get();
        // The recycler is looked up again on every poll, because the list content may be attached
        // only after the data arrives.
        waitFor(() -> findRecycler(list.getWindow().getDecorView()) != null
                && findRecycler(list.getWindow().getDecorView()).getAdapter().getItemCount() == 1);
        // Lets delayed main-thread work run before child 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView recycler = findRecycler(list.getWindow().getDecorView());
        assertEquals("摄影社招新", ((TextView) recycler.getChildAt(0).findViewById(R.id.text_act_name)).getText().toString());
    }

    /**
     * Fires the toolbar menu item with id 0 and no flags, the same action the save button
     * triggers.
     */
    private static void save(ReminderActivity reminder) {
        ((Toolbar) reminder.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    /**
     * Depth-first, in pre-order, it returns the first RecyclerView under the view, or null if
     * there is none. The loop stops once a match is found.
     */
    private static RecyclerView findRecycler(View view) {
        RecyclerView found = view instanceof RecyclerView ? (RecyclerView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findRecycler(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
