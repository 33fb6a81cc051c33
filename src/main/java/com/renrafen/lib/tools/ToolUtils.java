package com.renrafen.lib.tools;

import android.content.Context;

public class ToolUtils {

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
