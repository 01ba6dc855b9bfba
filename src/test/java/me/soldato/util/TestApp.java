/*
 * Starts the local site on the port taken from the soldato_host string before the app's own
 * onCreate, so the app's first requests find a server; a failure to start it stops the app from
 * starting.
 */
package me.soldato.util;

import android.net.Uri;

import java.io.IOException;

import me.soldato.R;
import stubsite.StubSite;

/**
 * The App as the tests run it (Robolectric picks TestApp by its name): the stub site on this
 * machine is started first, as the host starts the site before the app.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            StubSite.start(Uri.parse(getString(R.string.soldato_host)).getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
