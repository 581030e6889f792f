package com.xiaojinzi.component.bean;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.RouterRequest;

/**
 * <b>功能描述：</b>自定义逻辑的call<br>
 */
public interface CustomerJump {

    /**
     * 执行业务的地方
     *
     * @param request 路由的请求<br>
     */
    void jump(@NonNull RouterRequest request) throws Exception;

}
