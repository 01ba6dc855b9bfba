/*
 * Checks the network error rules and the cookie persistence rules. ErrorHandler.MAP_RESULT passes
 * a response with error code 0 unchanged, and turns any other code into an error carrying the
 * response's msg. handleError turns each exception kind into a toast, and ON_ERROR does the same
 * for refusals from the live site. A CookieStore is built reflectively over an in-memory cache
 * plus a preferences repository. It is then checked for expiry pruning, reload from preferences,
 * distinct paths and clear.
 */
package me.soldato;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.observers.TestSubscriber;

import me.soldato.a.response.BaseResponse;
import me.soldato.cache.CookieStore;
import me.soldato.cache.InMemoryCookieCache;
import me.soldato.cache.CookieRepository;
import me.soldato.cache.CookieCache;
import me.soldato.cache.SharedPrefsRepository;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;
import me.soldato.util.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class RulesAccountTest extends SiteTest {

    /**
     * Reads the toast right after handleError returns, so handleError must show it synchronously.
     */
    private static String toastFor(Throwable error) {
        ErrorHandler.handleError(error);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void errorHandlerPassesCodeZeroAndTurnsFailuresIntoTheirMessages() {
        BaseResponse ok = new Gson().fromJson("{\"error\":0,\"msg\":\"ok\"}", BaseResponse.class);
        // assertSame shows the response passes through as the same instance.
        assertSame(ok, ErrorHandler.MAP_RESULT.call(ok).toBlocking().first());
        TestSubscriber<BaseResponse> refused = new TestSubscriber<>();
        ErrorHandler.MAP_RESULT.call(new Gson().fromJson("{\"error\":409,\"msg\":\"用户名不可用\"}", BaseResponse.class))
                .subscribe(refused);
        // A nonzero code emits no value, only an error whose message is the response's msg.
        refused.assertNoValues();
        assertEquals("用户名不可用", refused.getOnErrorEvents().get(0).getMessage());

        // 401 and a body's message come from the site in the test below; it never answers 403.
        assertEquals(App.getContext().getString(R.string.unlogined_reminder), toastFor(
                new HttpException(Response.error(403, ResponseBody.create(null, "{}")))));
        // An UnknownHostException always maps to the unknown-host string, whatever its message,
        // here "x".
        assertEquals(App.getContext().getString(R.string.unknown_host), toastFor(new UnknownHostException("x")));
        // Any other exception shows its own message. An empty message falls back to the
        // network-disconnected string, as the next line checks.
        assertEquals("超时", toastFor(new Exception("超时")));
        assertEquals(App.getContext().getString(R.string.network_disconnected), toastFor(new Exception("")));
    }

    @Test
    public void siteRefusalsReachTheUserAsToasts() {
        // onNext does nothing and failures go to ON_ERROR. Without a login, the profile request
        // reaches the user as the unlogined reminder.
        ApiServiceFactory.getApiService().getUserProfile().flatMap(ErrorHandler.MAP_RESULT)
                .subscribe(r -> { }, ErrorHandler.ON_ERROR);
        assertEquals(App.getContext().getString(R.string.unlogined_reminder), ShadowToast.getTextOfLatestToast());
        // An unknown activity id gives the site's own message in the toast.
        ApiServiceFactory.getApiService().getActivityDetail("999").flatMap(ErrorHandler.MAP_RESULT)
                .subscribe(r -> { }, ErrorHandler.ON_ERROR);
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A store as the app builds one at start, over the given preferences (the singleton is left alone). */
    private static CookieStore storeOver(SharedPreferences prefs) throws Exception {
        // The constructor is not public, hence the reflective call with setAccessible.
        Constructor<CookieStore> c = CookieStore.class.getDeclaredConstructor(CookieCache.class, CookieRepository.class);
        c.setAccessible(true);
        // Each call gets a new in-memory cache, so a second store over the same preferences can
        // only know what the preferences hold. The reload checks depend on this.
        return c.newInstance(new InMemoryCookieCache(), new SharedPrefsRepository(prefs));
    }

    @Test
    public void cookieStoreDropsExpiredPagesAndReloadsTheRestFromPreferences() throws Exception {
        // Built from the app's host string, so the cookies match the requests the app makes.
        HttpUrl host = HttpUrl.parse(App.getContext().getString(R.string.soldato_host));
        long now = System.currentTimeMillis();
        Cookie live = new Cookie.Builder().name("SESSID").value("abc").hostOnlyDomain(host.host()).path("/")
                .expiresAt(now + 3600_000).httpOnly().build();
        Cookie expired = new Cookie.Builder().name("old").value("1").hostOnlyDomain(host.host()).path("/")
                .expiresAt(now - 1000).build();
        Cookie elsewhere = new Cookie.Builder().name("x").value("2").domain("example.org").build();
        SharedPreferences prefs = App.getPreferences();
        CookieStore store = storeOver(prefs);
        // The expired cookie and the foreign-domain cookie are both written too, one preference
        // entry each, as the next line counts.
        store.saveFromResponse(host, Arrays.asList(live, expired, elsewhere));
        assertEquals(3, prefs.getAll().size());

        // The dump holds only the live cookie followed by ";". Reading it also prunes the expired
        // entry from the preferences, so they go from 3 to 2. The foreign-domain entry stays.
        assertEquals(live + ";", store.dumpCookies(host));
        assertEquals(2, prefs.getAll().size());
        // Cookie.equals compares every field, so the reloaded cookie kept its expiry and flags.
        assertEquals(Arrays.asList(live), storeOver(prefs).loadForRequest(host));

        // A cookie of the same name under another path is a cookie of its own, in memory as in preferences.
        Cookie userPath = new Cookie.Builder().name("SESSID").value("u").hostOnlyDomain(host.host()).path("/user")
                .expiresAt(now + 3600_000).build();
        // The same name under "/user" is stored beside the "/" cookie instead of replacing it.
        store.saveFromResponse(host, Arrays.asList(userPath));
        HttpUrl userPage = host.resolve("/user/info");
        // "/user/info" matches both the "/" path and the "/user" path, so both cookies apply. Sets
        // are used to ignore order.
        assertEquals(new HashSet<>(Arrays.asList(live, userPath)), new HashSet<>(store.loadForRequest(userPage)));
        assertEquals(new HashSet<>(Arrays.asList(live, userPath)), new HashSet<>(storeOver(prefs).loadForRequest(userPage)));

        // Clear empties both layers: the dump has no cookies and the preferences have no entries.
        store.clear();
        assertEquals("", store.dumpCookies(host));
        assertEquals(0, prefs.getAll().size());
    }
}
