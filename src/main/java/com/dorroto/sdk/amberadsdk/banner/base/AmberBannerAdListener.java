/*
 * Callbacks the app gets for a banner request, starting with the manager that runs the chain.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

/**
 * The app's listener for banners.
 */
public interface AmberBannerAdListener {
    void onBannerAdChainBeginRun(IAmberBannerManager bannerManager);

    void onAdRequest(AmberBannerAd ad);

    void onAdLoaded(AmberBannerAd ad);

    /**
     * Carries only a message and no ad, so the step that failed isn't passed here.
     */
    void onError(String errorMsg);

    void onLoggingImpression(AmberBannerAd ad);

    void onAdClicked(AmberBannerAd ad);

    void onAdClose(AmberBannerAd ad);
}
