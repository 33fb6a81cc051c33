/*
 * Adapts the SDK's generic reward-video callbacks into the public AmberRewardVideoAdListener API.
 * Each callback reports to GlobalAdListenerDispatcher with a fixed integer code before forwarding,
 * so global observers see events even when no listener was given. Request, load success, load
 * failure and click reuse the same codes as the native transformer. Close and the three
 * video-specific events use codes of their own. Forwarding casts each ad to AmberRewardVideoAd, so
 * the caller must pass that type.
 */
package com.dorroto.sdk.amberadsdk.manager.listenertranformer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.GlobalAdListenerDispatcher;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;

/**
 * Forwards IRewardVideoAdListener callbacks to an AmberRewardVideoAdListener
 */
class RewardVideAdListenerTransformer implements IRewardVideoAdListener<IRewardVideoAd> {

    /**
     * Null means events are only reported to the global dispatcher and nothing is forwarded.
     */
    @Nullable
    private AmberRewardVideoAdListener mRewardAdListener;

    public RewardVideAdListenerTransformer(@Nullable AmberRewardVideoAdListener rewardAdListener) {
        this.mRewardAdListener = rewardAdListener;
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError adError) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 13, adError);
        if (mRewardAdListener != null) {
            // The listener receives only the error message text, through onError rather than a
            // failure callback carrying the AdError.
            mRewardAdListener.onError(adError.getErrorMsg());
        }
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd adInfo) {
        // Completion has its own code and callback, separate from started and rewarded. Forwarding
        // it does not trigger onRewarded.
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 31, adInfo);
        if (mRewardAdListener != null) {
            mRewardAdListener.onVideoCompleted((AmberRewardVideoAd) adInfo);
        }
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 30, adInfo);
        if (mRewardAdListener != null) {
            mRewardAdListener.onVideoStarted((AmberRewardVideoAd) adInfo);
        }
    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd adInfo) {
        // Reported independently of completion; nothing in this class checks that
        // onRewardVideoCompleted came first.
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 32, adInfo);
        if (mRewardAdListener != null) {
            mRewardAdListener.onRewarded((AmberRewardVideoAd) adInfo);
        }
    }

    @Override
    public void onAdClick(@NonNull IRewardVideoAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 15, adInfo);
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdClicked((AmberRewardVideoAd) adInfo);
        }
    }

    @Override
    public void onAdClosed(@NonNull IRewardVideoAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 16, adInfo);
        if (mRewardAdListener != null) {
            // onAdClosed becomes the listener's onAdClose; the cast precondition is the same as
            // for the other ad events.
            mRewardAdListener.onAdClose((AmberRewardVideoAd) adInfo);
        }
    }

    @Override
    public void onAdLoadSuccess(@NonNull IRewardVideoAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 12, adInfo);
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdLoaded((AmberRewardVideoAd) adInfo);
        }
    }

    @Override
    public void onAdRequest(@NonNull IRewardVideoAd adInfo) {
        GlobalAdListenerDispatcher.dispatchOnMethodName(this, 11, adInfo);
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdRequest((AmberRewardVideoAd) adInfo);
        }
    }
}
