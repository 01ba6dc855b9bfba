/*
 * Logs in through the login screen's WebView path without rendering a page. The site's form is
 * posted with a separate OkHttp client, and the session cookie it returns is planted in
 * CookieManager. The WebView client is then told that the site root has started loading. After
 * that, the app must copy the cookie into its CookieStore and fetch the profile. It must also
 * finish LoginActivity with a success toast and show the name in the MainActivity that is already
 * open.
 */
package me.soldato;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import me.soldato.activity.LoginActivity;
import me.soldato.activity.MainActivity;
import me.soldato.cache.CookieStore;
import me.soldato.util.App;
import me.soldato.util.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SiteTest {

    /** The site's login form posted as the WebView would: its client keeps no cookies of the app. */
    private static String webLogin(String host, String user, String password) throws Exception {
        // Redirects are not followed, so the Location and Set-Cookie headers are read from the
        // login response itself.
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        FormBody form = new FormBody.Builder().add("username", user).add("password", password).build();
        try (Response response = browser.newCall(new Request.Builder().url(host + "/user/login").post(form).build())
                .execute()) {
            // resolve turns a relative Location into a full URL; a successful login must redirect
            // to the site root.
            assertEquals(host + "/", response.request().url().resolve(response.header("Location")).toString());
            // Only the first Set-Cookie header is returned: the session's name=value followed by
            // its attributes.
            return response.header("Set-Cookie");
        }
    }

    @Test
    public void redirectHomeSyncsWebViewCookiesAndFetchesTheProfile() throws Exception {
        String host = App.getContext().getString(R.string.soldato_host);
        // current_tab 3 opens the centre tab, whose name field is checked at the end.
        Intent centre = new Intent(App.getContext(), MainActivity.class).putExtra("current_tab", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, centre).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView webView = login.findViewById(R.id.webview_login);
        assertEquals(host + "/user/login", shadowOf(webView).getLastLoadedUrl());

        // Robolectric's CookieManager keeps the empty cookie that setupWebView sets when logged out;
        // a device's WebView refuses it, so the fake is emptied as the device's would be.
        CookieManager.getInstance().removeAllCookies(null);
        String session = webLogin(host, "bob", "bob123");
        CookieManager.getInstance().setCookie(host, session);
        // A page start at the site root stands for the redirect home that follows a successful
        // login in the WebView.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, host + "/", null);
        waitFor(() -> UserManager.getInstance().getUser() != null);

        assertEquals("bob", UserManager.getInstance().getUser().getUserName());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertTrue(login.isFinishing());
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // split(";")[0] keeps only the session's name=value and drops the attributes, which a
        // cookie dump would not repeat.
        assertTrue(CookieStore.getInstance().dumpCookies(HttpUrl.parse(host)).contains(session.split(";")[0]));
        assertEquals("bob", ((TextView) main.findViewById(R.id.text_jaccount)).getText().toString());
    }
}
