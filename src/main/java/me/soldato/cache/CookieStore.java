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
     * Created lazily by getInstance. The first call reads all stored pages from preferences.
     */
    private static CookieStore instance;
    private PageStore store;
    private PageRepository repository;

    private CookieStore() {
        this(new InMemoryPageStore(), new SharedPrefsRepository(App.getPreferences()));
    }

    /**
     * Repository contents are copied into the store before any lookup, so both layers start in
     * sync.
     */
    private CookieStore(PageStore store, PageRepository repository) {
        this.store = store;
        this.repository = repository;

        /* Load pages from repository */
        List<Cookie> pages = repository.load();

        /* Put all pages into cache */
        store.put(pages);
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
    private static boolean isExpired(Cookie page) {
        return page.expiresAt() < System.currentTimeMillis();
    }

    /**
     * @param url url of the cookies
     * @return List of cookies associated to this URL from the cookie store,
     * including constraint validations rules. If there's no matches, an empty
     * list is returned
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // Expired pages leave memory during the scan and leave the repository in one batch
        // afterwards. An empty batch still commits an empty edit.
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> validPages = new ArrayList<>();
        Iterator<Cookie> iterator = store.iterator();
        while (iterator.hasNext()) {
            Cookie page = iterator.next();
            if (isExpired(page)) {
                expired.add(page);
                iterator.remove();
            } else {
                if (page.matches(url)) {
                    validPages.add(page);
                }
            }
        }

        // Remove all expired pages
        repository.remove(expired);

        return validPages;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> pages) {
        // The url is not used. Pages go to memory first, then to preferences.
        store.put(pages);
        repository.save(pages);
    }

    /**
     * @param url URL for which the Cookie is required
     * @return a real Cookie header string
     */
    public String dumpPages(HttpUrl url) {
        /* Wrap it into a cookie header */
        List<Cookie> pages = loadForRequest(url);
        // Each page is followed by ';', so two pages give "p1;p2;" and no pages give an empty
        // string.
        StringBuilder builder = new StringBuilder();
        for (Cookie page : pages) {
            builder.append(page.toString()).append(';');
        }
        return builder.toString();
    }

    /**
     * Clears both layers so preferences cannot reload the pages on the next start.
     */
    public synchronized void clear() {
        store.clear();
        repository.clearAll();
    }
}
