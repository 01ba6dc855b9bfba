package me.soldato.cache;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class InMemoryPageStore implements PageStore {
    private Set<PageKey> keys = new HashSet<>();

    @Override
    public void clear() {
        keys.clear();
    }

    @Override
    public void put(Collection<Cookie> pages) {
        for (PageKey key : PageKey.wrapAll(pages)) {
            // HashSet.add keeps an existing equal element, so the old key is removed first to let
            // the newer page replace it.
            keys.remove(key);
            keys.add(key);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return new PageIterator();
    }

    /**
     * Walks the live set, and remove() deletes from it. Changing the set any other way while
     * iterating throws ConcurrentModificationException.
     */
    private class PageIterator implements Iterator {
        private Iterator<PageKey> iterator = keys.iterator();

        public PageIterator() {}

        public Cookie nextPage() {
            return iterator.next().getPage();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Object next() {
            return nextPage();
        }

        @Override
        public void remove() {
            iterator.remove();
        }
    }
}
