/* Stand-in for the Qiniu upload SDK (not served for OkHttp 3). */
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
