/*
 * Robolectric test of the comment screen for activity 101, logged in as bob. It checks the list
 * against the site, posts first an empty comment and then a real one through EditActivity, and
 * replies to carol through the row popup. Finally it logs in as carol and looks for the reply
 * among her comment-reply messages. The helpers open the editor that was just started, press its
 * send item, and collect comment bodies from the screen or straight from the site.
 */
package me.soldato;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.soldato.a.model.Comment;
import me.soldato.a.model.Message;
import me.soldato.activity.CommentActivity;
import me.soldato.activity.EditActivity;
import me.soldato.cache.CookieStore;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.HtmlImageGetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentTest extends SiteTest {

    @Test
    public void commentsListWriteAndReplyThroughThePopup() throws Exception {
        login("bob", "bob123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("EXTRA_ACT_ID", "101");
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        CommentActivity comments = controller.get();
        ListView list = comments.findViewById(R.id.comment_listview);
        // The site's count before any posting; the list must show exactly that many rows.
        int before = siteBodies().size();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == before);
        assertTrue(shownBodies(list).contains("去年的音乐会很精彩。"));
        // A body image the site does not have leaves the row as it is.
        TextView body = new TextView(comments);
        // An image at an address the site cannot serve.
        body.setText(Html.fromHtml("<img src=\"" + comments.getString(R.string.soldato_host) + "/img/upload/none.png\">",
                new HtmlImageGetter(body, comments), null));
        // Waits a fixed second of wall time, because a failed load leaves nothing to poll for.
        long failed = System.currentTimeMillis() + 1000; // Picasso answers in batches
        waitFor(() -> System.currentTimeMillis() > failed);
        // Html.fromHtml puts the object replacement character U+FFFC where the img was, and it
        // stays when no picture arrives.
        assertEquals("\uFFFC", body.getText().toString());

        // The pen opens the editor; an empty text only shows the hint.
        ((Toolbar) comments.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        // Item 0 of the comment toolbar is the pen; openEditor checks that it started
        // EditActivity.
        EditActivity edit = openEditor(comments);
        post(edit);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The editor stays open, and the site's comment count is unchanged.
        assertFalse(edit.isFinishing());
        assertEquals(before, siteBodies().size());

        ((EditText) edit.findViewById(R.id.edit_comment)).setText("bob 的新评论");
        post(edit);
        waitFor(edit::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the screen load the comments again.
        controller.pause().resume();
        waitFor(() -> shownBodies(list).contains("bob 的新评论"));
        assertEquals(before + 1, list.getAdapter().getCount());

        // Reply to carol's comment through the popup.
        int carols = shownBodies(list).indexOf("去年的音乐会很精彩。");
        list.performItemClick(list.getAdapter().getView(carols, null, list), carols, carols);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.text_reply).performClick();
        assertFalse(popup.isShowing());
        EditActivity reply = openEditor(comments);
        assertEquals("回复carol的评论", ((TextView) reply.findViewById(R.id.toolbar_title)).getText().toString());
        EditText text = reply.findViewById(R.id.edit_comment);
        // The reply editor starts with this prefix, and the text appended after it is posted with
        // it as one body.
        assertEquals("回复carol :", text.getText().toString());
        text.append("bob 的回复");
        post(reply);
        waitFor(reply::isFinishing);
        assertTrue(siteBodies().contains("回复carol :bob 的回复"));

        // Clearing the cookies ends bob's session before carol logs in.
        CookieStore.getInstance().clear();
        login("carol", "carol123");
        List<String> messages = new ArrayList<>();
        // Type 1 asks for comment-reply messages; offset 0 and limit 100 fetch them in one page.
        for (Message m : ApiServiceFactory.getApiService().getMessages(1, null, 0, 100).toBlocking().first()
                .getMessageData().getData()) {
            // Each message becomes body|sender|activity id, read through Message.getContent.
            messages.add(m.getBody() + "|" + m.getContent().getSender().getName() + "|" + m.getContent().getAct().getId());
        }
        assertTrue(messages.contains("回复carol :bob 的回复|bob|101"));
    }

    /**
     * Checks that the last started activity is EditActivity and brings it up from that same
     * intent.
     */
    private static EditActivity openEditor(CommentActivity comments) {
        Intent next = shadowOf(comments).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditActivity.class, next).setup().get();
    }

    private static void post(EditActivity edit) {
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
    }

    private static List<String> shownBodies(ListView list) {
        List<String> bodies = new ArrayList<>();
        // Counts as empty while the adapter is still null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            bodies.add(((Comment) list.getAdapter().getItem(i)).getBody());
        }
        return bodies;
    }

    private static List<String> siteBodies() {
        List<String> bodies = new ArrayList<>();
        // Reads the comments of 101 straight from the site, independent of what the screen shows.
        for (Comment c : ApiServiceFactory.getApiService().getComments("101").toBlocking().first().getComments()) {
            bodies.add(c.getBody());
        }
        return bodies;
    }
}
