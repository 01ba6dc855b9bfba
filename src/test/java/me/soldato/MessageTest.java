/*
 * Opens MainActivity on tab 2, where three pages list messages by type. While logged out, every
 * page shows its login prompt, and that prompt's button starts LoginActivity. After signIn, each
 * list must hold as many rows as the site returns for its type. The test then ends the session on
 * the server without telling the app and posts a UserChangeEvent, so every page reloads, fails and
 * hides its spinner. Finally it signs in carol, whose feedback page must show the empty state.
 */
package me.soldato;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.soldato.a.model.Message;
import me.soldato.a.response.MessageListResponse;
import me.soldato.activity.LoginActivity;
import me.soldato.activity.MainActivity;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.App;
import me.soldato.util.UserChangeEvent;
import me.soldato.util.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends SiteTest {

    /** The three pages in tab order: comment replies (type 1), activity feedback (2), notices (-1). */
    private static final int[] LISTS = {R.id.listView_review, R.id.listView_remark, R.id.listView_notice};
    /**
     * Same order as LISTS, so TYPES[i] is the message type that page i must match.
     */
    private static final int[] TYPES = {1, 2, -1};

    /**
     * Set at the start of the test, and read by page() through findViewById.
     */
    private MainActivity main;

    /** The frame of one page, holding its list, spinner, empty state and login prompt. */
    private View page(int i) {
        // The list's parent is used because the login, empty and spinner views have the same ids
        // on all three pages and must be searched per page.
        return (View) main.findViewById(LISTS[i]).getParent();
    }

    private static List<Message> siteMessages(int type) {
        // Blocking fetch of the site's messages for one type; its size is what the matching page
        // must show.
        return ((MessageListResponse) ApiServiceFactory.getApiService().getMessages(type, 0, 0, 5).toBlocking()
                .first()).getMessageData().getData();
    }

    /** Signs in as LoginActivity does, so the pages hear of the new user. */
    private static void signIn(String user, String password) throws Exception {
        login(user, password);
        // Hands the user already stored by SiteTest's login back to UserManager.login, so that the
        // app's own login path runs.
        UserManager.getInstance().login(UserManager.getInstance().getUser());
    }

    @Test
    public void pagesListTheSiteMessagesOrAskForLogin() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(App.getContext(), MainActivity.class).putExtra("current_tab", 2)).setup().get();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, page(i).findViewById(R.id.layout_login).getVisibility());
        }
        page(0).findViewById(R.id.button_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("alice", "alice123");
        for (int i = 0; i < 3; i++) {
            List<Message> site = siteMessages(TYPES[i]);
            ListView list = main.findViewById(LISTS[i]);
            // The wait ends once the adapter exists and its count equals the site's, which can lag
            // behind sign-in.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == site.size());
            // Checked after the wait, so a page can never pass just by matching an empty site
            // list.
            assertTrue(site.size() > 0);
            assertEquals(View.GONE, page(i).findViewById(R.id.layout_login).getVisibility());
            assertEquals(View.GONE, page(i).findViewById(R.id.layout_no_message).getVisibility());
        }
        ListView replies = main.findViewById(R.id.listView_review);
        // getView builds row 0 straight from the adapter, so the row does not have to be laid out.
        View row = replies.getAdapter().getView(0, null, replies);
        assertEquals(siteMessages(1).get(0).getContent().getSender().getName(),
                ((TextView) row.findViewById(R.id.message_name)).getText().toString());

        // The site has ended the session: each page's reload fails, and its spinner stops.
        ApiServiceFactory.getApiService().logout().toBlocking().first();
        // Posting the event makes every page reload, and the site now refuses each request.
        EventBus.getDefault().post(new UserChangeEvent(true));
        for (int i = 0; i < 3; i++) {
            View spinner = page(i).findViewById(R.id.progressBar);
            waitFor(() -> spinner.getVisibility() == View.GONE);
        }
        assertEquals(App.getContext().getString(R.string.unlogined_reminder), ShadowToast.getTextOfLatestToast());

        // carol has signed up for nothing, so the site has no activity feedback for her.
        signIn("carol", "carol123");
        View feedback = page(1).findViewById(R.id.layout_no_message);
        waitFor(() -> feedback.getVisibility() == View.VISIBLE);
        // Page 1 (type 2, feedback) must also have an empty adapter, not just show the empty view.
        assertEquals(0, ((ListView) main.findViewById(R.id.listView_remark)).getAdapter().getCount());
    }
}
