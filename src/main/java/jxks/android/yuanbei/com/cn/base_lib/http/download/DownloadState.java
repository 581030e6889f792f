/*
 * Lists the states a download can be in: started, downloading, paused, stopped, failed and
 * finished.
 */
package jxks.android.yuanbei.com.cn.base_lib.http.download;

public enum DownloadState {
    START, DOWNLOAD, PAUSE, STOP, ERROR, FINISH
}
