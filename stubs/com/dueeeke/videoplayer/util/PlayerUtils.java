/* Stand-in for DKPlayer's helpers (not served; a renderer, not rebuilt). */
package com.dueeeke.videoplayer.util;

import java.util.Locale;

public class PlayerUtils {
    /** mm:ss, or h:mm:ss from one hour on. */
    public static String stringForTime(int timeMs) {
        int total = timeMs / 1000;
        int h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }
}
