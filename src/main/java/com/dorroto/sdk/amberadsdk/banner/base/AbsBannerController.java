/*
 * Fixes the ad type of a banner step's controller at 2 and keeps the requested banner size for the
 * subclasses that build the platform banner.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;

/**
 * Controller of a banner step (type 2). bannerSize is 1001 for a standard banner, 1003 for a
 * medium rectangle.
 */
public abstract class AbsBannerController extends AbstractAdController {
    /**
     * Stored unchanged. Nothing here checks it against 1001 or 1003, so any other value reaches
     * the subclass as it was given.
     */
    protected final int bannerSize;

    public AbsBannerController(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                               @NonNull String amberAppId, @NonNull String amberPlacementId,
                               @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                               int bannerSize, @NonNull IBannerAdListener adListener) {
        // The literal 2 fills the ad type slot of AbstractAdController, so callers of this
        // constructor never supply a type.
        super(context, adStep, adLoadMethod, 2, adPlatformId, amberAppId, amberPlacementId, sdkAppId,
                sdkPlacementId, adListener);
        this.bannerSize = bannerSize;
    }
}
