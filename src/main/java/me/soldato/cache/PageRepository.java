package me.soldato.cache;

import a.l;

import java.util.Collection;
import java.util.List;

/**
 * Persistent side of PageStore. CookieStore writes to both on every save, expiry and clear.
 */
public interface PageRepository {
    List<l> load();

    void save(Collection<l> pages);

    void clearAll();

    void remove(Collection<l> pages);
}
