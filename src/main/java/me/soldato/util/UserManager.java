/*
 * Holds the current user profile and login flag in a singleton that init creates and immediately
 * refreshes from the server. refreshUser asks for the login status, fetches the profile only when
 * the status error code is 0, and hands it to login on the main thread; login and logout post a
 * UserChangeEvent to the default EventBus.
 */
package me.soldato.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import me.soldato.api.ActivityApi;
import me.soldato.a.model.UserProfile;
import me.soldato.a.response.BaseResponse;
import me.soldato.a.response.UserProfileResponse;
import me.soldato.network.ApiServiceFactory;
import me.soldato.network.ErrorHandler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserManager {
    private static UserManager instance;

    private UserProfile user;
    private boolean loggedIn;

    private UserManager() {
        loggedIn = false;
    }

    public static UserManager getInstance() {
        // Returns null until init has run.
        return instance;
    }

    public static void init() {
        instance = new UserManager();

        instance.refreshUser();
    }

    public void login(UserProfile user) {
        this.user = user;
        this.loggedIn = true;
        Log.d("EventBus", "UserChange true");
        EventBus.getDefault().post(new UserChangeEvent(true));
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public UserProfile getUser() {
        return user;
    }

    public void logout() {
        this.user = null;
        this.loggedIn = false;
        Log.d("EventBus", "UserChange false");
        EventBus.getDefault().post(new UserChangeEvent(false));
    }

    public void refreshUser() {
        final ActivityApi apiService = ApiServiceFactory.getApiService();
        apiService.getLoginStatus()
                .flatMap(response -> resolveUser(apiService, response))
                .flatMap(ErrorHandler.MAP_RESULT)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::cacheUser, ErrorHandler.ON_ERROR);
    }

    private Observable<? extends BaseResponse> resolveUser(ActivityApi api, BaseResponse response) {
        // Set here, on the IO thread, before the profile arrives and without posting an event.
        this.loggedIn = (response.getErrorCode() == 0);
        // Observable.empty() completes with no item, so a logged-out status leaves the user field
        // as it was and notifies nobody.
        return loggedIn ? api.getUserProfile() : Observable.empty();
    }

    /**
     * Runs on the main thread because of observeOn above. Subscribers hear of the user through
     * login, only once the profile has arrived.
     */
    private void cacheUser(BaseResponse response) {
        login(((UserProfileResponse) response).getUserProfile());
    }
}
