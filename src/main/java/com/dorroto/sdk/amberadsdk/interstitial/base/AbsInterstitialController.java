/*
 * Fixes the ad type of an interstitial step's controller at 3. Subclasses, such as the MoPub one,
 * add the platform id and do the loading.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;

/**
 * Controller of an interstitial step (type 3).
 */
public abstract class AbsInterstitialController extends AbstractAdController {

    public AbsInterstitialController(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                                     @NonNull String amberAppId, @NonNull String amberPlacementId,
                                     @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                     @NonNull IInterstitialAdListener adListener) {
        // 3 is the interstitial type id, the same value AmberInterstitialAd passes, so a
        // controller and its ads report one type.
        super(context, adStep, adLoadMethod, 3, adPlatformId, amberAppId, amberPlacementId, sdkAppId,
                sdkPlacementId, adListener);
    }
}
