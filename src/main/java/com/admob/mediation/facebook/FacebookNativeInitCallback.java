/*
 * Holds a native request's arguments across Facebook SDK initialization and resumes the load once
 * initialization reports back.
 */
package com.admob.mediation.facebook;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

class FacebookNativeInitCallback implements FacebookSdkInitializer.InitCallback {

    final FacebookCustomEventNative nativeAd;
    final Context context;
    final NativeMediationAdRequest request;
    final CustomEventNativeListener listener;
    final String placementId;

    FacebookNativeInitCallback(FacebookCustomEventNative nativeAd, Context context, String placementId, NativeMediationAdRequest request, CustomEventNativeListener listener) {
        this.nativeAd = nativeAd;
        this.context = context;
        this.request = request;
        this.listener = listener;
        this.placementId = placementId;
    }

    /**
     * A failure is logged with the SDK's message and, when a listener exists, reported as
     * ERROR_CODE_INTERNAL_ERROR; no ad is created.
     */
    @Override
    public void onInitializeError(String error) {
        AdLogger.error("Failed to load ad from Facebook: " + error);
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    /**
     * Success passes the stored request on, so FacebookNativeAdListener gets the same request
     * whose formats requestNativeAd checked.
     */
    @Override
    public void onInitializeSuccess() {
        nativeAd.createAndLoadNativeAd(context, placementId, request, listener);
    }
}
