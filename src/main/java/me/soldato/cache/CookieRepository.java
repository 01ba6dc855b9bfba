/*
 * Keeps cookies beyond memory: load returns what was saved, and remove drops exactly the given
 * cookies.
 */
package me.soldato.cache;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.List;

/**
 * Persistent side of CookieCache. CookieStore writes to both on every save, expiry and clear.
 */
public interface CookieRepository {
    List<Cookie> load();

    void save(Collection<Cookie> cookies);

    void clearAll();

    void remove(Collection<Cookie> cookies);
}
