package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Smaato SDK's interstitial (Smaato's ad server can't be had here; methods under
 * the names the app's code calls them): a request whose publisher and ad space ids are set loads;
 * show opens a full-screen placeholder screen that closes on its button or back. Nothing is
 * reported after destroy.
 */
public class k_2 {
    private final Context context;
    private final AdSettings adSettings = new AdSettings();
    private m listener;
    private boolean ready;
    private boolean destroyed;

    public k_2(Context context) {
        this.context = context;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /**
     * Sets the listener.
     */
    public void a(m listener) {
        this.listener = listener;
    }

    /**
     * Loads an ad.
     */
    public void a() {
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

    /**
     * Whether an ad is ready to show.
     */
    public boolean e() {
        return ready && !destroyed;
    }

    /**
     * Shows the loaded ad once.
     */
    public void h() {
        if (!e()) {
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
