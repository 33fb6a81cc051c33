package com.dorroto.sdk.amberadsdk.ad.core;

/**
 * An interstitial ad (type 3).
 */
public interface IInterstitialAd extends IAd {
    boolean isAdLoad();
}
