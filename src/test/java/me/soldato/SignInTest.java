/*
 * Walks through signing up for activity 111 from DetailActivity. While logged out, the sign-up
 * button only toasts a login reminder. After SiteTest.login and a pause/resume that reloads the
 * detail, the button opens SignInActivity, whose WebView loads the site's sign page under the
 * session cookie. The test posts that page itself without following redirects to learn the success
 * address, passes it to the WebView's client and expects the screen to finish. Back on the detail,
 * the button shows the user as signed up and a second sign-up is refused.
 */
package me.soldato;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import me.soldato.activity.DetailActivity;
import me.soldato.activity.SignInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends SiteTest {

    @Test
    public void signUpNeedsLoginRunsTheSitePageAndIsNotRepeated() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.soldato_host);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("EXTRA_ACT_ID", "111");
        ActivityController<DetailActivity> controller = openDetail(intent);
        DetailActivity detail = controller.get();
        TextView button = detail.findViewById(R.id.button_sign_in_text);
        waitFor(() -> "职业规划讲座".contentEquals(((TextView) detail.findViewById(R.id.text_detail_title)).getText()));

        // Logged out: the login reminder, no sign-up screen.
        detail.findViewById(R.id.button_sign_in).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, which shows the reminder
        // came instead of navigation.
        assertNull(shadowOf(detail).getNextStartedActivity());

        login("bob", "bob123");
        // The button text is blanked so that the waitFor below can only pass once the load that
        // the resume starts has filled it in again.
        button.setText("");
        controller.pause().resume();
        waitFor(() -> "立即报名".contentEquals(button.getText()));
        detail.findViewById(R.id.button_sign_in).performClick();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // The site's page, under the app's session.
        String page = host + "/act/detail/sign/111";
        WebView web = signIn.findViewById(R.id.webview_signin);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The cookies CookieManager holds for the page URL must include SESSID, so the WebView
        // posts under the app's session and not as a stranger.
        String cookie = CookieManager.getInstance().getCookie(page);
        assertTrue(String.valueOf(cookie), cookie != null && cookie.contains("SESSID="));

        // The page's confirm button posts with those cookies; the site answers with its success address.
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        String success;
        // With redirects off, the site's redirect stays in the answer and its Location header can
        // be read; the empty form makes this a POST that carries the WebView's cookies, as the
        // page's button would.
        try (Response r = browser.newCall(new Request.Builder().url(page).header("Cookie", cookie)
                .post(new FormBody.Builder().build()).build()).execute()) {
            success = r.header("Location");
        }
        // The success address uses the events-internal scheme rather than http, and the sign-in
        // client must recognise it.
        assertTrue(String.valueOf(success), success != null && success.startsWith("events-internal://"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView loads nothing, so onPageStarted is called by hand with the success
        // address; the client must toast and finish the screen.
        client.onPageStarted(web, success, null);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(signIn.isFinishing());
        // The site's success page, reached by its full address, ends the screen too.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, signIn.getIntent()).setup().get();
        WebView page2 = again.findViewById(R.id.webview_signin);
        // A new screen from the same intent must also finish on the plain http success page,
        // reached by its full address.
        shadowOf(page2).getWebViewClient().onPageStarted(page2, host + "/act/detail/success", null);
        assertTrue(again.isFinishing());

        // Back on the detail: signed up, and a second sign-up is refused.
        controller.pause().resume();
        // Resuming reloads the detail, which must now show the user as attending.
        waitFor(() -> "已报名".contentEquals(button.getText()));
        detail.findViewById(R.id.button_sign_in).performClick();
        assertEquals("请勿重复报名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
