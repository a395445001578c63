package com.fenroria.yiqifilm.uitls;

import android.util.Base64;

/**
 * Base64编解码
 */
public class Base64Utils {

    /**
     * Decodes standard or URL-safe Base64, with or without padding and line breaks.
     */
    public static byte[] safeDecode(String text) {
        return Base64.decode(text.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
