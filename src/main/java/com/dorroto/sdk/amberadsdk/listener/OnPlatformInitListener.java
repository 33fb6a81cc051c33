package com.dorroto.sdk.amberadsdk.listener;

/**
 * Told when an ad platform has finished initialising.
 */
public interface OnPlatformInitListener {
    void onInitFinished(int adPlatformId);
}
