/*
 * Checks the Smaato placement id and, on each loadAd call, builds and loads a new
 * SmaatoInterstitialAd that reports to the controller's listener adapter. In test mode it
 * substitutes "0" for both ids.
 */
package com.dorroto.sdk.amberadsdk.smaato.interstitial;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AbsInterstitialController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class SmaatoInterstitialController extends AbsInterstitialController {

    public SmaatoInterstitialController(@NonNull Context context,int adStep,int adLoadMethod,
                                        @NonNull String amberAppId, @NonNull String amberPlacementId,
                                        @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                        @NonNull IInterstitialAdListener adListener) {
        // 50012: the Smaato platform id
        super(context, adStep, adLoadMethod, 50012, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
    }

    @Override
    public void loadAd() {
        // A null or empty placement id is reported as a load failure through the adapter, and no
        // ad object is created.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("smaato placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }
        String sdkAppId = mSdkAppId;
        String sdkPlacementId = mSdkPlacementId;
        // The substitution applies only to the local copies passed to the ad, so the controller's
        // fields keep the configured ids.
        if (AmberAdSdk.getInstance().isTestAd()) {
            sdkAppId = "0";
            sdkPlacementId = "0";
        }
        SmaatoInterstitialAd mInterstitialAd = new SmaatoInterstitialAd(mContext, mAdStep,mAdLoadMethod,
                                                                mAmberAppId, mAmberPlacementId,
                                                                sdkAppId, sdkPlacementId, mAdListenerAdapter,mActivityContext);
        // The id is set before loadAd, which is where the ad sends onAdRequest to the adapter.
        mInterstitialAd.setUniqueId(getUniqueId());
        mInterstitialAd.loadAd();
    }

}
