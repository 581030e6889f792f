/* Stand-in for OkGo 3's logger switch (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.utils;

public class OkLogger {
    private static boolean isLogEnable = true;

    public static void debug(boolean isEnable) {
        isLogEnable = isEnable;
    }
}
