/*
 * Writes each listener callback to the verbose log as "tag ==> event # ad", with a tag that tells
 * source-side instances from destination-side ones. Callbacks without an ad, such as ticks and
 * chain starts, pass null, which is printed as "null".
 */
package com.dorroto.sdk.amberadsdk.listener.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class LogAdListenerDelegate implements IAdListenerDelegate {

    private final boolean isCreateBySrc;

    private final String TAG;

    public LogAdListenerDelegate(boolean isCreateBySrc) {
        this.isCreateBySrc = isCreateBySrc;
        TAG = isCreateBySrc ? "SrcAdListenerLog" : "DestAdListenerLog";
    }

    /**
     * Source-side instances skip multi ads; null never matches instanceof, so events with no ad
     * are always logged.
     */
    private void logInfo(@Nullable IAd ad, @NonNull String methodName) {
        if (isCreateBySrc && ad instanceof IMultiAd) {
            /*
             * We should skip the multi ad.
             */
            return;
        }

        AmberAdLog.v(String.format("%s ==> %s # %s", TAG, methodName, ad));
    }

    @Override
    public void onAdRequest(@NonNull IAd ad) {
        logInfo(ad, "onAdRequest");
    }

    @Override
    public void onAdLoadFailure(@NonNull AdError error) {
        // The error's own text is appended to the event name, and the ad logged is the failing one
        // taken from error.getTarget().
        logInfo(error.getTarget(), "onAdLoadFailure " + error.toString());
    }


    @Override
    public void onAdLoadSuccess(@NonNull IAd ad) {
        logInfo(ad, "onAdLoadSuccess");
    }

    @Override
    public void onAdShow(@NonNull IAd ad) {
        logInfo(ad, "onAdShow");
    }

    @Override
    public void onAdClosed(@NonNull IAd ad) {
        logInfo(ad, "onAdClosed");
    }

    @Override
    public void onAdClick(@NonNull IAd ad) {
        logInfo(ad, "onAdClick");
    }

    @Override
    public void onRewardVideoStarted(@NonNull IRewardVideoAd ad) {
        logInfo(ad, "onRewardVideoStarted");
    }

    @Override
    public void onRewardVideoCompleted(@NonNull IRewardVideoAd ad) {
        logInfo(ad, "onRewardVideoCompleted");

    }

    @Override
    public void onRewarded(@NonNull IRewardVideoAd ad) {
        // Logged under the label IRewardVideoAd rather than onRewarded, so log searches must use
        // that label.
        logInfo(ad, "IRewardVideoAd");

    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        logInfo(null, "onAdTick " + millisUntilFinished);
    }

    @Override
    public void onAdChainBeginRun(@NonNull IAdSpace adSpace) {
        // Only the ad space's simple class name is logged, not its toString.
        logInfo(null, "onAdChainBeginRun " + adSpace.getClass().getSimpleName());
    }
}
