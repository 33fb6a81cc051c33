/*
 * Turns ad callbacks into analytics events for ads that implement IAdAnalytics: request, fill,
 * click and impression, plus impression and reward for rewarded video. Request, fill, click and
 * show events are skipped for IMultiAd aggregates. Rewarded-video events are sent for any
 * analytics-capable ad, aggregate or not. One instance sits in SrcAdListenerDelegate's static
 * before-delegate list, so it and its request flag are shared by every dispatcher.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;

class SrcAnalyticsDelegateImpl extends SimpleAdListenerDelegate {

    /**
     * Set by the first request from any dispatcher and never reset, because the single instance is
     * shared across all ads.
     */
    private volatile boolean isAdRequest;

    /**
     * Returns false for null, since instanceof is false for null.
     */
    private boolean isMultiAd(@Nullable IAd ad) {
        return (ad instanceof IMultiAd);
    }

    @Override
    public void onAdClick(@NonNull IAd ad) {
        // The adapter returned by getAnalyticsAdapter is used without a null check on each send in
        // this class.
        if (!isMultiAd(ad) && ad instanceof IAdAnalytics) {
            ((IAdAnalytics) ad).getAnalyticsAdapter().sendAdClick();
        }
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        if (!isAdRequest) {
            return;
        }

        IAd ad = error.getTarget();
        if (!(ad instanceof IAdAnalytics)) {
            return;
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        // Fill is reported only through this callback, so a load result dropped upstream by the
        // first-result flag sends no fill.
        if (!isMultiAd(ad) && ad instanceof IAdAnalytics) {
            ((IAdAnalytics) ad).getAnalyticsAdapter().sendAdFill(false);
        }
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        isAdRequest = true;
        // The flag is set before the type checks, so even a multi-ad or non-analytics request sets
        // it.
        if (!isMultiAd(ad) && ad instanceof IAdAnalytics) {
            ((IAdAnalytics) ad).getAnalyticsAdapter().sendAdRequest();
        }
    }

    @Override
    public void onAdShow(@NonNull IAd ad) {
        // An impression is sent for each show callback that reaches this delegate; nothing here
        // deduplicates repeated shows.
        if (!isMultiAd(ad) && ad instanceof IAdAnalytics) {
            ((IAdAnalytics) ad).getAnalyticsAdapter().sendAdImpression();
        }
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd ad) {
        // Unlike onAdShow there is no IMultiAd check, so a reward ad's video start is counted as
        // an impression whatever its type.
        if (ad instanceof IAdAnalytics) {
            ((IAdAnalytics) ad).getAnalyticsAdapter().sendAdImpression();
        }
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd ad) {
        // One rewarded event per onRewarded call; nothing here deduplicates repeats.
        if (ad instanceof IAdAnalytics) {
            ((IAdAnalytics) ad).getAnalyticsAdapter().sendAdRewarded();
        }
    }
}
