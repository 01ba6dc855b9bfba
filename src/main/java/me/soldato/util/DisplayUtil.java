/*
 * Converts between pixels and dp with the display density, rounding results to the nearest whole
 * number.
 */
package me.soldato.util;

import android.content.Context;

public class DisplayUtil {
    public static int getScreenWidthDp(Context context){
        return pxToDp(context, context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int pxToDp(Context context, int px) {
        // Adding 0.5 before truncation rounds: 50 px at density 3.0 is 16.67, giving 17.
        return (int) (((double) px / context.getResources().getDisplayMetrics().density) + 0.5);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (((double) dp * context.getResources().getDisplayMetrics().density) + 0.5);
    }
}
