package com.lorlelia.tester.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes from the display metrics.
 */
public class UIUtils {

    /** Screen width in dp. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // px / density. For example, 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in dp. */
    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Same conversion on the height. For example, 1920 px at 3.0 gives 640 dp.
        return metrics.heightPixels / metrics.density;
    }
}
