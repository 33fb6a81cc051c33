/*
 * Relays AdMob interstitial events one-to-one to the mediation interstitial listener given to
 * AdmobAdapter.requestInterstitialAd.
 */
package com.admob.mediation.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * Created only after the adapter has checked that the listener is non-null, so no callback checks
 * it again.
 */
class InterstitialAdListener extends AdListener {
    final AdmobAdapter adapter;
    final CustomEventInterstitialListener listener;

    InterstitialAdListener(AdmobAdapter adapter, CustomEventInterstitialListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        listener.onAdLeftApplication();
    }

    /**
     * Unlike the banner relay, no view is passed here; the adapter keeps the interstitial itself
     * for showInterstitial.
     */
    @Override
    public void onAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        listener.onAdOpened();
    }
}
