/* Stand-in for the Qiniu upload SDK (not served for OkHttp 3). */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
