/*
 * An IOException that also shows its message through MessageHelper as soon as it is constructed,
 * so creating it both carries the text and displays it.
 */
package com.braravel.videodispose.http.exception;

import android.text.TextUtils;

import lib.videotool.common.util.MessageHelper;

import java.io.IOException;

public class MsgIOException extends IOException {
    public static final long serialVersionUID = 3524899899212600737L;

    public MsgIOException(String str) {
        super(str);
        // TextUtils.isEmpty is true for both null and "", so such a message still reaches
        // IOException but nothing is shown.
        if (!TextUtils.isEmpty(str)) {
            MessageHelper.INSTANCE.showMessage(str);
        }
    }
}
