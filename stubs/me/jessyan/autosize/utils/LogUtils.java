/* Stand-in for AndroidAutoSize's log helper (not served against AndroidX). */
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String message) {
        Log.d("AndroidAutoSize", message);
    }
}
