package com.dorroto.sdk.amberadsdk.mopub.native_;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.renrafen.lib.net.NetUtil;

/**
 * Controller of a MoPub native step (type 1). Each loadAd call builds a fresh MoPubNativeAd laid
 * out by the view binder.
 */
public class MoPubNativeContoller extends AbstractAdController {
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
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("mopub placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }
        if (!NetUtil.b(mContext)) {
            AmberAdLog.w("the network is unavailable");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "the network is unavailable"));
            return;
        }
        MoPubUtils.getInstance().init(mContext, mSdkPlacementId);
        MoPubNativeAd nativeAd = new MoPubNativeAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId,
                mSdkAppId, mSdkPlacementId, mViewBinder, mAdListenerAdapter, mActivityContext);
        nativeAd.setUniqueId(getUniqueId());
        nativeAd.loadAd();
    }
}
