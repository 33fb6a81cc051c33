package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;

/**
 * A loaded interstitial as the app sees it.
 */
public abstract class AmberInterstitialAd extends AbstractAd implements IInterstitialAd {

    /**
     * A listener that ignores everything, for ads whose callbacks must reach no one any more.
     */
    @SuppressWarnings("rawtypes")
    public static final IInterstitialAdListener EMPTY_LISTENER = new IInterstitialAdListener() {
        @Override
        public void onAdRequest(@NonNull IAd ad) {
        }

        @Override
        public void onAdLoadSuccess(@NonNull IAd ad) {
        }

        @Override
        public void onAdLoadFailure(@NonNull AdError error) {
        }

        @Override
        public void onAdClick(@NonNull IAd ad) {
        }

        @Override
        public void onAdShow(@NonNull IAd ad) {
        }

        @Override
        public void onAdClosed(@NonNull IAd ad) {
        }
    };

    protected AmberInterstitialAd(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                  @NonNull String amberAppId, @NonNull String amberPlacementId,
                                  @NonNull String sdkAppId, @NonNull String sdkPlacementId) {
        super(context, adStep, adLoadMethod, 3, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
    }

    /**
     * Shows the ad full screen; does nothing unless isAdLoad().
     */
    public abstract void showAd();
}
