/*
 * Loads a MoPub interstitial step. MoPubUtils first checks the ad unit id and the network and
 * initialises MoPub. A new MoPubInterstitialAd is then built with the controller's ids, listener
 * adapter and Activity reference, tagged with the controller's unique id, and loaded.
 */
package com.dorroto.sdk.amberadsdk.mopub.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AbsInterstitialController;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;

/**
 * Each loadAd call builds a fresh MoPubInterstitialAd on the request's Activity.
 */
public class MoPubInterstitialController extends AbsInterstitialController {

    public MoPubInterstitialController(@NonNull Context context, int adStep, int adLoadMethod,
                                       @NonNull String amberAppId, @NonNull String amberPlacementId,
                                       @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                       @NonNull IInterstitialAdListener adListener) {
        // 50003 is the MoPub platform id, the same value MoPubUtils reports when initialisation
        // finishes.
        super(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
    }

    @Override
    public void loadAd() {
        // On false the failure has already been sent through mAdListenerAdapter, so returning is
        // enough and no ad is built.
        if (!MoPubUtils.getInstance().prepareRequest(this, mContext, mSdkPlacementId, mAdListenerAdapter)) {
            return;
        }
        MoPubInterstitialAd interstitialAd = new MoPubInterstitialAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId,
                mAmberPlacementId, mSdkAppId, mSdkPlacementId, mAdListenerAdapter, mActivityContext);
        // Set before loadAd, so the id is in place before the ad can report any load result.
        interstitialAd.setUniqueId(getUniqueId());
        interstitialAd.loadAd();
    }
}
