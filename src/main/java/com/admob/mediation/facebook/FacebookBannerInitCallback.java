/*
 * Carries the arguments of a banner request across Facebook SDK initialization and resumes the
 * load through FacebookCustomEventBanner once initialization reports back.
 */
package com.admob.mediation.facebook;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

/**
 * Holds everything createAndLoadBannerAd needs; the placement id is the server parameter the
 * request was made with.
 */
class FacebookBannerInitCallback implements FacebookSdkInitializer.InitCallback {

    final FacebookCustomEventBanner banner;
    final Context context;
    final AdSize adSize;
    final MediationAdRequest request;
    final CustomEventBannerListener listener;
    final String placementId;

    FacebookBannerInitCallback(FacebookCustomEventBanner banner, Context context, String placementId, AdSize adSize, MediationAdRequest request, CustomEventBannerListener listener) {
        this.banner = banner;
        this.context = context;
        this.placementId = placementId;
        this.adSize = adSize;
        this.request = request;
        this.listener = listener;
    }

    /**
     * An initialization failure is logged and, when a listener exists, reported as
     * ERROR_CODE_INTERNAL_ERROR; no load is attempted.
     */
    @Override
    public void onInitializeError(String error) {
        AdLogger.error("Failed to load ad from Facebook: " + error);
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    /**
     * The Google AdSize is passed on, so the banner is translated and sized again at load time.
     */
    @Override
    public void onInitializeSuccess() {
        banner.createAndLoadBannerAd(context, placementId, adSize, request, listener);
    }
}
