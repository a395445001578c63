/*
 * Shows a short toast through the application context, so no activity is needed to call it.
 */
package com.fenroria.yiqifilm.uitls;

import android.widget.Toast;

import com.fenroria.yiqifilm.YFlutterApplication;

/**
 * 吐司提示
 */
public class ToastUtil {
    public static void showMessage(String msg) {
        Toast.makeText(YFlutterApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
