/* Stand-in for the Component router library (not served): its start-up. */
package com.xiaojinzi.component;

import android.app.Application;

public class Component {
    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }
}
