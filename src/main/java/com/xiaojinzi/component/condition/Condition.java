package com.xiaojinzi.component.condition;

/**
 * <b>功能描述：</b>条件校验者，一个条件的实现对象<br>
 */
public interface Condition {

    /**
     * 校验条件
     *
     * @return 是否满足条件
     */
    boolean matches();

}
