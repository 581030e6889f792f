/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error;

public class ServiceInvokeException extends RuntimeException {
    public ServiceInvokeException(Throwable cause) {
        super(cause);
    }
}
