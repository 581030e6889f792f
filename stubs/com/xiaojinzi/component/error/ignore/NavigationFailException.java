/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error.ignore;

public class NavigationFailException extends RuntimeException {
    public NavigationFailException(String message) {
        super(message);
    }
}
