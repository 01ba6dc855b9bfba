/*
 * Drives ListActivity's search against the site. When opened straight into search, it shows the
 * hot keywords and the history, and Back closes it. Opened as a list, focusing the field switches
 * to search and Back returns to the list. Tapping a hot keyword searches and records it. Clear-all
 * empties the history, a blank search pages its results five at a time, and one Enter press
 * searches once. The test's SearchHistoryManager and the activity share one stored history, so
 * each step's history assertion depends on the steps before it. labels and shown read the keyword
 * flows and the result cards.
 */
package me.soldato;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.soldato.activity.ListActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.SearchHistoryManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search shows the site's hot keywords and the local history, and pages its results. */
public class SearchTest extends SiteTest {

    @Test
    public void searchShowsKeywordsAndHistoryAndPagedResults() {
        // The user taps: in touch mode a cleared focus is not handed back to the search field.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Stored before launch, so the activity shows these entries. The activity's own additions
        // later appear through this same manager.
        SearchHistoryManager history = new SearchHistoryManager(RuntimeEnvironment.getApplication());
        history.addHistory("音乐");
        history.addHistory("讲座");
        // Fetched straight from the API, so the on-screen keywords can be compared with the site's
        // order.
        List<String> hot = ApiServiceFactory.getApiService().getHotKeywords().toBlocking().first().getKeywords();

        // Opened straight into search: the site's hot keywords, the history newest first; Back closes.
        ListActivity straight = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("EXTRA_MODE", 1))
                .setup().visible().get();
        // The keywords load asynchronously, so the test polls until the flow matches.
        waitFor(() -> labels(straight, R.id.search_hot_flowLayout).equals(hot));
        // Newest first: the keyword added last comes first.
        assertEquals(Arrays.asList("讲座", "音乐"), labels(straight, R.id.search_history_flowLayout));
        straight.onBackPressed();
        assertTrue(straight.isFinishing());

        // From the list, the search field opens search and Back returns to the list.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("EXTRA_ACT_TYPE_ID", 0))
                .setup().visible().get();
        EditText field = list.findViewById(R.id.searchbar_edit_text);
        field.requestFocus();
        // Runs the focus change's queued work before checking that the search view exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list.findViewById(R.id.search_hot_flowLayout));
        list.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isFinishing());
        // The list's drop-down menu is back, and the activity did not finish, so Back only left
        // search.
        assertNotNull(list.findViewById(R.id.list_drop_down_menu));

        // A tapped hot keyword shows the site's results for it and tops the history.
        field.requestFocus();
        waitFor(() -> labels(list, R.id.search_hot_flowLayout).equals(hot));
        ViewGroup hotLabels = list.findViewById(R.id.search_hot_flowLayout);
        // The labels follow the site's order, so the keyword's index in hot is also its child
        // index.
        hotLabels.getChildAt(hot.indexOf("招聘")).performClick();
        waitFor(() -> shown(list).size() == 2);
        for (String name : shown(list)) {
            assertTrue(name.contains("招聘"));
        }
        // The tapped keyword is put in front of the two stored entries.
        assertEquals(Arrays.asList("招聘", "讲座", "音乐"), history.loadHistory());

        // Clear-all empties the history; Enter on a blank keyword (every activity on the site)
        // shows five results and scrolling brings the next five.
        field.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.search_clear_all).performClick();
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.search_history_flowLayout)).getChildCount());
        assertEquals(0, history.loadHistory().size());
        // A single space is searched and recorded as it is, as the final history check shows.
        field.setText(" ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(list).size() == 5);
        // Same path that shown uses: the first child of the menu's second child.
        RecyclerView results = (RecyclerView) ((FrameLayout) ((ViewGroup) list.findViewById(R.id.list_drop_down_menu))
                .getChildAt(1)).getChildAt(0);
        waitFor(() -> {
            // The next page is loaded only by scrolling, so every poll scrolls again until ten
            // results exist.
            results.scrollBy(0, 2000);
            return shown(list).size() == 10;
        });
        assertEquals(Collections.singletonList(" "), history.loadHistory());

        // A key press of Enter (down, then up) searches once.
        field.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        field.setText("讲座");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The down and up events together add the keyword once, in front of the blank entry.
        assertEquals(Arrays.asList("讲座", " "), history.loadHistory());
    }

    private static List<String> labels(ListActivity activity, int flow) {
        List<String> texts = new ArrayList<>();
        ViewGroup layout = activity.findViewById(flow);
        // Returns an empty list when the flow layout is not in the current view.
        for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i).findViewById(R.id.text_search_label)).getText().toString());
        }
        return texts;
    }

    /** Names on the result cards, each bound as the list binds it. */
    private static List<String> shown(ListActivity activity) {
        List<String> names = new ArrayList<>();
        ViewGroup menu = activity.findViewById(R.id.list_drop_down_menu);
        // The list is empty when the menu is absent or its content is not a RecyclerView.
        View content = menu == null ? null : ((ViewGroup) menu.getChildAt(1)).getChildAt(0);
        if (content instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) content).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each item is bound to a new holder instead of reading the attached children, so
                // items scrolled off screen are counted too.
                RecyclerView.ViewHolder card = adapter.createViewHolder((RecyclerView) content, 0);
                adapter.bindViewHolder(card, i);
                names.add(((TextView) card.itemView.findViewById(R.id.text_act_name)).getText().toString());
            }
        }
        return names;
    }
}
