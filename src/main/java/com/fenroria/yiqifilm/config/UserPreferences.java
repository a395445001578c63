package com.fenroria.yiqifilm.config;

import android.content.Context;

import com.fenroria.yiqifilm.YFlutterApplication;

/**
 * 用户信息: the uid and token the Flutter host saved with its shared_preferences plugin.
 */
public class UserPreferences {
    static final String FLUTTER_PREFERENCES = "FlutterSharedPreferences";

    public static String getUID() {
        return read("flutter.uid");
    }

    public static String getUserToken() {
        return read("flutter.token");
    }

    /**
     * The plugin saves strings as strings and ints as longs; absent gives "".
     */
    static String read(String key) {
        Object value = YFlutterApplication.getInstance()
                .getSharedPreferences(FLUTTER_PREFERENCES, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
