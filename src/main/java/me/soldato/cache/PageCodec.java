package me.soldato.cache;

import com.google.gson.Gson;

import okhttp3.Cookie;

/**
 * Turns a page into one preferences string and back. The string is the page's fields as JSON.
 */
public class PageCodec {
    private static final Gson gson = new Gson();

    public String encode(Cookie page) {
        return gson.toJson(new Fields(page));
    }

    /**
     * Null when the string does not hold a page: not JSON of the fields, or a field Cookie.Builder
     * refuses (e.g. no name, or a path not starting with "/").
     */
    public Cookie decode(String pageStr) {
        try {
            Fields fields = gson.fromJson(pageStr, Fields.class);
            return fields == null ? null : fields.toPage();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The fields of a page that Cookie.Builder can set again.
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

        Fields(Cookie page) {
            name = page.name();
            value = page.value();
            expiresAt = page.expiresAt();
            domain = page.domain();
            path = page.path();
            secure = page.secure();
            httpOnly = page.httpOnly();
            hostOnly = page.hostOnly();
            persistent = page.persistent();
        }

        Cookie toPage() {
            Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
            if (hostOnly) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            // A session page keeps the builder's default expiry, as it had before.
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
