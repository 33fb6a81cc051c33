/*
 * Rewarded video callbacks for the app: request, load or error with a message, then video start,
 * completion, reward, click and close.
 */
package com.dorroto.sdk.amberadsdk.video.base;

/**
 * The app's listener for rewarded videos.
 */
public interface AmberRewardVideoAdListener {
    void onAdRequest(AmberRewardVideoAd ad);

    void onAdLoaded(AmberRewardVideoAd ad);

    void onError(String errorMsg);

    void onVideoStarted(AmberRewardVideoAd ad);

    void onVideoCompleted(AmberRewardVideoAd ad);

    void onRewarded(AmberRewardVideoAd ad);

    void onAdClicked(AmberRewardVideoAd ad);

    void onAdClose(AmberRewardVideoAd ad);
}
