// Stand-in for the iApps library's BaseUIHelper (not served by any registry).
package com.iapps.libs.helpers;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;

/** Static UI helpers: screen size, dp conversion, colours. */
public class BaseUIHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** True when the colour is light (perceived brightness above one half). */
    public static boolean isColorLight(int color) {
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return brightness > 0.5;
    }

    public static void setRefreshColor(SwipeRefreshLayout layout) {
        layout.setColorSchemeColors(0xFF2196F3, 0xFF4CAF50, 0xFFFF9800, 0xFFF44336);
    }
}
