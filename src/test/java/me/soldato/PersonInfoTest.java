/*
 * Drives the profile page reached through the centre tab's user card and checks that each edit
 * reaches the site. A user name that is taken is refused, while a free name and the rename back
 * both succeed. Real name and sex are updated, and an uploaded avatar comes back stored and
 * scaled. Log-off must clear the login, return the pager to page 0 and end the old session on the
 * server. The second test closes the screen while an avatar answer is still due and expects no
 * toast. openPage sets page, which every helper reads, so it must run first.
 */
package me.soldato;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import me.soldato.a.model.UserProfile;
import me.soldato.a.response.UserProfileResponse;
import me.soldato.activity.MainActivity;
import me.soldato.cache.CookieStore;
import me.soldato.fragment.PersonInfoFragment;
import me.soldato.network.ApiServiceFactory;
import me.soldato.util.App;
import me.soldato.util.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoTest extends SiteTest {

    /**
     * Root view of the PersonInfoFragment, set by openPage.
     */
    private View page;

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static UserProfile siteProfile() {
        // Reads the profile directly from the site, so the checks do not depend on what the screen
        // shows.
        return ((UserProfileResponse) ApiServiceFactory.getApiService().getUserProfile().toBlocking().first())
                .getUserProfile();
    }

    /** Taps a row, types into its dialog and confirms. */
    private void edit(int row, String value) {
        page.findViewById(row).performClick();
        // The latest dialog is the one this row click just opened; its text field has the id
        // dialog_edit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Reached as a user does: the centre tab, then the user card (page 6). */
    private MainActivity openPage(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        main.findViewById(R.id.layout_user_card).performClick();
        assertEquals(6, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        // Scans every attached fragment; if more than one matches, the last PersonInfoFragment
        // found is used.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonInfoFragment) page = ((PersonInfoFragment) f).getView();
        }
        return main;
    }

    /** The portrait menu's picker answers with a 300x150 picture. */
    private void pickAvatar(MainActivity main) throws Exception {
        page.findViewById(R.id.layout_user_portrait).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with its first item, which must start the image
        // picker.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(App.getContext().getCacheDir(), "picked.png");
        // A real PNG is written into the cache directory so the app can read it back through a
        // file Uri; its 2:1 shape is checked again as 200x100.
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", picture);
        // receiveResult delivers the picked Uri to the screen's result handling, using the request
        // recorded with that intent.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void profileEditsAvatarAndLogOffReachTheSite() throws Exception {
        login("carol", "carol123");
        MainActivity main = openPage(Robolectric.buildActivity(MainActivity.class));
        assertEquals("carol", text(R.id.text_username));
        assertEquals("carol@campus.test", text(R.id.text_email));
        assertEquals("13800000003", text(R.id.text_phone));

        edit(R.id.layout_username, "alice");
        // alice already exists, so the site refuses the name and the local user stays carol.
        waitFor(() -> "用户名不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("carol", UserManager.getInstance().getUser().getUserName());
        assertEquals("carol", text(R.id.text_username));
        edit(R.id.layout_username, "carol_t3");
        waitFor(() -> text(R.id.text_username).equals("carol_t3"));
        assertEquals("carol_t3", siteProfile().getUserName());
        // Renaming back to carol keeps the name that other tests use to log in.
        edit(R.id.layout_username, "carol");
        waitFor(() -> text(R.id.text_username).equals("carol"));
        assertEquals("carol", siteProfile().getUserName());

        edit(R.id.layout_realname, "陈小晨");
        waitFor(() -> text(R.id.text_realname).equals("陈小晨"));
        assertEquals("陈小晨", siteProfile().getRealName());
        page.findViewById(R.id.layout_sex).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the sex dialog's list is 男.
        sex.getListView().performItemClick(null, 1, 1);
        waitFor(() -> text(R.id.text_sex).equals("男"));
        assertEquals("男", siteProfile().getGenderText());
        // An empty JSON profile has no gender, and its gender text falls back to 保密.
        assertEquals("保密", new Gson().fromJson("{}", UserProfile.class).getGenderText());

        pickAvatar(main);
        // The wait ends once the user's photo points at the site's upload path.
        waitFor(() -> UserManager.getInstance().getUser().getPhoto().contains("/img/upload/"));
        String photo = siteProfile().getPhoto();
        assertEquals(UserManager.getInstance().getUser().getPhoto(), photo);
        try (Response uploaded = new OkHttpClient().newCall(new Request.Builder().url(photo).build()).execute()) {
            BufferedImage scaled = ImageIO.read(uploaded.body().byteStream());
            // The 300x150 picture comes back 200 wide and 100 high, so its ratio was kept when it
            // was scaled.
            assertEquals(200, scaled.getWidth());
            assertEquals(100, scaled.getHeight());
        }

        // Cookies are captured before log-off so the old session can be replayed against the site
        // afterwards.
        String session = CookieStore.getInstance().dumpCookies(HttpUrl.parse(main.getString(R.string.soldato_host)));
        page.findViewById(R.id.button_logoff).performClick();
        waitFor(() -> !UserManager.getInstance().isLoggedIn());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        Request status = new Request.Builder().url(main.getString(R.string.soldato_host) + "/api/user/status")
                .header("Cookie", session).build();
        try (Response response = new OkHttpClient().newCall(status).execute()) {
            // Replaying the old cookie now gets "error":1 from the status endpoint, which shows
            // the server ended that session.
            assertTrue(response.body().string().contains("\"error\":1"));
        }
    }

    @Test
    public void avatarAnsweredAfterTheScreenClosedIsLeftAlone() throws Exception {
        login("alice", "alice123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        String before = siteProfile().getPhoto();
        pickAvatar(openPage(controller));
        // The site has the picture; its answer waits for the main thread, which the screen leaves first.
        for (int i = 0; i < 500 && siteProfile().getPhoto().equals(before); i++) Thread.sleep(20);
        controller.pause().stop().destroy();
        // Waits half a second of wall time after the screen is gone, giving the pending answer
        // time to be handled.
        long answered = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > answered);
        // A null latest toast means nothing was shown, including anything from the answer that
        // came after the screen closed.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
