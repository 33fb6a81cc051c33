package com.dorroto.sdk.amberadsdk.mopub.interstitial;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AbsInterstitialController;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.renrafen.lib.net.NetUtil;

/**
 * Each loadAd call builds a fresh MoPubInterstitialAd on the request's Activity.
 */
public class MoPubInterstitialController extends AbsInterstitialController {

    public MoPubInterstitialController(@NonNull Context context, int adStep, int adLoadMethod,
                                       @NonNull String amberAppId, @NonNull String amberPlacementId,
                                       @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                       @NonNull IInterstitialAdListener adListener) {
        super(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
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
        MoPubInterstitialAd interstitialAd = new MoPubInterstitialAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId,
                mAmberPlacementId, mSdkAppId, mSdkPlacementId, mAdListenerAdapter, mActivityContext);
        interstitialAd.setUniqueId(getUniqueId());
        interstitialAd.loadAd();
    }
}
