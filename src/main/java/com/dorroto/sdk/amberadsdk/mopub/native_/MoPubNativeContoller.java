/*
 * Passes the native type 1 and the MoPub id 50003 to AbstractAdController and keeps the view
 * binder. loadAd follows the same order as the MoPub interstitial controller. It calls
 * prepareRequest, builds a new MoPubNativeAd with the binder, sets its unique id, then starts the
 * load.
 */
package com.dorroto.sdk.amberadsdk.mopub.native_;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * Controller of a MoPub native step (type 1). Each loadAd call builds a fresh MoPubNativeAd laid
 * out by the view binder.
 */
public class MoPubNativeContoller extends AbstractAdController {
    /**
     * Handed to each MoPubNativeAd this controller builds.
     */
    private final AmberViewBinder mViewBinder;

    public MoPubNativeContoller(@NonNull Context context, int adStep, int adLoadMethod,
                                @NonNull String amberAppId, @NonNull String amberPlacementId,
                                @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                @NonNull AmberViewBinder viewBinder, @NonNull INativeAdListener adListener) {
        super(context, adStep, adLoadMethod, 1, 50003, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
        mViewBinder = viewBinder;
    }

    @Override
    public void loadAd() {
        // A false result means prepareRequest already sent the failure to the listener adapter, so
        // no ad is built.
        if (!MoPubUtils.getInstance().prepareRequest(this, mContext, mSdkPlacementId, mAdListenerAdapter)) {
            return;
        }
        MoPubNativeAd nativeAd = new MoPubNativeAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId,
                mSdkAppId, mSdkPlacementId, mViewBinder, mAdListenerAdapter, mActivityContext);
        // Tagged before the load starts, in the same order as the interstitial controller.
        nativeAd.setUniqueId(getUniqueId());
        nativeAd.loadAd();
    }
}
