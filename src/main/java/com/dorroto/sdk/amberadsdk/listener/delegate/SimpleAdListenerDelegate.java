/*
 * Gives every IAdListenerDelegate callback an empty body. One instance can then act as a
 * do-nothing listener for any ad type, as AmberInterstitialAd.EMPTY_LISTENER does. Subclasses such
 * as AnalyticsDelegateImpl override only the callbacks they use.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;

/**
 * A delegate that ignores every callback; subclasses override the ones they handle.
 */
public class SimpleAdListenerDelegate implements IAdListenerDelegate {
    @Override
    public void onAdRequest(@NonNull IAd ad) {
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
    }

    /**
     * A failure arrives as an AdError rather than an ad, so an override reaches the ad through
     * error.getTarget().
     */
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

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd ad) {
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd ad) {
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd ad) {
    }

    /**
     * Receives a countdown in milliseconds rather than an ad.
     */
    @Override
    public void onAdTick(long millisUntilFinished) {
    }
}
