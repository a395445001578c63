package com.fenroria.yiqifilm.uitls;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {
    /**
     * The device's Android id: kept per app signing key and user, so the server can tell devices apart.
     */
    public static String getDeviceCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
