/*
 * Converts between dp and pixels using the system display metrics, and gives feed templates their
 * screen width and the extra layout size each one needs.
 */
package com.dorroto.sdk.amberadsdk.helper;

import android.content.res.Resources;
import android.util.Pair;
import android.util.TypedValue;

import com.dorroto.sdk.amberadsdk.feed.base.FeedMediaTemplate;

public final class FeedSizeMeasure {
    private static float dp2Px(int dps) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Rounds half up for non-negative input: 1080 px at density 2.625 is 411.43 + 0.5, truncated
     * to 411 dp; a non-positive density is treated as 1.
     */
    private static int px2dip(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Width is the full screen width in dp; height is always 0.
     */
    public static Pair<Integer, Integer> getExpressSize(FeedMediaTemplate mediaTemplate) {
        int width = px2dip(Resources.getSystem().getDisplayMetrics().widthPixels);
        int height = 0;
        return new Pair<>(width, height);
    }

    /**
     * Fixed dp allowances per template; templates not listed get 0, and a null template throws
     * NullPointerException from the enum switch.
     */
    private static int getExtraSizeInDp(FeedMediaTemplate mediaTemplate) {
        int size;
        switch (mediaTemplate) {
            case L_TEXT_R_IMAGE:
            case L_IMAGE_R_TEXT:
                size = 16 + 16;
                break;
            case HORIZONTAL_VIDEO:
                size = 20 + 60 + 10;
                break;
            case TEXT_OVERLAY_IMAGE:
                size = 16;
                break;
            case T_TEXT_B_IMAGE:
                size = 20 + 60 + 10;
                break;
            case T_TEXT_B_IMAGE_EXTRA:
                size = 20 + 60 + 10;
                break;
            case T_TEXT_B_IMAGE_OVERLAY:
                size = 10 + 50;
                break;
            case THREE_IMAGE:
                size = 20 + 60 + 10;
                break;
            default:
                size = 0;
                break;
        }
        return size;
    }

    /**
     * Converted to pixels; for example, THREE_IMAGE's 90 dp becomes 180 px at density 2.
     */
    public static float getExtraSize(FeedMediaTemplate mediaTemplate) {
        return dp2Px(getExtraSizeInDp(mediaTemplate));
    }
}
