package me.soldato.cache;

import a.l;

import java.util.Collection;

/**
 * Set of pages kept in memory. Iteration must support remove(), which CookieStore uses to drop
 * expired pages.
 */
public interface PageStore extends Iterable<l> {
    void put(Collection<l> pages);

    void clear();
}
