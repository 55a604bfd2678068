/*
 * Reads the screen size from the display metrics and converts between pixels and dp by the density
 * factor.
 */
package com.talvizo.ad.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    /**
     * 屏幕宽度（dp）
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp: for example, 1080 px at density 3.0 is 360 dp.
        return dm.widthPixels / dm.density;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * px转dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 50 px at
        // density 3.0 gives 16.67 + 0.5, which casts to 17.
        return (int) (pxValue / scale + 0.5f);
    }
}
