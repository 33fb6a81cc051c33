package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;

/**
 * A loaded interstitial as the app sees it.
 */
public abstract class AmberInterstitialAd extends AbstractAd implements IInterstitialAd {

    /**
     * A listener that ignores everything, for ads whose callbacks must reach no one any more.
     */
    public static final IInterstitialAdListener EMPTY_LISTENER = new SimpleAdListenerDelegate();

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
