package com.smaato.soma.interstitial;

/**
 * Stand-in for the Smaato SDK's interstitial listener (under the name the app's code calls it).
 */
public interface m {
    void onReadyToShow();

    void onFailedToLoadAd();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();
}
