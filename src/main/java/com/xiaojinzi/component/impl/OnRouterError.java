package com.xiaojinzi.component.impl;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * <b>功能描述：</b>路由错误的监听器<br>
 */
public interface OnRouterError {

    /**
     * 当路由失败的时候回调<br>
     *
     * @param errorResult 错误的结果
     */
    @MainThread
    void onError(@NonNull RouterErrorResult errorResult);

}
