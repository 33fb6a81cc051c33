/*
 * Adds to AmberRewardVideoAd the fields that platform rewarded videos share: the SDK-side listener
 * and a weak link to the activity.
 */
package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;

import java.lang.ref.WeakReference;

/**
 * Base of the platform rewarded videos.
 */
public abstract class AmberRewardVideoAdImpl extends AmberRewardVideoAd {
    protected IRewardVideoAdListener mAdListener;
    /**
     * Weak so the ad does not keep the activity alive; get() may return null once the activity is
     * gone.
     */
    protected WeakReference<Context> mActivityContext;

    protected AmberRewardVideoAdImpl(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                     @NonNull String amberAppId, @NonNull String amberPlacementId,
                                     @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                     @NonNull IRewardVideoAdListener adListener, WeakReference<Context> activityContext) {
        // The superclass sets the ad type to 4, so only the platform and ids are passed on.
        super(context, adStep, adLoadMethod, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        mAdListener = adListener;
        mActivityContext = activityContext;
    }
}
