package me.soldato.cache;

import a.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wraps a page so that set membership depends only on a() and f(). Other fields are ignored.
 */
class PageKey {
    private l page;

    PageKey(l p) {
        this.page = p;
    }

    /**
     * Null pages are dropped, so the result may be shorter than the input.
     */
    static List<PageKey> wrapAll(Collection<l> pages) {
        List<PageKey> keys = new ArrayList<>(pages.size());
        for (l p : pages) {
            if (p != null) {
                keys.add(new PageKey(p));
            }
        }
        return keys;
    }

    l getPage() {
        return page;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PageKey)) {
            return false;
        }
        PageKey other = (PageKey) o;
        return other.page.a().equals(page.a()) &&
                other.page.f().equals(page.f());
    }

    @Override
    public int hashCode() {
        // Standard 17/31 combination over the two fields equals() compares, e.g. 31*(31*17 + ha) +
        // hf.
        int result = 17;
        result = 31 * result + page.a().hashCode();
        result = 31 * result + page.f().hashCode();
        return result;
    }
}
