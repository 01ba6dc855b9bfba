/*
 * Shows short or long toasts from a string resource id or a literal string, always through the
 * application context from App.
 */
package me.soldato.util;

import android.widget.Toast;

public class ToastUtil {

    public static void showShortToast(int resourceId) {
        Toast toast = Toast.makeText(App.getContext(), resourceId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(String content) {
        Toast toast = Toast.makeText(App.getContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongToast(int resourceId) {
        Toast toast = Toast.makeText(App.getContext(), resourceId, Toast.LENGTH_LONG);
        toast.show();
    }
}
