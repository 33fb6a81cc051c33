/*
 * Builds a device information block to append to feedback text. The block starts with five
 * dividers and a header, then lists phone model, SDK level, app version and language, each
 * followed by the divider; the rating comes last and only for positive feedback. The caller
 * chooses the divider, such as an HTML line break.
 */
package com.obmeren.qrcodescanner.util;

import android.content.Context;
import android.os.Build;

import com.renrafen.lib.tools.AppUtil;

import java.util.Locale;

public class DebugInfoBuilder {

    /**
     * 构建debug 信息
     */
    public static String buildDebugInfo( Context context, float ratings, boolean hasPositiveFeedback, String divider) {
        // Model and language stay as empty strings if reading them throws.
        String model = "";
        String language = "";
        try {
            model = Build.MODEL;
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            // ignore
        }
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%s%s%s%s%s--debug info--%s", divider, divider, divider, divider, divider, divider));
        builder.append(String.format("Phone Model：%s%s", model, divider));
        builder.append(String.format("Sys Version：%s%s", Build.VERSION.SDK_INT, divider));
        builder.append(String.format("App Version：%s%s", AppUtil.getVersionName(context), divider));
        // With positive feedback the language line ends in a divider so that the rating starts on
        // its own line; otherwise the block ends right after the language, with no trailing
        // divider.
        if (hasPositiveFeedback) {
            builder.append(String.format("Language：%s%s", language, divider));
            builder.append(String.format("Ratings：%s", ratings));
        } else {
            builder.append(String.format("Language：%s", language));
        }
        return builder.toString();
    }
}
