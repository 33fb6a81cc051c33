package com.mopub.common;

/**
 * Stand-in for MoPub's SDK initialisation callback.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
