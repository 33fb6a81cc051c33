/*
 * Builds MoPub-backed ad controllers and initializes the MoPub SDK for the platform layer.
 * createAdController reads the shared fields from a BaseAdConfig and picks a controller by ad type
 * id. Where a type needs extra settings, it casts the config to BannerAdConfig or NativeAdConfig.
 * It also casts the listener to the matching listener interface. init forwards to the MoPubUtils
 * singleton, and getAdPlatformId returns a constant id for this platform.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.mopub.banner.MoPubBannerController;
import com.dorroto.sdk.amberadsdk.mopub.interstitial.MoPubInterstitialController;
import com.dorroto.sdk.amberadsdk.mopub.native_.MoPubNativeContoller;
import com.dorroto.sdk.amberadsdk.mopub.reward.MoPubRewardVideoController;

/**
 * MoPub广告平台实现类。
 */

public class MoPubAdPlatformCreator extends AbstractAdPlatformCreator {


    @Override
    public IAdController createAdController(@NonNull Context context, @NonNull BaseAdConfig baseAdConfig) {

        // These seven values and the listener go unchanged into every controller constructor. Only
        // banner and native add a type-specific argument taken from the subclass config.
        int adType = baseAdConfig.adTypeId;
        int adStep = baseAdConfig.adStep;
        int loadStrategy = baseAdConfig.adLoadMethod;
        String amberAppId = baseAdConfig.amberAppId;
        String amberPlacementId = baseAdConfig.amberPlacementId;
        String sdkAppId = baseAdConfig.sdkAppId;
        String sdkPlacementId = baseAdConfig.sdkPlacementId;
        IAdListener adListener = baseAdConfig.listener;

        IAdController controller;
        // 1: native, 2: banner, 3: interstitial, 4: reward video
        switch (adType) {
            case 2: {
                // Type 2 requires the config to be a BannerAdConfig and the listener an
                // IBannerAdListener. A mismatch throws ClassCastException instead of returning
                // null.
                BannerAdConfig bannerAdConfig = (BannerAdConfig) baseAdConfig;
                controller = new MoPubBannerController(context, adStep, loadStrategy,
                        amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, bannerAdConfig.bannerSize, (IBannerAdListener) adListener);
                break;
            }
            case 3: {
                // Interstitial needs no extra settings, so the base config is used as is. Only the
                // listener is cast, to IInterstitialAdListener.
                controller = new MoPubInterstitialController(context, adStep, loadStrategy,
                        amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, (IInterstitialAdListener) adListener);
                break;
            }
            case 4: {
                // Reward video likewise uses only the base fields. The listener must implement
                // IRewardVideoAdListener, which is the type RewardVideAdListenerTransformer
                // implements.
                controller = new MoPubRewardVideoController(context, adStep, loadStrategy,
                        amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, (IRewardVideoAdListener) adListener);
                break;
            }
            case 1: {
                // Type 1 requires a NativeAdConfig; its viewBinder is handed to the native
                // controller for laying out the ad.
                NativeAdConfig nativeAdConfig = (NativeAdConfig) baseAdConfig;
                controller = new MoPubNativeContoller(context, adStep, loadStrategy,
                        amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, nativeAdConfig.viewBinder, (INativeAdListener) adListener);
                break;
            }
            default: {
                // Any unknown type id, for example 0 or 5, yields null, so callers must null-check
                // the result.
                controller = null;
                break;
            }
        }
        return controller;
    }

    @Override
    public void init(Context context, String adPlatformAppId, @Nullable OnPlatformInitListener listener) {
        // All initialization state is held by the MoPubUtils instance. The listener may be null,
        // as the annotation allows.
        MoPubUtils.getInstance().init(context, adPlatformAppId, listener);
    }

    @Override
    public int getAdPlatformId() {
        // Constant id; it is not derived from any config or from the app id passed to init.
        return 50003;
    }
}
