package me.soldato.cache;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.soldato.util.App;

/**
 * Store the url cookies in memory and shared preferences
 */
public class CookieStore implements CookieJar {

    /**
     * Created lazily by getInstance. The first call reads all stored cookies from preferences.
     */
    private static CookieStore instance;
    private CookieCache store;
    private CookieRepository repository;

    private CookieStore() {
        this(new InMemoryCookieCache(), new SharedPrefsRepository(App.getPreferences()));
    }

    /**
     * Repository contents are copied into the store before any lookup, so both layers start in
     * sync.
     */
    private CookieStore(CookieCache store, CookieRepository repository) {
        this.store = store;
        this.repository = repository;

        /* Load cookies from repository */
        List<Cookie> cookies = repository.load();

        /* Put all cookies into cache */
        store.put(cookies);
    }

    public static CookieStore getInstance() {
        if (instance == null) {
            instance = new CookieStore();
        }
        return instance;
    }

    /**
     * expiresAt() is compared with System.currentTimeMillis(), so it must be epoch milliseconds. A value
     * equal to now is not yet expired.
     */
    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * @param url url of the cookies
     * @return List of cookies associated to this URL from the cookie store,
     * including constraint validations rules. If there's no matches, an empty
     * list is returned
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // Expired cookies leave memory during the scan and leave the repository in one batch
        // afterwards. An empty batch still commits an empty edit.
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();
        Iterator<Cookie> iterator = store.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            if (isExpired(cookie)) {
                expired.add(cookie);
                iterator.remove();
            } else {
                if (cookie.matches(url)) {
                    validCookies.add(cookie);
                }
            }
        }

        // Remove all expired cookies
        repository.remove(expired);

        return validCookies;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // The url is not used. Cookies go to memory first, then to preferences.
        store.put(cookies);
        repository.save(cookies);
    }

    /**
     * @param url URL for which the Cookie is required
     * @return a real Cookie header string
     */
    public String dumpCookies(HttpUrl url) {
        /* Wrap it into a cookie header */
        List<Cookie> cookies = loadForRequest(url);
        // Each cookie is followed by ';', so two cookies give "c1;c2;" and no cookies give an empty
        // string.
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : cookies) {
            builder.append(cookie.toString()).append(';');
        }
        return builder.toString();
    }

    /**
     * Clears both layers so preferences cannot reload the cookies on the next start.
     */
    public synchronized void clear() {
        store.clear();
        repository.clearAll();
    }
}
