/*
 * Abstract native ad type shared by platform native ads; it adds no members of its own and only
 * fixes the ad type it hands to AbstractAd.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;

/**
 * A loaded native ad as the app sees it.
 */
public abstract class AmberNativeAd extends AbstractAd implements INativeAd {

    protected AmberNativeAd(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                            @NonNull String amberAppId, @NonNull String amberPlacementId,
                            @NonNull String sdkAppId, @NonNull String sdkPlacementId) {
        // The 1 after adLoadMethod is fixed for every native ad, as AmberRewardVideoAd fixes 4 in
        // the same place.
        super(context, adStep, adLoadMethod, 1, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
    }
}
