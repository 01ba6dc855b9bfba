/*
 * Keeps cookies in a SharedPreferences file as one string entry per cookie, keyed by keyOf and
 * holding the CookieCodec encoding of the cookie. load decodes every stored value and drops any
 * entry the codec returns null for. save and remove put all their changes into one editor and
 * commit them with a single apply, which writes to disk asynchronously. clearAll empties the whole
 * preferences file, not only the entries written here.
 */
package me.soldato.cache;

import okhttp3.Cookie;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SharedPrefsRepository implements CookieRepository {

    private final SharedPreferences prefs;

    public SharedPrefsRepository(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The same cookie must always map to the same key, since remove() deletes by it. The key holds
     * the same fields as CookieKey.
     */
    private static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public List<Cookie> load() {
        // getAll is read twice, and the size only presizes the list. Values that fail to decode
        // are skipped, so the result can be shorter.
        List<Cookie> cookies = new ArrayList<>(prefs.getAll().size());
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String cookieStr = (String) entry.getValue();
            Cookie cookie = new CookieCodec().decode(cookieStr);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void save(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            // A cookie whose key is already stored overwrites the earlier entry instead of adding
            // a second one.
            editor.putString(keyOf(cookie), new CookieCodec().encode(cookie));
        }
        editor.apply();
    }

    @Override
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    @Override
    public void remove(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(keyOf(cookie));
        }
        editor.apply();
    }
}
