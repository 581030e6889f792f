/*
 * An unchecked exception built either from a message or from a result code. A code is first turned
 * into text by getApiExceptionMessage, so new HttpTimeException(2) carries "无数据".
 */
package jxks.android.yuanbei.com.cn.base_lib.http.exception;

/**
 * 自定义服务器返回的异常.
 */
public class HttpTimeException extends RuntimeException {

    public final static int NO_DATA = 2;

    public HttpTimeException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Only NO_DATA has its own text. Every other code, including 0 and negative values, yields
     * "error".
     */
    public static String getApiExceptionMessage(int resultCode) {
        String message = "";
        switch (resultCode) {
            case NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";
                break;
        }

        return message;
    }
}
