/*
 * Native-ad callbacks for the app: chain start with its manager, request, load, failure with a
 * message, impression and click, with no close event, unlike the multi-native listener.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberNativeManager;

/**
 * The app's listener for native ads.
 */
public interface AmberNativeEventListener {
    void onNativeAdChainBeginRun(IAmberNativeManager manager);

    void onNativeAdRequest(AmberNativeAd ad);

    void onNativeAdLoaded(AmberNativeAd ad);

    void onNativeAdFailed(String errorMsg);

    void onNativeAdImpression(AmberNativeAd ad);

    void onNativeAdClick(AmberNativeAd ad);
}
