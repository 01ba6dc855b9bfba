package me.soldato;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.soldato.activity.EditActivity;
import me.soldato.activity.MainActivity;
import me.soldato.util.App;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends SiteTest {

    private static MainActivity open(int page) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(App.getContext(), MainActivity.class).putExtra("current_tab", page)).setup().get();
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.container)).getCurrentItem();
    }

    @Test
    public void settingsFeedbackVersionAboutAndBack() throws Exception {
        MainActivity main = open(4);
        assertEquals(main.getString(R.string.toolbar_title_settings), title(main));
        main.findViewById(R.id.center_settings_version).performClick();
        assertEquals("版本号：V1.0", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.center_settings_report).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(1, report.getIntExtra("EXTRA_MODE", 0));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, report).setup().get();
        assertEquals(main.getString(R.string.center_settings_comment), title(edit));
        ((EditText) edit.findViewById(R.id.edit_comment)).setText("希望增加活动日历");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        waitFor(edit::isFinishing);
        assertEquals(main.getString(R.string.center_settings_comment_success), ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertEquals(3, page(main));
        assertEquals(main.getString(R.string.toolbar_title_center), title(main));

        MainActivity about = open(5);
        assertEquals(about.getString(R.string.about_content),
                ((TextView) about.findViewById(R.id.text_about)).getText().toString());
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        int arrow = 0;
        while (!(toolbar.getChildAt(arrow) instanceof ImageButton)) arrow++;
        toolbar.getChildAt(arrow).performClick();
        assertEquals(4, page(about));
        assertEquals(about.getString(R.string.toolbar_title_settings), title(about));
    }
}
