package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Smaato SDK's interstitial (Smaato's ad server can't be had here): a request whose
 * publisher and ad space ids are set loads; show opens a full-screen placeholder screen that closes
 * on its button or back. Nothing is reported after destroy.
 */
public class Interstitial {
    private final Context context;
    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public Interstitial(Context context) {
        this.context = context;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        AdPlaceholder.later(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adSettings.hasIds()) {
                ready = true;
                listener.onReadyToShow();
            } else {
                listener.onFailedToLoadAd();
            }
        });
    }

    public boolean isInterstitialReady() {
        return ready && !destroyed;
    }

    /**
     * Shows the loaded ad once.
     */
    public void show() {
        if (!isInterstitialReady()) {
            return;
        }
        ready = false;
        AdPlaceholder.showFullScreen(context, listener::onWillShow, listener::onWillOpenLandingPage,
                listener::onWillClose);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
