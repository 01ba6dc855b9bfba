package me.soldato.cache;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.List;

/**
 * Persistent side of PageStore. CookieStore writes to both on every save, expiry and clear.
 */
public interface PageRepository {
    List<Cookie> load();

    void save(Collection<Cookie> pages);

    void clearAll();

    void remove(Collection<Cookie> pages);
}
