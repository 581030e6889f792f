/* Stand-in for the QQ Connect SDK (a sign-in service, not rebuilt): no QQ service is reachable,
 * so asking for the user's profile answers an error. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ service unavailable"));
    }
}
