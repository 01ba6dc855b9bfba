/*
 * Lets CookieStore add cookies in bulk, walk through them, and empty the whole set at once.
 */
package me.soldato.cache;

import okhttp3.Cookie;

import java.util.Collection;

/**
 * Set of cookies kept in memory. Iteration must support remove(), which CookieStore uses to drop
 * expired cookies.
 */
public interface CookieCache extends Iterable<Cookie> {
    void put(Collection<Cookie> cookies);

    void clear();
}
