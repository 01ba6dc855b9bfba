/*
 * The Application class keeps itself in a static field, so helpers can reach a Context and the two
 * preference files without being handed one. onCreate sets that field first, then starts the user
 * manager and checks reminders, and both of those may read it.
 */
package me.soldato.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.avos.avoscloud.AVInstallation;

/**
 * The application. It holds the context that the static helpers read, so onCreate sets it
 * before anything else runs.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after instance is set, so UserManager and ReminderManager can already call
        // getContext and the preference getters.
        UserManager.init();
        new ReminderManager().checkReminders();
    }

    /**
     * The App instance; null before onCreate.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Cookies, in a file of their own, since SharedPrefsRepository clears all of it.
     */
    public static SharedPreferences getPreferences() {
        // Throws NullPointerException if called before onCreate, while instance is still null.
        return instance.getSharedPreferences("pages", Context.MODE_PRIVATE);
    }

    /**
     * Activity ids with a reminder, kept apart from the cookies.
     */
    public static SharedPreferences getReminderPreferences() {
        return instance.getSharedPreferences("reminders", Context.MODE_PRIVATE);
    }

    /**
     * Sent by the HTTP client and by the sign-in and login WebViews alike.
     */
    public String getUserAgent() {
        return "campus-events-android/1.0 (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * This device's push installation, which reminders are addressed to.
     */
    public String getInstallationId() {
        return AVInstallation.getCurrentInstallation().getInstallationId();
    }
}
