// Stand-in for the AVOS Cloud push SDK: told how sending a push ended.
package com.avos.avoscloud;

/**
 * done(null) means the push was accepted.
 */
public abstract class SendCallback {

    public abstract void done(AVException e);
}
