/*
 * Entry point for MoPub banner loads: loadAd checks the placement id and network, then creates a
 * new MoPubBannerAd per call and starts it. Every ad gets the controller's listener adapter and
 * unique id, so results reach the caller through that adapter. In test mode the configured
 * placement id is swapped for a fixed test unit before MoPub is initialised.
 */
package com.dorroto.sdk.amberadsdk.mopub.banner;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renrafen.lib.net.NetUtil;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AbsBannerController;
import com.dorroto.sdk.amberadsdk.mopub.MoPubUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class MoPubBannerController extends AbsBannerController {

    public MoPubBannerController(@NonNull Context context, int adStep, int adLoadMethod,
                                 @NonNull String amberAppId, @NonNull String amberPlacementId,
                                 @NonNull String sdkAppId, @NonNull String sdkPlacementId,
                                 int adBannerSize, @NonNull IBannerAdListener adListener) {
        super(context, adStep, adLoadMethod, 50003, amberAppId, amberPlacementId,
                sdkAppId, sdkPlacementId, adBannerSize, adListener);
    }

    @Override
    public void loadAd() {
        // An empty or null placement id, like a missing network, is reported as a load failure
        // through the adapter, and no ad object is created.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("mopub placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this,"placementId is null"));
            return;
        }
        if (!NetUtil.isNetworkAvailable(mContext)) {
            AmberAdLog.w("the network is unavailable");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this,"the network is unavailable"));
            return;
        }

        String placementId = mSdkPlacementId;
        // In test mode a bannerSize of 1003 picks its own test unit and any other size the generic
        // one; the chosen id is used both for MoPub init and for the ad.
        if (AmberAdSdk.getInstance().isTestAd()) {
            if (bannerSize == 1003) {
                placementId = "YOUR_MOPUB_TEST_AD_UNIT_ID_1003";
            } else {
                placementId = "YOUR_MOPUB_TEST_AD_UNIT_ID";
            }
        }
        MoPubUtils.getInstance().init(mContext, placementId);
        MoPubBannerAd bannerAd = new MoPubBannerAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId,
                mSdkAppId, placementId, bannerSize, mActivityContext, mAdListenerAdapter);
        // The unique id is set before loadAd, so it is already on the ad when the request starts.
        bannerAd.setUniqueId(getUniqueId());
        bannerAd.loadAd();
    }
}
