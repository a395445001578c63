/*
 * Wraps fastjson parsing: pass a Class for a plain type, or a TypeReference to keep generic
 * arguments such as a list's element type.
 */
package com.fenroria.yiqifilm.uitls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * JSON解析
 */
public class JsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parseObject(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }
}
