/* Stand-in for the Component router library (not served): Router.with().host().path().put..()
 * .navigate() opens the registered route's screen with the extras; an unknown route fails quietly,
 * as the library does when not in debug mode. */
package com.xiaojinzi.component.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.application.ModuleManager;

public class Router {
    public static Navigator with() {
        return new Navigator(Component.getApplication());
    }

    public static Navigator with(Context context) {
        return new Navigator(context);
    }

    public static class Navigator {
        private final Context context;
        private final Bundle extras = new Bundle();
        private String host = "";
        private String path = "";

        Navigator(Context context) {
            this.context = context;
        }

        public Navigator host(String host) {
            this.host = host;
            return this;
        }

        public Navigator path(String path) {
            this.path = path;
            return this;
        }

        public Navigator putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Navigator putInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public void navigate() {
            RouterBean bean = ModuleManager.getInstance().findRoute(host + "/" + path);
            if (bean == null || context == null) {
                Log.w("Router", "no route " + host + "/" + path);
                return;
            }
            Intent intent = new Intent(context, bean.getTargetClass()).putExtras(extras);
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
