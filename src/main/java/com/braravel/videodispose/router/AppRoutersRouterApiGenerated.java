/*
 * Implements AppRouters by building one request with the component Router: toHome sets a host, a
 * path and two extras, then navigates from the given context.
 */
package com.braravel.videodispose.router;

import android.content.Context;

import com.xiaojinzi.component.impl.Router;

import lib.videotool.common.StringDecoder;

public final class AppRoutersRouterApiGenerated implements AppRouters {


    @Override
    public void toHome(Context context, String extraString, int extraInt) {
        // Host, path and both extra keys all come from StringDecoder.decode, and extraString and
        // extraInt are passed through unchanged.
        Router.with(context).host(StringDecoder.decode("")).path(StringDecoder.decode("")).putString(StringDecoder.decode(""),extraString).putInt(StringDecoder.decode(""), extraInt).navigate();
    }

}
