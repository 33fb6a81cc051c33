/*
 * Holds an interstitial request's arguments across Facebook SDK initialization and resumes the
 * load once initialization reports back.
 */
package com.admob.mediation.facebook;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

class FacebookInterstitialInitCallback implements FacebookSdkInitializer.InitCallback {

    final FacebookCustomEventInterstitial interstitial;
    final Context context;
    final MediationAdRequest request;
    final CustomEventInterstitialListener listener;
    final String placementId;

    FacebookInterstitialInitCallback(FacebookCustomEventInterstitial interstitial, Context context, String placementId, MediationAdRequest request, CustomEventInterstitialListener listener) {
        this.interstitial = interstitial;
        this.context = context;
        this.request = request;
        this.listener = listener;
        this.placementId = placementId;
    }

    /**
     * A failure is logged with the SDK's message and, when a listener exists, reported as
     * ERROR_CODE_INTERNAL_ERROR; nothing is loaded.
     */
    @Override
    public void onInitializeError(String error) {
        AdLogger.error("Failed to load ad from Facebook: " + error);
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    /**
     * Success hands the stored placement id, request and listener to createAndLoadInterstitial on
     * the same interstitial instance, which then holds the created ad.
     */
    @Override
    public void onInitializeSuccess() {
        interstitial.createAndLoadInterstitial(context, placementId, request, listener);
    }
}
