package com.xiaojinzi.component.impl;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

/**
 * <b>功能描述：</b>取消路由的监听器<br>
 */
public interface OnRouterCancel {

    /**
     * 当路由被取消的时候回调<br>
     *
     * @param request 路由请求
     */
    @MainThread
    void onCancel(@Nullable RouterRequest request);

}
