/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error;

public class RxJavaException extends RuntimeException {
    public RxJavaException(Throwable cause) {
        super(cause);
    }
}
