/* Stand-in for the Component router library (not served): registers each named module by loading
 * its generated <Host>RouterGenerated route table; a name with no table is skipped. */
package com.xiaojinzi.component.impl.application;

import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.ModuleRouterImpl;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final Map<String, ModuleRouterImpl> modules = new HashMap<>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void registerArr(String... hosts) {
        for (String host : hosts) register(host);
    }

    public void register(String host) {
        if (host == null || host.isEmpty() || modules.containsKey(host)) return;
        String name = "com.xiaojinzi.component.impl." + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "RouterGenerated";
        try {
            ModuleRouterImpl table = (ModuleRouterImpl) Class.forName(name).getDeclaredConstructor().newInstance();
            table.initMap();
            modules.put(host, table);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /** The screen registered under "host/path", or null. */
    public RouterBean findRoute(String key) {
        ModuleRouterImpl table = modules.get(key.substring(0, Math.max(0, key.indexOf('/'))));
        return table == null ? null : table.getRouterBean(key);
    }
}
