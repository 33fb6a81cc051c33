/*
 * Relays AdMob native ad events to the mediation native listener, except the load itself, which
 * NativeAdLoadedListener reports.
 */
package com.admob.mediation.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

/**
 * Each override calls the AdListener super method first and then the mediation listener.
 * Impressions are relayed here as well, which the banner and interstitial relays do not do.
 */
class NativeAdListener extends AdListener {

    final AdmobAdapter adapter;
    final CustomEventNativeListener listener;

    NativeAdListener(AdmobAdapter adapter, CustomEventNativeListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        listener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        listener.onAdClosed();
    }

    /**
     * Failure codes from the loader are passed through unchanged.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        listener.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        listener.onAdImpression();
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        listener.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        listener.onAdOpened();
    }
}
