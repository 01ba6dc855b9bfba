package me.soldato.cache;

import a.l;
import a.m;
import a.t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.soldato.util.App;

/**
 * Store the url cookies in memory and shared preferences
 */
public class CookieStore implements m {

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
        List<l> pages = repository.load();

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
     * d() is compared with System.currentTimeMillis(), so it must be epoch milliseconds. A value
     * equal to now is not yet expired.
     */
    private static boolean isExpired(l page) {
        return page.d() < System.currentTimeMillis();
    }

    /**
     * @param url url of the cookies
     * @return List of cookies associated to this URL from the cookie store,
     * including constraint validations rules. If there's no matches, an empty
     * list is returned
     */
    @Override
    public synchronized List<l> a(t url) {
        // Expired pages leave memory during the scan and leave the repository in one batch
        // afterwards. An empty batch still commits an empty edit.
        List<l> expired = new ArrayList<>();
        List<l> validPages = new ArrayList<>();
        Iterator<l> iterator = store.iterator();
        while (iterator.hasNext()) {
            l page = iterator.next();
            if (isExpired(page)) {
                expired.add(page);
                iterator.remove();
            } else {
                if (page.a(url)) {
                    validPages.add(page);
                }
            }
        }

        // Remove all expired pages
        repository.remove(expired);

        return validPages;
    }

    @Override
    public synchronized void a(t url, List<l> pages) {
        // The url is not used. Pages go to memory first, then to preferences.
        store.put(pages);
        repository.save(pages);
    }

    /**
     * @param url URL for which the Cookie is required
     * @return a real Cookie header string
     */
    public String dumpPages(t url) {
        /* Wrap it into a cookie header */
        List<l> pages = a(url);
        // Each page is followed by ';', so two pages give "p1;p2;" and no pages give an empty
        // string.
        StringBuilder builder = new StringBuilder();
        for (l page : pages) {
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
