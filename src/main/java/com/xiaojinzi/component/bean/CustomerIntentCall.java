package com.xiaojinzi.component.bean;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.RouterRequest;

/**
 * <b>功能描述：</b>用户自定义获取{@link Intent}的方式<br>
 */
public interface CustomerIntentCall {

    /**
     * 自定义获取Intent的方式<br>
     *
     * @param request 请求的路由对象
     * @return 返回一个Intent对象
     */
    @NonNull
    Intent get(@NonNull RouterRequest request) throws Exception;

}
