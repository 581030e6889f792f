/* Stand-in for the Qiniu upload SDK (not served for OkHttp 3). The upload host is a setting:
 * {@link #uploadHost}, which the launcher and the tests point at the stand-in server. */
package com.qiniu.android.storage;

public final class Configuration {
    public static String uploadHost = "https://upload.qiniup.com";
    final String host;

    private Configuration(String host) {
        this.host = host;
    }

    public static class Builder {
        public Configuration build() {
            return new Configuration(uploadHost);
        }
    }
}
