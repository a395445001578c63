/*
 * Formats the message with String.format and always throws the result as a RuntimeException.
 */
package com.fenroria.yiqifilm.http;

/**
 * 说明:请求异常
 **/
public class Exceptions {
    public static void RequestException(String msg, Object... args) throws RuntimeException {
        throw new RuntimeException(String.format(msg, args));
    }
}
