/*
 * Opens the list as Home's "more" link for the new row does, and compares it with the site's own
 * pages: ten names first, then fifteen once scrolling has loaded offset 10. Filters are then
 * picked by tab and row through the DropDownMenu. The type filter must narrow the list and open
 * the right detail screen, and adding a status filter must replace the list with the empty
 * placeholder. shown() binds every adapter item itself, so the checks cover the list's data and
 * not only the rows laid out on screen.
 */
package me.soldato;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import me.soldato.a.model.Activity;
import me.soldato.activity.DetailActivity;
import me.soldato.activity.ListActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.widget.DropDownMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The activity list loads from the site, pages on scrolling, filters, shows an empty state, opens detail. */
public class ListTest extends SiteTest {

    @Test
    public void listPagesFiltersShowsEmptyAndOpensDetail() {
        // The user taps: in touch mode the search field takes no focus by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // As Home's "more" of the new row opens it: every type, newest first.
        Intent intent = new Intent().putExtra("EXTRA_ACT_TYPE_ID", 0).putExtra("EXTRA_ACT_ORDER", 1);
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().visible().get();
        DropDownMenu menu = activity.findViewById(R.id.list_drop_down_menu);
        FrameLayout content = (FrameLayout) menu.getChildAt(1);
        // The first page of ten has to arrive before scrolling, or the end-of-list load could not
        // be triggered.
        waitFor(() -> shown(content).size() == 10);

        List<String> expected = new ArrayList<>();
        // Offsets 0 and 10 fetch the site's two pages; the second holds five items, so the total
        // is fifteen.
        for (int offset : new int[] {0, 10}) {
            for (Activity act : ApiServiceFactory.getApiService().getActivities(0, offset, "act.create_time", null, null)
                    .toBlocking().first().getResult().getActs()) {
                expected.add(act.getName());
            }
        }
        assertEquals(15, expected.size());
        // Scrolling to the end loads the next page of ten, in the same order.
        RecyclerView list = (RecyclerView) content.getChildAt(0);
        waitFor(() -> {
            // Each poll scrolls further, so the load-more step fires once the end is reached, and
            // later polls wait for the page to arrive.
            list.scrollBy(0, 2000);
            return shown(content).size() == 15;
        });
        assertEquals(expected, shown(content));

        // Type filter 讲座: the list reloads with that type only.
        pick(menu, 1, 2);
        waitFor(() -> shown(content).size() == 2);
        assertEquals("讲座", tab(menu, 1));
        RecyclerView lectures = (RecyclerView) content.getChildAt(0);
        // The filtered adapter can hold two items before its rows are laid out, so this waits for
        // the attached children before reading them.
        waitFor(() -> lectures.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals("讲座", ((TextView) lectures.getChildAt(i).findViewById(R.id.text_act_type)).getText().toString());
        }
        lectures.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Passing 2 where the unfiltered list passed 0 asks for the site's lectures; the first
        // card must open the first of them.
        assertEquals(ApiServiceFactory.getApiService().getActivities(2, 0, "act.create_time", null, null)
                .toBlocking().first().getResult().getActs().get(0).getActId(), detail.getStringExtra("EXTRA_ACT_ID"));

        // Status 未开始 on top: no lecture matches, so the placeholder replaces the list.
        pick(menu, 3, 2);
        // The placeholder takes slot 0 in place of the RecyclerView; its text is gathered
        // recursively because it may be nested.
        waitFor(() -> !(content.getChildAt(0) instanceof RecyclerView));
        assertEquals(activity.getString(R.string.label_empty_list), text(content.getChildAt(0)));
    }

    /** Opens filter tab i and taps row position of its drop-down list. */
    private static void pick(DropDownMenu menu, int tab, int position) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        // The popup container is child 2 of the content frame and holds one ListView per filter,
        // at the same index as that filter's tab.
        ListView rows = (ListView) ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(2)).getChildAt(tab);
        // performItemClick with a null view calls the list's item listener with that position and
        // id, as a tap would, without any layout.
        rows.performItemClick(null, position, position);
    }

    private static String tab(DropDownMenu menu, int tab) {
        return ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(tab)).getText().toString();
    }

    /** Names on the list's cards, each bound as the list binds it; empty while the placeholder is shown. */
    private static List<String> shown(FrameLayout content) {
        List<String> names = new ArrayList<>();
        // While the placeholder occupies slot 0, the result stays empty, which lets the size waits
        // treat an empty state as zero.
        if (content.getChildAt(0) instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) content.getChildAt(0);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A new holder of view type 0 is created for every item, so the list's own views
                // are left untouched; this relies on every item using that type.
                RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(card, i);
                names.add(text(card.itemView.findViewById(R.id.text_act_name)));
            }
        }
        return names;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        // The loop condition also checks for a ViewGroup, so a leaf that is not a TextView adds an
        // empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }
}
