/*
 * An IOException that carries only a caller-supplied message, for reporting I/O failures with
 * custom text.
 */
package jxks.android.yuanbei.com.cn.base_lib.exception;

import java.io.IOException;

/**
 * 自定义异常.
 */
public class MsgIOException extends IOException {
    public static final long serialVersionUID = 3524899899212600737L;

    public MsgIOException(String message) {
        super(message);
    }
}
