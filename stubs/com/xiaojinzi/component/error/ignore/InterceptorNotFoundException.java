/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error.ignore;

public class InterceptorNotFoundException extends RuntimeException {
    public InterceptorNotFoundException(String message) {
        super(message);
    }
}
