/*
 * Callbacks the app implements for multi-native ads: the ad chain's start with its manager, then
 * request, load or failure with a message, impression, click and close.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;

/**
 * The app's listener for multi-native ads.
 */
public interface AmberMultiNativeAdListener {
    void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager);

    void onAdRequest(AmberMultiNativeAd ad);

    void onAdLoaded(AmberMultiNativeAd ad);

    void onAdFailed(String errorMsg);

    void onAdImpression(AmberMultiNativeAd ad);

    void onAdClick(AmberMultiNativeAd ad);

    void onAdClose(AmberMultiNativeAd ad);
}
