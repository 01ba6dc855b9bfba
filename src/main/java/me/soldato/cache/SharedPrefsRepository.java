package me.soldato.cache;

import okhttp3.Cookie;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SharedPrefsRepository implements PageRepository {

    private final SharedPreferences prefs;

    public SharedPrefsRepository(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The same page must always map to the same key, since remove() deletes by it. The key holds
     * the same fields as PageKey.
     */
    private static String keyOf(Cookie page) {
        return (page.secure() ? "https" : "http") + "://" + page.domain() + page.path() + "|" + page.name();
    }

    @Override
    public List<Cookie> load() {
        // Every stored value is read as a String and decoded. Values that decode to null are
        // skipped.
        List<Cookie> pages = new ArrayList<>(prefs.getAll().size());
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String pageStr = (String) entry.getValue();
            Cookie page = new PageCodec().decode(pageStr);
            if (page != null) {
                pages.add(page);
            }
        }
        return pages;
    }

    @Override
    public void save(Collection<Cookie> pages) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie page : pages) {
            editor.putString(keyOf(page), new PageCodec().encode(page));
        }
        // apply() writes asynchronously, after the in-memory store has already been updated.
        editor.apply();
    }

    @Override
    public void clearAll() {
        // Removes every entry in these preferences, not only those written by save.
        prefs.edit().clear().apply();
    }

    @Override
    public void remove(Collection<Cookie> pages) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie page : pages) {
            editor.remove(keyOf(page));
        }
        editor.apply();
    }
}
