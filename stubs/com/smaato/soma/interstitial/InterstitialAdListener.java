package com.smaato.soma.interstitial;

/**
 * Stand-in for the Smaato SDK's interstitial listener.
 */
public interface InterstitialAdListener {
    void onReadyToShow();

    void onFailedToLoadAd();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();
}
