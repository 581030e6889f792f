/* Stand-in for the Component router library (not served): its start-up. */
package com.xiaojinzi.component;

import android.app.Application;
import android.content.Intent;

import com.xiaojinzi.component.support.Inject;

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

    /** Fills the target's routed fields from its intent, through its generated <Class>_inject. */
    public static void inject(Object target) {
        Inject<Object> injector = injector(target);
        if (injector != null) injector.inject(target);
    }

    public static void injectFromIntent(Object target, Intent intent) {
        Inject<Object> injector = injector(target);
        if (injector != null && intent != null) injector.inject(target, intent.getExtras());
    }

    @SuppressWarnings("unchecked")
    private static Inject<Object> injector(Object target) {
        try {
            return (Inject<Object>) Class.forName(target.getClass().getName() + "_inject").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
