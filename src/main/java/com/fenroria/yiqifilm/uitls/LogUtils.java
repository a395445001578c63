/*
 * Sends info, debug and error messages to the Android log, all under one fixed tag so they can be
 * filtered together.
 */
package com.fenroria.yiqifilm.uitls;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
    private static final String TAG = "yiqifilm";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
