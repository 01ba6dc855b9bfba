/*
 * Drives the Discovery tab under Robolectric. It selects tab 1, reads the nine category card
 * labels and taps the third card. It then builds the started ListActivity from the captured intent
 * to check that the list and its type filter both show that card's type. Last, it focuses the
 * search field and checks that the list screen is started in search mode. Wherever a result
 * arrives from the site, the test waits on it with SiteTest's waitFor.
 */
package me.soldato;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import me.soldato.activity.ListActivity;
import me.soldato.activity.MainActivity;
import me.soldato.widget.DropDownMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Discovery tab's nine category cards and its search bar open the list screen. */
public class DiscoveryTest extends SiteTest {

    /**
     * Card ids in on-screen order; the expected label string below lists the labels in this same
     * order.
     */
    private static final int[] CARDS = {R.id.type_card_1, R.id.type_card_2, R.id.type_card_3, R.id.type_card_4,
            R.id.type_card_5, R.id.type_card_6, R.id.type_card_7, R.id.type_card_8, R.id.type_card_9};

    @Test
    public void cardsOpenTheirTypeListAndSearchBarOpensSearch() {
        // The user taps: the screen is in touch mode, where a cleared focus is not handed back.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling the main looper runs the work queued by the tab switch, so the Discovery page is
        // bound before its labels are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder labels = new StringBuilder();
        for (int card : CARDS) {
            // Each label is followed by a space, so the expected string below ends in a space as
            // well.
            labels.append(((TextView) main.findViewById(card).findViewById(R.id.text_type_card)).getText()).append(' ');
        }
        assertEquals("全部分类 讲座 比赛 艺术 招新 公益 户外 招聘 其他 ", labels.toString());

        main.findViewById(R.id.type_card_3).performClick();
        // getNextStartedActivity removes the recorded intent it returns, so each check here
        // consumes exactly one start.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        // A default of -1 makes a missing extra fail, instead of reading as type 0.
        assertEquals(7, list.getIntExtra("EXTRA_ACT_TYPE_ID", -1));

        // The list it opens shows only that type, with the type filter reading and marking it.
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, list).setup().visible().get();
        DropDownMenu menu = activity.findViewById(R.id.list_drop_down_menu);
        // Child 1 of the menu is the content frame: the list or placeholder sits at index 0, and
        // the popup container holding one ListView per filter tab sits at index 2.
        FrameLayout content = (FrameLayout) menu.getChildAt(1);
        // Waits for two things: the RecyclerView must have taken slot 0, and its adapter must hold
        // this type's two activities.
        waitFor(() -> content.getChildAt(0) instanceof RecyclerView
                && ((RecyclerView) content.getChildAt(0)).getAdapter().getItemCount() == 2);
        RecyclerView cards = (RecyclerView) content.getChildAt(0);
        // The adapter count can be right before any rows are laid out, so this waits until both
        // cards are attached.
        waitFor(() -> cards.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("比赛", ((TextView) cards.getChildAt(i).findViewById(R.id.text_act_type)).getText().toString());
        }
        // Child 1 of the tab strip is the type filter, whose caption shows the chosen type.
        assertEquals("比赛", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1)).getText().toString());
        ListView types = (ListView) ((ViewGroup) content.getChildAt(2)).getChildAt(1);
        // Row 5 is built straight from the adapter, so the popup never has to be opened; its text
        // colour marks the chosen type.
        TextView row = (TextView) types.getAdapter().getView(5, null, types).findViewById(R.id.drop_down_menu_popup_text);
        assertEquals("比赛", row.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorDropDownMenuTextSelected), row.getCurrentTextColor());

        // With touch mode on, the search field gains focus only through this request, which is
        // what starts the search screen.
        main.findViewById(R.id.searchbar_discovery_edit_text).requestFocus();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("EXTRA_MODE", 0));
    }
}
