/* Stand-in for the Component router library (not served): one of its errors. */
package com.xiaojinzi.component.error;

public class FragmentNotFoundException extends RuntimeException {
    public FragmentNotFoundException(String message) {
        super(message);
    }
}
