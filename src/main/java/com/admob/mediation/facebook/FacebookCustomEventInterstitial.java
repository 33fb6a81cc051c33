/*
 * Serves mediation interstitial requests with a Facebook interstitial. requestInterstitialAd
 * validates the server parameter and starts Facebook SDK initialization. On success,
 * FacebookInterstitialInitCallback calls createAndLoadInterstitial, which creates the ad under
 * that placement id, attaches FacebookInterstitialListener and loads it. showInterstitial and
 * onDestroy then act on the stored ad.
 */
package com.admob.mediation.facebook;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

@Keep
final class FacebookCustomEventInterstitial implements CustomEventInterstitial {
    /**
     * Set only after initialization has succeeded and createAndLoadInterstitial has run.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Replaces any earlier ad. The listener is attached before loadAd so that the load result
     * reaches the mediation listener.
     */
    final void createAndLoadInterstitial(Context context,
                                         String placementId,
                                         MediationAdRequest mediationAdRequest,
                                         CustomEventInterstitialListener customEventInterstitialListener) {
        mInterstitialAd = new InterstitialAd(context, placementId);
        mInterstitialAd.setAdListener(new FacebookInterstitialListener(customEventInterstitialListener));
        FacebookAdUtils.applyRequestSettings(mediationAdRequest);
        mInterstitialAd.loadAd();
    }

    @Override
    public void requestInterstitialAd(Context context,
                                      CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParameter,
                                      MediationAdRequest mediationAdRequest,
                                      Bundle extra) {
        // An invalid parameter fails with ERROR_CODE_INVALID_REQUEST and skips initialization;
        // with a null listener it just returns.
        if (!FacebookAdUtils.isValidRequestParameters(context, serverParameter)) {
            if (customEventInterstitialListener != null) {
                customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        FacebookSdkInitializer.getInstance().initialize(context, serverParameter,
                new FacebookInterstitialInitCallback(this, context, serverParameter, mediationAdRequest, customEventInterstitialListener));
    }

    /**
     * Shows only an ad the Facebook SDK reports as loaded; otherwise the call does nothing.
     */
    @Override
    public void showInterstitial() {
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }
}
