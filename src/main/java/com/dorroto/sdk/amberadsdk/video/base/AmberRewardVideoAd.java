/*
 * Rewarded video type the app holds: it fixes the ad type at 4 and adds a load check and a show
 * call for platforms to implement.
 */
package com.dorroto.sdk.amberadsdk.video.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;

/**
 * A loaded rewarded video as the app sees it.
 */
public abstract class AmberRewardVideoAd extends AbstractAd implements IRewardVideoAd {

    protected AmberRewardVideoAd(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                 @NonNull String amberAppId, @NonNull String amberPlacementId,
                                 @NonNull String sdkAppId, @NonNull String sdkPlacementId) {
        // Every rewarded video passes 4 here, as its controller does.
        super(context, adStep, adLoadMethod, 4, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
    }

    public abstract boolean isAdLoad();

    /**
     * Plays the video; does nothing unless isAdLoad().
     */
    public abstract void showAd();
}
