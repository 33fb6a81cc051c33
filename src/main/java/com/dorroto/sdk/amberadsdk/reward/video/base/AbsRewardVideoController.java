/*
 * Base controller for rewarded video steps: it fixes the ad type at 4 and passes the rest, with
 * the rewarded video listener, to AbstractAdController.
 */
package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;

/**
 * Controller of a rewarded video step (type 4).
 */
public abstract class AbsRewardVideoController extends AbstractAdController {

    public AbsRewardVideoController(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                    @NonNull String amberAppId, @NonNull String amberPlacementId,
                                    @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                    @NonNull IRewardVideoAdListener adListener) {
        // Callers choose no ad type: 4 is fixed here, matching AmberRewardVideoAd.
        super(context, adStep, adLoadMethod, 4, adPlatformId, amberAppId, amberPlacementId, sdkAppId,
                sdkPlacementId, adListener);
    }
}
