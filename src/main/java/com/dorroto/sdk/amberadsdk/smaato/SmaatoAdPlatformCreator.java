/*
 * Makes Smaato controllers from an ad step's config, only for banners (type 2) and interstitials
 * (type 3). It reports initialisation as done at once under platform id 50012.
 */
package com.dorroto.sdk.amberadsdk.smaato;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.smaato.banner.SmaatoBannerController;
import com.dorroto.sdk.amberadsdk.smaato.interstitial.SmaatoInterstitialController;

/**
 * The Smaato platform (50012): banners and interstitials.
 */
public class SmaatoAdPlatformCreator extends AbstractAdPlatformCreator {

    @Nullable
    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig config) {
        // Any other type id reaches default and gets null, so no Smaato controller exists for it.
        switch (config.adTypeId) {
            case 2:
                // A type-2 config must be a BannerAdConfig and its listener an IBannerAdListener,
                // or the casts throw ClassCastException.
                return new SmaatoBannerController(context, config.adStep, config.adLoadMethod, config.amberAppId,
                        config.amberPlacementId, config.sdkAppId, config.sdkPlacementId,
                        ((BannerAdConfig) config).bannerSize, (IBannerAdListener) config.listener);
            case 3:
                // Here the listener must be an IInterstitialAdListener.
                return new SmaatoInterstitialController(context, config.adStep, config.adLoadMethod, config.amberAppId,
                        config.amberPlacementId, config.sdkAppId, config.sdkPlacementId,
                        (IInterstitialAdListener) config.listener);
            default:
                return null;
        }
    }

    /**
     * Smaato's SDK needs no initialising: each request carries its publisher and ad space ids.
     */
    @Override
    public void init(Context context, String adPlatformAppId, @Nullable OnPlatformInitListener listener) {
        // A null listener is allowed; otherwise onInitFinished runs synchronously, before init
        // returns.
        if (listener != null) {
            listener.onInitFinished(getAdPlatformId());
        }
    }

    @Override
    public int getAdPlatformId() {
        return 50012;
    }
}
