/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error.ignore;

public class ActivityResultException extends RuntimeException {
    public ActivityResultException(String message) {
        super(message);
    }
}
