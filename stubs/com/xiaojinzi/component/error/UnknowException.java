/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error;

public class UnknowException extends RuntimeException {
    public UnknowException(String message) {
        super(message);
    }
}
