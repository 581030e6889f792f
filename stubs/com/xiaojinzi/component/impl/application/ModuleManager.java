/* Stand-in for the Component router library (not served): registers each named module by loading
 * its generated <Host>RouterGenerated route table; a name with no table is skipped. */
package com.xiaojinzi.component.impl.application;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final Map<String, Object> modules = new HashMap<>();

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
            Object table = Class.forName(name).getDeclaredConstructor().newInstance();
            modules.put(host, table);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public Object getModule(String host) {
        return modules.get(host);
    }
}
