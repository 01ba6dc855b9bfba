/*
 * Each test checks one independent rule against the app's real classes. Calling
 * Application.onCreate again runs the app-start pruning of stored reminders. ReminderActivity's
 * wheels clamp the day to the month's length. PictureLink derives a file name from its link.
 * EditActivity shows the site's reason when a comment is refused. The site-backed tests read data
 * such as activity statuses and banners from the same API the app calls.
 */
package me.soldato;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import me.soldato.a.model.PictureLink;
import me.soldato.activity.EditActivity;
import me.soldato.activity.ReminderActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.ReminderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Rules the reminder, banner and comment jobs rest on.
 */
public class RulesActionsTest extends SiteTest {

    /** The App's start check drops only the reminders of activities that have started. */
    @Test
    public void appStartDropsOnlyRemindersOfStartedActivities() {
        // Activity 102 is running and 104 is over. Activities 101 and 107 have not started, so
        // only those two must remain.
        ReminderManager reminders = new ReminderManager();
        for (String id : new String[] {"101", "102", "104", "107"}) { // 102 running, 104 over; 101, 107 to come
            reminders.addReminder(id);
        }
        // The start check runs on Application.onCreate, so it is called again here after the
        // reminders are stored.
        RuntimeEnvironment.getApplication().onCreate();
        // The pruning completes asynchronously. The set comparison ignores order.
        waitFor(() -> new HashSet<>(Arrays.asList("101", "107")).equals(new ReminderManager().getReminders()));
    }

    /** Days past a month's end snap back to its last day: 30/31-day months, Feb 28/29 by the leap rules. */
    @Test
    public void wheelsClampTheDayToTheMonth() throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JANUARY, 31, 10, 0);
        // Formatted with the activity's own formatter, so the extras parse back to the same
        // moment. Start and end are equal.
        String text = ReminderActivity.dateTimeFormat.format(start.getTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReminderActivity.class)
                .putExtra("EXTRA_START_TIME", text).putExtra("EXTRA_END_TIME", text);
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
        WheelView year = reminder.findViewById(R.id.year);
        WheelView month = reminder.findViewById(R.id.month);
        WheelView day = reminder.findViewById(R.id.day);
        TextView shown = reminder.findViewById(R.id.text_reminder_remind_date);

        move(month, 1);
        assertEquals("2024-02-29", shown.getText().subSequence(0, 10)); // Jan 31 -> Feb, leap year
        move(day, 1);
        assertEquals("2024-02-29", shown.getText().subSequence(0, 10)); // no Feb 30
        // 2024-02-29 moved back one year clamps to Feb 28.
        move(year, -1);
        assertEquals("2023-02-28", shown.getText().subSequence(0, 10));
        // This reaches 2000 with the day at 28. The next day step to 29 is allowed, because 2000
        // is a leap year.
        move(year, -23);
        move(day, 1);
        assertEquals("2000-02-29", shown.getText().subSequence(0, 10)); // divisible by 400: leap
        // Moving up 100 years reaches 2100, which clamps the 29th back to the 28th.
        move(year, 100);
        assertEquals("2100-02-28", shown.getText().subSequence(0, 10)); // divisible by 100 only: not leap
        // March keeps day 28. Three day steps reach the 31st, and moving on to April clamps that
        // to the 30th.
        move(month, 1);
        move(day, 3);
        move(month, 1);
        assertEquals("2100-04-30", shown.getText().subSequence(0, 10)); // Mar 31 -> Apr
        // Day index 29 is the 30th, since the index is zero-based, so the wheel itself was clamped
        // and not only the text.
        assertEquals(29, day.getCurrentItem());
    }

    /** A banner's link names the activity it opens by its last path segment. */
    @Test
    public void bannerFileNamesAreTheLinksLastSegment() {
        List<String> names = new ArrayList<>();
        for (PictureLink link : ApiServiceFactory.getApiService().getPictureLinks().toBlocking().first().getPictures()) {
            names.add(link.getFileName());
        }
        // Each name is the last path segment of the banner's link.
        assertEquals(Arrays.asList("101", "105", "110"), names);
        // A trailing slash is ignored: "a/b/" gives "b". A bare "/" gives "0".
        assertEquals("b", new Gson().fromJson("{\"link_url\":\"a/b/\"}", PictureLink.class).getFileName());
        assertEquals("0", new Gson().fromJson("{\"link_url\":\"/\"}", PictureLink.class).getFileName());
    }

    /** A comment the site refuses (logged out, blank) shows the reason and keeps the editor open. */
    @Test
    public void refusedCommentsShowTheSitesReasonAndStay() throws Exception {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent()
                .putExtra("EXTRA_ACT_ID", "103").putExtra("EXTRA_MODE", 0)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_comment)).setText("未登录的评论");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        // Refusals arrive asynchronously from the site, so the test waits for the toast text.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        login("alice", "alice123");
        ((EditText) edit.findViewById(R.id.edit_comment)).setText("   ");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        waitFor(() -> "评论不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // Activity 103 still has no comments, so neither refused comment was stored.
        assertEquals(0, ApiServiceFactory.getApiService().getComments("103").toBlocking().first().getComments().size());
    }
}
