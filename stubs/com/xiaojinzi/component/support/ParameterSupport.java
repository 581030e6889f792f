/* Stand-in for the Component router library (not served): reads a route's extras, falling back to
 * the field's value when the key is absent. */
package com.xiaojinzi.component.support;

import android.os.Bundle;

public class ParameterSupport {
    public static String getString(Bundle bundle, String key, String defaultValue) {
        return bundle == null || !bundle.containsKey(key) ? defaultValue : bundle.getString(key);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }
}
