/*
 * Keeps a set of activity ids in the reminder preferences under the key "reminder" and prunes it
 * against the server. checkReminders fetches each stored activity's details on an IO thread, keeps
 * those whose start time has passed, and removes their ids on the main thread; addReminder and
 * removeReminder rewrite the whole set each time.
 */
package me.soldato.util;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import me.soldato.api.ActivityApi;
import me.soldato.a.model.ActivityDetail;
import me.soldato.a.response.ActivityDetailResponse;
import me.soldato.a.response.BaseResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReminderManager {
    private SharedPreferences prefs;

    public ReminderManager() {
        prefs = App.getReminderPreferences();
    }

    /**
     * Always returns a fresh, modifiable set, empty when nothing has been stored yet.
     */
    public Set<String> getReminders() {
        Set<String> reminders = prefs.getStringSet("reminder", null);
        if (reminders == null) {
            reminders = new HashSet<>();
        } else {
            // The set returned by SharedPreferences must not be modified
            reminders = new HashSet<>(reminders);
        }
        return reminders;
    }

    public void addReminder(String actId) {
        Set<String> reminders = getReminders();
        // Adding an id already present leaves the set unchanged.
        reminders.add(actId);
        prefs.edit().putStringSet("reminder", reminders).apply();
    }

    private static Boolean isLaterThan(Date date, ActivityDetail act) {
        Date startTime = act.getStartTime();
        // True only when the given date is strictly after the start.
        return date.after(startTime);
    }

    public void checkReminders() {
        // Captured once so every activity is compared with the same instant.
        final Date now = new Date();

        // An error from any fetch ends the whole chain through logError, so ids not yet handled
        // stay stored until the next call.
        Observable.from(getReminders())
                .flatMap(this::fetchActivity)

                .filter(act -> isLaterThan(now, act))
                .map(ReminderManager::getReminderId)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReminderFired, ReminderManager::logError);
    }

    private Observable<ActivityDetail> fetchActivity(String actId) {
        return queryActivity(actId);
    }

    private static String getReminderId(ActivityDetail act) {
        return act.getActId();
    }

    private void onReminderFired(String actId) {
        removeReminder(actId);
    }

    private Observable<ActivityDetail> queryActivity(String actId) {
        ActivityApi apiService = ApiServiceFactory.getApiService();
        return apiService.getActivityDetail(actId)
                .flatMap(ErrorHandler.MAP_RESULT)
                .map(ReminderManager::unwrapResponse);
    }

    private static ActivityDetail unwrapResponse(BaseResponse response) {
        // Casts to ActivityDetailResponse; a response of another type throws ClassCastException,
        // which reaches logError.
        return ((ActivityDetailResponse) response).getMainInfo();
    }

    public void removeReminder(String actId) {
        Set<String> reminders = getReminders();
        // Removing an absent id changes nothing, but the set is still written back.
        reminders.remove(actId);
        App.getReminderPreferences().edit().putStringSet("reminder", reminders).apply();
    }

    private static void logError(Throwable e) {
        Log.e("ReminderManager", String.valueOf(e.getMessage()));
    }
}
