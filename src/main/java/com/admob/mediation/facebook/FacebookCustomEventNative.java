/*
 * Serves mediation native requests with a Facebook native ad. requestNativeAd validates the server
 * parameter and the requested formats, then starts Facebook SDK initialization. On success,
 * FacebookNativeInitCallback calls createAndLoadNativeAd, which creates the ad, attaches
 * FacebookNativeAdListener with the request and a new MediaView, and loads it. onDestroy releases
 * the stored ad.
 */
package com.admob.mediation.facebook;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

@Keep
class FacebookCustomEventNative implements CustomEventNative {
    /**
     * Native ad from the latest load; null until initialization succeeds and the ad is created.
     */
    private NativeAd mNativeAd;

    final void createAndLoadNativeAd(Context context,
                                     String placementId,
                                     NativeMediationAdRequest mediationAdRequest,
                                     CustomEventNativeListener customEventNativeListener) {
        // The listener receives the ad itself, the mediation request and a MediaView built on the
        // same context, all before loadAd is called.
        mNativeAd = new NativeAd(context, placementId);
        mNativeAd.setAdListener(new FacebookNativeAdListener(
                mNativeAd,
                mediationAdRequest,
                new MediaView(context),
                customEventNativeListener));
        FacebookAdUtils.applyRequestSettings(mediationAdRequest);
        mNativeAd.loadAd();
    }

    @Override
    public void requestNativeAd(Context context,
                                CustomEventNativeListener customEventNativeListener,
                                String serverParameter,
                                NativeMediationAdRequest nativeMediationAdRequest,
                                Bundle extra) {
        if (!FacebookAdUtils.isValidRequestParameters(context, serverParameter)) {
            if (customEventNativeListener != null) {
                customEventNativeListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }

        // The request must ask for both app install and content ads; if either is missing, it
        // fails with ERROR_CODE_INVALID_REQUEST before initialization starts.
        if (!nativeMediationAdRequest.isAppInstallAdRequested() || !nativeMediationAdRequest.isContentAdRequested()) {
            AdLogger.error("Failed to request native ad. Both app install and content ad should be requested");
            if (customEventNativeListener != null) {
                customEventNativeListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }

        FacebookSdkInitializer.getInstance().initialize(context, serverParameter,
                new FacebookNativeInitCallback(this, context, serverParameter, nativeMediationAdRequest, customEventNativeListener));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The view registration is removed before the ad is destroyed; pause and resume do nothing.
     */
    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd.destroy();
        }
    }
}
