// Stand-in for the Tencent statistics SDK: counts the screen resumes and pauses it is told of and reports nothing.
package com.tencent.stat;

import android.content.Context;

/**
 * Counts only; no data leaves the device.
 */
public class StatService {

    public static int resumeCount;
    public static int pauseCount;

    public static void onResume(Context context) {
        resumeCount++;
    }

    public static void onPause(Context context) {
        pauseCount++;
    }
}
