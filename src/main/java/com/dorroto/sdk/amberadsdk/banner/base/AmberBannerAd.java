/*
 * The base type of every loaded banner. It pins the ad type to 2 in the AbstractAd constructor and
 * leaves subclasses to supply the view through getAdView.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;

/**
 * A loaded banner as the app sees it.
 */
public abstract class AmberBannerAd extends AbstractAd implements IBannerAd {

    protected AmberBannerAd(@NonNull Context context, int adStep, int adLoadMethod, int adPlatformId,
                            @NonNull String amberAppId, @NonNull String amberPlacementId,
                            @NonNull String sdkAppId, @NonNull String sdkPlacementId) {
        // The 2 sits between adLoadMethod and adPlatformId, the same type AbsBannerController
        // passes, so a banner controller and its ads report one type.
        super(context, adStep, adLoadMethod, 2, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
    }

    /**
     * The banner's view, or null before it has loaded.
     */
    @Nullable
    public abstract View getAdView(@Nullable ViewGroup parent);
}
