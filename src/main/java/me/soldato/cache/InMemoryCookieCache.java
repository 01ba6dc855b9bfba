/*
 * Keeps cookies in a HashSet of CookieKey, so a cookie with the same name, domain, path and secure
 * flag as one already held replaces it. The iterator walks the live set and hands out the wrapped
 * cookies, and its remove() deletes from that set, which is how CookieStore drops expired cookies.
 */
package me.soldato.cache;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class InMemoryCookieCache implements CookieCache {
    private Set<CookieKey> keys = new HashSet<>();

    @Override
    public void clear() {
        keys.clear();
    }

    @Override
    public void put(Collection<Cookie> cookies) {
        // Null entries in the input are skipped by wrapAll.
        for (CookieKey key : CookieKey.wrapAll(cookies)) {
            // HashSet.add keeps an existing equal element, so the old key is removed first to let
            // the newer cookie replace it.
            keys.remove(key);
            keys.add(key);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return new CookieIterator();
    }

    /**
     * Walks the live set, and remove() deletes from it. Changing the set any other way while
     * iterating throws ConcurrentModificationException.
     */
    private class CookieIterator implements Iterator {
        private Iterator<CookieKey> iterator = keys.iterator();

        public CookieIterator() {}

        /**
         * next() returns Object because the class implements the raw Iterator type.
         */
        public Cookie nextCookie() {
            return iterator.next().getCookie();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Object next() {
            return nextCookie();
        }

        @Override
        public void remove() {
            iterator.remove();
        }
    }
}
