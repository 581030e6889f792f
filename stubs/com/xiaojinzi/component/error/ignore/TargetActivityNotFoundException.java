/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error.ignore;

public class TargetActivityNotFoundException extends RuntimeException {
    public TargetActivityNotFoundException(String message) {
        super(message);
    }
}
