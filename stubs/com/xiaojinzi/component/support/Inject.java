/* Stand-in for the Component router library (not served): what a generated <Class>_inject does. */
package com.xiaojinzi.component.support;

import android.os.Bundle;

public interface Inject<T> {
    void inject(T target);

    void inject(T target, Bundle bundle);
}
