/* Stand-in for the QQ Connect SDK (a sign-in service, not rebuilt): the signed-in token. */
package com.tencent.connect.auth;

public class QQToken {
    public String openId;
    public String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
