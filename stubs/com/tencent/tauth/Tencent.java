/* Stand-in for the QQ Connect SDK (a sign-in service, not rebuilt). Login opens the installed QQ
 * app's login screen for a result and hands its JSON answer (or a cancel) to the listener; without
 * QQ, login and share answer an error to their listener. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The request code of the QQ app's login screen; its answer comes back as JSON under RESPONSE. */
    public static final int REQUEST_LOGIN = 0x5151;
    public static final String RESPONSE = "response";
    private static final String[] QQ_PACKAGES = {"com.tencent.mobileqq", "com.tencent.tim"};
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        for (String qq : QQ_PACKAGES) {
            try {
                activity.getPackageManager().getPackageInfo(qq, 0);
                activity.startActivityForResult(new Intent("com.tencent.tauth.LOGIN").setPackage(qq)
                        .putExtra("scope", scope).putExtra("package", activity.getPackageName()), REQUEST_LOGIN);
                return 0;
            } catch (android.content.pm.PackageManager.NameNotFoundException | android.content.ActivityNotFoundException e) {
                // not this one
            }
        }
        listener.onError(new UiError(-1, "QQ is not installed"));
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "QQ is not installed"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "QQ is not installed"));
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) return false;
        String response = data == null ? null : data.getStringExtra(RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
        return true;
    }
}
