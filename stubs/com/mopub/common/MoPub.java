package com.mopub.common;

import android.content.Context;

import adstub.AdPlaceholder;

/**
 * Stand-in for the MoPub SDK's entry point (MoPub's ad server can't be had here): initialising
 * marks the SDK ready; requests made before that fail.
 */
public class MoPub {
    private static volatile boolean sInitialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        sInitialized = true;
        if (listener != null) {
            AdPlaceholder.later(listener::onInitializationFinished);
        }
    }

    public static boolean isSdkInitialized() {
        return sInitialized;
    }
}
