/*
 * Relays AdMob banner events one-to-one to the mediation banner listener given to
 * AdmobAdapter.requestBannerAd.
 */
package com.admob.mediation.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * The listener is never null here, because the adapter returns before creating this relay when it
 * has none.
 */
class BannerAdListener extends AdListener {
    final AdmobAdapter adapter;
    final CustomEventBannerListener listener;

    BannerAdListener(AdmobAdapter adapter, CustomEventBannerListener listener) {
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
     * The loaded view is read from the adapter's mAdView field at load time rather than being
     * stored in this relay.
     */
    @Override
    public void onAdLoaded() {
        listener.onAdLoaded(adapter.mAdView);
    }

    @Override
    public void onAdOpened() {
        listener.onAdOpened();
    }
}
