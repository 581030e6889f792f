/* Stand-in for the QQ Connect SDK (a sign-in service, not rebuilt): its answer listener. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
