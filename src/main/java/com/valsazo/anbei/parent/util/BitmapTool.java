/*
 * Reads the screen width and converts dp to pixels from the context's display metrics.
 */
package com.valsazo.anbei.parent.util;

import android.content.Context;

/**
 * Screen and size helpers.
 */
public class BitmapTool {

    public static int getScreenWidthPX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 1.5 gives 18 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
