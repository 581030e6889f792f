/* Stand-in for the Component router library (not served): the base of a generated route table. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

public abstract class ModuleRouterImpl {
    /** "host/path" to the screen it opens. */
    protected final Map<String, RouterBean> routerBeanMap = new HashMap<>();

    public abstract String getHost();

    public void initMap() {
    }

    public RouterBean getRouterBean(String key) {
        return routerBeanMap.get(key);
    }
}
