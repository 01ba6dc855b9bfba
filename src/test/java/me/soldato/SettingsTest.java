/*
 * Drives MainActivity through the settings screen that opens from the centre tab. It selects tab
 * 3, opens settings and recreates the activity, then checks that the pager page, toolbar title and
 * selected tab survived. It then checks the version toast and follows the feedback item into
 * EditActivity, built from the intent it fired, to send a comment. Last it opens About and walks
 * back with the toolbar arrow and the back key. The assertions fix the pager pages as 3 for the
 * centre, 4 for settings and 5 for About.
 */
package me.soldato;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import me.soldato.activity.EditActivity;
import me.soldato.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends SiteTest {

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.container)).getCurrentItem();
    }

    /** Taps the centre tab's settings button, a text action on the toolbar. */
    private static void openSettings(MainActivity main) {
        ArrayList<View> settings = new ArrayList<>();
        // findViewsWithText matches the toolbar's text action by its label, case-insensitively,
        // and collects the matches into the list; get(0) throws IndexOutOfBoundsException when no
        // view carries the settings label.
        main.findViewById(R.id.toolbar).findViewsWithText(settings, main.getString(R.string.toolbar_title_settings),
                View.FIND_VIEWS_WITH_TEXT);
        settings.get(0).performClick();
    }

    /** The toolbar's back arrow, the one ImageButton among its children. */
    private static View arrow(Toolbar toolbar) {
        int arrow = 0;
        while (!(toolbar.getChildAt(arrow) instanceof ImageButton)) arrow++;
        return toolbar.getChildAt(arrow);
    }

    @Test
    public void settingsFeedbackVersionAboutAndBack() throws Exception {
        // setup() takes the activity through create, start, postCreate and resume; tab 3 is then
        // selected so that settings are opened from the centre tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(3).select();
        openSettings(controller.get());
        // Made anew, as on rotation: still settings, under the centre tab.
        MainActivity main = controller.recreate().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // recreate() saves the instance state and restores it into a new MainActivity, so page 4
        // here means the settings page was kept across it, as on rotation.
        assertEquals(4, page(main));
        assertEquals(main.getString(R.string.toolbar_title_settings), title(main));
        assertEquals(3, tabs.getSelectedTabPosition());
        main.findViewById(R.id.center_settings_version).performClick();
        // ShadowToast keeps only the text of the most recent toast, so this reads the one the
        // version item has just raised.
        assertEquals("版本号：V1.0", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.center_settings_report).performClick();
        // The feedback item starts an activity instead of turning a page; Robolectric records the
        // intent without launching it, so EditActivity is built from it by hand. The assertion
        // needs EXTRA_MODE to be 1; the default 0 would mean the extra was missing.
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(1, report.getIntExtra("EXTRA_MODE", 0));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, report).setup().get();
        assertEquals(main.getString(R.string.center_settings_comment), title(edit));
        ((EditText) edit.findViewById(R.id.edit_comment)).setText("希望增加活动日历");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        // Sending goes over the network on another thread; waitFor runs the main looper until the
        // edit screen finishes, and only then is the success toast the latest one.
        waitFor(edit::isFinishing);
        assertEquals(main.getString(R.string.center_settings_comment_success), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.center_settings_about).performClick();
        assertEquals(5, page(main));
        assertEquals(main.getString(R.string.center_settings_about), title(main));
        assertEquals(main.getString(R.string.about_content),
                ((TextView) main.findViewById(R.id.text_about)).getText().toString());
        // The first arrow tap goes from About back to settings (page 5 to 4); the second goes from
        // settings to the centre page 3, whose tab must still be selected.
        arrow(main.findViewById(R.id.toolbar)).performClick();
        assertEquals(4, page(main));
        assertEquals(main.getString(R.string.toolbar_title_settings), title(main));
        arrow(main.findViewById(R.id.toolbar)).performClick();
        assertEquals(3, page(main));
        assertEquals(main.getString(R.string.toolbar_title_center), title(main));
        assertEquals(3, tabs.getSelectedTabPosition());

        // Back from settings returns to the centre too.
        openSettings(main);
        // The back key from settings must land on page 3 just as the arrow did, not leave the
        // activity.
        main.onBackPressed();
        assertEquals(3, page(main));
    }
}
