/*
 * Display metrics and dp-to-pixel conversion for a context.
 */
package com.fenroria.yiqifilm.uitls;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 10.3 dp becomes 20.6, plus 0.5 is 21.1, and the
     * cast gives 21.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }
}
