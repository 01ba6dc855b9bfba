// Stand-in for the ShareSDK share SDK: start-up call; there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * initSDK does nothing.
 */
public class ShareSDK {

    /**
     * Empty here, whereas the real ShareSDK.initSDK sets the SDK up.
     */
    public static void initSDK(Context context) {
    }
}
