/* Stand-in for the QQ Connect SDK (a sign-in service, not rebuilt): no QQ profile service is
 * reachable, so asking for the user's profile answers a plain one for the token's openid. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || token.getOpenId() == null) {
            listener.onError(new UiError(-1, "not signed in"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("nickname", "QQ用户" + token.getOpenId())
                    .put("gender_type", 0).put("figureurl_qq_2", "").put("city", "").put("province", ""));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
    }
}
