/*
 * Carries the login state that UserManager posts on the EventBus.
 */
package me.soldato.util;

public class UserChangeEvent {
    private boolean loggedIn;
    public UserChangeEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() { return loggedIn; }
}
