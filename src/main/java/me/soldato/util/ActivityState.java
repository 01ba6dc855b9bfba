/*
 * Maps a numeric activity state to a string resource id and a color resource id, chosen once in
 * the constructor and read back through the two getters.
 */
package me.soldato.util;

import android.util.Log;

import me.soldato.R;

/**
 * Convert activity state code to color resource and text
 */
public class ActivityState {
    /**
     * Holds R.string ids rather than text, so callers resolve them with resources.
     */
    private int text;
    private int color;

    public ActivityState(int state) {
        switch (state) {
            case 1:
                text = R.string.status_ENROLLING;
                color = R.color.colorActTimeStatusSign;
                break;
            case 2:
                text = R.string.status_UNSTARTED;
                color = R.color.colorActTimeStatusBeforeSign;
                break;
            // States 3 and 6 share the active label and color.
            case 3:
            case 6:
                text = R.string.status_ACTIVE;
                color = R.color.colorActTimeStatusRun;
                break;
            case 4:
                text = R.string.status_FINISHED;
                color = R.color.colorActTimeStatusOver;
                break;
            case 5:
                text = R.string.status_NOTOVER;
                color = R.color.colorActTimeStatusNotOver;
                break;
            // Any other code is logged and shown as unknown, reusing the color of the
            // not-yet-started state.
            default:
                Log.e("setActivityState", "state overflow"+String.valueOf(state));
                text = R.string.status_UNKNOWN;
                color = R.color.colorActTimeStatusBeforeSign;
                break;
        }
    }

    public int getColor() {
        return color;
    }

    public int getText() {
        return text;
    }
}
