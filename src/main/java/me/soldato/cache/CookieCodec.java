/*
 * Serialises a cookie by copying its fields into the Fields holder and writing that holder with
 * Gson. Decoding reads the holder back and rebuilds the cookie through Cookie.Builder, so the
 * hostOnly, persistent, secure and httpOnly flags survive the round trip along with name, value,
 * domain, path and expiry.
 */
package me.soldato.cache;

import com.google.gson.Gson;

import okhttp3.Cookie;

/**
 * Turns a cookie into one preferences string and back. The string is the cookie's fields as JSON.
 */
public class CookieCodec {
    /**
     * Shared by encode and decode; a Gson instance may be used from several threads at once.
     */
    private static final Gson gson = new Gson();

    public String encode(Cookie cookie) {
        return gson.toJson(new Fields(cookie));
    }

    /**
     * Null when the string does not hold a cookie: not JSON of the fields, or a field Cookie.Builder
     * refuses (e.g. no name, or a path not starting with "/").
     */
    public Cookie decode(String cookieStr) {
        try {
            Fields fields = gson.fromJson(cookieStr, Fields.class);
            // Gson returns null for a null input string, which would otherwise fail in toCookie.
            return fields == null ? null : fields.toCookie();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The fields of a cookie that Cookie.Builder can set again.
     */
    private static class Fields {
        String name;
        String value;
        long expiresAt;
        String domain;
        String path;
        boolean secure;
        boolean httpOnly;
        boolean hostOnly;
        boolean persistent;

        Fields(Cookie cookie) {
            name = cookie.name();
            value = cookie.value();
            expiresAt = cookie.expiresAt();
            domain = cookie.domain();
            path = cookie.path();
            secure = cookie.secure();
            httpOnly = cookie.httpOnly();
            hostOnly = cookie.hostOnly();
            persistent = cookie.persistent();
        }

        Cookie toCookie() {
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
            // hostOnlyDomain sets the hostOnly flag again, so the rebuilt cookie still matches
            // only its exact host.
            if (hostOnly) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            // A session cookie keeps the builder's default expiry, as it had before.
            if (persistent) {
                builder.expiresAt(expiresAt);
            }
            if (secure) {
                builder.secure();
            }
            if (httpOnly) {
                builder.httpOnly();
            }
            return builder.build();
        }
    }
}
