/*
 * Runs pure rule checks under Robolectric, without the site session the other tests extend.
 * Category positions are mapped to ids and labels, and checked against the site's own type names.
 * State codes are mapped to text and colour resources. Search history is checked for its order and
 * its cap. EndlessScrollListener is driven through the scroll helper and FakeGrid, which feed it a
 * chosen item count and last visible position, so its paging can be traced without a real layout.
 * RichTextRenderer must output text and image views in document order and pass clicked image
 * sources to openLink.
 */
package me.soldato;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.soldato.a.model.Activity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.ActivityCategory;
import me.soldato.util.ActivityState;
import me.soldato.util.RichTextRenderer;
import me.soldato.util.SearchHistoryManager;
import me.soldato.widget.EndlessScrollListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules the browsing jobs (home, discovery, list, search, detail) rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesBrowseTest {

    /**
     * One application context, shared by the managers and resource lookups below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void categoryLookupsFollowTheIdsThatSkipThreeAndSix() {
        // Positions of the type filter give ids; ids give the site's type names.
        assertEquals(Integer.valueOf(4), ActivityCategory.getId(3));
        // Ids skip 3 and 6, so positions 1 to 9 map to ids 1, 2, 4, 5, 7, 8, 9, 10, 11. Position 3
        // gives id 4 and position 9 gives id 11.
        assertEquals(Integer.valueOf(11), ActivityCategory.getId(9));
        assertEquals("全部分类", ActivityCategory.getLabel(0));
        // Starts at 1 to skip the all-categories entry. The first page of each type (offset 0)
        // must carry exactly that type's label.
        for (int i = 1; i < ActivityCategory.ids.length; i++) {
            Integer id = ActivityCategory.getId(i);
            for (Activity act : ApiServiceFactory.getApiService().getActivities(id, 0, null, null, null)
                    .toBlocking().first().getResult().getActs()) {
                assertEquals(act.getTypeName(), ActivityCategory.getLabel(id));
            }
        }
        // Asking for the label of a skipped id must throw IndexOutOfBoundsException rather than
        // return some label.
        for (int missing : new int[] {3, 6}) {
            try {
                ActivityCategory.getLabel(missing);
                fail("no type " + missing);
            } catch (IndexOutOfBoundsException expected) {
                // ids skip 3 and 6
            }
        }
    }

    @Test
    public void stateCodesGiveTheirTextAndColour() {
        // Each row holds a code, its text resource and its colour resource. Codes 3 and 6 share
        // one text and one colour, and unknown code 0 uses the before-sign colour.
        int[][] rows = {
                {1, R.string.status_ENROLLING, R.color.colorActTimeStatusSign},
                {2, R.string.status_UNSTARTED, R.color.colorActTimeStatusBeforeSign},
                {3, R.string.status_ACTIVE, R.color.colorActTimeStatusRun},
                {4, R.string.status_FINISHED, R.color.colorActTimeStatusOver},
                {5, R.string.status_NOTOVER, R.color.colorActTimeStatusNotOver},
                {6, R.string.status_ACTIVE, R.color.colorActTimeStatusRun},
                {0, R.string.status_UNKNOWN, R.color.colorActTimeStatusBeforeSign},
        };
        for (int[] row : rows) {
            ActivityState state = new ActivityState(row[0]);
            assertEquals("text of " + row[0], row[1], state.getText());
            assertEquals("colour of " + row[0], row[2], state.getColor());
        }
        // The list's status filter sends positions 1-4 as these codes: the texts must agree.
        for (int code = 1; code <= 4; code++) {
            // The filter's item at position N must read the same as the text for state code N.
            assertEquals(me.soldato.fragment.ListFragment.statusItems[code],
                    context.getString(new ActivityState(code).getText()));
        }
    }

    @Test
    public void searchHistoryIsNewestFirstAndKeepsTwenty() {
        SearchHistoryManager history = new SearchHistoryManager(context);
        history.addHistory("讲座");
        history.addHistory("音乐");
        // Adding an existing keyword again moves it to the front without duplicating it.
        history.addHistory("讲座");
        assertEquals(Arrays.asList("讲座", "音乐"), history.loadHistory().subList(0, 2));
        for (int i = 0; i < 25; i++) {
            history.addHistory("k" + i);
        }
        List<String> shown = history.loadHistory();
        // After 25 more additions only the 20 newest remain, k24 down to k5. k0 to k4 and the
        // older words are dropped.
        assertEquals(20, shown.size());
        assertEquals("k24", shown.get(0));
        assertEquals("k5", shown.get(19));
        history.clearHistory();
        assertEquals(0, history.loadHistory().size());
    }

    @Test
    public void endlessScrollLoadsNextPageNearTheEndOnlyOnce() {
        // Installed as the layout manager, so the listener reads the count and position the test
        // chooses.
        FakeGrid grid = new FakeGrid(context);
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(grid);
        List<Integer> asked = new ArrayList<>();
        EndlessScrollListener offsets = new EndlessScrollListener(view) {
            @Override
            public void onLoadMore(int next) {
                asked.add(next);
            }
        };
        // First page of ten arrives; the user scrolls through it.
        scroll(offsets, view, grid, 10, 0);
        // With ten items, position 5 is not yet near enough to the end.
        scroll(offsets, view, grid, 10, 5);
        assertEquals(0, asked.size());
        scroll(offsets, view, grid, 10, 8);
        scroll(offsets, view, grid, 10, 9);
        // Position 8 asks for offset 10, the current item count. Position 9 on the same count does
        // not ask again.
        assertEquals(Arrays.asList(10), asked);
        // The next page arrives; its end asks for offset 20.
        scroll(offsets, view, grid, 20, 12);
        // Once the count grows to 20, a position near the new end asks for offset 20.
        scroll(offsets, view, grid, 20, 18);
        assertEquals(Arrays.asList(10, 20), asked);

        // Search pages by five and counts pages from 1.
        asked.clear();
        // The second argument starts page counting at 1.
        EndlessScrollListener pages = new EndlessScrollListener(view, 1) {
            @Override
            public void onLoadMore(int next) {
                asked.add(next);
            }
        };
        scroll(pages, view, grid, 5, 4);
        scroll(pages, view, grid, 5, 4);
        scroll(pages, view, grid, 10, 9);
        scroll(pages, view, grid, 10, 9);
        // The repeated scroll at the same end is ignored, so each count asks once: 5 items give
        // page 2 and 10 items give page 3.
        assertEquals(Arrays.asList(2, 3), asked);
    }

    @Test
    public void richTextKeepsTextAndImagesInOrder() {
        List<String> opened = new ArrayList<>();
        RichTextRenderer renderer = new RichTextRenderer(context) {
            @Override
            public void openLink(String link) {
                opened.add(link);
            }
        };
        LinearLayout body = new LinearLayout(context);
        // The image inside the HTML comment must produce no view, so the images land at children 1
        // and 3, between the paragraphs.
        renderer.renderHtml("<p>one</p><!-- <img src=\"http://h/old.png\"/> --><img src=\"http://h/a.png\"/>"
                + "<p>two</p><img class=\"x\" src=\"http://campus.example/b.png\" /><p>three</p>", body);
        String[] kinds = {"one", null, "two", null, "three"};
        assertEquals(6, body.getChildCount());
        // Only the first five children are checked by kind.
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i] == null) {
                assertTrue(body.getChildAt(i) instanceof ImageView);
            } else {
                assertEquals(kinds[i], ((TextView) body.getChildAt(i)).getText().toString().trim());
            }
        }
        body.getChildAt(1).performClick();
        body.getChildAt(3).performClick();
        // Clicks pass each image's source to openLink. The second link's http scheme reaches
        // openLink as https, while the first link stays unchanged.
        assertEquals(Arrays.asList("http://h/a.png", "https://campus.example/b.png"), opened);
    }

    /**
     * Sets the fake grid's values, then calls onScrolled directly with a downward dy of 10, with
     * no real layout pass.
     */
    private static void scroll(EndlessScrollListener listener, RecyclerView view, FakeGrid grid, int count, int last) {
        grid.count = count;
        grid.last = last;
        listener.onScrolled(view, 0, 10);
    }

    /** A two-column grid whose item count and last visible position the test sets. */
    private static class FakeGrid extends GridLayoutManager {
        /**
         * Read by the two overrides below in place of real layout state.
         */
        int count;
        int last;

        FakeGrid(Context context) {
            super(context, 2);
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return last;
        }
    }
}
