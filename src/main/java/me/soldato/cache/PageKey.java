package me.soldato.cache;

import okhttp3.Cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wraps a page so that set membership depends on name(), domain(), path() and secure(), the fields
 * SharedPrefsRepository keys a page by. Other fields are ignored.
 */
class PageKey {
    private Cookie page;

    PageKey(Cookie p) {
        this.page = p;
    }

    /**
     * Null pages are dropped, so the result may be shorter than the input.
     */
    static List<PageKey> wrapAll(Collection<Cookie> pages) {
        List<PageKey> keys = new ArrayList<>(pages.size());
        for (Cookie p : pages) {
            if (p != null) {
                keys.add(new PageKey(p));
            }
        }
        return keys;
    }

    Cookie getPage() {
        return page;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PageKey)) {
            return false;
        }
        PageKey other = (PageKey) o;
        return other.page.name().equals(page.name()) &&
                other.page.domain().equals(page.domain()) &&
                other.page.path().equals(page.path()) && other.page.secure() == page.secure();
    }

    @Override
    public int hashCode() {
        // Standard 17/31 combination over the fields equals() compares, e.g. 31*(31*17 + ha) + hf.
        int result = 17;
        result = 31 * result + page.name().hashCode();
        result = 31 * result + page.domain().hashCode();
        result = 31 * result + page.path().hashCode();
        result = 31 * result + (page.secure() ? 1 : 0);
        return result;
    }
}
