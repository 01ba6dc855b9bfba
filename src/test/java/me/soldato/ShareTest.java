/*
 * Checks sharing an activity end to end. DetailActivity for activity 105 opens with a poster URL,
 * and its first toolbar menu item fires a share intent carrying that URL. ShareActivity is then
 * built from that intent by hand and its six choices are read by title. The third choice is
 * checked through OnekeyShare.last for platform, title, URLs and a written PNG. The sixth is
 * checked through the clipboard and a toast, and both choices must finish the screen.
 */
package me.soldato;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import me.soldato.activity.DetailActivity;
import me.soldato.activity.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends SiteTest {

    /**
     * The order matters: entry i is choice i + 1, and it is matched against the expected titles
     * below, so share_item_3 is 微信 and share_item_6 is 复制链接.
     */
    private static final int[] ITEMS = {R.id.share_item_1, R.id.share_item_2, R.id.share_item_3,
            R.id.share_item_4, R.id.share_item_5, R.id.share_item_6};

    @Test
    public void sixChoicesShareToTheSdkOrCopyTheLinkWithTheSavedPoster() throws Exception {
        // Opened from the detail screen's share item, as a user does.
        String poster = RuntimeEnvironment.getApplication().getString(R.string.soldato_host) + "/img/poster/105";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EXTRA_ACT_ID", "105").putExtra("EXTRA_POSTER_URL", poster);
        ActivityController<DetailActivity> detail = openDetail(intent);
        // The detail loads over the network; the title appearing shows that the answer has been
        // applied before the share menu is used.
        waitFor(() -> "程序设计竞赛".contentEquals(((TextView) detail.get().findViewById(R.id.text_detail_title)).getText()));
        ((Toolbar) detail.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        // performIdentifierAction(0, 0) runs the menu item with id 0; Robolectric only records the
        // activity it starts.
        Intent shareIntent = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(poster, shareIntent.getStringExtra("SHARE_POSTER_URL"));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        String[] titles = new String[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) {
            titles[i] = ((TextView) share.findViewById(ITEMS[i]).findViewById(R.id.share_title)).getText().toString();
        }
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "朋友圈", "微信收藏", "复制链接"), Arrays.asList(titles));

        // The poster is written to a temporary file while the user chooses; the GC may run meanwhile.
        System.gc();
        // Choice 3 is titled 微信, so the share it makes must name the Wechat platform.
        share.findViewById(R.id.share_item_3).performClick();
        Map<String, String> shared = OnekeyShare.last.getParams();
        assertEquals("Wechat", shared.get("platform"));
        assertEquals("程序设计竞赛", shared.get("title"));
        String url = shared.get("url");
        // Both url and titleUrl must be the activity's page on the site, ending in its id 105.
        assertTrue(url, url.endsWith("/act/detail/view/105"));
        assertEquals(url, shared.get("titleUrl"));
        File image = new File(shared.get("imagePath"));
        // The image path is handed over before the file is written; each round idles the main
        // looper by 250 ms until the file is no longer empty.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso's batches
            return image.length() > 0;
        });
        byte[] png = Files.readAllBytes(image.toPath());
        // A PNG file begins with one byte 0x89 and then the ASCII letters "PNG", so bytes 1 to 3
        // tell that a real PNG was written.
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        assertTrue(share.isFinishing()); // also keeps the screen, and so its target, alive until here

        // The sixth choice copies the link.
        ShareActivity copy = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        copy.findViewById(R.id.share_item_6).performClick();
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be exactly the URL the WeChat share carried.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.isFinishing());
    }
}
