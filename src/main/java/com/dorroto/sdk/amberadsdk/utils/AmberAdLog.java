/*
 * Static helpers that write verbose, info and warning messages to the Android log under the single
 * tag AmberAdLog.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

public class AmberAdLog {
    private static final String TAG = "AmberAdLog";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
