/*
 * Gives cookies an identity for hashed sets. Two keys are equal when their cookies share name,
 * domain, path and secure flag, whatever their values or expiry. InMemoryCookieCache relies on
 * this to let a newer cookie replace an older one with the same identity.
 */
package me.soldato.cache;

import okhttp3.Cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Wraps a cookie so that set membership depends on name(), domain(), path() and secure(), the fields
 * SharedPrefsRepository keys a cookie by. Other fields are ignored.
 */
class CookieKey {
    /**
     * equals and hashCode dereference this without checks, so it must not be null; wrapAll skips
     * null cookies for that reason.
     */
    private Cookie cookie;

    CookieKey(Cookie p) {
        this.cookie = p;
    }

    /**
     * Null cookies are dropped, so the result may be shorter than the input.
     */
    static List<CookieKey> wrapAll(Collection<Cookie> cookies) {
        List<CookieKey> keys = new ArrayList<>(cookies.size());
        for (Cookie p : cookies) {
            if (p != null) {
                keys.add(new CookieKey(p));
            }
        }
        return keys;
    }

    Cookie getCookie() {
        return cookie;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CookieKey)) {
            return false;
        }
        CookieKey other = (CookieKey) o;
        // Value and expiry are left out, so two versions of the same cookie compare equal.
        return other.cookie.name().equals(cookie.name()) &&
                other.cookie.domain().equals(cookie.domain()) &&
                other.cookie.path().equals(cookie.path()) && other.cookie.secure() == cookie.secure();
    }

    @Override
    public int hashCode() {
        // Standard 17/31 combination over the fields equals() compares, e.g. 31*(31*17 + ha) + hf.
        int result = 17;
        result = 31 * result + cookie.name().hashCode();
        result = 31 * result + cookie.domain().hashCode();
        result = 31 * result + cookie.path().hashCode();
        result = 31 * result + (cookie.secure() ? 1 : 0);
        return result;
    }
}
