// Stand-in for the Tencent statistics SDK: takes the screen resumes and pauses it is told of and reports nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    /**
     * Empty: nothing is counted here, whereas the real SDK records the screen visit.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
