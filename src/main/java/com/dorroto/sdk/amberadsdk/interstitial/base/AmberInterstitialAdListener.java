/*
 * Interstitial callbacks the app receives, from the request through to the close.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

/**
 * The app's listener for interstitials.
 */
public interface AmberInterstitialAdListener {
    void onAdRequest(AmberInterstitialAd ad);

    void onAdLoaded(AmberInterstitialAd ad);

    /**
     * Gives only the message, with no ad.
     */
    void onError(String errorMsg);

    void onLoggingImpression(AmberInterstitialAd ad);

    void onAdClicked(AmberInterstitialAd ad);

    void onAdClose(AmberInterstitialAd ad);
}
