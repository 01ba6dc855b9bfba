package me.soldato.cache;

import okhttp3.Cookie;

import java.util.Collection;

/**
 * Set of pages kept in memory. Iteration must support remove(), which CookieStore uses to drop
 * expired pages.
 */
public interface PageStore extends Iterable<Cookie> {
    void put(Collection<Cookie> pages);

    void clear();
}
