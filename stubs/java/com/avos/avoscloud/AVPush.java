// Stand-in for the AVOS Cloud push SDK: records the pushes it is asked to send and sends nothing.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * sendInBackground adds the push to SENT and calls back done(null) at once.
 */
public class AVPush {

    /**
     * Every push sent in this process, oldest first.
     */
    public static final List<AVPush> SENT = new ArrayList<>();

    private AVQuery<AVInstallation> query;
    private Date pushDate;
    private String message;
    private boolean pushToAndroid;

    public void setQuery(AVQuery<AVInstallation> query) {
        this.query = query;
    }

    public void setPushDate(Date pushDate) {
        this.pushDate = pushDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPushToAndroid(boolean pushToAndroid) {
        this.pushToAndroid = pushToAndroid;
    }

    /**
     * Sends nothing and calls done(null) at once on the caller's thread, whereas the real SDK
     * calls back later, when the server has answered.
     */
    public void sendInBackground(SendCallback callback) {
        SENT.add(this);
        callback.done(null);
    }

    public AVQuery<AVInstallation> getQuery() {
        return query;
    }

    public Date getPushDate() {
        return pushDate;
    }

    public String getMessage() {
        return message;
    }
}
