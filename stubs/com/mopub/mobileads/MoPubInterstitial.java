package com.mopub.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.mopub.common.MoPub;

import adstub.AdPlaceholder;

/**
 * Stand-in for MoPub's interstitial (MoPub's ad server can't be had here): after the SDK is
 * initialised, a request with an ad unit id loads; show opens a full-screen placeholder that
 * closes on its button or back. Nothing is reported after destroy.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private boolean testing;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.later(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else if (!MoPub.isSdkInitialized()) {
                listener.onInterstitialFailed(this, MoPubErrorCode.SDK_NOT_INITIALIZED);
            } else {
                ready = true;
                listener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /**
     * Shows the loaded ad once; does nothing when none is ready.
     */
    public boolean show() {
        if (!isReady()) {
            return false;
        }
        ready = false;
        AdPlaceholder.showFullScreen(activity,
                () -> listener.onInterstitialShown(this),
                () -> listener.onInterstitialClicked(this),
                () -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
