package com.fenroria.yiqifilm.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 说明:描述基础参数
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BodyType {
    /**
     * @return 请求时间格式
     */
    String bodyDateFormat();
}
