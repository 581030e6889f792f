/*
 * Field-only annotation for dependency injection that takes one required string value; it is kept
 * in class files but is not visible at runtime.
 */
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>功能描述：</b>这个注解是用来依赖注入对象中的字段<br>
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface FiledAutowiredAnno {

 String value();

}
