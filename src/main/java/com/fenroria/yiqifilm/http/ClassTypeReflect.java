/*
 * Reads the type argument that a class passes to its generic superclass; getModelClazz always asks
 * for the first one.
 */
package com.fenroria.yiqifilm.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 说明:反射主类型
 **/
public class ClassTypeReflect {
    private static Type getGenericType(int index, Class<?> clss) {
        Type genType = clss.getGenericSuperclass();
        //如果父类不是泛型类型，直接返回父类类型
        if (!(genType instanceof ParameterizedType))
            return clss.getGenericSuperclass();
        //获取泛型类型
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0)
            throw new RuntimeException("Index outof bounds");
        // A parameterized argument such as List<FilmWebData> is not a Class, so it is reported as
        // Object.class.
        if (!(params[index] instanceof Class))
            return Object.class;
        return params[index];
    }

    public static Type getModelClazz(Class<?> aClass) {
        return getGenericType(0, aClass);
    }
}
